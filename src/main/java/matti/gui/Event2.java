package matti.gui;

import java.awt.Font;

/**
 * The font of components, labels and painters.
 */
public class Event2 extends Font {
	public Event2(String family, int style, int size) {
		super(family, style, size);
	}

	/** A plain TimesRoman font of the given size. */
	public Event2(int size) {
		super("TimesRoman", Font.PLAIN, size);
	}
}
