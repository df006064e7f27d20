package com.norradex.support;

/**
 * Called by the carrousels whenever the arrows or keys change the selection.
 */
public interface ButtonCommonCallback {
	void action();
}
