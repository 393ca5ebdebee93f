/*
 * An editable single-line field whose content lives in a TextBuffer. Key and mouse input edit the
 * buffer; then layoutCaret recomputes the point the buffer is drawn from, following the alignment
 * mode, and the field repaints. Text listeners hear of Enter and typed characters, and focus
 * listeners hear of focus gained and lost. The buffer is made by setupComponent, setText or
 * initBuffer, so methods that use it need one of these to have run first.
 */
package matti.text;

import java.util.Enumeration;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;
import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.scroll.FocusEvent;
import matti.gui.scroll.FocusListener;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyListener;
import matti.math.expression.Evaluator;
import matti.math.expression.Expression;
import matti.math.expression.function.FunctionTable;
import matti.pathwalk.DrawContext;
import matti.pathwalk.TextBuffer;
import matti.projection.MathUtils;
import matti.projection.ObjectList;

public class TextField extends MInteractiveComponent implements KeyListener {
	private boolean caretVisible = false;
	private boolean focused = false;
	private boolean enabled = true;
	protected TextBuffer buffer = null;
	/**
	 * Passed to each new TextBuffer, so it affects only buffers created after it is set.
	 */
	private int columns = 0;
	// 1 = left with a small indent, 2 = centered, 3 = right-aligned
	private int alignMode = 1;
	// left indent of the text when aligned left
	private int margin = 5;
	// 0 means no limit
	private int maxLength = 0;
	/**
	 * Origin the buffer is drawn from; mouse points are made relative to it.
	 */
	protected IntPoint caretPosition = null;
	private MColor normalColor = MColor.NORMAL;
	private MColor disabledColor = MColor.DISABLED;
	protected ObjectList listeners = new ObjectList();
	private ObjectList focusListeners = new ObjectList();
	private String initialText = "";
	
	public void addListener(TextFieldListener l) {
		listeners.add(l);
	}
	
	public void addFocusListener(FocusListener l) {
		focusListeners.add(l);
	}
	
	/**
	 * Toggles only while visible. The caret actually shows only when the field is also enabled and
	 * focused (see paintContent).
	 */
	public void blinkCaret() {
		if (isVisible()) {
			caretVisible = !caretVisible;
			repaint();
		}
	}

	public boolean canGainFocus() {
		return enabled && isVisible(); 
	}

	public void setAlignCenter() {
		alignMode = 2;
	}
	
	public void initBuffer() {
		// Replaces any content with an empty buffer.
		buffer = new TextBuffer(columns);
		layoutCaret();
		repaint();			
	}
	
	protected void paintContent(Painter g) {
		super.paintContent(g);
		DrawContext dc = new DrawContext(g,caretPosition);
		dc.setAnchor(enabled ? normalColor : disabledColor);
		buffer.paint(dc,enabled && focused && caretVisible);
	}

	/**
	 * Lays out the buffer first so getTextWidth is current, then puts the origin at half the field
	 * height. E.g. width 100 and text 40 give x 30 when centered, and 96 - 40 = 56 when
	 * right-aligned with a border. Other mode values leave the origin unchanged.
	 */
	protected void layoutCaret() {
		buffer.layout();
		int indent = MathUtils.roundToInt(0.5 * height);
		switch (alignMode) {
		case 1:
			caretPosition = 
				new IntPoint(margin,indent);
			break;
		case 2:
			int left = MathUtils.roundToInt(0.5 * (width - buffer.getTextWidth()));
			caretPosition =
				new IntPoint(left,indent);
			break;
		case 3:
			int rightBorder = width - (hasBorder() ? 4 : 0);
			int right = rightBorder - buffer.getTextWidth();
			caretPosition =
				new IntPoint(right,indent);
			break;
		}
	}
	
	public void gainFocus() {
		focused = true;
		caretVisible = true;
		repaint();
		for (Enumeration e = focusListeners.elements(); e.hasMoreElements(); )
			((FocusListener)e.nextElement()).focusGained(new FocusEvent(this));
	}

