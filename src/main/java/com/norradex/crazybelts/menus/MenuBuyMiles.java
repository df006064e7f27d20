package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.support.ElasticScreen;

/**
 * The miles packs on sale, in a MilesCarrousel. A pack press starts the purchase there; this menu
 * only shows the carrousel, asks for the packs when it opens and goes back one step.
 */
public class MenuBuyMiles implements Menu {

	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private final MilesCarrousel milesCarrousel;
	private final Button backButton;
	private final MilesBox milesBox;
	// The window size the carrousel was laid out for.
	private int width, height;

	public MenuBuyMiles(CrazyBelts crazyBelts, ElasticScreen screen) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;

		// Window fractions: the carrousel takes the middle half of the window.
		milesCarrousel = new MilesCarrousel(crazyBelts, screen, crazyBelts.janda72, new Vector2(0f, 0.25f), new Vector2(1f, 0.5f));
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();

		// createButton already plays the click, which backFunction also does.
		backButton = MenuPause.createButton(crazyBelts, "menu_back_button", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				goBack();
			}
		});
		milesBox = crazyBelts.getMilesBox();
	}

	/**
	 * The back key: one step back, to the need-more-miles menu that opened this one (duty free
	 * closes its menus instead).
	 */
	public void backFunction() {
		crazyBelts.audioManager.playSound("button_click");
		goBack();
	}

	private void goBack() {
		if (screen instanceof GameScreenNormal)
			((GameScreenNormal) screen).menusStage.setMenu(((GameScreenNormal) screen).menuNeedMoreMiles);
		else if (screen instanceof AirportSelectionScreen)
			((AirportSelectionScreen) screen).menusStage.setMenu(((AirportSelectionScreen) screen).menuNeedMoreMiles);
		else if (screen instanceof DutyFreeScreen)
			((DutyFreeScreen) screen).changeMenusActive();
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		milesCarrousel.resize(width, height);
	}

	@Override
	public void changeLanguage() {
		milesCarrousel.changeLanguage();
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		if (!milesCarrousel.isVisible())
			milesCarrousel.turnVisible();
		milesCarrousel.updateMilesPacks();

		Table table = menusStage.getTable();
		table.top().add(backButton).top().left().expandX();
		if (CrazyBelts.FREEMIUM && (Boolean) crazyBelts.usersManager.gameStateManager.getField("ads")) {
			table.row();
			table.add(milesCarrousel.getBuyRemoveAds()).padTop(20);
		}
		table.row();
		milesBox.updateMiles();
		table.add(milesBox.getGroup()).center().bottom().expandY();
	}

	/**
	 * Gets the screen's batch, not begun. The carrousel reads the pointer itself and draws with
	 * its own pixel camera.
	 */
	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		// Not every screen forwards resize here.
		if (width != Gdx.graphics.getWidth() || height != Gdx.graphics.getHeight())
			resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		milesCarrousel.update(CrazyBelts.gameDelta);
		batch.begin();
		milesCarrousel.draw(batch);
		batch.end();
	}
}
