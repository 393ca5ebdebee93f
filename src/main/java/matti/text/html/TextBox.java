package matti.text.html;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.PaintListener;
import matti.gui.Painter;
import matti.projection.MathUtils;

public class TextBox extends IntRect implements PaintListener
{
	// a run of text in a single font and color,
	// positioned by the LineLayout
	MFont font; 
	MColor color = MColor.DEFAULT;
	String text;

	TextMeasurer measurer;

	// the line ends after this box
	boolean lineBreak = false;
	// this box starts a new line
	boolean paragraphStart = false;

	// whether splitAt may split this box
	boolean wrappable = true;

	public void setWrappable(boolean choice)
	{
		wrappable = choice;
	}

    public void paint(Painter g)
	{
		g.setFontSpec(font);
		g.setColorTheme(color);
		// The height is the shared line height from the layout, so smaller fonts sit on the bottom
		// of the line.
		int baseline = MathUtils.roundToInt(height - g.getDescent());
		g.drawLabel(text, x, baseline + y);
	}
		
	public int getHeight()
	{
		return measurer.lineHeightFor(font);
	}

	/**
	 * For example, "ab  " is measured as "ab". All-space text gives 0. The flag is not read.
	 */
	public int measureFitWidth(boolean skipTrailingWhitespace)
	{
		// width of the text without trailing spaces

		int i = text.length();
		while (i-- > 0)
		{
			if (!isSpace(text.charAt(i)))
			{
				break;
			}
		}
		if (i < 0 ) return 0;
		String subStr = text.substring(0, i+1);
		return measurer.textWidthFor(subStr, font);
	}
	

	public int measureWidth()
	{
		return measurer.textWidthFor(text, font);
	}

	public boolean isBlank()
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (!isSpace(text.charAt(i))) return false;
		}
		return true;
	}

	public boolean isVisible()
	{
		return true;
	}

    /**
     * Only a plain space counts, so a space is the only place text can be split.
     */
    static boolean isSpace(char c) {
		if (c == ' ') return true;
		else return false;
		// other whitespace isn't handled at all...
	}

	public void setEnabled(boolean flag)
	{
	}

	/**
	 * Characters are added one at a time, remembering the index after the last space that still
	 * fits. For example, "aa bb" at a width fitting only "aa " keeps "aa " and returns "bb". Text
	 * without a space that fits returns null.
	 */
	public TextBox splitAt(int max)
	{
		// shortens this box to fit within max after a space
		// and returns a new box with the rest, or null if no split was done

		if (!wrappable) return null;

		// reset measurer
		measurer.setFont(font);

        String temp = "";

		int lastHit = -1;
		int i = 0;

		boolean continueParsing = true;

		while (i < text.length() && continueParsing)
		{
			char c = text.charAt(i);
			i++;

			temp += c;

			int x = measurer.textWidth(temp);
			if (isSpace(c))
			{
				// can we reach so far index is after space
				if (x <= max)
				{
					lastHit = i;
				}
			}

			if (x > max)
			{
				if (lastHit != -1)
				{
					// break after the last space that fit
					i = lastHit;
					continueParsing = false;
				}
				else if (isSpace(c))
				{
					// break where we are
					continueParsing = false;
				}
			}
		}

		if ((i < text.length()) && (i != -1))
		{
			String textPart = this.text.substring(i);
			this.text = this.text.substring(0,i);
			int oldLen = textPart.length();

			while(
			    textPart.length() > 0 &&
			    isSpace(textPart.charAt(0))
			)
			{
			    textPart = textPart.substring(1);
			}

			// leading spaces of the rest move to the end of this box
			for (int j = 0; j < oldLen - textPart.length();
			     j++)
			{
				this.text += " ";
			}

			TextBox newBox = new TextBox(measurer, textPart,
			       font, color);
			newBox.lineBreak = lineBreak;
			// the line break belongs to the second part
			lineBreak = false;
			return newBox;
		}
		else
		{
			return null;
		}
	}

	public String toString()
	{
		return "TexctBox :" + text;
	}

	protected TextBox() { };


	public TextBox(TextMeasurer measurer,
	       String text,
	       MFont font,
	       MColor color)
	{
		super();
		this.measurer = measurer;
		this.text = text;
		this.font = font;
		this.color = color;
	}
}
