package com.norradex.crazybelts.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Debug overlay: a label in the bottom-left corner of the given stage with the frames per second, the Java
 * and native heap and the info string.
 */
public class BenchmarkManager {

	public enum BenchmarkPosition {
		BOTTOM_LEFT
	}

	private final Label label;
	private final String info;
	private boolean active;

	public BenchmarkManager(Stage stage, BitmapFont font, BenchmarkPosition position, String info) {
		this.info = info;
		label = new Label("", new Label.LabelStyle(font, font.getColor()));
		Table table = new Table();
		table.setFillParent(true);
		table.pad(5);
		table.bottom().left();
		label.setAlignment(Align.left);
		table.add(label);
		stage.addActor(table);
	}

	/** Shows or hides the label; while inactive update() does nothing. */
	public void setBenchmarkManagerActive(boolean active) {
		this.active = active;
		label.setVisible(active);
	}

	/** Refreshes the label; called every frame. */
	public void update() {
		if (!active)
			return;
		label.setText("FPS: " + Gdx.graphics.getFramesPerSecond()
				+ "\nJava heap: " + Gdx.app.getJavaHeap() / (1024 * 1024) + " MB"
				+ "\nNative heap: " + Gdx.app.getNativeHeap() / (1024 * 1024) + " MB"
				+ "\n" + info);
	}
}
