/*
 * Shows the level-completed menu: it saves the finished level's result, unlocks new content, then
 * animates earned stars and counts up miles. setLeftParameters must run first; it sets the star
 * count and leftover time, updates the saved record, and sets unlock when something new opened.
 * setRandomPeople must run before addMenu, because addMenu puts the chosen figure into the stage
 * table above the box, the buttons and, in normal mode, the boosters row. Each frame, draw first
 * reveals one star per starsDuration and then moves the miles counter toward totalMiles. When
 * unlock is set, the buttons pass an action code to the unlock menu instead of acting themselves.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.boosters.BoostersMenuTip;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.particles.BasicEmitter;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.gamestate.LevelState;
import com.norradex.support.MiscUtils;

public class MenuSuccess extends MenuMilesAndBoosters {
	private Table table;
	/**
	 * Miles currently shown by the counting animation, moving from initialMiles toward totalMiles.
	 */
	private int miles = 0;
	/**
	 * initialMiles is the saved total before this level, totalMiles is that total plus the miles
	 * gained, and levelMiles is the reward computed from stars and leftover time.
	 */
	private int initialMiles, totalMiles, levelMiles;
	/**
	 * Seconds the counter takes to go from initialMiles to totalMiles once every earned star is
	 * shown.
	 */
	private float milesDuration = 2.1f;
	/**
	 * Time since the last star appeared, or since the screen was set up; reset by
	 * setLeftParameters and on each new star.
	 */
	private float totalTime = 0.0f;
	/**
	 * leftStars is the number of stars earned; currentStars is how many of them are drawn full so
	 * far.
	 */
	private int leftStars = 0, currentStars = 0;
	private float leftTime = 0.0f;
	/**
	 * Delay before each star appears, shorter in the freemium build.
	 */
	private float starsDuration = CrazyBelts.FREEMIUM ? 0.6f : 0.9f;
	/**
	 * Title offset in box units, multiplied by the box scale when drawn.
	 */
	private final Vector2 offsetTitle = new Vector2(180.0f, 145.0f);
	/**
	 * Figure size times 1.43, used as the table cell size in addMenu.
	 */
	private Vector2 peopleSize = new Vector2();
	private TextureAtlas newAssets;
	private BitmapFont fontSanchez72, fontJanda;
	private Image people;
	protected Image box;
	private String title;
	private Button optionsButton, reloadButton;
	protected Button returnButton;
	private Button facebookButton;
	private Table buttonsTable;
	private BoostersMenuTip boostersMenuTip;
	private final SpritePlus emptyStar, fullStar;
	/**
	 * One corner position per star, recomputed from the box position on every draw.
	 */
	private final Vector2[] starPos;
	private BasicEmitter normalEmitter;
	/**
	 * Set by setLeftParameters when anything was unlocked; the buttons then show menuUnlock with
	 * an action code (0 options, 1 reload, 2 next) instead of leaving directly.
	 */
	private boolean unlock;

	public MenuSuccess(final CrazyBelts game, GameScreen gameS) {
		super(game, gameS);
		newAssets = crazyBelts.assetManager.get("data/newAssets.atlas", TextureAtlas.class);
		final TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas",
				TextureAtlas.class);

		fontSanchez72 = crazyBelts.sanchez72;
		fontJanda = crazyBelts.janda72;
		// setColor changes the font object held by crazyBelts, so anything else drawing with
		// janda72 also turns orange.
		fontJanda.setColor(Color.ORANGE);

		box = new Image(newAssets.findRegion("success_box"));
		title = crazyBelts.languageManager.getString("Level Completed");

		TextureRegion options_button = new TextureRegion(common.findRegion("config"));
		TextureRegion options_button_pressed = new TextureRegion(common
				.findRegion("config_pressed"));
		optionsButton = new Button(new SpriteDrawable(new Sprite(options_button)),
				new SpriteDrawable(new Sprite(options_button_pressed)));
		optionsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Success music and both counting sounds are stopped so they don't carry on into
				// the next screen.
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.audioManager.stopMusic("success");
				crazyBelts.audioManager.stopMusic("in_game");
				crazyBelts.audioManager.stopSound("stars_counting");
				crazyBelts.audioManager.stopSound("miles_counting");
				// In normal mode a pending unlock is shown first with action 0. Otherwise the
				// level is reset, the splash screen shows while menu assets load, and level
				// selection is queued to follow.
				if (gameScreen instanceof GameScreenNormal) {
					if (unlock) {
						((GameScreenNormal) gameScreen).menuUnlock
								.setNextAction(0);
						gameScreen.menusStage.setMenu(((GameScreenNormal) gameScreen).menuUnlock);
					} else {
						gameScreen.loadLevel();
						gameScreen.setPause(false);
						crazyBelts.audioManager.setLoopingMusic("menu", true);
						crazyBelts.audioManager.playMusic("menu");
						crazyBelts.setScreen(crazyBelts.splashScreen);
						crazyBelts.setNextScreen(crazyBelts.levelSelectionScreen);
						crazyBelts.unloadGameNormal();
						crazyBelts.chargeLevelSelection();
						crazyBelts.assetLoader.loadAssets("menus",
								crazyBelts.assetManager);
					}
					// The story session analytics event ends in both normal-mode branches.
					crazyBelts.analyticsManager.endLogEvent("StorySession");
				} else if (gameScreen instanceof GameScreenInfinite) {
					gameScreen.loadLevel();
					gameScreen.setPause(false);
					crazyBelts.audioManager.setLoopingMusic("menu", true);
					crazyBelts.audioManager.playMusic("menu");
					crazyBelts.setScreen(crazyBelts.splashScreen);
					crazyBelts.setNextScreen(crazyBelts.leaderboardScreen);
					crazyBelts.unloadGameInfinite();
					crazyBelts.chargeLeaderboard();
					crazyBelts.analyticsManager.endLogEvent("InfiniteSession");
					crazyBelts.assetLoader.loadAssets("menus", crazyBelts.assetManager);
				}
			}
		});
		optionsButton.addListener(new ButtonHoverListener(optionsButton));

		TextureRegion reload_button = new TextureRegion(common.findRegion("reload"));
		TextureRegion reload_button_pressed = new TextureRegion(common
				.findRegion("reload_pressed"));
		reloadButton = new Button(new SpriteDrawable(new Sprite(reload_button)),
				new SpriteDrawable(new Sprite(reload_button_pressed)));
		reloadButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.audioManager.stopMusic("success");
				crazyBelts.audioManager.stopSound("stars_counting");
				crazyBelts.audioManager.stopSound("miles_counting");
				// With a pending unlock the unlock menu receives action 1; otherwise the level
				// restarts in place, unpaused, with in-game music and rays active.
				if (unlock) {
					((GameScreenNormal) gameScreen).menuUnlock.setNextAction(1);
					gameScreen.menusStage.setMenu(((GameScreenNormal) gameScreen).menuUnlock);
				} else {
					gameScreen.loadLevel();
					gameScreen.setPause(false);
					crazyBelts.audioManager.playMusic("in_game");
					gameScreen.level.activateRays();
				}
			}
		});
		reloadButton.addListener(new ButtonHoverListener(reloadButton));

		TextureRegion return_button = new TextureRegion(common.findRegion("next"));
		TextureRegion return_button_pressed = new TextureRegion(common.findRegion("next_pressed"));
		returnButton = new Button(new SpriteDrawable(new Sprite(return_button)),
				new SpriteDrawable(new Sprite(return_button_pressed)));
		returnButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.stopMusic("success");
				crazyBelts.audioManager.stopSound("stars_counting");
				crazyBelts.audioManager.stopSound("miles_counting");
				// Jumps the star animation to its end and removes star particles before leaving.
				currentStars = leftStars;
				normalEmitter.clearParticles();
				// returnFunction runs from here only when the ads manager returns true.
				if (crazyBelts.adsManager.showOnLevelCompleted()) {
					returnFunction();
				}
			}
		});
		returnButton.addListener(new ButtonHoverListener(returnButton));

		TextureRegion facebook_button = new TextureRegion(common.findRegion("menu_facebook_button"));
		facebookButton = new Button(new SpriteDrawable(new Sprite(facebook_button)));
		facebookButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
			}
		});
		facebookButton.addListener(new ButtonHoverListener(facebookButton));

		// Buttons sit in one row: options, reload, next; options gets 10 more top padding than the
		// others.
		buttonsTable = new Table();
		buttonsTable.add(optionsButton).pad(20, 0, 0, 10);
		buttonsTable.add(reloadButton).pad(10, 0, 0, 10);
		buttonsTable.add(returnButton).pad(10, 0, 0, 10);

		// Boosters, miles and the tip exist only in normal mode; boostersMenuTip stays null
		// otherwise, which changeLanguage checks.
		if (gameScreen instanceof GameScreenNormal) {
			initializeBoostersAndMiles();
			boostersMenuTip = new BoostersMenuTip(crazyBelts, 0.75f);
		}

		emptyStar = new SpritePlus(common, "star_empty", null, null);
		// Origin (0,0) makes the doubled scale grow from the corner, so setPos places the star's
		// lower-left corner.
		emptyStar.sprite.setOrigin(0, 0);
		emptyStar.sprite.setScale(box.getScaleX() * 2.0f, box.getScaleY() * 2.0f);

		fullStar = new SpritePlus(common, "star_complete", null, null);
		fullStar.sprite.setOrigin(0, 0);
		fullStar.sprite.setScale(box.getScaleX() * 2.0f, box.getScaleY() * 2.0f);

		// Only allocated here; calculateStarPos fills the entries on every draw.
		starPos = new Vector2[CrazyBelts.STARS_PER_LEVEL];

		normalEmitter = new BasicEmitter(common, "star");
	}

	/**
	 * Ends the level screen when the last level of the last airport is done, or in the demo at
	 * level LEVELS_PER_AIRPORT. Since && binds tighter than ||, a demo player at that level leaves
	 * for the menus whatever the airport. The airport check uses crazyBelts.currentAirport, which
	 * setLeftParameters may already have advanced. In any other case a click plays, and either the
	 * unlock menu is shown with action 2 or the game moves on through endLevel.
	 */
	public void returnFunction() {
		if (crazyBelts.currentAirport == crazyBelts.airportPrefix.length - 1
				&& crazyBelts.currentLevel == CrazyBelts.N_LEVELS || CrazyBelts.DEMO
				&& crazyBelts.currentLevel == CrazyBelts.LEVELS_PER_AIRPORT) {
			gameScreen.loadLevel();
			gameScreen.setPause(false);
			crazyBelts.audioManager.setLoopingMusic("menu", true);
			crazyBelts.audioManager.playMusic("menu");
			crazyBelts.setScreen(crazyBelts.splashScreen);
			// Normal mode goes back to level selection; infinite mode queues airport selection but
			// loads the leaderboard.
			if (gameScreen instanceof GameScreenNormal) {
				crazyBelts.setNextScreen(crazyBelts.levelSelectionScreen);
				crazyBelts.unloadGameNormal();
				crazyBelts.chargeLevelSelection();
			} else if (gameScreen instanceof GameScreenInfinite) {
				crazyBelts.setNextScreen(crazyBelts.airportSelectionScreen);
				crazyBelts.unloadGameInfinite();
				crazyBelts.chargeLeaderboard();
			}
			crazyBelts.assetLoader.loadAssets("menus", crazyBelts.assetManager);
		} else {
			crazyBelts.audioManager.playSound("level_selection_click");
			if (unlock) {
				((GameScreenNormal) gameScreen).menuUnlock.setNextAction(2);
				gameScreen.menusStage.setMenu(((GameScreenNormal) gameScreen).menuUnlock);
			} else {
				gameScreen.endLevel();
			}
		}
	}

	@Override
	public void changeLanguage() {
		title = crazyBelts.languageManager.getString("Level Completed");
		if (boostersMenuTip != null) {
			boostersMenuTip.changeLanguage();
		}
	}

	/**
	 * Reads the saved mile total and writes the new total at once, so the save is correct even if
	 * the animation is skipped. Example: a saved total of 500 and a gain of 120 store 620, and the
	 * counter then runs from 500 to 620.
	 */
	private void calculateAnimationMiles(int miles) {
		initialMiles = (Integer) crazyBelts.usersManager.gameStateManager.getField("miles");
		totalMiles = initialMiles + miles;
		this.miles = initialMiles;
		crazyBelts.usersManager.gameStateManager.setField("miles", totalMiles);
	}

	/**
	 * Sets up the animation and records the run in the saved game state. Example, with
	 * milesPerStar 100 and milesPerSecond 5: 2 stars and 12.7 s left give 200 + (int)63.5 = 263
	 * level miles; the cast drops the fraction.
	 */
	public void setLeftParameters(int leftStars, float leftTime) {
		this.leftStars = leftStars;
		this.leftTime = leftTime;
		levelMiles = this.leftStars * CrazyBelts.milesPerStar + (int) (this.leftTime * CrazyBelts.milesPerSecond);
		currentStars = 0;
		totalTime = 0.0f;
		normalEmitter.clearParticles();

		// Usage records are indexed by the level number itself, and only this level's entry is
		// cleared.
		Array<BoostersUsageRate> boosterUsageRate = (Array<BoostersUsageRate>) crazyBelts.usersManager.gameStateManager
				.getField("boostersUsageRate");
		boosterUsageRate.get(crazyBelts.currentLevel).clear();
		crazyBelts.usersManager.gameStateManager.setField("boostersUsageRate", boosterUsageRate);

		final AirportState airportState = (AirportState) crazyBelts.usersManager.gameStateManager
				.getField(crazyBelts.airportPrefix[crazyBelts.currentAirport]);
		final int saveAirport = crazyBelts.currentAirport;
		// Only the first level whose nLevel matches is updated, and the method returns right after
		// saving; if none matches, nothing is saved.
		for (int i = 0; i < airportState.levels.size; i++) {
			LevelState currentLevel = airportState.levels.get(i);
			if (currentLevel.nLevel == crazyBelts.currentLevel) {
				if (!currentLevel.unlocked)
					currentLevel.unlocked = true;
				if (!currentLevel.shownTutorials)
					currentLevel.shownTutorials = true;
				// Only the gain over the stored best counts. A stored 300 against 263 adds 0; a
				// stored 200 adds 63.
				calculateAnimationMiles(currentLevel.miles > levelMiles ? 0
						: levelMiles - currentLevel.miles);
				// Time, miles and stars each keep their own best, so they can come from different
				// runs.
				if (currentLevel.time < this.leftTime)
					currentLevel.time = this.leftTime;
				if (currentLevel.miles < levelMiles)
					currentLevel.miles = levelMiles;
				if (currentLevel.stars < this.leftStars)
					currentLevel.stars = this.leftStars;
				unlock = false;
				int nUnlocks = 0;
				// A level that isn't the airport's last opens the next level. Outside the demo,
				// the airport's last level posts that airport's achievement and may open the next
				// airport.
				if (i < airportState.levels.size - 1) {
					if (!airportState.levels.get(i + 1).unlocked) {
						airportState.levels.get(i + 1).unlocked = true;
					}
				} else if (!CrazyBelts.DEMO) {
					((GameScreenNormal) gameScreen).menuUnlock.hideShareButton();
					String prefix = crazyBelts.airportPrefix[crazyBelts.currentAirport];
					if (prefix.equals("lhr")) {
						crazyBelts.usersManager.teakManager.postAchievement("London");
					} else if (prefix.equals("jfk")) {
						crazyBelts.usersManager.teakManager.postAchievement("New York");
					} else if (prefix.equals("mad")) {
						crazyBelts.usersManager.teakManager.postAchievement("Madrid");
					} else if (prefix.equals("syd")) {
						crazyBelts.usersManager.teakManager.postAchievement("Sidney");
					} else if (prefix.equals("pek")) {
						crazyBelts.usersManager.teakManager.postAchievement("Pekin");
					}

					if (crazyBelts.currentAirport < crazyBelts.airportPrefix.length - 1) {
						AirportState nextAirport = (AirportState) crazyBelts.usersManager.gameStateManager
								.getField(crazyBelts.airportPrefix[crazyBelts.currentAirport + 1]);
						if (!nextAirport.unlocked) {
							nextAirport.unlocked = true;
							nextAirport.levels.get(0).unlocked = true;
							// currentAirport moves to the new airport so the unlock images and
							// returnFunction use it. saveAirport still holds the finished airport,
							// so its state is saved under its own prefix at the end.
							crazyBelts.currentAirport++;

							crazyBelts.usersManager.gameStateManager.setField(
									crazyBelts.airportPrefix[crazyBelts.currentAirport],
									nextAirport);

							unlock = true;
							nUnlocks++;
							// On desktop the first image uses the _locked name; elsewhere both
							// images use _unlocked.
							String title = crazyBelts.languageManager.getString("YouHaveUnlocked")
									+ crazyBelts.languageManager.getString("UnlockItem1");
							((GameScreenNormal) gameScreen).menuUnlock.setImages(
									crazyBelts.assetManager.get("data/airportsStamps.atlas",
											TextureAtlas.class),
									crazyBelts.airportPrefix[crazyBelts.currentAirport]
											+ ((Gdx.app.getType() == Application.ApplicationType.Desktop) ? "_locked"
													: "_unlocked"),
									crazyBelts.airportPrefix[crazyBelts.currentAirport]
											+ "_unlocked", title, -1, -1);
						}
					}
				}
				// Finishing a level with nLevel 3 unlocks infinite mode once; the saved flag stops
				// it from repeating.
				if (currentLevel.nLevel == 3
						&& !((AirportState) crazyBelts.usersManager.gameStateManager
								.getField("infinite")).unlocked) {
					((AirportState) crazyBelts.usersManager.gameStateManager.getField("infinite")).unlocked = true;
					unlock = true;
					nUnlocks++;
					String title = crazyBelts.languageManager.getString("YouHaveUnlocked")
							+ crazyBelts.languageManager.getString("UnlockItemInfinite");
					((GameScreenNormal) gameScreen).menuUnlock
							.setImages(crazyBelts.assetManager.get("data/airportsStamps.atlas",
									TextureAtlas.class),
									((Gdx.app.getType() == Application.ApplicationType.Desktop) ? "infinite_locked"
											: "infinite_unlocked"), "infinite_unlocked", title, -1,
									-1);
					((GameScreenNormal) gameScreen).menuUnlock.hideShareButton();
					crazyBelts.usersManager.teakManager.postAchievement("InfiniteUnlock");
				}
				// Freemium only: level 6 turns boosters on and shows the unlock menu; level 7 only
				// sets the intro flag, with no unlock entry.
				if (CrazyBelts.FREEMIUM) {
					if (currentLevel.nLevel == 6
							&& !(Boolean) crazyBelts.usersManager.gameStateManager
									.getField("boostersActive")) {
						crazyBelts.usersManager.gameStateManager.setField("boostersActive",
								new Boolean(true));
						unlock = true;
						nUnlocks++;
						String title = crazyBelts.languageManager.getString("YouHaveUnlocked") + " "
								+ crazyBelts.languageManager.getString("BoostersText");
						((GameScreenNormal) gameScreen).menuUnlock
								.setImages(
										crazyBelts.assetManager.get("data/airportsStamps.atlas",
												TextureAtlas.class),
										((Gdx.app.getType() == Application.ApplicationType.Desktop) ? "boosters_locked"
												: "boosters_unlocked"), "boosters_unlocked", title,
										-1, -1);
						((GameScreenNormal) gameScreen).menuUnlock.hideShareButton();
						crazyBelts.usersManager.teakManager.postAchievement("Boosters");
					} else if (currentLevel.nLevel == 7
							&& !(Boolean) crazyBelts.usersManager.gameStateManager
									.getField("boostersActiveIntro")) {
						crazyBelts.usersManager.gameStateManager.setField("boostersActiveIntro",
								new Boolean(true));
					}
				}
				// Costumes whose unlockLevel equals the current level unlock here. Each setImages
				// call overwrites the previous one, so the menu shows the last unlock unless
				// several happen.
				crazyBelts.updateCostumesList();
				Array<DutyFreeCostume> costumes = crazyBelts.costumes;
				for (int j = 0; j < costumes.size; j++) {
					DutyFreeCostume costume = costumes.get(j);
					// The story key comes from costumesCarrotObjects at the same index j, so that
					// list must stay aligned with costumes.
					if (!costume.unlocked && costume.unlockLevel == crazyBelts.currentLevel) {
						costume.unlocked = true;
						crazyBelts.usersManager.gameStateManager.setField("costumes", costumes);
						unlock = true;
						nUnlocks++;
						String title = crazyBelts.languageManager.getString("YouHaveUnlocked")
								+ " " + crazyBelts.languageManager.getString("UnlockItem3");
						((GameScreenNormal) gameScreen).menuUnlock
								.setImages(
										crazyBelts.assetManager.get("data/costumes.atlas",
												TextureAtlas.class),
										costume.key, costume.key, title, 1.5f, 1.5f);

						((GameScreenNormal) gameScreen).menuUnlock.setStory("unlock",
								crazyBelts.costumesCarrotObjects.get(j));
						if (crazyBelts.costumesCarrotObjects.get(j).equals("group1")) {
							crazyBelts.usersManager.teakManager.postAchievement("1staccesory");
						} else if (crazyBelts.costumesCarrotObjects.get(j).equals("group8")) {
							crazyBelts.usersManager.teakManager.postAchievement("Allaccesories");
						}
					}
				}

				crazyBelts.updateCostumesList();
				// Wallpapers follow the same scheme as costumes, with the same index alignment to
				// wallpapersCarrotObjects, and each entry is logged.
				if (CrazyBelts.WALLPAPERS_ACTIVE) {
					crazyBelts.updateWallpapersList();
					Array<DutyFreeWallpaper> wallpapers = crazyBelts.wallpapers;
					for (int j = 0; j < wallpapers.size; j++) {
						DutyFreeWallpaper wallpaper = wallpapers.get(j);
						CrazyBelts.log(wallpaper.key + "  " + wallpaper.unlocked + "  "
								+ wallpaper.unlockLevel);
						if (!wallpaper.unlocked
								&& wallpaper.unlockLevel == crazyBelts.currentLevel) {
							wallpaper.unlocked = true;
							crazyBelts.usersManager.gameStateManager.setField("wallpapers",
									wallpapers);
							unlock = true;
							nUnlocks++;

							String title = crazyBelts.languageManager.getString("YouHaveUnlocked")
									+ " " + crazyBelts.languageManager.getString("UnlockItem2");
							((GameScreenNormal) gameScreen).menuUnlock
									.setImages(
											crazyBelts.assetManager.get("data/wallpapers.atlas",
													TextureAtlas.class),
											wallpaper.key
													+ ((Gdx.app.getType() == Application.ApplicationType.Desktop) ? "_locked"
															: "_unlocked"),
											wallpaper.key + "_unlocked", title, -1, -1);
							((GameScreenNormal) gameScreen).menuUnlock.setStory("unlock",
									crazyBelts.wallpapersCarrotObjects.get(j));
							if (crazyBelts.wallpapersCarrotObjects.get(j).equals("LondonWallpaper")) {
								crazyBelts.usersManager.teakManager.postAchievement("1stwallpaper");
							} else if (crazyBelts.wallpapersCarrotObjects.get(j).equals(
									"InfiniteWallpaper")) {
								crazyBelts.usersManager.teakManager.postAchievement("Allwallpapers");
							}
						}
					}
					crazyBelts.updateWallpapersList();
				}
				// When more than one item opened, the single-item images and title are replaced
				// with a general message.
				if (nUnlocks > 1) {
					((GameScreenNormal) gameScreen).menuUnlock.setImages(crazyBelts.assetManager
							.get("data/wallpapers.atlas", TextureAtlas.class),
							((Gdx.app.getType() == Application.ApplicationType.Desktop) ? "customize_locked"
									: "customize_unlocked"), "customize_unlocked",
							crazyBelts.languageManager.getString("YouHaveUnlocked")
									+ crazyBelts.languageManager.getString("UnlockSomeElements"),
							-1, -1);
				}
				// Writes the finished airport back under its original prefix and then saves the
				// whole game state.
				crazyBelts.usersManager.gameStateManager.setField(
						crazyBelts.airportPrefix[saveAirport], airportState);
				crazyBelts.usersManager.saveGamestate();
				return;
			}
		}
	}

	/**
	 * MathUtils.random(1, numPeople) includes both ends. Only results 1 to 6 pick an image; any
	 * other result keeps the previous figure. The size is then scaled by 1.43, so a 100x200 region
	 * becomes 143x286.
	 */
	public void setRandomPeople(int numPeople) {
		switch (MathUtils.random(1, numPeople)) {
		case 1:
			people = new Image(newAssets.findRegion("luggage"));
			break;
		case 2:
			people = new Image(newAssets.findRegion("oldWoman"));
			break;
		case 3:
			people = new Image(newAssets.findRegion("guitarPlayer"));
			break;
		case 4:
			people = new Image(newAssets.findRegion("surfer"));
			break;
		case 5:
			people = new Image(newAssets.findRegion("lady"));
			break;
		case 6:
			people = new Image(newAssets.findRegion("scientific"));
			break;
		default:
			break;
		}
		peopleSize.set(people.getWidth() * 1.43f, people.getHeight() * 1.43f);
	}

	@Override
	public void addMenu(MenusStage stage) {
		table = stage.getTable();
		if (CrazyBelts.FREEMIUM) {
			table.top().add(people).pad(80, 0, 0, 0).width(peopleSize.x).height(peopleSize.y);
		} else {
			table.center().add(people).width(peopleSize.x).height(peopleSize.y);
		}
		table.row();
		table.add(box).width(500).height(185);
		table.row();
		table.add(buttonsTable).pad(20.0f, 0, 0, 0);
		// In normal mode with the boostersActiveIntro flag set, the table is anchored to the
		// bottom. It then adds the boosters between the tip arrows, the tip text and the miles
		// box.
		if (gameScreen instanceof GameScreenNormal
				&& (((Boolean) crazyBelts.usersManager.gameStateManager
						.getField("boostersActiveIntro")) && (((Boolean) crazyBelts.usersManager.gameStateManager
						.getField("boostersActiveIntro")) || crazyBelts.currentLevel > 6))) {
			updateBoosters();
			Table boostersTable = new Table();
			boostersTable.add(boostersMenuTip.leftArrow).padRight(10.0f);
			boostersTable.add(boosterJohnny.group);
			boostersTable.add(boosterColor.group).padLeft(25.0f);
			boostersTable.add(boosterBullet.group).padLeft(25.0f);
			boostersTable.add(boostersMenuTip.rightArrow).padLeft(10.0f);
			this.table.row();
			table.bottom().padBottom(100);
			this.table.add(boostersTable).padTop(25.0f);
			table.row();
			table.add(boostersMenuTip.boostersTip).padTop(15.0f);
			table.row();
			table.add(milesBox.getGroup()).padTop(30.0f);

		} else if (CrazyBelts.FREEMIUM) {
			this.table.row();
			milesBox.label.setText(initialMiles + "");
			milesBox.updateMilesScene2D();
			table.add(milesBox.getGroup()).padTop(30.0f);
		}
		System.gc();
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage stage) {
		normalEmitter.update(CrazyBelts.gameDelta);
		totalTime += CrazyBelts.gameDelta;
		if (currentStars < leftStars) {
			if (totalTime > starsDuration) {
				currentStars++;
				totalTime = 0.0f;
				crazyBelts.audioManager.playSound("stars_counting");
				// Twenty particles burst from the new star's centre: the stored corner plus half
				// the scaled size.
				normalEmitter
						.addParticle(
								20,
								new Vector2(starPos[currentStars - 1]).add(
										fullStar.getWidth() * 0.5f * fullStar.getScaleX(),
										fullStar.getHeight() * 0.5f * fullStar.getScaleY()),
								new Rectangle(-1000, 1000, -1000, 1000),
								new Vector2(40.0f, 80.0f),
								null,
								0.8f,
								true,
								1.5f);
				// In freemium the miles counting sound starts as the last star lands; with 0 stars
				// this branch never runs, so it never plays.
				if (CrazyBelts.FREEMIUM && currentStars == leftStars)
					crazyBelts.audioManager.playSound("miles_counting");
			}
		} else {
			miles = (int) MiscUtils.lerp(initialMiles, totalMiles,
					MathUtils.clamp(totalTime / milesDuration, 0.0f, 1.0f));
			if (totalTime < milesDuration) {
				milesBox.label.setText(miles + "");
				milesBox.updateMilesScene2D();
			} else {
				milesBox.updateMiles();
			}
		}
		// Positions are taken from the box's current place each frame, so the stars follow
		// wherever the table put the box.
		calculateStarPos(stage);
		batch.begin();
		// The first currentStars positions get full stars and the rest empty ones.
		for (int i = 0; i < currentStars; i++) {
			fullStar.setPos(starPos[i]);
			fullStar.draw(batch);
		}
		for (int i = currentStars; i < CrazyBelts.STARS_PER_LEVEL; i++) {
			emptyStar.setPos(starPos[i]);
			emptyStar.draw(batch);
		}
		MiscUtils.drawMultiLine(batch, fontSanchez72, title, box.getX() + offsetTitle.x
				* box.getScaleX(), box.getY() + offsetTitle.y * box.getScaleY(), 15);
		normalEmitter.draw(batch);
		batch.end();
	}

	private void calculateStarPos(MenusStage stage) {
		// The first star is centred on a point 35 box units left of the box and 182 up. The second
		// sits one star-width to its right, moved back 20 so they overlap. The third lies between
		// them, one star-height lower and raised 40, making a triangle. Only these three entries
		// are written.
		starPos[0] = new Vector2(box.getX() - fullStar.getWidth() / 2.0f * fullStar.getScaleX()
				- 35.0f * box.getScaleX(),
				box.getY() + 182.0f * box.getScaleY() - fullStar.getHeight() / 2.0f
						* fullStar.getScaleY());
		starPos[1] = new Vector2(starPos[0].x + fullStar.getWidth() * fullStar.getScaleX() - 20.0f
				* box.getScaleX(), starPos[0].y);
		starPos[2] = new Vector2(starPos[0].x + fullStar.getWidth() / 2.0f * fullStar.getScaleX()
				- 10.0f * box.getScaleX(), starPos[0].y - fullStar.getHeight()
				* fullStar.getScaleY() + 40.0f * box.getScaleY());
	}
}
