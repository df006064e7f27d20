// Stands in, on desktop, for the platform services: the internet check, the app store, the
// Facebook / Teak sign-in and posts, and the leaderboard / users server. All of it runs locally
// and in memory; every answer is worked out from what was asked and from the test hooks below.
package com.norradex.stubs;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.norradex.support.MilesPack;
import com.norradex.support.PlatformSpecificFunctions;

public class DesktopPlatformFunctions implements PlatformSpecificFunctions {
	
	private static final int[] PACK_MILES = {1000, 5000, 10000, 50000};
	
	/** Test hook: false makes every service give no answer. */
	public boolean internetConnection = true;
	/** Test hook: true makes purchases pay; otherwise every purchase answers unpaid. */
	public boolean purchasesPaid = false;
	/** The signed-in stand-in user (the OS user name), null before the Facebook login. */
	public String facebookUser;
	/** Invitations sent. */
	public int invites;
	/** Leaderboard server: nick → best infinite score. */
	public final ObjectIntMap<String> scores = new ObjectIntMap<String>();
	
	public boolean isInternetConnection() {
		return internetConnection;
	}
	
	public String getInAppProductsStoreName() {
		return "DesktopStore";
	}
	
	public String getStoreLink() {
		return null;
	}
	
	public String getInfoVersion() {
		return System.getProperty("os.name") + " " + System.getProperty("os.arch") + ", Java " + System.getProperty("java.version");
	}
	
	public void initializedGameCallback() {
		Gdx.app.log("Platform", "game initialized");
	}
	
	public void facebookLogin(Callback<Boolean> callback) {
		if (internetConnection) facebookUser = System.getProperty("user.name", "player");
		callback.result(online(true));
	}
	
	public void inviteFacebookFriends(Callback<Boolean> callback) {
		if (internetConnection && facebookUser != null) invites++;
		callback.result(online(facebookUser != null));
	}
	
	public boolean postAchievement(String id) {
		return internetConnection;
	}
	
	public boolean postAction(String action, Map<String, Object> properties, String object) {
		return internetConnection;
	}
	
	public void loadMilesPacks(Callback<Array<MilesPack>> callback) {
		Array<MilesPack> packs = new Array<MilesPack>();
		// 0.99 per 1000 miles.
		for (int miles : PACK_MILES)
			packs.add(new MilesPack(miles + " Miles", miles, String.format(Locale.US, "$%.2f", miles * 0.00099f), "miles" + miles));
		callback.result(online(packs));
	}
	
	public void purchase(Object milesObject, Callback<Boolean> callback) {
		boolean offered = false;
		for (int miles : PACK_MILES) offered |= ("miles" + miles).equals(milesObject);
		callback.result(online(purchasesPaid && offered));
	}
	
	public void isNickTaken(String nick, Callback<Boolean> callback) {
		callback.result(online(scores.containsKey(nick)));
	}
	
	public void changeNick(String oldNick, String newNick, int bestScore, Callback<Boolean> callback) {
		if (internetConnection) scores.put(newNick, Math.max(bestScore, scores.remove(oldNick, 0)));
		callback.result(online(true));
	}
	
	public void submitScore(String nick, int score) {
		if (internetConnection) scores.put(nick, Math.max(score, scores.get(nick, 0)));
	}
	
	public void loadLeaderboard(int count, int offset, Callback<OrderedMap<String, Integer>> callback) {
		Array<String> ranked = scores.keys().toArray();
		// Best score first; equal scores by nick.
		ranked.sort(new Comparator<String>() {
			public int compare(String a, String b) {
				int difference = scores.get(b, 0) - scores.get(a, 0);
				return difference != 0 ? difference : a.compareTo(b);
			}
		});
		OrderedMap<String, Integer> rows = new OrderedMap<String, Integer>();
		for (int i = offset; i < Math.min(ranked.size, offset + count); i++) rows.put(ranked.get(i), scores.get(ranked.get(i), 0));
		callback.result(online(rows));
	}
	
	/** The answer of a reachable service, or null (no answer) without a connection. */
	private <T> T online(T answer) {
		return internetConnection ? answer : null;
	}
}
