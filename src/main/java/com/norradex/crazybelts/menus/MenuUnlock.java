package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.particles.BasicEmitter;
import com.norradex.support.ElasticScreen;
import com.norradex.support.social.FacebookMainButton;
import com.norradex.support.social.FacebookShareButton;

/**
 * Shows a locked image fading out to reveal the unlocked one, then a button that runs the action
 * chosen with setNextAction.
 */
public class  MenuUnlock implements Menu {

	protected Image lockedImage;
	protected Image unlockedImage;
	private Table table;
	protected CrazyBelts crazyBelts;
	protected Label titleLabel;
	protected Group imagesGroup;
	protected ElasticScreen screen;
	protected CustomTextButton unlockButton;
	protected FacebookShareButton facebookShareButton;
	protected FacebookMainButton facebookMainButton;
	protected boolean endLevelCalled;
	protected boolean nextMode;
	protected BasicEmitter starEmitter;
	
	/**
	 * These values match the switch cases in buttonNextAction. Any other value, including the
	 * default -1, makes the button do nothing.
	 */
	public final int MENU = 0;
	public final int RESET = 1;
	public final int NEXT = 2;
	private int nextAction=-1;
	
	public MenuUnlock(CrazyBelts game, ElasticScreen screen) {
		crazyBelts=game;
		this.screen=screen;
		// Set image group values
		imagesGroup = new Group();
		imagesGroup.setSize(527, 621);
		// Set button
        TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		// When nextMode is set, the button skips the overridable buttonAction for one press and
		// clears the flag.
		unlockButton=new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), getButtonText(), new Vector2(25,5), new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				if(!nextMode)
					buttonAction();
				else {
					nextMode = false;
					buttonNextAction();
				}
			}
		}, true);
		// Kept hidden until the locked image has finished fading, so the action cannot run before
		// the animation ends.
		unlockButton.setVisible(false);
		// Set facebook
		if(CrazyBelts.FACEBOOK){
			facebookShareButton =new FacebookShareButton(crazyBelts, screen);
			facebookMainButton=new FacebookMainButton(crazyBelts, screen, crazyBelts.janda72, new Color(Color.WHITE), crazyBelts.janda72, new Color(Color.ORANGE));
			facebookMainButton.updateState();
		}
		// Set particle emitter
		starEmitter=new BasicEmitter(common, "star");
	}
	
	public void setNextAction(int action){
		nextAction=action;
	}
	
	/**
	 * Indicates what the button should do, will be called everytime the button is pressed. 
	 */
	protected void buttonAction(){
		buttonNextAction();
	}
	
	/**
	 * Specific action to be done when 'Next' is pressed. Will be called from buttonAction
	 * normally but can be called directly from elsewhere.
	 */
	protected void buttonNextAction(){
		// endLevelCalled turns repeated presses into no-ops until launchAnimation clears it again.
		if(!endLevelCalled){
			Timer timer=Timer.instance();
			// The task runs one second later and casts screen to GameScreen. Actions 0 to 2
			// therefore need a GameScreen.
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					switch(nextAction){
					case MENU: 
			    	  		((GameScreen)screen).loadLevel();
			    	  		((GameScreen)screen).setPause(false);
			    	  		crazyBelts.audioManager.setLoopingMusic("menu", true);
			    	  		crazyBelts.audioManager.playMusic("menu");
			    	  		// The splash screen is shown and the next screen chosen before the
			    	  		// game assets are unloaded and the menu assets are queued.
			    	  		crazyBelts.setScreen(crazyBelts.splashScreen);
			    	  		crazyBelts.setNextScreen(crazyBelts.levelSelectionScreen);
			        		crazyBelts.unloadGameNormal();
			        		crazyBelts.chargeLevelSelection();
			        		crazyBelts.assetLoader.loadAssets("menus", crazyBelts.assetManager);
			          		break;
					case RESET: 
			    	  		((GameScreen)screen).loadLevel();
			    	  		((GameScreen)screen).setPause(false);
			    	  		crazyBelts.audioManager.playMusic("in_game");
			    	  		((GameScreen)screen).level.activateRays();

			    	  		break;
					case NEXT:
			    		  	((GameScreen)screen).endLevel();
			    		  	break;
			    		  default:
			    	}
				}
			}, 1);
			timer.start();
			endLevelCalled = true;
			unlockButton.setVisible(false);
		}
	}
	
	/**
	 * Returns the unlockButton text key.
	 * @return	unlockButton text key
	 */
	protected String getButtonText() {
		if (!nextMode) {}
		return "Next";
	}
	
	/**
	 * Sets lockedImage and unlockedImage (both on top of each other in imagesGroup),
	 * that will be shown to the player to let him known when a mode is unlocked. A title for the
	 * unlocking success will be added also.
	 * 
	 * @param atlas			Images atlas
	 * @param pathLocked	Path to lockedImage atlas
	 * @param pathUnlocked	Path to unlockedImage atlas
	 * @param title			Title for the unlock
	 * @param w		Scale applied to the image width (negative to use the whole imagesGroup width)
	 * @param h		Scale applied to the image height (negative to use the whole imagesGroup height)
	 */
	public void setImages(TextureAtlas atlas, String pathLocked, String pathUnlocked, String title, float w, float h){
		
		// setImages clears the pending action, so setNextAction must be called after setImages,
		// not before.
		nextAction=-1;
		
		// Removing the old images stops repeated calls from stacking images in the group.
		imagesGroup.removeActor(lockedImage);
		imagesGroup.removeActor(unlockedImage);
		
		lockedImage = new Image(atlas.findRegion(pathLocked));
		// A negative scale fills the group; w=-1 gives width 527. Otherwise the region is scaled:
		// a 200 px region with w=0.5 becomes 100 px.
		lockedImage.setSize(w<0 ? imagesGroup.getWidth() : lockedImage.getWidth() * w,
				h<0 ? imagesGroup.getHeight() : lockedImage.getHeight() * h);
		// Centres the image in the group. For a 100 px wide image in the 527 px group, x = 263.5 -
		// 50 = 213.5.
		lockedImage.setPosition((imagesGroup.getWidth()*0.5F) - (lockedImage.getWidth()*0.5F),
				(imagesGroup.getHeight()*0.5F) - (lockedImage.getHeight()*0.5F));
		
		unlockedImage = new Image(atlas.findRegion(pathUnlocked));
		unlockedImage.setSize(lockedImage.getWidth(), lockedImage.getHeight());
		unlockedImage.setPosition(lockedImage.getX(), lockedImage.getY());

		// The locked image is added last so it draws on top. Fading it out reveals the unlocked
		// image underneath.
		imagesGroup.addActor(unlockedImage);
		imagesGroup.addActor(lockedImage);
		
		// Set title
		titleLabel = new Label(title, new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		titleLabel.setAlignment(Align.center);
	}
	
	
	/**
	 * Hides facebook share button
	 */
	public void hideShareButton() {
		if(facebookShareButton!=null)
			facebookShareButton.setVisible(false);
	}
	
	/**
	 * Sets the story for the Facebook feed post that'll be shared if button is pressed.
	 * 
	 * @param action		Action of the user which unlocked the reward
	 * @param objectName	Object won by the user
	 */
	public void setStory(String action, String objectName){
		if(facebookShareButton!=null){
	    	facebookShareButton.setVisible(true);
	    	facebookShareButton.setStory(action, objectName);
		}
	}
	
	@Override
	public void addMenu(MenusStage menusStage) {
		// Needs setImages to have run first, because the delayed task uses lockedImage.
		launchAnimation();
		table = menusStage.getTable();
		resetTable();
	}
	
	private void launchAnimation(){
		// After 1.2 seconds fade out the locked image, then show unlockButton
		endLevelCalled = false;
		Timer timer=Timer.instance();
		
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() 	{ 	
								lockedImage.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable(){
														@Override
														public void run(){
															unlockButton.setVisible(true);
														}
				})));
								// Four bursts, one at each corner of the images group. The
								// positions are read when the task runs, 1.2 s after the table has
								// laid the group out.
								starEmitter.addParticle(20, new Vector2(imagesGroup.getX(),imagesGroup.getY()),new Rectangle(-1000,1000,-1000,1000),new Vector2(40f,80f), null, 0.8f, true, 1.5f);
								starEmitter.addParticle(20, new Vector2(imagesGroup.getX()+imagesGroup.getWidth(),imagesGroup.getY()),new Rectangle(-1000,1000,-1000,1000),new Vector2(40f,80f), null, 0.8f, true, 1.5f);
								starEmitter.addParticle(20, new Vector2(imagesGroup.getX()+imagesGroup.getWidth(),imagesGroup.getY()+imagesGroup.getHeight()),new Rectangle(-1000,1000,-1000,1000),new Vector2(40f,80f), null, 0.8f, true, 1.5f);
								starEmitter.addParticle(20, new Vector2(imagesGroup.getX(),imagesGroup.getY()+imagesGroup.getHeight()),new Rectangle(-1000,1000,-1000,1000),new Vector2(40f,80f), null, 0.8f, true, 1.5f);
			}
		}, 1.2F);
		timer.start();
	}
	
	/**
	 * 
	 * Clears menu table and adds title, images, buttons and/or facebook buttons.
	 * 
	 */
	public void resetTable(){
		table.clear();
		table.center();
		if (titleLabel!=null) {
	        table.add(titleLabel);
	        table.row();
		}
		
		table.add(imagesGroup).padBottom(30f).padTop(20f);
        table.row();
        table.add(unlockButton.getGroup());
        table.row();
        // The facebook buttons exist only when FACEBOOK is set, so this guard keeps the branch
        // below from using null buttons.
        if (CrazyBelts.FACEBOOK) {
			if(CrazyBelts.inFacebook){
	        	table.add(facebookShareButton.getTip()).right().padTop(40f).padRight(40f);
	        	table.row();
	        	table.add(facebookShareButton.getButton()).right().expandX().padTop(20f).padRight(40f);
			} else {
				if(CrazyBelts.FREEMIUM){
		        	table.add(facebookMainButton.getTip()).right().padTop(20f).padRight(40f);
		        	table.row();
				}
        		table.add(facebookMainButton.getButton()).right().expandX().padTop(10f).padRight(40f);
			}
        }
	}

	@Override
	public void changeLanguage() {
		unlockButton.setButtonTextKey(getButtonText());
		if(facebookShareButton!=null)
			facebookShareButton.changeLanguage();
		if(facebookMainButton!=null)
			facebookMainButton.changeLanguage();
	}
	
	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		// The emitter is advanced here because draw runs once per frame.
		starEmitter.update(CrazyBelts.gameDelta);

		// MenusStage calls this after stage.draw() has ended its batch, so the batch has to be
		// begun again here.
		batch.begin();
			starEmitter.draw(batch);
		batch.end();
		
	}
	
}
