package com.norradex.support;

import java.util.Map;

/**
 * Analytics events, handed in by the launcher. Fire and forget: nothing here may throw.
 */
public interface AnalyticsManager {
	
	void logEvent(String event);
	
	/** A timed event runs until endLogEvent(event). */
	void logEvent(String event, boolean timed);
	
	void logEvent(String event, Map<String, String> parameters);
	
	void endLogEvent(String event);
}
