/*
 * Lays out a table of four reward buttons, two Facebook likes and two Twitter follows, each with
 * its tip and miles label, and a centred rate-us button in the last row. Each reward button is
 * tied to its own game-state key, so claiming one does not block the others. Showing and hiding
 * the whole panel goes through the table.
 */
package com.norradex.support.social;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class ShareAndEarnMilesTable {
	private Table table;
	public FacebookLikeButton facebookLikeButton1;
	public FacebookLikeButton facebookLikeButton2;
	private TwitterFollowUsButton twitterFollowUsButton1;
	private TwitterFollowUsButton twitterFollowUsButton2;
	private RateUsButton rateUsButton;

	public ShareAndEarnMilesTable(final CrazyBelts crazyBelts,
			final ElasticScreen screen) {
		facebookLikeButton1 = new FacebookLikeButton(crazyBelts, screen,
				"http://facebook-page.example/game", " @gamehandle",
				CrazyBelts.milesPerLike, "facebookLikeCrazyBelts",
				"ShareFBCB");
		facebookLikeButton2 = new FacebookLikeButton(crazyBelts, screen,
				"http://facebook-page.example/developer", " @devhandle",
				CrazyBelts.milesPerLike, "facebookLikeDeveloper",
				 "ShareFBDeveloper");
		twitterFollowUsButton1 = new TwitterFollowUsButton(crazyBelts, screen,
				"https://twitter-page.example/game", " @gamehandle",
				CrazyBelts.milesPerLike, "twitterLikeCrazyBelts",
				"ShareTwitterCB");
		twitterFollowUsButton2 = new TwitterFollowUsButton(crazyBelts, screen,
				"https://twitter-page.example/developer", " @devhandle",
				CrazyBelts.milesPerLike, "twitterLikeDeveloper",
				 "ShareTwitterDeveloper");
		rateUsButton = new RateUsButton(crazyBelts, screen);

		table = new Table();
		// Each row is padded 20 units; a like row fills three cells: button, tip, miles label.
		table.row().pad(20);
		addLikeButton(facebookLikeButton1);
		table.row().pad(20);
		addLikeButton(facebookLikeButton2);
		table.row().pad(20);
		addLikeButton(twitterFollowUsButton1);
		table.row().pad(20);
		addLikeButton(twitterFollowUsButton2);
		table.row().pad(20);
		// Empty cells on both sides keep the rate-us button in the middle of the three columns.
		table.add();
		table.add(rateUsButton.getGroup()).center().align(Align.center);
		table.add();

	}

	private void addLikeButton(SocialLikeButton socialLikeButton) {
		table.center().add(socialLikeButton.getButton()).center()
				.align(Align.left);
		table.add(socialLikeButton.getTip()).align(Align.left);
		table.add(socialLikeButton.getMilesLabel()).align(Align.left);
	}

	/**
	 * Only restores the white tint; the game-state flags stay set, so the buttons still give no
	 * further reward.
	 */
	public void reset() {
		facebookLikeButton1.enable();
		facebookLikeButton2.enable();
		twitterFollowUsButton1.enable();
		twitterFollowUsButton2.enable();
	}

	public Table getTable() {
		return table;
	}

	public void setVisible(boolean visible) {
		table.setVisible(visible);
	}

	/**
	 * Flips the current visibility, so two calls bring the table back to where it was.
	 */
	public void turnVisible() {
		table.setVisible(!table.isVisible());
	}

	public boolean isVisible() {
		return table.isVisible();
	}

}
