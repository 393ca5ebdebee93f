package matti.gui.graphic;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.projection.MathUtils;

/**
 * Rectangle that draws a text string, with optional alignment,
 * background, outline decoration and font.
 */
public class TextLabel extends BorderedRect {
	private String text;
	private MColor color = MColor.INK;

	private boolean rightAligned = false;
	private boolean leftAligned = false;
	private boolean transparent = true;
	private MColor background = MColor.MUTED; // if not transparent
	private MColor outlineColor = MColor.INK;
	// -1 none, 0 outline, 1 raised, 2 sunken
	private int decorationMode = -1;
	private MFont font = null;

	// alignment requested before an applet was attached
    private boolean pendingRightAlign = false;
    /**
     * updateRightAlign sets pendingLeftAlign and updateLeftAlign sets pendingRightAlign. attach
     * maps each flag back to the method that set it.
     */
    private boolean pendingLeftAlign = false;
	private MApplet applet;
	// format arguments kept until an applet is attached
	private Object[] formatArgs;

	/**
	 * Clears both pending and current alignment, so the text is centered again.
	 */
	public void resetAlignment(){
		pendingRightAlign = false;
		pendingLeftAlign = false;
		rightAligned = false;
		leftAligned = false;
	}

	public void paint( Painter g ){
		MFont old = null;
		// The font is swapped only for this paint and restored at the end, so the painter keeps
		// its font for later items.
		if( font != null ){
			old = g.getFont();
			g.setFontSpec( font );
		}
		if( !transparent ){
			g.setColorTheme( background );
			g.fillRectBox( this );
		}
		/**
		 * xOffset is from left edge to text string
		 * If text is wider than the rectangle, use zero, do not allow negative
		 */
		int xoffset;
		// Right-aligned example: width 100 and text width 60 give an offset of 40. Text 130 wide
		// gives 0, not -30.
		if( rightAligned )
			xoffset = Math.max( 0, width - g.stringWidth( text ) );
		else if( leftAligned )
			xoffset = 0;
		else {
			xoffset = Math.max( 0, MathUtils.roundHalf( width - g.stringWidth( text ) ) );
		}
		/**
		 * yOffset is from top edge to text baseline
		 */
		int yoffset = MathUtils.roundHalf( height + g.getAscent() - g.getDescent() );
		g.setColorTheme( color );
		g.drawLabel( text, xoffset + x, yoffset + y );
		g.setColorTheme( outlineColor );
		// Decoration is drawn after the text in outlineColor. Mode -1 draws no border.
		switch( decorationMode ){
		case 0:
			g.drawRectBox( this );
			break;
		case 1:
			g.draw3DBorder( this, true );
			break;
		case 2:
			g.draw3DBorder( this, false );
			break;
		default:
			break;
		}
		if( old != null )
			g.setFontSpec( old );
	}

	public MColor getBackground(){
		return background;
	}

	public MFont getFont(){
		return font;
	}

	public String getText(){
		return text;
	}

	public MColor getColor(){
		return color;
	}

	public TextLabel(){
		// Empty text; the rectangle comes from the IntRect no-argument constructor.
		this( "" );
	}

	public void setDecorationOutline(){
		decorationMode = 0;
	}

	/**
	 * No border around the rectangle, independent of whether it
	 * is transparent
	 */
	public void clearDecoration(){
		decorationMode = -1;
	}

	public void setDecorationRaised(){
		decorationMode = 1;
	}

	public void setDecorationSunken(){
		decorationMode = 2;
	}

	/**
	 * Makes text end at right edge of the rectangle, or start at the left edge
	 * when the applet reports the reverse direction.<br>
	 * Without an applet the request is kept until attach()
	 */
	public void updateRightAlign(){
		if( applet == null ){
			pendingLeftAlign = true;
			return;
		}
		// A right-to-left applet flips the request, so "right" becomes left-aligned.
		if( applet.isRightToLeft() ){
			rightAligned = false;
			leftAligned = true;
		}else{
			rightAligned = true;
			leftAligned = false;
		}
	}

	/**
	 * Makes text start at left edge of the rectangle, or end at the right edge
	 * when the applet reports the reverse direction.<br>
	 * Without an applet the request is kept until attach()
	 * @see #updateRightAlign()
	 */
	public void updateLeftAlign(){
		if( applet == null ){
			pendingRightAlign = true;
			return;
		}
		if( applet != null && applet.isRightToLeft() ){
			rightAligned = true;
			leftAligned = false;
		}else{
			rightAligned = false;
			leftAligned = true;
		}
	}

	/** Background color, used when not transparent */
	public void setBackground( MColor themeIgnoredForTransparent ){
		background = themeIgnoredForTransparent;
	}

	/** Set color for border around the rectangle */
	public void setOutlineColor( MColor themeForOutline ){
		outlineColor = themeForOutline;
	}

	/** Font for the text; null uses the painter's current font */
	public void setFont( MFont fontspec ){
		font = fontspec;
	}

	/**
	 * Attach the applet, translate the current text and apply
	 * any alignment requested before.
	 */
	public void attach(MApplet applet) {
		this.applet = applet;
		// Text set before attach is translated here. After attach, setText translates at once.
		if( text != null ){
			// translate existing text
			if( applet.isTranslating() ){
				if( formatArgs == null )
					text = applet.translate( text );
				else
					text = applet.format(
						text, formatArgs );
			}
		}
		// The pending flags are not cleared. If both are set, pendingRightAlign wins.
		if( pendingRightAlign ){
			updateLeftAlign();
		}else if( pendingLeftAlign ){
			updateRightAlign();
		}
	}

	/**
	 * If text is null, sets text to ""
	 */
	public void setText( String str ){
		// Null becomes "". Without an applet, or with no translations, the string is kept as
		// given.
		formatArgs = null;
		text = str == null? "" :
			( applet == null || !applet.isTranslating() ? str :
				applet.translate( str ) );
	}

	/**
	 * If text is null, sets text to ""
	 */
	public void setFormattedText( String str, int i ){
		if( str == null )
			text = "";
		else{
			// Without an applet, the raw pattern is stored and the arguments are kept for attach.
			// With an applet, formatArgs is not changed.
			if( applet == null ){
				formatArgs = new Object[]{ new Integer(i) };
				text = str;
			}else
				text = applet.format( str, i );
		}
	}

	/**
	 * If text is null, sets text to ""
	 */
	public void setFormattedText( String str, int i, int j ){
		if( str == null )
			text = "";
		else{
			if( applet == null ){
				formatArgs = new Object[]{ new Integer( i ), new Integer( j ) };
				text = str;
			}else
				text = applet.format( str, i, j );
		}
	}

	/**
	 * If text is null, sets text to ""
	 */
	public void setFormattedText( String str, String s ){
		if( str == null )
			text = "";
		else{
			if( applet == null ){
				formatArgs = new Object[]{ s };
				text = str;
			}else
				text = applet.format( str, s );
		}
	}

	/**
	 * Text color.
	 */
	public void setColor( MColor theme ){
		color = theme;
	}

	/**
	 * Text color.
	 */
	public void setTextColor( MColor theme ){
		color = theme;
	}

	public void setTransparent( boolean flag ){
		transparent = flag;
	}

	/**
	 * If text is null, sets text to ""
	 */
	public TextLabel( String str ){
		setText( str );
	}

	public TextLabel( String str, int x, int y, int w, int h ){
		super(x, y, w, h);
		setText(str);
	}

	public TextLabel( String str, IntRect intrect ){
		super(intrect);
		setText(str);
	}
}
