/*
 * Measures text widths and line heights on its own Painter built from the given one.
 */
package matti.text.html;

import matti.gui.MFont;
import matti.gui.Painter;

/**
 * Measures text sizes with its own copy of a painter
 */
class TextMeasurer
{
    private Painter renderer;

	int lineHeight()
	{
		return renderer.getLineHeight();
	}

	int lineHeightFor(MFont font)
	{
		renderer.setFontSpec(font);
		return renderer.getLineHeight();
	}

	/**
	 * Measures in whatever font was set last; splitAt calls setFont first for this reason.
	 */
	int textWidth(String text)
	{
		return renderer.stringWidth(text);
	}

	int textWidthFor(String text, MFont font)
	{
		renderer.setFontSpec(font);
		return renderer.stringWidth(text);
	}


    void setFont(MFont font)
	{
		renderer.setFontSpec(font);
	}

	TextMeasurer(Painter g)
	{
		renderer  = new Painter(g);
	}

}
