package com.norradex.crazybelts.desktop;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.gamestate.GameStateEncryptor;
import com.norradex.stubs.DesktopPlatformFunctions;
import com.norradex.stubs.LogAnalyticsManager;
import com.norradex.stubs.NoAdsManager;
import com.norradex.support.PromotionsManager;

/**
 * Starts the game in a portrait window. Words: none = paid build, "demo", "freemium", "facebook",
 * "debug", "platform=NAME", "promotion=MILES" (a promotion of MILES miles with the ads removed, as a push
 * message or promo link hands one in).
 */
public class DesktopLauncher {
	
	// Held while the program runs, so a second start of a UNIQUE_INSTANCE build finds it taken.
	private static FileLock instanceLock;
	
	public static void main(String[] args) throws IOException {
		CrazyBelts game = createGame(args);
		if (CrazyBelts.UNIQUE_INSTANCE) {
			instanceLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "crazybelts.lock"),
					StandardOpenOption.CREATE, StandardOpenOption.WRITE).tryLock();
			if (instanceLock == null) return;
		}
		// The window size and fullscreen state the game saved on its last run.
		Preferences prefs = new Lwjgl3Preferences("CrazyBeltsData", ".prefs/");
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Luggage belts");
		config.setWindowedMode(prefs.getInteger("PCWidth", 450), prefs.getInteger("PCHeight", 800));
		if (prefs.getBoolean("PCFullscreen", false) || CrazyBelts.ENTER_IN_FULLSCREEN)
			config.setFullscreenMode(Lwjgl3ApplicationConfiguration.getDisplayMode());
		new Lwjgl3Application(game, config);
	}
	
	/**
	 * Applies the build the words ask for and creates the game with the desktop stand-ins.
	 */
	public static CrazyBelts createGame(String... words) {
		boolean demo = false, freemium = false, facebook = false, debug = false;
		String platform = null;
		for (String word : words) {
			if (word.equals("demo")) demo = true;
			else if (word.equals("freemium")) freemium = true;
			else if (word.equals("facebook")) facebook = true;
			else if (word.equals("debug")) debug = true;
			else if (word.startsWith("platform=")) platform = word.substring("platform=".length());
			else if (word.startsWith("promotion="))
				PromotionsManager.getInstance().setPromotion(Integer.parseInt(word.substring("promotion=".length())), true, false, "desktop", null);
		}
		// Desktop always draws the side backgrounds, so panoramic is on in every build.
		if (demo) CrazyBelts.setDemo(true);
		else if (freemium) CrazyBelts.setFreemium(true, facebook);
		else CrazyBelts.setPreemium(true, facebook);
		// The demo's end at level 12 holds whatever the words: its builds have no debug keys.
		if (debug && !demo) CrazyBelts.debug();
		// After the build type, since a platform may turn Facebook off again.
		if (platform != null) CrazyBelts.setPlatformVersion(platform);
		return new CrazyBelts(new GameStateEncryptor(), new NoAdsManager(), new LogAnalyticsManager(), new DesktopPlatformFunctions());
	}
}
