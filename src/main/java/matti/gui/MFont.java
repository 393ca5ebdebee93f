package matti.gui;

import java.awt.Font;

/**
 * The font of components, labels and painters.
 */
public class MFont extends Font {
	public MFont(String family, int style, int size) {
		super(family, style, size);
	}

	/** A plain TimesRoman font of the given size. */
	public MFont(int size) {
		super("TimesRoman", Font.PLAIN, size);
	}
}
