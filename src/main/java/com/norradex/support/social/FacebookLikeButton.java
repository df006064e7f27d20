/*
 * Gives the shared like button the plain Facebook sprite; the shorter parent constructor fills in
 * the "Like" tip key, and every other argument passes straight through.
 */
package com.norradex.support.social;

import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class FacebookLikeButton extends SocialLikeButton {
	public FacebookLikeButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen, final String likeUrl,
			final String extraTip, final int miles,
			final String gameStateKey, String analyticsKey) {
		super(crazyBelts, screen, "menu_facebook_button_simple", likeUrl,
				extraTip, miles, gameStateKey, analyticsKey);
	}
}
