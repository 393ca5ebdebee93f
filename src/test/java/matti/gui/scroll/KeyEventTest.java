/*
 * Checks how KeyEvent sorts key codes wrapped from AWT Event objects into characters and printable
 * characters, and how it maps an arrow key's code.
 */
package matti.gui.scroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Event;

import org.junit.jupiter.api.Test;

class KeyEventTest {

	private static KeyEvent key(int code) {
		// Wraps a KEY_PRESS with the given key code at the origin, with no target and no
		// modifiers.
		return new KeyEvent(new Event(null, 0L, Event.KEY_PRESS, 0, 0, code, 0));
	}

	@Test
	void controlCharactersAreCharactersButNotPrintableAndActionKeysAreNeither() {
		assertTrue(key('a').isPrintable());
		// Code 8 (backspace) counts as a character but not as printable, and 127 (delete) is not
		// printable either.
		assertTrue(key(8).isCharacter());
		assertFalse(key(8).isPrintable());
		assertFalse(key(127).isPrintable());
		assertFalse(key(Event.UP).isCharacter());
		assertFalse(key(Event.UP).isPrintable());
		assertEquals(KeyEvent.KEY_UP, key(Event.UP).keyCode);
	}
}
