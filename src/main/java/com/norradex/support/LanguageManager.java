package com.norradex.support;

import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The translated texts, read from data/languages.xml. That file lists the languages as
 * {@code <language code="es_ES" name="Spanish"/>} and every text as
 * {@code <s k="Key" en_US="..." es_ES="..." ru_RU="..."/>}, one attribute per language code.
 * A text missing for a language falls back to its key; a written \n in a text is a line break.
 */
public class LanguageManager {

	/** Set by a platform build before create(); when it names a listed code it is the initial language. */
	public static String DEFAULT_LANGUAGE = null;

	private static final String PATH = "data/languages.xml", ENGLISH = "en_US";

	private final Array<String> codes = new Array<String>(), names = new Array<String>();
	private final Array<ObjectMap<String, String>> texts = new Array<ObjectMap<String, String>>();
	private int current;

	/**
	 * Starts in DEFAULT_LANGUAGE if set, else in the device's language if listed, else in
	 * English.
	 */
	public LanguageManager(String encoding) {
		loadLanguages(encoding);
		String device = Locale.getDefault().getLanguage();
		for (int i = 0; i < codes.size; i++)
			if (codes.get(i).substring(0, 2).equals(device))
				current = i;
		if (DEFAULT_LANGUAGE != null)
			setLanguage(DEFAULT_LANGUAGE);
	}

	/** Uses default language files path. Keeps the current language. */
	public void loadLanguages(String encoding) {
		load(Gdx.files.internal(PATH), encoding);
	}

	/** Reads the languages from the given absolute path. Keeps the current language. */
	public void loadLanguages(String encoding, String absolutePath) {
		load(Gdx.files.absolute(absolutePath), encoding);
	}

	private void load(FileHandle file, String encoding) {
		String code = codes.size > 0 ? getCurrentLanguageCode() : ENGLISH;
		// A DOM parser keeps each text exactly as written, trailing spaces included.
		Document root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(file.reader(encoding)));
		} catch (Exception e) {
			throw new GdxRuntimeException("Error reading " + file, e);
		}
		codes.clear();
		names.clear();
		texts.clear();
		NodeList languages = root.getElementsByTagName("language"), strings = root.getElementsByTagName("s");
		for (int l = 0; l < languages.getLength(); l++) {
			Element language = (Element) languages.item(l);
			codes.add(language.getAttribute("code"));
			names.add(language.getAttribute("name"));
			texts.add(new ObjectMap<String, String>());
		}
		for (int n = 0; n < strings.getLength(); n++) {
			Element s = (Element) strings.item(n);
			for (int i = 0; i < codes.size; i++)
				if (s.hasAttribute(codes.get(i)))
					texts.get(i).put(s.getAttribute("k"), s.getAttribute(codes.get(i)).replace("\\n", "\n"));
		}
		current = 0;
		setLanguage(code);
	}

	/** The text of key in the current language, or key itself when there is none. */
	public String getString(String key) {
		String text = texts.get(current).get(key);
		return text == null ? key : text;
	}

	/** Switches to the language with this code; an unknown code changes nothing. */
	public void setLanguage(String code) {
		int i = codes.indexOf(code, false);
		if (i >= 0)
			current = i;
	}

	/** Moves to the next language, wrapping after the last. */
	public void iterateLanguages() {
		current = (current + 1) % codes.size;
	}

	public String getCurrentLanguageCode() {
		return codes.get(current);
	}

	public String getCurrentLanguageName() {
		return names.get(current);
	}

	public int getCurrentLanguageIndex() {
		return current;
	}

	public String getLanguageCode(int index) {
		return codes.get(index);
	}

	public String getLanguageName(int index) {
		return names.get(index);
	}

	public int getLanguagesSize() {
		return codes.size;
	}
}
