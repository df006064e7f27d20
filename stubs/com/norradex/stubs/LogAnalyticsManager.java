// Stands in for the analytics service on desktop: every event and its parameters go to the log.
package com.norradex.stubs;

import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.norradex.support.AnalyticsManager;

public class LogAnalyticsManager implements AnalyticsManager {
	
	private static final String TAG = "Analytics";
	
	public void logEvent(String event) {
		Gdx.app.log(TAG, event);
	}
	
	public void logEvent(String event, boolean timed) {
		Gdx.app.log(TAG, event + (timed ? " (timed, started)" : ""));
	}
	
	public void logEvent(String event, Map<String, String> parameters) {
		Gdx.app.log(TAG, event + " " + parameters);
	}
	
	public void endLogEvent(String event) {
		Gdx.app.log(TAG, event + " (ended)");
	}
}
