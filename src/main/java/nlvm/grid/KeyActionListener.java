/*
 * Receives the special keys that KeyCaptureComponent forwards, and declares two boolean move
 * queries.
 */
package nlvm.grid;

import matti.gui.scroll.KeyEvent;

public interface KeyActionListener {
 
	boolean moveLeft();

	boolean moveRight();

	void onKey(KeyCaptureComponent kc, KeyEvent ke);
}
