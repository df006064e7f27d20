/*
 * Builds the online infinite-mode hub and keeps it current. The constructor creates the widgets
 * and lays them out once through addLeaderboardTable. Each show() hides or offers the login,
 * refreshes the Facebook button and asks usersManager for the ranking; fillLeaderboard turns nicks
 * and scores into rows. The login dialog and the connection tip share menusStage and open or close
 * through changeNameDialog. notifyConnectionProblem stores the open menu in lastMenu so the tip's
 * button can return to it.
 */
package com.norradex.crazybelts.leaderboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.MenuDialogsScreen;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.menus.Menu;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuLeaderboardLogin;
import com.norradex.support.social.FacebookMainButton;

/**
 * Hub of the online infinite mode: the ranking, Play, the leaderboard login and the Facebook
 * button. Infinite runs come back here.
 */
public class LeaderboardScreen extends MenuDialogsScreen {

	public MenuLeaderboardLogin menuLeaderboardLogin;
	public Button loginButton;
	public FacebookMainButton facebookMainButton;

	/**
	 * Its button returns to lastMenu, or closes the menus when the tip was opened over nothing.
	 */
	private final MenuJustTip menuConnectionProblem;
	/** Menu shown before the connection tip, or null when the menus were closed. */
	private Menu lastMenu;

	private final Skin skin;
	private final TextureAtlas main_menu;
	private final Scene2DStageSign titleFix;
	private final Image title;
	private final Button backButton;
	private final CustomTextButton playButton;
	private final Label loginLabel;
	private final Table rowsTable;
	private final ScrollPane rowsScrollPane;

