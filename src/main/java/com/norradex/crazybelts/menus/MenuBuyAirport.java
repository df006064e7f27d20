package com.norradex.crazybelts.menus;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.gamestate.AirportState;

/**
 * Offers a locked airport for miles (freemium build). The caller sets the price, the airport and
 * the images; the title carries the price. With enough miles the button unlocks the airport and
 * its first level, and the locked stamp fades to the unlocked one; then it reads "Next" and
 * closes the menu. Without, it opens the need-more-miles menu.
 */
public class MenuBuyAirport extends MenuUnlock {

	private int airportMiles;
	private int airportIndex;
	private final MilesBox milesBox;

	public MenuBuyAirport(CrazyBelts game, AirportSelectionScreen screen) {
		super(game, screen);
		milesBox = crazyBelts.getMilesBox();
	}

	public void setAirportMiles(int miles) {
		airportMiles = miles;
	}

	/**
	 * @param index	Index in CrazyBelts.airportPrefix (1..5)
	 */
	public void setAirportIndex(int index) {
		airportIndex = index;
	}

	@Override
	protected String getButtonText() {
		return nextMode ? "Next" : "Unlock";
	}

	@Override
	protected void buttonAction() {
		AirportSelectionScreen airportScreen = (AirportSelectionScreen) screen;
		int miles = milesBox.getCurrentMiles();
		if (miles < airportMiles) {
			airportScreen.menuNeedMoreMiles.setTargetMiles(airportMiles);
			airportScreen.menuNeedMoreMiles.setLastMenu(this);
			airportScreen.menusStage.setMenu(airportScreen.menuNeedMoreMiles);
			return;
		}

		crazyBelts.usersManager.addMiles(-airportMiles);

		String prefix = crazyBelts.airportPrefix[airportIndex];
		AirportState airport = (AirportState) crazyBelts.usersManager.gameStateManager.getField(prefix);
		airport.unlocked = true;
		airport.levels.get(0).unlocked = true;
		crazyBelts.usersManager.gameStateManager.setField(prefix, airport);
		crazyBelts.usersManager.saveGamestate();
		airportScreen.createAirportsCarrousel();

		// The button comes back as "Next" once the locked stamp has faded out.
		unlockButton.setVisible(false);
		lockedImage.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions.run(new Runnable() {
			@Override
			public void run() {
				nextMode = true;
				unlockButton.setButtonTextKey(getButtonText());
				unlockButton.setVisible(true);
			}
		})));
		starEmitter.addParticle(20, new Vector2(imagesGroup.getX() + imagesGroup.getWidth() * 0.5f, imagesGroup.getY() + imagesGroup.getHeight() * 0.5f),
				new Rectangle(-1000, 1000, -1000, 1000), new Vector2(40f, 80f), null, 0.8f, true, 1.5f);
	}

	@Override
	protected void buttonNextAction() {
		((AirportSelectionScreen) screen).changeMenusActive();
	}

	/**
	 * Unlike MenuUnlock, it opens on the locked stamp with the button ready, and adds the miles
	 * box.
	 */
	@Override
	public void addMenu(MenusStage menusStage) {
		nextMode = false;
		unlockButton.setButtonTextKey(getButtonText());
		unlockButton.setVisible(true);

		Table table = menusStage.getTable();
		table.center();
		table.add(titleLabel);
		table.row();
		table.add(imagesGroup).padBottom(30f).padTop(20f);
		table.row();
		table.add(unlockButton.getGroup());
		table.row();
		milesBox.updateMiles();
		table.add(milesBox.getGroup()).padTop(30f);
	}
}
