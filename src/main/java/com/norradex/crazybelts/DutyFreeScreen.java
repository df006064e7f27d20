/*
 * Runs the miles shop: a main carrousel, built at construction from the feature flags, maps each
 * pressed position through sections to a section id, and openSection hides it and shows that
 * section's widget. currentSection reads the visible flags in a fixed order, and currentCarrousel
 * picks from that result which carrousel render updates and draws; tables are placed into
 * tableRoot by resetScene instead. Boosters, costumes and wallpapers are all bought through
 * payMiles, which either debits the miles or opens need-more-miles; a successful purchase writes
 * the gamestate field and saves. show rebuilds the costume grid and the wallpapers, returns to the
 * section list and binds the shared miles box to this screen until hide unbinds it.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.support.ButtonCommonCallback;
import com.norradex.support.social.ShareAndEarnMilesTable;

/**
 * The miles shop. The main carrousel lists the sections; picking one hides it and shows that
 * section, and back (or the MilesBox, which opens the miles packs from anywhere) leaves it. The
 * visible flags of the section widgets are the screen's state: exactly one of mainCarrousel and
 * the sections is visible.
 */
public class DutyFreeScreen extends MenuDialogsScreen {

	/**
	 * Section ids are also indexes into SECTION_KEYS and SECTION_REGIONS, so the three must keep
	 * the same order; for example MILES = 3 reads "BuyMiles" and "dutyfree_miles".
	 */
	private static final int BOOSTERS = 0, COSTUMES = 1, WALLPAPERS = 2, MILES = 3, SHARE = 4;
	private static final String[] SECTION_KEYS = {"Boosters", "Costumes", "Wallpapers", "BuyMiles", "ShareAndEarn"};
	private static final String[] SECTION_REGIONS = {"dutyfree_boosters", "dutyfree_costumes", "dutyfree_wallpapers", "dutyfree_miles", "dutyfree_share"};
	/**
	 * BOOSTER_KEYS and BOOSTER_NAMES are parallel and indexed by boostersCarrousel position, and
	 * boosterPrice maps positions 0, 1, 2 to prices in this same order, so reordering one means
	 * changing all three.
	 */
	private static final String[] BOOSTER_KEYS = {"boosterJohnny", "boosterColor", "boosterBullet"};
	private static final String[] BOOSTER_NAMES = {"johnny", "color", "bullet"};

	/* Menu Common Objects */
	public final MenuBuyMiles menuBuyMiles;
	public final MenuTransaction menuTransaction;
	/**
	 * Opened by payMiles with the missing price as its target.
	 */
	private final MenuNeedMoreMiles menuNeedMoreMiles;
	/**
	 * Its OK button closes the menus, and through the changeMenusActive override that also lays
	 * the screen out again.
	 */
	private final MenuJustTip menuConnectionProblem;

	/* Sections */
	public final HorizontalCarrousel mainCarrousel;
	public final HorizontalCarrousel boostersCarrousel;
	public final Table costumesTable;
	/**
	 * Placed under costumesTable by resetScene; whether it shows, and its Dress or Undress text,
	 * come from refreshDressButton.
	 */
	public final CustomTextButton dressButton;
	public final HorizontalCarrousel wallpapersCarrousel;
	/**
	 * Wraps its own HorizontalCarrousel (milesCarrousel.milesCarrousel), which currentCarrousel
	 * returns for updating and drawing.
	 */
	public final MilesCarrousel milesCarrousel;
	public final ShareAndEarnMilesTable shareAndEarnMilesTable;

	/** Section of each mainCarrousel element, in carrousel order. */
	private final IntArray sections = new IntArray();
	/**
	 * These three lists are parallel, one entry per costume in crazyBelts.costumes order, and are
	 * filled together by createCostumesTable; refreshCostumes reads crazyBelts.costumes by the
	 * same position.
	 */
	private final Array<Button> costumeButtons = new Array<Button>();
	private final Array<Image> costumeImages = new Array<Image>();
	private final Array<Label> costumePrices = new Array<Label>();
	/**
	 * Index into crazyBelts.costumes of the costume chosen for the dress button, or -1 for none;
	 * every rebuild of the grid resets it to -1.
	 */
	private int selectedCostume = -1;
	/** Set when a key press opened a section, so that the same ENTER does not also press in it. */
	private boolean waitEnterRelease;

