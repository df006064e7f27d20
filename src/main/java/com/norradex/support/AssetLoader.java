package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * Named groups of assets, read once from an XML file of the form
 * {@code <resources><group name="common"><asset path="data/common.atlas" type="TextureAtlas"/>...}.
 * Types: TextureAtlas.
 */
public class AssetLoader {

	private static final ObjectMap<String, Class<?>> TYPES = new ObjectMap<String, Class<?>>();
	static {
		TYPES.put("TextureAtlas", TextureAtlas.class);
	}

	private final ObjectMap<String, Array<Element>> groups = new ObjectMap<String, Array<Element>>();

	public AssetLoader(String xmlPath) {
		Element root = new XmlReader().parse(Gdx.files.internal(xmlPath));
		for (Element group : root.getChildrenByName("group"))
			groups.put(group.getAttribute("name"), group.getChildrenByName("asset"));
	}

	/**
	 * Only queues the group's assets; the caller finishes them with finishLoading() or update().
	 */
	public void loadAssets(String group, AssetManager am) {
		for (Element asset : groups.get(group))
			am.load(asset.getAttribute("path"), TYPES.get(asset.getAttribute("type")));
	}

	/** Unloads every asset of the group that is loaded or queued. */
	public void unloadAssets(String group, AssetManager am) {
		for (Element asset : groups.get(group))
			if (am.contains(asset.getAttribute("path")))
				am.unload(asset.getAttribute("path"));
	}
}
