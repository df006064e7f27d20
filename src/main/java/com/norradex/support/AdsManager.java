package com.norradex.support;

/**
 * The ad network, handed in by the launcher. The platform side calls back
 * crazyBelts.InitialAdInCache() once a startup ad is cached.
 */
public interface AdsManager {
	
	/** Turns every ad on or off (off for paid builds and once ads are bought away). */
	void setActive(boolean active);
	
	void initialize();
	
	void showOnStart();
	
	void showOnReturntoMainMenu();
	
	void showPauseBanner();
	
	void showOnResume();
	
	/**
	 * True when no ad is shown and the success menu goes on at once. False while an ad shows: the
	 * implementation then calls the success menu's returnFunction() on the render thread when it
	 * closes.
	 */
	boolean showOnLevelCompleted();
	
	void dispose();
}
