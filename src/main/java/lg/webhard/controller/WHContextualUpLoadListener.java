/*
 * Single callback that a contextual upload action fires.
 */
package lg.webhard.controller;

public interface WHContextualUpLoadListener {
	public void onUpLoad();
}
