package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.norradex.crazybelts.desktop.DesktopLauncher;

/**
 * Runs the program as the desktop launcher joins it, in a 450x800 window at the top-left corner of
 * the display, and plays it as a player would: real clicks and keys (xdotool), read on the render
 * thread. Each test class runs in its own JVM, whose one window hosts each test's run of the
 * program in turn: a run ends as the window would end it (pause, then dispose), and the next run
 * is created in it as the window creates one. (Destroying and recreating the window itself now and
 * then crashes the software GL driver of the test display.)
 */
public abstract class Player {

	protected static CrazyBelts game;
	private static Thread loop;
	private static Path prefs;
	private static final Host host = new Host();

	/** Forwards the window's calls to the running program, if any. */
	private static class Host implements ApplicationListener {
		ApplicationListener program;

		public void create() {
			program.create();
		}

		public void resize(int width, int height) {
			if (program != null) program.resize(width, height);
		}

		public void render() {
			if (program != null) program.render();
		}

		public void pause() {
			if (program != null) program.pause();
		}

		public void resume() {
			if (program != null) program.resume();
		}

		public void dispose() {
			if (program != null) program.dispose();
		}
	}

	/** Starts the game with fresh preferences and waits for the main screen. */
	protected static void start(String... words) throws IOException {
		launch(true, words);
		waitFor(() -> game.mainScreen != null && game.getScreen() == game.mainScreen);
		xdotool("mousemove", "225", "400");
	}

	/** Starts the program again on the same preferences. */
	protected static void restart(String... words) throws IOException {
		launch(false, words);
		waitFor(() -> game.mainScreen != null && game.getScreen() == game.mainScreen);
		xdotool("mousemove", "225", "400");
	}

	/** Starts the program and waits until it shows its splash. */
	protected static void launch(boolean freshPreferences, String... words) throws IOException {
		stop();
		if (loop == null) {
			prefs = Files.createTempDirectory("prefs");
			final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(450, 800);
			config.setWindowPosition(0, 0);
			config.setPreferencesConfig(prefs.toString(), com.badlogic.gdx.Files.FileType.Absolute);
			host.program = game = newProgram(words);
			loop = new Thread(() -> new Lwjgl3Application(host, config));
			loop.start();
			long end = System.currentTimeMillis() + 20000;
			while (Gdx.app == null && System.currentTimeMillis() < end) sleep(20);
		} else
			run(() -> {
				if (freshPreferences) {
					savedPreferences().clear();
					savedPreferences().flush();
				}
				host.program = game = newProgram(words);
				game.create();
				game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			});
		waitFor(() -> game.getScreen() == game.splashScreen);
	}

	private static CrazyBelts newProgram(String... words) {
		// A new program starts unpaused and signed out; this JVM still holds the flags of the last run.
		CrazyBelts.paused = false;
		CrazyBelts.inFacebook = false;
		return DesktopLauncher.createGame(words);
	}

	@AfterEach
	void stopGame() {
		stop();
	}

	/** Ends the running program as closing its window would. */
	protected static void stop() {
		if (loop == null) return;
		if (!loop.isAlive()) {
			waitForExit();
			return;
		}
		run(() -> {
			if (host.program == null) return;
			host.program.pause();
			host.program.dispose();
			host.program = null;
		});
	}

	/** Waits until the program has closed its window, which ends the test's JVM window too. */
	protected static void waitForExit() {
		try {
			loop.join(20000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		assertFalse(loop.isAlive());
		loop = null;
		Gdx.app = null;
	}

	/** Runs on the render thread and waits for it. */
	protected static void run(Runnable r) {
		get(() -> {
			r.run();
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Callable<T> c) {
		final Object[] result = new Object[2];
		final boolean[] done = {false};
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = c.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			synchronized (done) {
				done[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 20000;
			while (!done[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		if (!done[0]) fail("the render thread did not answer");
		if (result[1] != null) throw new RuntimeException((Throwable) result[1]);
		return (T) result[0];
	}

	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (get(condition)) return;
			sleep(30);
		}
		fail("timed out; screen is " + get(() -> game.getScreen()));
	}

	protected static void frames(int n) {
		for (int i = 0; i < n; i++) run(() -> {});
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static void xdotool(String... args) {
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks the window at (x, y) in window pixels, origin top-left. */
	protected static void click(float x, float y) {
		// Held over a few frames, as a hand does, so polled input sees it too.
		xdotool("mousemove", "" + (int) x, "" + (int) y, "mousedown", "1");
		frames(3);
		xdotool("mouseup", "1");
		frames(4);
	}

	/** Taps the game world at (x, y) in base coordinates (450x800, origin bottom-left). */
	protected static void tap(float x, float y) {
		click(x, 800 - y);
	}

	protected static void key(String key) {
		xdotool("keydown", key);
		frames(3);
		xdotool("keyup", key);
		frames(4);
	}

	/** Clicks the middle of the actor where it is on screen. */
	protected static void click(Actor actor) {
		assertNotNull(actor);
		Vector2 p = get(() -> {
			Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			return actor.getStage().stageToScreenCoordinates(v);
		});
		click(p.x, p.y);
	}

	/** Clicks the text of the language key shown by the stage that takes the input. */
	protected static void clickText(String key) {
		click(text(key));
	}

	/** The visible label or text button showing the language key, on the stage taking the input. */
	protected static Actor text(String key) {
		return get(() -> {
			InputProcessor processor = Gdx.input.getInputProcessor();
			String shown = game.languageManager.getString(key);
			return processor instanceof Stage ? find(((Stage) processor).getRoot(), shown) : null;
		});
	}

	private static Actor find(Actor actor, String shown) {
		if (!actor.isVisible()) return null;
		if (actor instanceof Label && ((Label) actor).getText().toString().equals(shown)) return actor;
		if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(shown)) return actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, shown);
				if (found != null) return found;
			}
		return null;
	}

	/** Reads a field, private or not, of the object or its superclasses. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** A saved game-state value. */
	@SuppressWarnings("unchecked")
	protected static <T> T state(String key) {
		return (T) get(() -> game.usersManager.gameStateManager.getField(key));
	}

	protected static void setState(String key, Object value) {
		run(() -> game.usersManager.gameStateManager.setField(key, value));
	}

	/** The saved preferences: the window's own while it is open, else as they are on disk. */
	protected static Preferences savedPreferences() {
		if (loop != null) return Gdx.app.getPreferences("CrazyBeltsData");
		return new Lwjgl3Preferences(new Lwjgl3FileHandle(prefs.resolve("CrazyBeltsData").toFile(), com.badlogic.gdx.Files.FileType.Absolute));
	}
}
