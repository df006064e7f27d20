package com.norradex.crazybelts.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Owns the game's sounds and music. Each is registered by its internal path and addressed by its
 * bare file name ("data/sounds/button_click.mp3" is "button_click"); unknown names are ignored.
 */
public class AudioManager {

	private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
	private final ObjectMap<String, Music> musics = new ObjectMap<String, Music>();
	/** The music pauseMusic() stopped, which resumeMusic() starts again. */
	private final Array<Music> paused = new Array<Music>();
	private float musicVolume = 1f, soundVolume = 1f;

	/**
	 * The audio is loaded straight from the files, so the asset manager is not used.
	 */
	public AudioManager(AssetManager assetManager) {
	}

	public void addSound(String path) {
		FileHandle file = Gdx.files.internal(path);
		sounds.put(file.nameWithoutExtension(), Gdx.audio.newSound(file));
	}

	public void addMusic(String path) {
		FileHandle file = Gdx.files.internal(path);
		Music music = Gdx.audio.newMusic(file);
		music.setVolume(musicVolume);
		musics.put(file.nameWithoutExtension(), music);
	}

	public void playSound(String name) {
		Sound sound = sounds.get(name);
		if (sound != null)
			sound.play(soundVolume);
	}

	/** Stops every instance of the sound. */
	public void stopSound(String name) {
		Sound sound = sounds.get(name);
		if (sound != null)
			sound.stop();
	}

	public void stopSounds() {
		for (Sound sound : sounds.values())
			sound.stop();
	}

	/** Starts the music, or resumes it when paused; nothing happens while it plays. */
	public void playMusic(String name) {
		Music music = musics.get(name);
		if (music != null)
			music.play();
	}

	/** Stops the music and rewinds it. */
	public void stopMusic(String name) {
		Music music = musics.get(name);
		if (music != null)
			music.stop();
	}

	public void stopMusic() {
		for (Music music : musics.values())
			music.stop();
		paused.clear();
	}

	public void pauseMusic(String name) {
		Music music = musics.get(name);
		if (music != null)
			music.pause();
	}

	/** Pauses whatever music is playing; resumeMusic() plays exactly that again. */
	public void pauseMusic() {
		for (Music music : musics.values())
			if (music.isPlaying()) {
				music.pause();
				paused.add(music);
			}
	}

	public void resumeMusic() {
		for (Music music : paused)
			music.play();
		paused.clear();
	}

	public void setLoopingMusic(String name, boolean loop) {
		Music music = musics.get(name);
		if (music != null)
			music.setLooping(loop);
	}

	public void setMusicVolume(float volume) {
		musicVolume = volume;
		for (Music music : musics.values())
			music.setVolume(volume);
	}

	public void setSoundsVolume(float volume) {
		soundVolume = volume;
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public void dispose() {
		for (Sound sound : sounds.values())
			sound.dispose();
		for (Music music : musics.values())
			music.dispose();
		sounds.clear();
		musics.clear();
		paused.clear();
	}
}
