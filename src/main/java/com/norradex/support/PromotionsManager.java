package com.norradex.support;

import com.norradex.crazybelts.CrazyBelts;

/**
 * Holds a promotion handed in by platform code (push message, promo link): miles to add, ads to
 * remove, its text and provider. CrazyBelts takes it once at the first load and shows it with
 * mainScreen.promotionAlert(...), which applies it.
 */
public class PromotionsManager {
	
	private static PromotionsManager instance;
	
	private int milesToAdd;
	private boolean disableAds;
	private boolean showTextBatch;
	private String provider = "";
	private String pushText = "";
	
	public static PromotionsManager getInstance() {
		if (instance == null) instance = new PromotionsManager();
		return instance;
	}
	
	/** Called by every CrazyBelts.initialize(); the game takes the promotion itself at its first load. */
	public void setCrazyBelts(CrazyBelts crazyBelts) {
	}
	
	/**
	 * @param showTextBatch true to show pushText as the alert's text, false for the alert's own text
	 */
	public void setPromotion(int milesToAdd, boolean disableAds, boolean showTextBatch, String provider, String pushText) {
		this.milesToAdd = milesToAdd;
		this.disableAds = disableAds;
		this.showTextBatch = showTextBatch;
		this.provider = provider;
		this.pushText = pushText;
	}
	
	public boolean shouldAddMiles() {
		return milesToAdd > 0;
	}
	
	public boolean shouldDisableAds() {
		return disableAds;
	}
	
	/** Hands out the pending miles once. */
	public int consumeMilesToAdd() {
		int miles = milesToAdd;
		milesToAdd = 0;
		return miles;
	}
	
	/** Hands out the pending ad removal once. */
	public boolean consumeDisableAds() {
		boolean disable = disableAds;
		disableAds = false;
		return disable;
	}
	
	public boolean getShowTextBatch() {
		return showTextBatch;
	}
	
	public String getProvider() {
		return provider;
	}
	
	public String getPushText() {
		return pushText;
	}
}
