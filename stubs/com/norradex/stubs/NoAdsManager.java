// Stands in for the ad network on desktop: a device with no ad to show. Nothing is ever shown,
// so the level-completed call lets the game go on at once.
package com.norradex.stubs;

import com.norradex.support.AdsManager;

public class NoAdsManager implements AdsManager {
	
	public void setActive(boolean active) {
	}
	
	public void initialize() {
	}
	
	public void showOnStart() {
	}
	
	public void showOnReturntoMainMenu() {
	}
	
	public void showPauseBanner() {
	}
	
	public void showOnResume() {
	}
	
	public boolean showOnLevelCompleted() {
		return true;
	}
	
	public void dispose() {
	}
}
