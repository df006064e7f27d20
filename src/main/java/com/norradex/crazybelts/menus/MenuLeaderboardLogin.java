/*
 * Builds a login dialog on top of the yes/no menu that collects a nickname, an e-mail address and
 * a newsletter opt-in inside an enlarged box. Pressing yes checks connectivity and rejects a name
 * that is empty or made only of spaces; otherwise it passes the name and the screen to the users
 * manager for a database lookup. saveLogin finishes the flow: it stores the nick and e-mail, sends
 * a subscription request when the box is ticked, and hides the leaderboard's login button. Both
 * the no button and saveLogin cast screen to LeaderboardScreen to call changeNameDialog, so on any
 * other screen that cast throws.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.support.ElasticScreen;

public class MenuLeaderboardLogin extends MenuYesNo {
	
	//ATTRIBUTES
	private CheckBox newsletterCheckBox;
	private Label nameLabel;
	private TextField nameField;
	private Group boxGroup;
	private Label emailLabel;
	private TextField emailField;

	public MenuLeaderboardLogin(CrazyBelts crazyBelts, ElasticScreen elasticScreen, Skin skin) {
		super(crazyBelts, elasticScreen);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(fontSanchez72, new Color(Color.WHITE));
		nameLabel = new Label(crazyBelts.languageManager.getString("Nick"), labelStyle);
		emailLabel = new Label(crazyBelts.languageManager.getString("Email"), labelStyle);
		
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle(new SpriteDrawable(common.createSprite("menu_cancel_button")),
				new SpriteDrawable(common.createSprite("menu_ok_button_pressed")), fontSanchez72, new Color(Color.WHITE));
		newsletterCheckBox = new CheckBox(crazyBelts.languageManager.getString("Newsletter"), checkBoxStyle);
		// The opt-in starts ticked, so saveLogin sends the subscription request unless the player
		// unticks it.
		newsletterCheckBox.setChecked(true);
		
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(fontSanchez72, new Color(Color.WHITE), skin.getDrawable("cursor"), skin.getDrawable("selection"), skin.getDrawable("textfield"));
		this.nameField = new TextField("", textFieldStyle);
		this.emailField = new TextField("", textFieldStyle);
		// Only the nick is capped, at 12 characters; the e-mail field has no length limit.
		nameField.setMaxLength(12);
		
		
		
		
		//POSITION
		titlePercentage.x = 0.55f;
		titlePercentage.y = 0.92f;
		textPercentage.x = 0.5f;
		textPercentage.y = 0.69f;
		
		this.boxGroup = new Group();
		// The group is 1.5 times the original box, and the box is stretched to match so it fills
		// the group behind the labels, fields and check box placed in group-local coordinates.
		boxGroup.setWidth(box.getWidth() * 1.5f);
		boxGroup.setHeight(box.getHeight() * 1.5f);
		box.setWidth(boxGroup.getWidth());
		box.setHeight(boxGroup.getHeight());
		boxGroup.addActor(box);
		
		//name
		nameField.setWidth(boxGroup.getWidth() * 0.7f);
		// Centres the field horizontally: with group width W the field is 0.7W wide and starts at
		// 0.15W.
		nameField.setX(boxGroup.getWidth() * 0.5f - nameField.getWidth() * 0.5f);
		nameLabel.setX(nameField.getX());
		// The column is stacked downward from a fixed y of 500: name field 420, e-mail label 320,
		// e-mail field 240, check box 85.
		nameLabel.setY(500f);
		nameField.setY(nameLabel.getY() - 80f);
		boxGroup.addActor(nameLabel);
		boxGroup.addActor(nameField);
		
		//email
		emailLabel.setX(nameField.getX());
		emailLabel.setY(nameField.getY() - 100f);
		emailField.setWidth(nameField.getWidth());
		emailField.setX(nameField.getX());
		emailField.setY(emailLabel.getY() - 80f);
		boxGroup.addActor(emailLabel);
		boxGroup.addActor(emailField);
		
		//checkBox
		newsletterCheckBox.setX(nameField.getX());
		newsletterCheckBox.setY(emailField.getY() - 155f);
		boxGroup.addActor(newsletterCheckBox);
		
		
		// boxReference now names the whole group, fields included, rather than only the bare box.
		this.boxReference = boxGroup;

	}
	

	//METHODS
	@Override
	public void changeLanguage() {
		// setTexts refreshes the inherited title and text; the three widgets owned here are
		// updated after it.
		setTexts();
		nameLabel.setText(crazyBelts.languageManager.getString("Nick"));
		emailLabel.setText(crazyBelts.languageManager.getString("Email"));
		newsletterCheckBox.setText(crazyBelts.languageManager.getString("Newsletter"));

	}
	
	@Override
	protected void customDraw(SpriteBatch batch) {
		
	}
	
	@Override
	protected void noFunction() {
		((LeaderboardScreen)screen).changeNameDialog();
	}
	
	@Override
	protected void yesFunction() {
		// Without a connection the name is not validated at all; the screen only shows its
		// connection problem.
		if (crazyBelts.platformSpecificFunctions.isInternetConnection()){
			boolean onlySpaces = true;
			String name = nameField.getText();

			// The loop stops at the first character other than ' '; only plain spaces count, so a
			// tab counts as content. For "  a" it stops at index 2. An empty name skips the loop
			// and leaves onlySpaces true.
			for (int i = 0; i < name.length(); i++)
			{
			    if (name.charAt(i) != ' ')
			    {
			        onlySpaces = false;
			        break;
			    }
			}
			if (onlySpaces || nameField.getText().equals("")){
				// Marks the field red; nothing in this class restores its colour.
				invalidName();
			}
			else{
				// Nothing is saved here; saveLogin and invalidName are public so the result of
				// this lookup can finish the flow.
				crazyBelts.usersManager.isUserLoginInDatabase(nameField.getText(), screen); //check if name is in database
			}			
		}
		else{
			screen.notifyConnectionProblem();
		}



	}
	
	public void invalidName(){
		nameField.setColor(Color.RED);
	}
	
	public void saveLogin(){
		// The nick is stored and the dialog closed before the e-mail is saved, and the e-mail is
		// saved whether or not the newsletter box is ticked.
		crazyBelts.usersManager.changeNickFromLeaderboard(50, 0, nameField.getText());
		((LeaderboardScreen)screen).changeNameDialog();
		crazyBelts.usersManager.setEmail(emailField.getText());
		if (newsletterCheckBox.isChecked()){
			// The JSON body is built by string concatenation, so only the escaped address is
			// inserted into it.
			Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
			httpRequest.setHeader("Content-Type", "application/json");
			// escape the e-mail so it cannot break out of the JSON string
			String email = emailField.getText().replace("\\", "\\\\").replace("\"", "\\\"");
			
			httpRequest.setContent("{ \"apikey\" : \"YOUR_MAILCHIMP_API_KEY\",\n" +
					"\"id\" : \"YOUR_MAILCHIMP_LIST_ID\",\n" +
					"\"email\" : { \"email\" : \"" + email +"\"}\n"
					+ "}");
			httpRequest.setUrl("https://us6.api.mailchimp.com/2.0/lists/subscribe.json");
			// The request is asynchronous and its callbacks only log: the status code always, the
			// body and failures only in DEBUG. A failed subscription does not change anything this
			// method saves.
			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

				@Override
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					String response = httpResponse.getResultAsString();
					Gdx.app.log("", httpResponse.getStatus().getStatusCode() + "");
					if (CrazyBelts.DEBUG) Gdx.app.log("", response);
				}

				@Override
				public void failed(Throwable t) {
					if (CrazyBelts.DEBUG) Gdx.app.log("", "FAIL :'(");
				}

				@Override
				public void cancelled() {
					if (CrazyBelts.DEBUG) Gdx.app.log("", "CANCELLED :'(");
				}
			});
		}
		
		// Runs whether or not a request was sent or succeeded: the static flag is set and the
		// login button is both hidden and made untouchable.
		CrazyBelts.setEmail = true;
		crazyBelts.leaderboardScreen.loginButton.setTouchable(Touchable.disabled);
		crazyBelts.leaderboardScreen.loginButton.setVisible(false);
		
		
	}
	
	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("ChangeName");
		text = crazyBelts.languageManager.getString("ChangeName2");
		
	}
	
	public void setCurrentName(String name){
		this.nameField.setText(name);
	}
	
	@Override
	public void addMenu(MenusStage menusStage) {		
		Table table = menusStage.getTable();
		// The box group goes in the first row, with the inherited buttons table below it after 40
		// units of top padding.
		table.center().add(boxGroup).center();
		table.row();
		table.add(buttonsTable).pad(40, 0, 0, 0);		
	}
	

}