	protected TextBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Null when the content holds non-symbol elements or does not parse; an empty field also gives
	 * null.
	 */
	public Double getDoubleValue() {
		String s = getText();
		if (s == null) return null;
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException x) {
			return null;
		}
	}
    
	public Expression evaluate(FunctionTable pool) {
	    try {
	        return new Evaluator(pool).evaluate(buffer.getModel());
	    }
	    catch (Exception x) {
	        return null;
	    }
	}
	
	/**
	 * Text with a decimal point, such as "1.5", gives null here.
	 */
	public Integer getIntegerValue() {
		String s = getText();
		if (s == null) return null;
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException x) {
			return null;
		}
	}
	
	/**
	 * Joins the symbols of all elements. The first element that is not a SymbolElement makes the
	 * whole result null, and an empty buffer gives "".
	 */
	public String getText() {
		DocCursor cursor = new DocCursor(buffer.getModel());
		String text = "";
		DiagramElement symbol = cursor.first();
		while (!cursor.isAtEnd()) {
			if (!(symbol instanceof SymbolElement))
				return null;
			text += ((SymbolElement)symbol).getSymbol();
			symbol = cursor.next();
		}
		return text;
	}
	
	public MColor getColor() {
		return enabled ? normalColor : disabledColor;
	}
	
	public boolean hasFocus() {
		return focused;
	}
	
	/**
	 * Also true when getText is null, so non-symbol content counts as content.
	 */
	public boolean hasContent() {
		return !"".equals(getText());
	}

	public void insertText(String text) {
		buffer.insertChar(1);
		buffer.typeText(text);
		buffer.moveDown();
		layoutCaret();
		repaint();
	}
	
	public void insertChar(int c) {
		buffer.insertChar(c);
		layoutCaret();
		repaint();
	}

	/**
	 * Types into the current buffer, unlike setText, which starts a new one.
	 */
	public void replaceText(String text) {
		buffer.typeText(text);
		layoutCaret();
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isInteger() {
		return getIntegerValue() != null;
	}

	public void setAlignLeft() {
		alignMode = 1;
	}

	public void loseFocus() {
		focused = false;
		caretVisible = false;
		repaint();
		for (Enumeration e = focusListeners.elements(); e.hasMoreElements(); )
			((FocusListener)e.nextElement()).focusLost(new FocusEvent(this));
	}

	public void mouseEntered(IntPoint place) {
		if (enabled) flushScreen();
	}
	
	public void mouseExited(IntPoint place) {
		flushScreen();
	}

	/**
	 * Disabled fields ignore clicks. E.g. a click at (45,10) with origin (5,10) reaches the buffer
	 * as (40,0). The repaint here happens only if focused is true by then.
	 */
	public void mousePressed(IntPoint place) { 
		if (!enabled) return;
		if (!focused) getApplet().setKeyFocus(this);
		buffer.placeCaret(place.subtract(caretPosition));
		caretVisible = true;
		if (focused) repaint();
	}
	
	/**
	 * While enabled, every key ends with a layout and a repaint, even a key that is not handled.
	 */
	public void processKeyEvent(KeyEvent evt) {
		if (!enabled) return;
		if (evt.keyCode == KeyEvent.KEY_LEFT) {
			buffer.caretLeft();
		}
		else if (evt.keyCode == KeyEvent.KEY_RIGHT) {
			buffer.caretRight();
		}
		else if (evt.keyCode == KeyEvent.KEY_UP) {
			buffer.moveUp();
		}
		else if (evt.keyCode == KeyEvent.KEY_DOWN) {
			buffer.moveDown();
		}
		else if (evt.keyCode == KeyEvent.KEY_ENTER) {
			for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
				((TextFieldListener)e.nextElement()).onEnter(this);
		}
		else if (evt.isCharacter()) {
			// The character is inserted before listeners are told, so they see the updated text.
			// A printable character beyond maxLength is dropped.
			if (maxLength == 0 || evt.keyChar < ' ' || getText() == null || getText().length() < maxLength)
				buffer.insertChar(evt.keyChar);
			// Listeners hear of the character even when the length limit dropped it; a null
			// getText lifts the limit.
			for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
				((TextFieldListener)e.nextElement()).onCharTyped(this,evt.keyChar);
		}
		layoutCaret();
		repaint();
	}

	public void requestFocus() {
		getApplet().setKeyFocus(this);
	}

	public void setAlignRight() {
		alignMode = 3;		
	}

	public void setDisabledColor(MColor color) {
		disabledColor = color;
	}

	public void setEditable(boolean value) {
		// A disabled field ignores keys and clicks and cannot gain focus.
		enabled = value;
		if (isInitialized() && isVisible()) {
			repaint();
		}
	}

	public void setColumns(int newColumns) {
		columns = newColumns;
	}

	public void onResize(int newSize) { }

	protected void setCaretPosition(IntPoint point) {
		caretPosition = point;
	}
	
	public void setText(String text) {
		// Always starts a new buffer, so the old content is gone and the current columns value
		// applies.
		if (text == null) text = "";
		buffer = new TextBuffer(columns);
		buffer.setText(text);
		layoutCaret();
		if (isVisible())
			repaint();
	}

	public void setMargin(int newMargin) {
		margin = newMargin;
	}

	public void setMaxLength(int newMaxLength) {
		maxLength = newMaxLength;
	}

	public void setNormalColor(MColor color) {
		normalColor  = color;
	}

	protected void setupComponent() {
		// Registers with the applet, then builds the buffer from the text given to the
		// constructor.
		getApplet().registerComponent(this);
		setText(initialText);
		repaint();
	}

	public TextField(MApplet applet) {
		super(applet);
		setBorder(Border.SUNKEN);
		this.setForegroundColor(MColor.FOREGROUND);
	}
	
	public TextField(MApplet applet, String initialText) {
		super(applet);
		this.initialText = initialText;
		setBorder(Border.SUNKEN);
		this.setForegroundColor(MColor.FOREGROUND);
	}

	public TextField(MComponent container) {
		super(container);
		setBorder(Border.SUNKEN);
		this.setForegroundColor(MColor.FOREGROUND);
	}
		
	public TextField(MComponent container,String initialText) {
		super(container);
		this.initialText = initialText;
		setBorder(Border.SUNKEN);
		this.setForegroundColor(MColor.FOREGROUND);
	}
}
