/*
 * Abstract base for menus that show three booster purchase buttons above the shared miles box.
 * initializeBoostersAndMiles must run before addBoostersAndMiles or updateBoosters, because it
 * creates the boosters, their table and the miles box reference those methods use. Each button's
 * listener reads the current level's usage rates from the game state and calls buyBooster.
 * buyBooster either deducts miles and increments the stored booster count, or opens the
 * need-more-miles menu with the required price. Purchases cast gameScreen to GameScreenNormal, so
 * they need that screen type.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.boosters.Booster;
import com.norradex.crazybelts.game.boosters.BoosterBullet;
import com.norradex.crazybelts.game.boosters.BoosterColor;
import com.norradex.crazybelts.game.boosters.BoosterJohnny;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;

/**boosters and miles box added to the bottom of a menu
 */
public abstract class MenuMilesAndBoosters implements Menu{
	
	//ATTRIBUTES
		protected CrazyBelts crazyBelts;
		//graphic elements
		protected MilesBox milesBox;
		private Table boostersTable;
		private BitmapFont fontJanda;
		//Booster-elements
		protected BoosterJohnny boosterJohnny;
		protected BoosterColor boosterColor;
		protected BoosterBullet boosterBullet;
		
		protected GameScreen gameScreen;
		
	// CONSTRUCTOR
		public MenuMilesAndBoosters(CrazyBelts crazyBelts, GameScreen gameScreen){
			this.crazyBelts = crazyBelts;
			this.gameScreen = gameScreen;
		}
		
	//METHODS
		/** initialize boosters and boosters box for GameScreen*/
		protected void initializeBoostersAndMiles() {
			// All three booster buttons share this 100 by 100 size.
			Vector2 boosterButtonsSize = new Vector2(100f, 100f);
			// boosters labels
			fontJanda = crazyBelts.timerAndLuggages;
			Label.LabelStyle labelBoosterStyle = new Label.LabelStyle(fontJanda, new Color(Color.ORANGE));
			//johnny
			boosterJohnny = new BoosterJohnny(crazyBelts, boosterButtonsSize, new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The rates are read on each click, not at setup, and are indexed by the
					// current level, so a purchase always uses the rate for the level being
					// played.
					Array<BoostersUsageRate> boostersUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
					buyBooster(boosterJohnny, "boosterJohnny", CrazyBelts.milesPerJohnny, boostersUsageRate.get(crazyBelts.currentLevel).johnnyUsageRate);
				}
			}, labelBoosterStyle, "boosterJohnny");
			// Each booster group's alpha is forced to fully opaque.
			boosterJohnny.group.getColor().a = 1f;
			//color
			boosterColor = new BoosterColor(crazyBelts, boosterButtonsSize, new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Array<BoostersUsageRate> boostersUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
					buyBooster(boosterColor, "boosterColor", CrazyBelts.milesPerColor, boostersUsageRate.get(crazyBelts.currentLevel).colorUsageRate);
				}
			}, labelBoosterStyle, "boosterColor");
			boosterColor.group.getColor().a = 1f;
			//bullet
			boosterBullet = new BoosterBullet(crazyBelts, boosterButtonsSize, new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					Array<BoostersUsageRate> boostersUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
					buyBooster(boosterBullet, "boosterBullet", CrazyBelts.milesPerBullet, boostersUsageRate.get(crazyBelts.currentLevel).bulletUsageRate);
				}
			}, labelBoosterStyle, "boosterBullet");
			boosterBullet.group.getColor().a = 1f;
			

			// boosters box
			boosterJohnny.group.setPosition(60f, 100f);
			boosterColor.group.setPosition(boosterJohnny.group.getX() + boosterJohnny.group.getWidth() + 20, boosterJohnny.group.getY());
			boosterBullet.group.setPosition(boosterColor.group.getX() + boosterColor.group.getWidth() + 20, boosterJohnny.group.getY());
			
			//labels position
			boosterJohnny.label.setY(boosterJohnny.label.getY() + 38f);
			boosterColor.label.setY(boosterColor.label.getY() + 38f);
			boosterBullet.label.setY(boosterBullet.label.getY() + 38f);
			
			//table
			boostersTable = new Table();
			boostersTable.add(boosterJohnny.group);
			boostersTable.add(boosterColor.group).padLeft(10f);
			boostersTable.add(boosterBullet.group).padLeft(10f);

			// miles
			milesBox = crazyBelts.getMilesBox();
		}
		
		/**buy booster function*/
		protected void buyBooster(Booster booster, String boosterType, int boosterMiles, int usageRate){
			int miles = crazyBelts.getMilesBox().getCurrentMiles();
			// Each usage-rate point adds 10% to the price, truncated to int: a base of 100 with
			// rate 3 gives 130, and rate 0 keeps the base price.
			boosterMiles = (int)(boosterMiles*(1f+usageRate*0.1f)); //increase the booster price based on its usage rate
			// Having exactly the price is enough to buy.
			if (miles >= boosterMiles) {
				// set miles
				crazyBelts.usersManager.gameStateManager.setField("miles", new Integer(miles - boosterMiles));

				// increase booster's number
				int boosterNum = ((Integer) crazyBelts.usersManager.gameStateManager.getField(boosterType)).intValue();
				// Read-then-write on the game-state field, which must hold an Integer; the count
				// goes up by one per purchase.
				crazyBelts.usersManager.gameStateManager.setField(boosterType, new Integer(boosterNum + 1));

				// update booster label
				booster.label.setText("x" + (boosterNum + 1));

				// update game screen boosters
				((GameScreenNormal) gameScreen).updateBoosters();
				// Both the stored miles and the on-screen miles box are reduced by the same scaled
				// price.
				milesBox.addMiles(-boosterMiles);
				milesBox.updateMiles();
			} else {
				// The dialog receives the scaled price, not the base one.
				needMoreMiles(boosterMiles);
			}
		}
		
		/** show needMoreMiles dialog*/
		protected void needMoreMiles(int boosterMiles){
			((GameScreenNormal)gameScreen).menuNeedMoreMiles.setTargetMiles(boosterMiles);
			((GameScreenNormal)gameScreen).menuNeedMoreMiles.setLastMenu(this);
			// This menu is recorded as the last menu, so going back from the dialog returns here.
			gameScreen.menusStage.setMenu(((GameScreenNormal)gameScreen).menuNeedMoreMiles);
		}
		
		public void updateBoosters(){
			//booster
			boosterJohnny.updateBooster();
			boosterColor.updateBooster();
			boosterBullet.updateBooster();
			milesBox.updateMiles();
		}
		
		public void addBoostersAndMiles(Table table){
			// Refreshes the counts and miles before the rows are added, so they show current
			// values.
			updateBoosters();
			//Boosters
			table.row();
			// Boosters go in a row padded 40 units from above, and the miles box in the next row
			// padded 30.
			table.add(boostersTable).pad(40, 0, 0, 0);
			//miles box
			table.row();
			table.add(milesBox.getGroup()).padTop(30f);
		}
}