	private final BitmapFont fontJanda72;
	private final TextureAtlas common;
	private final Scene2DStageSign titleFix;
	private final Image title;
	private final Button backButton;

	public DutyFreeScreen(CrazyBelts game, float virtualWidth, float virtualHeight) {
		super.initialize(game, virtualWidth, virtualHeight);

		// AssetManager.get throws when the atlas is not loaded, so these atlases must be loaded
		// before this screen is built.
		final TextureAtlas main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		final TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		final TextureAtlas game_level = assetManager.get("data/game_level.atlas", TextureAtlas.class);
		common = assetManager.get("data/common.atlas", TextureAtlas.class);
		fontJanda72 = crazyBelts.janda72;

		tableRoot.pad(0.0f, padding, padding, padding);

		/* Init Menus */
		menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
		menuBuyMiles = new MenuBuyMiles(crazyBelts, this);
		menuTransaction = new MenuTransaction(crazyBelts, this);
		// Shown by notifyConnectionProblem.
		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				changeMenusActive();
			}
		});

		backButton = createBackButton(common);

		// The sign is drawn by titleFix itself in render; title is kept invisible and only
		// reserves its cell in tableRoot.
		titleFix = new Scene2DStageSign(crazyBelts, virtualWidth, virtualHeight, padding, "DutyFree", new Vector2(0.6f, 0.35f), 0.9f);
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		title.setVisible(false);

		// Handed to every section carrousel as its button callback, so those buttons only play the
		// click while the pressed callbacks do the work.
		ButtonCommonCallback clickSound = new ButtonCommonCallback() {
			@Override
			public void action() {
				crazyBelts.audioManager.playSound("button_click");
			}
		};

		/* Main carrousel: one element per section */
		mainCarrousel = newCarrousel(new PressedCarrouselCallback() {
			@Override
			public void pressed(int pressedIndex) {
				crazyBelts.audioManager.playSound("button_click");
				// pressedIndex is a carrousel position, not a section id: with wallpapers off,
				// position 2 maps through sections to MILES (3).
				openSection(sections.get(pressedIndex));
			}
		}, clickSound);
		// The order of these adds is the order of the main carrousel, and the optional sections
		// are skipped entirely when their flag is off.
		sections.add(BOOSTERS);
		sections.add(COSTUMES);
		if (CrazyBelts.WALLPAPERS_ACTIVE)
			sections.add(WALLPAPERS);
		sections.add(MILES);
		if (CrazyBelts.EXTERNAL_LINKS)
			sections.add(SHARE);
		// Elements go in sections order, so mainCarrousel element i always stands for
		// sections.get(i), which render relies on to name the selected section.
		for (int i = 0; i < sections.size; i++)
			mainCarrousel.addElement(new SpritePlus(main_menu, SECTION_REGIONS[sections.get(i)], null, null), null);

		/* Boosters, bought one at a time with miles */
		boostersCarrousel = newCarrousel(new PressedCarrouselCallback() {
			@Override
			public void pressed(int pressedIndex) {
				buyBooster(pressedIndex);
			}
		}, clickSound);
		// Element i uses region "booster_" + name + "_hd", e.g. index 1 gives "booster_color_hd".
		for (int i = 0; i < BOOSTER_NAMES.length; i++)
			boostersCarrousel.addElement(new SpritePlus(game_level, "booster_" + BOOSTER_NAMES[i] + "_hd", null, null), null);
		boostersCarrousel.setVisible(false);

		/* Costumes: a grid filled in show() and the dress button under it */
		costumesTable = new Table();
		costumesTable.setVisible(false);
		// Starts with the "Undress" key; refreshDressButton switches between "Dress" and "Undress"
		// for the selected costume.
		dressButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", fontJanda72, new Color(Color.ORANGE), "Undress", new Vector2(40f, 10f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				dressCostume();
			}
		}, true);

		/* Wallpapers, filled in show() */
		wallpapersCarrousel = newCarrousel(new PressedCarrouselCallback() {
			@Override
			public void pressed(int pressedIndex) {
				wallpaperPressed(pressedIndex);
			}
		}, clickSound);
		wallpapersCarrousel.setVisible(false);

		/* Miles packs (start hidden) and share & earn */
		milesCarrousel = new MilesCarrousel(crazyBelts, this, fontJanda72, new Vector2(0.0f, 0.12f), new Vector2(1.0f, 0.62f));
		shareAndEarnMilesTable = new ShareAndEarnMilesTable(crazyBelts, this);
		shareAndEarnMilesTable.setVisible(false);
	}

	private HorizontalCarrousel newCarrousel(PressedCarrouselCallback pressedCallback, ButtonCommonCallback buttonCallback) {
		// All section carrousels share this screen area and the common atlas; the speed-like
		// argument is 20 on desktop and 5 elsewhere.
		HorizontalCarrousel carrousel = new HorizontalCarrousel(common, new Vector2(0.0f, 0.12f), new Vector2(1.0f, 0.62f),
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows,
				Gdx.app.getType() == ApplicationType.Desktop ? 20.0f : 5.0f, pressedCallback, buttonCallback);
		carrousel.setInterpolation(true);
		return carrousel;
	}

	/**
	 * Takes price miles when the player has them. Otherwise opens need-more-miles and returns
	 * false.
	 */
	private boolean payMiles(int price) {
		// The count comes from the miles box; a price equal to the miles is accepted and leaves 0,
		// while e.g. price 300 with 250 miles takes nothing and opens need-more-miles with target
		// 300.
		int miles = crazyBelts.getMilesBox().getCurrentMiles();
		if (miles < price) {
			menuNeedMoreMiles.setTargetMiles(price);
			// The menu is chosen before the menus are switched on, so the right one appears.
			menusStage.setMenu(menuNeedMoreMiles);
			changeMenusActive();
			return false;
		}
		// A negative amount debits the price.
		crazyBelts.usersManager.addMiles(-price);
		return true;
	}

	private int boosterPrice(int index) {
		// Any index other than 0 or 1 is priced as the bullet booster.
		return index == 0 ? CrazyBelts.milesPerJohnny : index == 1 ? CrazyBelts.milesPerColor : CrazyBelts.milesPerBullet;
	}

	private void buyBooster(int index) {
		crazyBelts.audioManager.playSound("button_click");
		if (payMiles(boosterPrice(index))) {
			// The field is cast to Integer, so a missing value fails on unboxing and any other
			// type throws ClassCastException.
			int boosters = (Integer) crazyBelts.usersManager.gameStateManager.getField(BOOSTER_KEYS[index]);
			crazyBelts.usersManager.gameStateManager.setField(BOOSTER_KEYS[index], boosters + 1);
			crazyBelts.usersManager.saveGamestate();
			// Refreshes the owned count shown on the booster just bought.
			updateBoostersTexts();
		}
	}

	/** Count owned (bottom) and price (top) of each booster. */
	private void updateBoostersTexts() {
		// Texts are cleared first so repeated calls (each open and each language change) do not
		// stack; e.g. two johnny boosters show "x2" and the johnny price followed by the localized
		// "Miles".
		for (int i = 0; i < BOOSTER_KEYS.length; i++) {
			boostersCarrousel.getElement(i).clearExtraTexts();
			boostersCarrousel.getElement(i).addExtraText(fontJanda72, "x" + crazyBelts.usersManager.gameStateManager.getField(BOOSTER_KEYS[i]),
					new Vector2(0.6f, 0.3f), new Color(Color.WHITE), 1.0f);
			boostersCarrousel.getElement(i).addExtraText(fontJanda72, boosterPrice(i) + crazyBelts.languageManager.getString("Miles"),
					new Vector2(0.1f, 0.95f), new Color(Color.ORANGE), 0.8f);
		}
	}

	/**
	 * One button per costume: locked ones are tinted and show their price, pressing one buys it or
	 * selects it for the dress button.
	 */
	private void createCostumesTable() {
		// Runs before crazyBelts.costumes is read below.
		crazyBelts.updateCostumesList();
		final TextureAtlas costumesAtlas = assetManager.get("data/costumes.atlas", TextureAtlas.class);
		Label.LabelStyle priceStyle = new Label.LabelStyle(fontJanda72, new Color(Color.ORANGE));

		// Clears the grid and all three parallel lists so a rebuild does not duplicate buttons,
		// and drops the selection because positions may no longer match.
		costumesTable.clearChildren();
		costumeButtons.clear();
		costumeImages.clear();
		costumePrices.clear();
		selectedCostume = -1;
		for (int i = 0; i < crazyBelts.costumes.size; i++) {
			// Final copy of i for the listener, which selects or buys costume index.
			final int index = i;
			// Up, down and checked drawables; the green checked look marks the selected costume.
			Button button = new Button(new SpriteDrawable(common.createSprite("menu_box_brown")),
					new SpriteDrawable(common.createSprite("menu_box_green")),
					new SpriteDrawable(common.createSprite("menu_box_green")));
			// Only clicks change the checked state by events; refreshCostumes sets it silently.
			button.setProgrammaticChangeEvents(false);
			Image image = new Image(costumesAtlas.findRegion(crazyBelts.costumes.get(i).key));
			// Image and price ignore touches so clicks land on the button itself.
			image.setTouchable(Touchable.disabled);
			Label price = new Label("", priceStyle);
			price.setTouchable(Touchable.disabled);
			button.add(image).size(120f, 120f).pad(10f);
			button.row();
			button.add(price);
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					costumePressed(index);
				}
			});
			button.addListener(new ButtonHoverListener(button));
			costumeButtons.add(button);
			costumeImages.add(image);
			costumePrices.add(price);
			costumesTable.add(button).pad(15f);
			// Three buttons per row: seven costumes give rows of 3, 3 and 1.
			if ((i + 1) % 3 == 0)
				costumesTable.row();
		}
		refreshCostumes();
	}

	private void refreshCostumes() {
		for (int i = 0; i < costumeButtons.size; i++) {
			DutyFreeCostume costume = crazyBelts.costumes.get(i);
			// Locked costumes are tinted with lockedColor; only they show a price.
			costumeImages.get(i).setColor(costume.unlocked ? Color.WHITE : crazyBelts.lockedColor);
			costumePrices.get(i).setText(costume.unlocked ? "" : costume.milesValue + crazyBelts.languageManager.getString("Miles"));
			// Only the selected button stays checked, undoing the toggle a click made on any
			// other; with programmatic events off this does not call costumePressed again.
			costumeButtons.get(i).setChecked(i == selectedCostume);
		}
		refreshDressButton();
	}

	private void costumePressed(int index) {
		crazyBelts.audioManager.playSound("button_click");
		DutyFreeCostume costume = crazyBelts.costumes.get(index);
		// A locked costume must be paid first: on success it is unlocked, the whole list is stored
		// under "costumes" and saved, then it falls through to be selected.
		if (!costume.unlocked) {
			if (payMiles(costume.milesValue)) {
				costume.unlocked = true;
				crazyBelts.usersManager.gameStateManager.setField("costumes", crazyBelts.costumes);
				crazyBelts.updateCostumesList();
				crazyBelts.usersManager.saveGamestate();
			} else {
				// Payment failed: the refresh resets the checked state the click toggled, and the
				// selection stays as it was.
				refreshCostumes();
				return;
			}
		}
		selectedCostume = index;
		refreshCostumes();
	}

	/** Slot of a costume in costumesEquipped: 0 head (height 2), 1 body (height 1), 2 foot. */
	private int costumeSlot(DutyFreeCostume costume) {
		// Any height other than 2 or 1 goes to the foot slot, e.g. height 0 gives slot 2.
		return costume.height == 2 ? 0 : costume.height == 1 ? 1 : 2;
	}

	/** Puts the selected costume on, or takes it off when it is already worn. */
	private void dressCostume() {
		// costumesEquipped holds one costume index per slot, or -1 for an empty slot.
		Array<Integer> costumesEquipped = (Array<Integer>) crazyBelts.usersManager.gameStateManager.getField("costumesEquipped");
		// refreshDressButton shows the dress button only while selectedCostume is an unlocked
		// costume, so the index here is set.
		int slot = costumeSlot(crazyBelts.costumes.get(selectedCostume));
		// Toggles the slot: if slot 1 holds 4 and costume 4 is selected it becomes -1; if it holds
		// -1 or 2 it becomes 4, replacing what was worn there.
		costumesEquipped.set(slot, costumesEquipped.get(slot) == selectedCostume ? -1 : selectedCostume);
		crazyBelts.usersManager.gameStateManager.setField("costumesEquipped", costumesEquipped);
		crazyBelts.usersManager.saveGamestate();
		refreshDressButton();
	}

	private void refreshDressButton() {
		// Shown only while the costumes section is open and an unlocked costume is selected.
		boolean visible = costumesTable.isVisible() && selectedCostume != -1 && crazyBelts.costumes.get(selectedCostume).unlocked;
		dressButton.setVisible(visible);
		if (visible) {
			Array<Integer> costumesEquipped = (Array<Integer>) crazyBelts.usersManager.gameStateManager.getField("costumesEquipped");
			// Text follows whether the selected costume is the one worn in its slot.
			dressButton.setButtonTextKey(costumesEquipped.get(costumeSlot(crazyBelts.costumes.get(selectedCostume))) == selectedCostume ? "Undress" : "Dress");
		}
	}

	private void createWallpapersCarrousel() {
		crazyBelts.updateWallpapersList();
		final TextureAtlas wallpapersAtlas = assetManager.get("data/wallpapers.atlas", TextureAtlas.class);

		// Rebuilt from scratch, and each wallpaper adds exactly one element, so carrousel position
		// i is wallpapers index i as wallpaperPressed expects.
		wallpapersCarrousel.clearCarrousel();
		for (int i = 0; i < crazyBelts.wallpapers.size; i++) {
			DutyFreeWallpaper wallpaper = crazyBelts.wallpapers.get(i);
			if (wallpaper.unlocked) {
				wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpaper.key + "_unlocked", null, null), null);
			} else {
				// As in the airport carrousel: desktop has its own locked image, elsewhere the
				// unlocked one is tinted.
				if (Gdx.app.getType() == ApplicationType.Desktop)
					wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpaper.key + "_locked", null, null), null);
				else
					wallpapersCarrousel.addElement(new SpritePlus(wallpapersAtlas, wallpaper.key + "_unlocked", null, crazyBelts.lockedColor), null);
				// getLastElement is the element just added; only locked wallpapers get a price.
				wallpapersCarrousel.getLastElement().addExtraText(fontJanda72, wallpaper.milesValue + crazyBelts.languageManager.getString("Miles"),
						new Vector2(0.1f, 0.95f), new Color(Color.ORANGE), 0.8f);
			}
		}
		// Places the freshly added elements at once.
		wallpapersCarrousel.forceLocateElements();
	}

	/**
	 * A locked wallpaper is bought with miles; an unlocked one opens its download link where
	 * outbound links are allowed.
	 */
	private void wallpaperPressed(int index) {
		crazyBelts.audioManager.playSound("button_click");
		DutyFreeWallpaper wallpaper = crazyBelts.wallpapers.get(index);
		if (!wallpaper.unlocked) {
			if (payMiles(wallpaper.milesValue)) {
				wallpaper.unlocked = true;
				crazyBelts.usersManager.gameStateManager.setField("wallpapers", crazyBelts.wallpapers);
				crazyBelts.usersManager.saveGamestate();
				// Rebuilding swaps the bought wallpaper's locked image and price for its unlocked
				// image.
				createWallpapersCarrousel();
			}
		} else {
			// The link is chosen per platform; a null link, or EXTERNAL_LINKS off, opens nothing.
			String url = Gdx.app.getType() == ApplicationType.Desktop ? wallpaper.urlDesktop : wallpaper.urlMobile;
			if (url != null && CrazyBelts.EXTERNAL_LINKS)
				Gdx.net.openURI(url);
		}
	}

	/** -1 while the main carrousel is shown. */
	private int currentSection() {
		// Checked in this order and the first visible section wins; -1 means the section list is
		// showing.
		if (boostersCarrousel.isVisible())
			return BOOSTERS;
		if (costumesTable.isVisible())
			return COSTUMES;
		if (wallpapersCarrousel.isVisible())
			return WALLPAPERS;
		if (milesCarrousel.isVisible())
			return MILES;
		if (shareAndEarnMilesTable.isVisible())
			return SHARE;
		return -1;
	}

	/** The carrousel to update and draw, or null when the open section is a table. */
	private HorizontalCarrousel currentCarrousel() {
		// Costumes and share are tables laid out by resetScene, so they fall to the default and
		// return null.
		switch (currentSection()) {
		case -1:
			return mainCarrousel;
		case BOOSTERS:
			return boostersCarrousel;
		case WALLPAPERS:
			return wallpapersCarrousel;
		case MILES:
			return milesCarrousel.milesCarrousel;
		default:
			return null;
		}
	}

	private void openSection(int section) {
		// The main carrousel is hidden first so that currentSection reports the new section.
		mainCarrousel.setVisible(false);
		switch (section) {
		case BOOSTERS:
			updateBoostersTexts();
			boostersCarrousel.turnVisible();
			break;
		case COSTUMES:
			costumesTable.setVisible(true);
			break;
		case WALLPAPERS:
			wallpapersCarrousel.turnVisible();
			break;
		case MILES:
			// closeSection calls milesCarrousel.turnVisible only when it is visible, as the call
			// that hides it.
			milesCarrousel.turnVisible();
			// Miles packs are refreshed each time the section opens.
			milesCarrousel.updateMilesPacks();
			break;
		case SHARE:
			shareAndEarnMilesTable.setVisible(true);
			break;
		}
		// Records whether ENTER is still held; render then skips carrousel updates until it is
		// released, so the press that opened this section does not also press its first element.
		waitEnterRelease = Gdx.input.isKeyPressed(Keys.ENTER);
		// Lays out the table or empty cell for the section now visible.
		resetScene();
	}

	/**
	 * Back to the main carrousel. Returns false when no section was open.
	 */
	private boolean closeSection() {
		// False tells backFunction that it is already on the list, so it leaves for the main
		// screen.
		if (currentSection() == -1)
			return false;
		// Hides every section, whichever was open, before showing the list again.
		boostersCarrousel.setVisible(false);
		costumesTable.setVisible(false);
		wallpapersCarrousel.setVisible(false);
		if (milesCarrousel.isVisible())
			milesCarrousel.turnVisible();
		shareAndEarnMilesTable.setVisible(false);
		mainCarrousel.turnVisible();
		resetScene();
		return true;
	}

	/**
	 * Lays the stage out for whichever section is visible, and takes the shared miles box back
	 * (menus such as need-more-miles put it into their own table).
	 */
	public void resetScene() {
		// Rows: back button and title cell, then the open table or an empty cell, then the miles
		// box.
		tableRoot.clearChildren();
		tableRoot.top().add(backButton).top().padTop(10.0f).left();
		tableRoot.add(title).top().padLeft(-90.0f).expandX().width(461).height(225);
		tableRoot.row();
		if (costumesTable.isVisible()) {
			tableRoot.add(costumesTable).colspan(2).expandY();
			tableRoot.row();
			tableRoot.add(dressButton.getGroup()).colspan(2).padTop(20f);
		} else if (shareAndEarnMilesTable.isVisible()) {
			tableRoot.add(shareAndEarnMilesTable.getTable()).colspan(2).expandY();
		} else
			tableRoot.add().colspan(2).expandY();
		tableRoot.row();
		// Re-adding the miles box's group takes the shared box back from any table that holds it.
		crazyBelts.updateMilesBox();
		tableRoot.add(crazyBelts.getMilesBox().getGroup()).colspan(2).bottom().padTop(20f);
		// Runs last because the dress button depends on costumesTable being visible; closing
		// costumes hides it here.
		refreshDressButton();
	}

	/**
	 * Closing the menus also lays the screen out again.
	 */
	@Override
	public void changeMenusActive() {
		// Lays out again only when this call has just closed the menus.
		super.changeMenusActive();
		if (!menusActive)
			resetScene();
	}

	@Override
	public void notifyConnectionProblem() {
		// The menu is set first; if menus are already open it is swapped in place rather than
		// toggled off.
		menusStage.setMenu(menuConnectionProblem);
		if (!menusActive)
			changeMenusActive();
	}

	@Override
	protected void backFunction() {
		// Open menus close, except a transaction; with no menus, back leaves the open section or,
		// on the list, goes to the main screen.
		if (menusActive) {
			// An open transaction waits for its result; other menus close.
			if (!(menusStage.getMenu() instanceof MenuTransaction))
				changeMenusActive();
		} else if (!closeSection())
			crazyBelts.setScreen(crazyBelts.mainScreen);
	}

	@Override
	public void changeLanguage() {
		titleFix.changeLanguage();
		dressButton.changeLanguage();
		menuBuyMiles.changeLanguage();
		menuNeedMoreMiles.changeLanguage();
		menuConnectionProblem.changeLanguage();
		milesCarrousel.changeLanguage();
		// Booster and costume prices include the localized "Miles", so they are rebuilt for the
		// new language.
		updateBoostersTexts();
		refreshCostumes();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		act(delta);
		// Carrousels take input only while no menu is open.
		if (!menusActive) {
			if (waitEnterRelease)
				waitEnterRelease = Gdx.input.isKeyPressed(Keys.ENTER);
			else if (currentCarrousel() != null)
				// Input Y runs from the top, the carrousel works from the bottom.
				currentCarrousel().update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
		}

		// "BuyMiles" in need-more-miles leads to this screen's own miles section instead of
		// menuBuyMiles: that menu's carrousel would toggle the menus closed while they are open.
		if (menusActive && menusStage.getMenu() == menuBuyMiles) {
			// Closes the menus (which lays the screen out), returns to the list so only one
			// section ends up visible, then opens miles.
			changeMenusActive();
			closeSection();
			openSection(MILES);
		}

		// Background, then the carrousel, then the stage on top of it, then the sign.
		drawMenuBackground();
		if (currentCarrousel() != null) {
			spriteBatch.begin();
			currentCarrousel().draw(spriteBatch);
			spriteBatch.end();
		}

		stage.draw();
		titleFix.draw();

		// Name of the open section, or of the selected one, under the sign.
		int section = currentSection();
		// On the list, the selected element's section is named through the sections mapping.
		if (section == -1)
			section = sections.get(mainCarrousel.getSelectedElementIndex());
		String name = crazyBelts.languageManager.getString(SECTION_KEYS[section]);
		// The shared font's colour is saved and restored so other drawers keep their own colour.
		Color fontColor = new Color(fontJanda72.getColor());
		fontJanda72.setColor(Color.ORANGE);
		stage.getBatch().begin();
		// Centred under the sign: sign x 100 and width 400 with text width 200 give x 200.
		fontJanda72.draw(stage.getBatch(), name, titleFix.getX() + 0.5f * titleFix.getWidth() - 0.5f * new GlyphLayout(fontJanda72, name).width, titleFix.getY() - 30.0f);
		stage.getBatch().end();
		fontJanda72.setColor(fontColor);

		// Menus are drawn last, over everything.
		drawMenus();
	}

	@Override
	public void show() {
		super.show();
		resume();
		// The miles box drives this screen while it is shown.
		crazyBelts.getMilesBox().setScreen(this);

		// Costumes are rebuilt on every show, so the selection starts empty.
		createCostumesTable();
		if (CrazyBelts.WALLPAPERS_ACTIVE)
			createWallpapersCarrousel();
		// Every visit starts at the section list.
		if (!closeSection())
			resetScene();
	}

	@Override
	public void hide() {
		super.hide();
		// The miles box must not drive this screen from another one.
		crazyBelts.getMilesBox().setScreen(null);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Carrousels get the new window size; costumesTable and shareAndEarnMilesTable live in the
		// stage.
		mainCarrousel.resize(width, height);
		boostersCarrousel.resize(width, height);
		wallpapersCarrousel.resize(width, height);
		milesCarrousel.resize(width, height);
		menuBuyMiles.resize(width, height);
		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The sign is owned by this screen and released with it.
		titleFix.dispose();
	}
}
