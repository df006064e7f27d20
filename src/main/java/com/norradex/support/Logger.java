package com.norradex.support;

import com.badlogic.gdx.Gdx;

/**
 * Writes the game's messages through the application log.
 */
public class Logger {

	private static final String TAG = "CRAZY BELTS";

	public void log(String msg) {
		Gdx.app.log(TAG, msg);
	}

	public void info(String msg) {
		Gdx.app.log(TAG, msg);
	}
}
