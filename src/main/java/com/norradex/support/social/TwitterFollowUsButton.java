/*
 * Specializes the social like button for following on Twitter, passing all caller arguments
 * through unchanged.
 */
package com.norradex.support.social;

import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class TwitterFollowUsButton extends SocialLikeButton  {
	public TwitterFollowUsButton(CrazyBelts game, ElasticScreen screen, String twitterUrl, String extraTipText, int pointsForLike, String gameStateKey, String analyticsAction) {
		// Only the button's asset key and its "Follow us" label are fixed here; every other value
		// comes from the caller.
		super(game, screen, "menu_twitter_button", twitterUrl, "Follow us", extraTipText, pointsForLike, gameStateKey, analyticsAction);
	}
}
