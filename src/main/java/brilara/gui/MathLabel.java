/*
 * Shows a formula held by a MathEditor as a non-editable component. Each text, font or alignment
 * change runs format(), which lays the editor out and then recomputes initialPoint from the
 * editor's width and the component's width and height. paintContent then draws the editor from
 * that point in the focus color. The constructors build the editor in init() before any setter can
 * run, so format() and getText() can rely on editor being non-null. The text field only records
 * what a constructor received; layout and painting read the editor.
 */
package brilara.gui;

import matti.geometry.IntPoint;
import matti.formula.element.DocCursor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Border;
import matti.gui.Painter;
import matti.pathwalk.DrawContext;
import matti.projection.MathUtils;

import brilara.text.tools.MathEditor;

public class MathLabel extends MComponent {

	public static final int ALIGN_NONE = 0;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 3;
	
	protected MathEditor editor;
	private int align = ALIGN_LEFT;
	private IntPoint initialPoint;
	private String 	text;
	
	protected void paintContent(Painter painter) {
		if(editor != null) {
			// The anchor color passed to the draw context is the component's focus color.
			DrawContext context = new DrawContext(painter, initialPoint);
			context.setAnchor(getFocusColor());
			editor.drawText(context,false);
		} 
	}
	
	/**
	 * Formats the editor first so getWidth reflects the current text, then sets the start point at
	 * half the height. Example: width 200 and editor width 80 give x = round(0.5*120) = 60 for
	 * ALIGN_CENTER, and 200-80-4 = 116 for ALIGN_RIGHT with a border. ALIGN_NONE, or any unknown
	 * value, keeps whatever setInitialPoint last stored.
	 */
	public void format() {
		editor.format();
		int yPosition = MathUtils.roundToInt(0.5*height);
		switch(align) {
			case MathLabel.ALIGN_NONE : break;
			case MathLabel.ALIGN_LEFT : 
				initialPoint = new IntPoint(5, yPosition);
				break;
			case MathLabel.ALIGN_CENTER : 
				initialPoint = new IntPoint(MathUtils.roundToInt(0.5*(width - editor.getWidth())), yPosition);
				break;
			case MathLabel.ALIGN_RIGHT : 
				initialPoint = new IntPoint(width - editor.getWidth() - (hasBorder() ? 4 : 0), yPosition);
				break;
		}
	}
	
	public MathEditor getMathEditor() {
		return editor;
	}
	public DocCursor getText() {
		return editor.getModel();
	}
	
	/**
	 * The foreground color is taken from the parent when there is one, otherwise from the applet.
	 */
	private final void init() {
		editor = new MathEditor();
		initialPoint = new IntPoint(0,0);
		text = "";
		if(getParent() == null) {
			setForegroundColor(getApplet().getForegroundColor());
		} else {
			setForegroundColor(getParent().getForegroundColor());	
		}	
		setBorder(Border.NONE);
	}
	public void setAlign(int align) {
		this.align = align;
		format();
	}
	
	public void setFontNumber(int fontNumber) {
		editor.setFontNumber(fontNumber);
		format();
	}
	
	/**
	 * A null point becomes the origin, so paintContent never draws from null. Any alignment other
	 * than ALIGN_NONE overwrites this point on the next format.
	 */
	public void setInitialPoint(IntPoint initialPoint){
		if (initialPoint == null) {
			initialPoint = new IntPoint(0, 0);
		}
		this.initialPoint = initialPoint;
	}
	/**
	 * A null string is shown as empty text; the repaint is skipped while hidden, since the next
	 * paint uses the freshly formatted layout anyway.
	 */
	public void setText(String text) {
		if(text == null) text = "";
		this.editor.setText(text);
		format();
		if(isVisible()) {
			repaint();
		}
	}
	public void setText(DocCursor rootCursor) {
		if(rootCursor != null) {			
			this.editor.setText(rootCursor);
		} else {
			// A null cursor clears the editor instead of being passed on.
			this.editor.resetText();
		}
		format();	
		if(isVisible()) {
			repaint();
		}
	}
	/**
	 * Layout is first computed here, once the component has its size.
	 */
	protected void setupComponent() {	
		format();
	}
	
	public MathLabel(MApplet applet) {
		super(applet);
		init();
	}
	/**
	 * The text goes to the editor unformatted; setupComponent formats it later.
	 */
	public MathLabel(MApplet applet, String text) {
		this(applet);
		this.text = text;
		this.editor.setText(text == null ? "" : text);
	}
	public MathLabel(MComponent parent) {
		super(parent);
		init();
	}
	public MathLabel(MComponent parent, String text) {
		this(parent);
		this.text = text;
		this.editor.setText(text == null ? "" : text);
	}
}
