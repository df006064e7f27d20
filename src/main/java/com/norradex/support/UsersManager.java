package com.norradex.support;

import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.OrderedMap;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;
import com.norradex.crazybelts.gamestate.UserGamestateManager;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.crazybelts.menus.MenuTransaction;

/**
 * The player's side of the save and of every online service: miles, nick, Facebook, Teak posts,
 * the store and the leaderboard. Services are reached through platformSpecificFunctions; their
 * answers change game state and menus on the render thread.
 */
public class UsersManager {
	
	public final UserGamestateManager gameStateManager;
	public final TeakManager teakManager;
	private final CrazyBelts crazyBelts;
	
	/**
	 * Loads the saved state at once, because CrazyBelts.initialize() reads it right after.
	 */
	public UsersManager(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		teakManager = new TeakManager();
		gameStateManager = new UserGamestateManager(crazyBelts);
		gameStateManager.initPreferences();
	}
	
	/**
	 * One-time online set-up: the server gets the player's best infinite score again under the
	 * saved nick. Without a connection the server simply gets nothing.
	 */
	public void init() {
		if (!getNick().equals(""))
			crazyBelts.platformSpecificFunctions.submitScore(getNick(), (Integer) gameStateManager.getField("infiniteBest"));
	}
	
	public void saveGamestate() {
		gameStateManager.saveGameState();
	}
	
	/**
	 * Adds to the saved miles and shows the gain in the miles box, once it exists.
	 */
	public void addMiles(int miles) {
		gameStateManager.setField("miles", (Integer) gameStateManager.getField("miles") + miles);
		if (crazyBelts.getMilesBox() != null) {
			crazyBelts.getMilesBox().addMiles(miles);
			crazyBelts.updateMilesBox();
		}
	}
	
	public String getNick() {
		return (String) gameStateManager.getField("nick");
	}
	
	public void facebookLogin() {
		crazyBelts.platformSpecificFunctions.facebookLogin(new RenderThreadCallback<Boolean>() {
			public void run() {
				crazyBelts.workingArrow.hide();
				if (value != null && value) {
					CrazyBelts.inFacebook = true;
					// The login reward is given only on the first login ever.
					if (!(Boolean) gameStateManager.getField("wasInFacebook")) {
						gameStateManager.setField("wasInFacebook", true);
						addMiles(CrazyBelts.milesPerFacebookLogin);
					}
					saveGamestate();
				}
				crazyBelts.updateStatesFacebookButtons();
				crazyBelts.showResumeAd();
			}
		});
	}
	
	public void inviteFacebookFriends() {
		crazyBelts.platformSpecificFunctions.inviteFacebookFriends(new RenderThreadCallback<Boolean>() {
			public void run() {
				if (value != null && value) {
					gameStateManager.setField("facebookInvitation", true);
					addMiles(CrazyBelts.milesPerFacebookInvitation);
					saveGamestate();
					crazyBelts.updateStatesFacebookButtons();
				}
				crazyBelts.showResumeAd();
			}
		});
	}
	
	/**
	 * Answers on the leaderboard screen's login menu: a free nick, or the player's own, is saved;
	 * a nick of another player is refused.
	 */
	public void isUserLoginInDatabase(final String nick, final ElasticScreen screen) {
		crazyBelts.platformSpecificFunctions.isNickTaken(nick, new RenderThreadCallback<Boolean>() {
			public void run() {
				if (value == null)
					screen.notifyConnectionProblem();
				else if (value && !nick.equals(getNick()))
					((LeaderboardScreen) screen).menuLeaderboardLogin.invalidName();
				else
					((LeaderboardScreen) screen).menuLeaderboardLogin.saveLogin();
			}
		});
	}
	
	/**
	 * Stores the nick, moves the player's best score to it on the server, then reloads the
	 * leaderboard rows.
	 */
	public void changeNickFromLeaderboard(final int count, final int offset, String nick) {
		String oldNick = getNick();
		gameStateManager.setField("nick", nick);
		saveGamestate();
		crazyBelts.platformSpecificFunctions.changeNick(oldNick, nick, (Integer) gameStateManager.getField("infiniteBest"), new RenderThreadCallback<Boolean>() {
			public void run() {
				loadLeaderboard(count, offset);
			}
		});
	}
	
	public void setEmail(String email) {
		gameStateManager.setField("email", email);
		CrazyBelts.setEmail = true;
		saveGamestate();
	}
	
	/**
	 * Asks the server for count rows from rank offset (0-based) and hands them to the leaderboard
	 * screen, or tells it there is no connection.
	 */
	public void loadLeaderboard(int count, final int offset) {
		crazyBelts.platformSpecificFunctions.loadLeaderboard(count, offset, new RenderThreadCallback<OrderedMap<String, Integer>>() {
			public void run() {
				if (crazyBelts.leaderboardScreen == null) return;
				if (value == null) {
					crazyBelts.leaderboardScreen.notifyConnectionProblem();
					return;
				}
				IntArray scores = new IntArray();
				for (String nick : value.orderedKeys()) scores.add(value.get(nick));
				crazyBelts.leaderboardScreen.fillLeaderboard(value.orderedKeys(), scores, offset);
			}
		});
	}
	
	/**
	 * The end of an infinite run: keeps the best score, saves, and sends the score under the nick.
	 */
	public void submitInfiniteScore(int score) {
		if (score > (Integer) gameStateManager.getField("infiniteBest")) gameStateManager.setField("infiniteBest", score);
		saveGamestate();
		if (!getNick().equals("")) crazyBelts.platformSpecificFunctions.submitScore(getNick(), score);
	}
	
	/**
	 * A paid pack adds its miles and removes the ads; the transaction menu shows the result.
	 */
	public void buyMiles(Object milesObject, String name, final int miles, String priceString, String place, final MenuTransaction milesMenu) {
		crazyBelts.platformSpecificFunctions.purchase(milesObject, new RenderThreadCallback<Boolean>() {
			public void run() {
				if (value != null && value) {
					addMiles(miles);
					gameStateManager.setField("ads", false);
					crazyBelts.adsManager.setActive(false);
					saveGamestate();
					milesMenu.transactionCompleted();
				} else {
					milesMenu.transactionFailed();
				}
			}
		});
	}
	
	public void updateMilesPacks(final MilesCarrousel carrousel) {
		crazyBelts.platformSpecificFunctions.loadMilesPacks(new RenderThreadCallback<Array<MilesPack>>() {
			public void run() {
				// null (no answer) shows the carrousel's error.
				carrousel.fillMilesCarrousel(value);
			}
		});
	}
	
	/**
	 * Teak / Open Graph posts. Builds without Facebook post nothing.
	 */
	public class TeakManager {
		
		public void postAchievement(String id) {
			if (CrazyBelts.FACEBOOK) crazyBelts.platformSpecificFunctions.postAchievement(id);
		}
		
		public boolean postAction(String action, Map<String, Object> properties, String object) {
			return CrazyBelts.FACEBOOK && crazyBelts.platformSpecificFunctions.postAction(action, properties, object);
		}
	}
	
	/**
	 * Hands a service's answer (value) over to the render thread, where run() handles it.
	 */
	private abstract static class RenderThreadCallback<T> implements PlatformSpecificFunctions.Callback<T>, Runnable {
		protected T value;
		
		public void result(T value) {
			this.value = value;
			Gdx.app.postRunnable(this);
		}
	}
}
