/*
 * Breaks text into lines no wider than the component minus two margin widths, splitting words on a
 * separator character, and paints one line per row under a chosen horizontal rule. Wrapping waits
 * until setupComponent marks the area ready. After that, setting text, font or margins rewraps,
 * and with autoResize the viewport height is set to fit the lines.
 */
package matti.text;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

/** A TextArea displays a block of word-wrapped, static text. */

public class TextArea extends MComponent {
	protected boolean autoResize = true;
	protected String text;
	protected ObjectList lines = new ObjectList();
	protected IntPoint[] wordArray;
	/**
	 * x is the left margin. y is the first line's baseline, reset to the font's line height unless
	 * setMargins fixed it.
	 */
	protected IntPoint margins = new IntPoint(10,25);
	private boolean marginsFixed = false;
	protected boolean ready = false;
	protected boolean multiline = false;
	protected MColor alignment = MColor.NORMAL;
	/**
	 * Word boundary for wrapping; it is taken from the applet whenever text is set or formatted
	 * while the applet is translating.
	 */
	private char separator = ' ';
	private double scale = 1.0;
	/**
	 * Taken off both sides of the width when wrapping, and used as right padding in right-to-left
	 * painting.
	 */
	private int marginWidth = 10;
	private boolean centered = false;
	
	public void append(String addedText) {
		text += addedText;
		setTextValue(text);
	}
	
	public void setHighlight(boolean val) {
		multiline = val;
	}
	
	/** Centres every line across the width. */
	public void setCentered(boolean flag) {
		centered = flag;
	}
	
	public void setSelectable(boolean flag) {
		setFlags(flag, isHighlightable());
	}
	
	protected void paintContent(Painter g) {
		super.paintContent(g);
		g.setColorTheme(alignment);
		IntPoint position = new IntPoint(margins);
		int increment = MathUtils.roundToInt(scale * g.getLineHeight());
		for (Enumeration e = lines.elements(); e.hasMoreElements(); ) {
			String line = (String)e.nextElement();
			// With multiline the line ends at the right edge but never starts left of twice the x
			// margin. Otherwise, left-to-right x = margin; right-to-left x = margin + width - line width - marginWidth, e.g.
			// 10 + 200 - 80 - 10 = 120.
			if (centered)
				position.xCoord = MathUtils.roundToInt(0.5 * (width - g.stringWidth(line)));
			else if (multiline)  
				position.xCoord = MathUtils.roundToInt(Math.max(2*margins.xCoord,width - g.stringWidth(line)));
			else if (!getApplet().isRightToLeft())
				position.xCoord = margins.xCoord;
			else 
				position.xCoord = margins.xCoord + width - g.stringWidth(line) - marginWidth;
			g.drawTextAtPoint(line,position);
			position.yCoord += increment;
		}
	}
	
	public void resetText(String newText, MColor color) {
		setForegroundColor(MColor.TEXT);
		setBorder(Border.SUNKEN);
		// Only stores the text; it is wrapped when setupComponent runs.
		text = newText;
	}
	
	/**
	 * Greedy fill: each word plus one separator joins the current line while the result is
	 * narrower than width minus twice marginWidth (200 and 10 give 180). Otherwise the line is
	 * closed and the word starts the next one, so a word wider than the limit still gets a line of
	 * its own. The last line is always added.
	 */
	private final void wrapLines() {
		lines.clear();
		if (!ready) 
			return;
		int lineHeight = MathUtils.roundToInt(this.scale * this.getFontHeight());
		String line = ""; 
		String chunk;
		for (Enumeration words = splitWords(); words.hasMoreElements(); ) {
			chunk = (String)words.nextElement() + separator;
			// A chunk holding a newline closes the current line and is not added itself.
			if (chunk.indexOf('\n') != -1) {
				lines.add(line);
				line = "";
				continue;
			}
			if (getStringWidth(line + chunk) < width - marginWidth * 2) {
				line += chunk;
			}
			else {
				lines.add(line);
				line = chunk;
			}
		}
		lines.add(line);
		if (autoResize)
			setViewportSize(width, lineHeight * lines.size());
		repaint();
	}
	
	/**
	 * Empty pieces between adjacent separators are dropped, so "a  b" yields "a" and "b"; text
	 * after the last separator is kept.
	 */
	protected StringEnumeration splitWords() {
		ObjectList chunks = new ObjectList();
		int start = 0;
		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) == separator) {
				if (i > start)
					chunks.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (start < text.length())
			chunks.add(text.substring(start,text.length()));
		return chunks.elements();
	}
	
	public void setFont(MFont evt) {
		super.setFont(evt);
		// Before setup nothing is recomputed here; setupComponent applies the font and margins
		// then.
		if (isInitialized() && !marginsFixed) {
			Painter g = getBufferGraphics();
			g.setFontSpec(evt);
			margins = new IntPoint(margins.xCoord,g.getLineHeight());
			wrapLines();
		}
	}

	public void setMargins(IntPoint newMargins) {
		margins = newMargins;
		marginWidth = newMargins.xCoord;
		// Fixed margins are kept when the font changes later.
		marginsFixed = true;
		if (this.isInitialized()) wrapLines();
	}
	
	public void setMarginWidth(int newValue) {
		marginWidth = newValue;
		margins = new IntPoint(newValue,margins.yCoord);
		if (isInitialized()) wrapLines();
	}
	
	public void setScale(double scale) {
		// Takes effect on the next wrap or paint.
		this.scale = scale;
	}
	
	/** Sets the text and wraps it into lines. */
	public void setTextValue(String newText) {
		if (getApplet().isTranslating()) {
			text = getApplet().translate(newText);
            separator = getApplet().getSeparator();
		}
        else
            text = newText;
		wrapLines();
	}
		
	public void formatText(String newText, int style) {
		if (getApplet().isTranslating()) {
		    text = getApplet().format(newText,style);
            separator = getApplet().getSeparator();
        }
        else
		    text = getApplet().format(newText,style);
		wrapLines();
	}

	public void formatMessage(String key, String template) {
		if (getApplet().isTranslating()) {
		    text = getApplet().format(key, template);
            separator = getApplet().getSeparator();
        }
        else
            text = getApplet().format(key, template);
		wrapLines();
	}
	
	public void setHorizontalAlign(MColor newAlignment) {
		alignment = newAlignment;
	}
	
	public void setVerticalAlign(MColor newAlignment) {
		alignment = newAlignment;
	}
	
	protected void setupComponent() {
		// ready must be set before setTextValue, or wrapLines would leave the line list empty.
		ready = true;
		Painter g = getBufferGraphics();
		g.setFontSpec(this.getFont());
		if (!marginsFixed) {
			margins = new IntPoint(margins.xCoord,g.getLineHeight());
		}
		setTextValue(text);
	}
	
	public void setAutoResize(boolean flag) {
	    autoResize = flag;
	}
	
	public TextArea(MApplet applet) {
		super(applet);
		resetText("",MColor.TEXT);
	}
	
	public TextArea(MApplet applet, String text) {
		super(applet);
		resetText(text,MColor.TEXT);
	}
	
	public TextArea(MComponent container) {
		super(container);
		resetText("",MColor.TEXT);
	}
	
	public TextArea(MComponent container, String text) {
		super(container);
		resetText(text,MColor.TEXT);
	}
}
