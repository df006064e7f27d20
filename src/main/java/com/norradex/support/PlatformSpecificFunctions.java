package com.norradex.support;

import java.util.Map;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * Platform features and the outside services UsersManager reaches (Facebook, Teak posts, the
 * store, the leaderboard server), handed in by the launcher.
 */
public interface PlatformSpecificFunctions {
	
	/**
	 * Receives a service's answer, on any thread; null means the service gave no answer (no
	 * connection).
	 */
	interface Callback<T> {
		void result(T value);
	}
	
	boolean isInternetConnection();
	
	/** Store name sent with the purchase analytics. */
	String getInAppProductsStoreName();
	
	/** Page of the game in the store for "rate us", or null for none. */
	String getStoreLink();
	
	/** Build and device text for the debug overlay. */
	String getInfoVersion();
	
	/** Called once, when the game has initialized. */
	void initializedGameCallback();
	
	/** Signs the player in to Facebook: true when signed in. */
	void facebookLogin(Callback<Boolean> callback);
	
	/** Opens the invite-friends dialog: true when invitations were sent. */
	void inviteFacebookFriends(Callback<Boolean> callback);
	
	/** Teak / Open Graph achievement post: true when posted. */
	boolean postAchievement(String id);
	
	/** Teak / Open Graph story post: true when posted. */
	boolean postAction(String action, Map<String, Object> properties, String object);
	
	/** The miles packs on sale, in the order 1000, 5000, 10000, 50000 miles. */
	void loadMilesPacks(Callback<Array<MilesPack>> callback);
	
	/** Buys the product of a MilesPack: true when paid, false when unpaid or cancelled. */
	void purchase(Object milesObject, Callback<Boolean> callback);
	
	/** Leaderboard server: true when some user already has the nick. */
	void isNickTaken(String nick, Callback<Boolean> callback);
	
	/** Leaderboard server: moves the player from oldNick ("" for none) to newNick, keeping at least bestScore. */
	void changeNick(String oldNick, String newNick, int bestScore, Callback<Boolean> callback);
	
	/** Leaderboard server: the nick keeps its best infinite score. */
	void submitScore(String nick, int score);
	
	/** Leaderboard server: count rows from rank offset (0-based), nick → best score, best first. */
	void loadLeaderboard(int count, int offset, Callback<OrderedMap<String, Integer>> callback);
}