	public LeaderboardScreen(CrazyBelts game, float virtualWidth, float virtualHeight) {
		// assetManager, tableRoot, padding and crazyBelts come from the superclass and are read
		// right below, so this call comes first.
		super.initialize(game, virtualWidth, virtualHeight);

		final TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		final TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		// This screen creates the skin, so dispose() frees it; the atlases belong to the asset
		// manager.
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));

		// No top padding, so the back button and title sit at the top edge.
		tableRoot.pad(0.0f, padding, padding, padding);

		backButton = createBackButton(common);

		titleFix = new Scene2DStageSign(crazyBelts, virtualWidth, virtualHeight, padding, "Leaderboard", new Vector2(0.6f, 0.35f), 0.9f);
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		// The visible heading is titleFix, drawn in render; this hidden image only keeps its
		// 461x225 cell in the layout.
		title.setVisible(false);

		playButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "Play", new Vector2(40f, 10f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Play starts an infinite run through the airport selection screen.
				crazyBelts.airportSelectionScreen.playInfinite();
			}
		}, true);

		/* Login */
		menuLeaderboardLogin = new MenuLeaderboardLogin(crazyBelts, this, skin);

		loginButton = new Button(new SpriteDrawable(common.createSprite("menu_box_brown")), new SpriteDrawable(common.createSprite("menu_box_green")));
		loginLabel = new Label(crazyBelts.languageManager.getString("ChangeName"), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		// The label ignores touches so presses fall through to the button under it.
		loginLabel.setTouchable(Touchable.disabled);
		loginButton.add(loginLabel).pad(10f, 40f, 10f, 40f);
		loginButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				// The login menu is set before the menus are opened, so it is already in place
				// when they show.
				menusStage.setMenu(menuLeaderboardLogin);
				menuLeaderboardLogin.setCurrentName(crazyBelts.usersManager.getNick());
				changeNameDialog();
			}
		});
		loginButton.addListener(new ButtonHoverListener(loginButton));

		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				// A null lastMenu means the tip opened over closed menus, so this toggle closes
				// them again.
				if (lastMenu != null)
					menusStage.setMenu(lastMenu);
				else
					changeNameDialog();
			}
		});

		if (CrazyBelts.FACEBOOK)
			facebookMainButton = new FacebookMainButton(crazyBelts, this, crazyBelts.janda72, new Color(Color.WHITE), crazyBelts.janda72, new Color(Color.ORANGE));

		rowsTable = new Table();
		rowsScrollPane = new ScrollPane(rowsTable, skin);
		rowsScrollPane.setFadeScrollBars(false);

		addLeaderboardTable();
	}

	private void addLeaderboardTable() {
		// The root is cleared first so repeated calls don't stack a second layout.
		tableRoot.clearChildren();
		tableRoot.top().add(backButton).top().padTop(10.0f).left();
		// The negative left padding pulls the title back over the back button's column.
		tableRoot.add(title).top().padLeft(-90.0f).expandX().width(461).height(225);
		tableRoot.row();
		// The ranking spans both columns and takes all the space left between title and buttons.
		tableRoot.add(rowsScrollPane).colspan(2).expand().fill();
		tableRoot.row();
		tableRoot.add(playButton.getGroup()).colspan(2).padTop(20f);
		tableRoot.row();
		tableRoot.add(loginButton).colspan(2).padTop(20f);
		if (facebookMainButton != null) {
			if (CrazyBelts.FREEMIUM) {
				tableRoot.row();
				tableRoot.add(facebookMainButton.getTip()).colspan(2).padTop(20f);
			}
			tableRoot.row();
			tableRoot.add(facebookMainButton.getButton()).colspan(2).padTop(10f);
		}
	}

	/**
	 * Rebuilds the ranking from the server's answer (best first). The player's own row, found by
	 * nick, is drawn in orange.
	 */
	public void fillLeaderboard(Array<String> nicks, IntArray scores, int firstRank) {
		String nick = crazyBelts.usersManager.getNick();
		rowsTable.clearChildren();
		for (int i = 0; i < nicks.size; i++) {
			Image avatar = new Image(main_menu.findRegion("leaderboard_avatar"));
			LeaderboardElement element;
			// A player without a nick would otherwise be highlighted on every row with an empty
			// nick.
			if (!nick.equals("") && nicks.get(i).equals(nick))
				element = new LeaderboardElement(crazyBelts, nicks.get(i), scores.get(i), avatar, new Color(Color.ORANGE)).currentPlayer();
			else
				element = new LeaderboardElement(crazyBelts, nicks.get(i), scores.get(i), avatar);
			// The shown rank counts from one after firstRank; with firstRank 0, row i = 0 reads
			// rank 1.
			rowsTable.add(element.getActor(firstRank + i + 1)).left();
			rowsTable.row();
		}
	}

	/**
	 * Toggles the menus (the login dialog, or the connection tip opened over nothing) and routes
	 * input to match. Every opening needs exactly one closing call.
	 */
	public void changeNameDialog() {
		changeMenusActive();
	}

	@Override
	public void notifyConnectionProblem() {
		// The current menu is recorded before the tip replaces it.
		lastMenu = menusActive ? menusStage.getMenu() : null;
		menusStage.setMenu(menuConnectionProblem);
		// The toggle runs only when the menus were closed; with them open it would close them and
		// hide the tip.
		if (!menusActive)
			changeNameDialog();
	}

	@Override
	protected void backFunction() {
		// Back closes open menus first; only a second press leaves for airport selection.
		if (menusActive)
			changeNameDialog();
		else
			crazyBelts.setScreen(crazyBelts.airportSelectionScreen);
	}

	@Override
	public void changeLanguage() {
		titleFix.changeLanguage();
		playButton.changeLanguage();
		loginLabel.setText(crazyBelts.languageManager.getString("ChangeName"));
		menuLeaderboardLogin.changeLanguage();
		menuConnectionProblem.changeLanguage();
		if (facebookMainButton != null)
			facebookMainButton.changeLanguage();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		act(delta);
		// Drawing order sets the layers: background, stage, the title sign over the stage, then
		// the menus on top.
		drawMenuBackground();
		stage.draw();
		titleFix.draw();
		drawMenus();
	}

	@Override
	public void show() {
		super.show();
		resume();
		// The login is offered until an e-mail has been given.
		loginButton.setVisible(!CrazyBelts.setEmail);
		// The button is also made untouchable, so a hidden button can't be pressed.
		loginButton.setTouchable(CrazyBelts.setEmail ? Touchable.disabled : Touchable.enabled);
		if (facebookMainButton != null)
			facebookMainButton.updateState();
		// The ranking is requested again on every show, so scores from a run just ended appear.
		crazyBelts.usersManager.loadLeaderboard(50, 0);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		titleFix.dispose();
		skin.dispose();
	}
}
