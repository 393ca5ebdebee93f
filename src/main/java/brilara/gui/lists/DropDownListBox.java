/*
 * A closed combo box: it paints the selected text beside an arrow button and owns a ListBox popup,
 * shown below or above it when the arrow or the box is clicked. A pick in the popup comes back
 * through listItemSelected, which hides the popup, copies the selected text and forwards the item
 * to each DropDownListBoxListener. Most item and selection calls simply delegate to the ListBox.
 * The list box is made in the constructors, but the arrow button, the list's bounds and the
 * listener wiring are only created in setupComponent, which is why setEnabled checks isInitialized
 * before touching the button.
 */
package brilara.gui.lists;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyListener;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.projection.ObjectList;

public class DropDownListBox extends MInteractiveComponent
	implements	ButtonListener,
				ListBoxListener,
				KeyListener
{
	public static final int POPUP_ABOVE = 0;
	public static final int POPUP_BELOW = 1;
	
	/**
	 * Holds only POPUP_ABOVE or POPUP_BELOW; setPopupLocation maps any other value to POPUP_BELOW.
	 */
	private int popupPosition = POPUP_BELOW;

	private ObjectList listeners = new ObjectList();

	private MFont fontSpec = new MFont("Arial", 0, 12);

	private ArrowButton arrowButton;
	private ListBox listBox;
	private String selectedText;
	/**
	 * Caps how many lines addItem lets the popup grow to.
	 */
	private int maxDropDownLines = 50;
	private boolean expanded = false;
	private boolean hovered = false;
	private boolean focused = false;
	private boolean enabled = true;
	
	
	/**
	 * Grows the popup to show every item up to the cap: with 3 items and the default 50 it shows 3
	 * lines, with 60 items it shows 50 and the list becomes scrollable.
	 */
	public void addItem(ListItem item) {
		listBox.addItem(item);
		int count = getItemCount();
		setVisibleLines(count < maxDropDownLines ? count : maxDropDownLines);
	}

	public void addItem(String name, Object data) {
		addItem(new ListItem(name,data));
	}
	
	public void addListener(DropDownListBoxListener listener) {
		listeners.add(listener);
	}

	public void blinkCaret() {
	}

	public void buttonPressed(Pressable button) {
	}
	
	/**
	 * The arrow button toggles the popup on release, not on press.
	 */
	public void buttonReleased(Pressable button) {
		if (button == arrowButton) {
			if (!expanded) {
				expand();
			} else {
				collapse();
			}
		}
	}
	
	public boolean canGainFocus() {
		return true;
	}
	
	public void clear() {
		listBox.clear();
	}
	
	/**
	 * When focused or disabled, the text area is filled in highlight or gray, stopping 6 px short
	 * of the arrow button; the text goes 4 px in on a baseline one line down, white on the
	 * highlight.
	 */
	protected void paintContent(Painter painter) {
		int xPos = 4;
		painter.setFontSpec(fontSpec);
		int lineHeight = painter.getLineHeight();

		if(focused || !enabled) {
			painter.setColorTheme(focused ? MColor.HIGHLIGHT : MColor.LIGHT_GRAY);
			painter.fillRectXYWH(xPos-1, xPos-1, 
								 width-(arrowButton.getWidth()+6),
								 height-6);
		}
		if(selectedText == null) return;
		painter.setColorTheme(focused ? MColor.WHITE : MColor.BLACK);
		painter.drawTextAtPoint(selectedText, new IntPoint(xPos, lineHeight));
	}
	
	public void gainFocus() {
		focused = true;
	}
	
	public int getIndex(String text) {
		return listBox.getIndex(text);

	}

	public ListItem getItem(int index) {
		return listBox.getItem(index);
	}
	
	public int getItemCount() {
		return listBox.getItemCount();
	}

	public int getSelectedIndex() {
		return listBox.getSelectedIndex();
	}
	
	public String getSelectedText() {
		return listBox.getSelectedText();
	}
	
	public int getVisibleLines() {
		return listBox.getVisibleLines();
	}
	
	/**
	 * The whole applet is refreshed rather than this component, because the popup is placed in
	 * applet coordinates outside these bounds.
	 */
	private final void collapse() {
		expanded = false;
		listBox.setVisible(false);
		getApplet().refresh();
	}
	
	public void insertItem(ListItem item, int index) {
		listBox.insertItem(item,index);
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * The popup closes before listeners run, and the shown text is read back from the list box
	 * rather than from the item passed in.
	 */
	public void listItemSelected(ListBox box, ListItem item) {
		collapse();
		selectedText = listBox.getSelectedText();	
		repaint();
		Enumeration enumeration = listeners.elements();
		while(enumeration.hasMoreElements()) {
			DropDownListBoxListener listener =
					(DropDownListBoxListener)enumeration.nextElement();
			listener.listItemSelected(this, item);
		}	
	}
	

		
	public void loseFocus() {
		focused = false;
	}
	
	public void mouseClicked(IntPoint point) {
		if (!enabled) return;
		if (!expanded) {
			expand();
		} else {
			collapse();
		}
	}
	public void mouseEntered(IntPoint point) {
		if (!enabled) return;
		hovered = true;
	}
	/**
	 * The rectangle spans this box plus the popup, starting one popup height above for
	 * POPUP_ABOVE. Example: height 20 and popup 100 below give (0,0,w,120), so a point at y=50
	 * lies over the popup and the popup stays open.
	 */
	public void mouseExited(IntPoint point) {
		if (!enabled) return;
		hovered = false;
		IntRect rect = new IntRect(0,
											 popupPosition == POPUP_ABOVE ? 
		 										-listBox.getBounds().height : 0,
											 width, height + listBox.getBounds().height);
		if (expanded && !rect.contains(point)) {
			collapse();
		}
	}
	/**
	 * The point is in the list box's coordinates; for POPUP_BELOW the rectangle starts one box
	 * height above the list, so moving from the list back into the box keeps it open.
	 */
	public void mouseExitedListBox(IntPoint point) {
		IntRect rect = new IntRect(0,
											 popupPosition != POPUP_ABOVE ? 
		 										-height : 0,
											 width, height + listBox.getBounds().height);
		if(expanded && !rect.contains(point)) {
			collapse();
		}
	}
	public void processKeyEvent(KeyEvent event) {
		if (!enabled) return;
		switch (event.keyCode) {
			default:
				return;
		}
	}
	public boolean removeItem(ListItem item) {
		return listBox.removeItem(item);
	}

	public Object selectItem(int index) {
		return listBox.selectItem(index);
	}
	public Object selectItem(String text) {
		return listBox.selectItem(text);
	}
	private final void initListBox(MApplet applet) {
		listBox = new ListBox(applet);
		setForegroundColor(MColor.WHITE);
		setBorder(Border.SUNKEN);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if(isInitialized()) {
			arrowButton.setAvailable(this.enabled);
		}
	}
	/**
	 * Zero or negative becomes 1; the cap only applies from the next addItem.
	 */
	public void setMaxDropDownLines(int maxDropDownLines) {
		this.maxDropDownLines = maxDropDownLines > 0 ? maxDropDownLines : 1;
	}
	
	public void setPopupLocation(int popupPosition) {
		if (popupPosition == POPUP_ABOVE) {
			this.popupPosition = POPUP_ABOVE;
		} else {
			this.popupPosition = POPUP_BELOW;
		}
	}
	
	/**
	 * Unlike selectItem, neither setSelected notifies listeners. This one reads the text back, so
	 * an out-of-range index leaves selectedText null.
	 */
	public Object setSelected(int index) {
		Object retVal = listBox.setSelected(index);
		selectedText = listBox.getSelectedText();
		if(isInitialized()) {
			repaint();
		}
		return retVal;
	}
	/**
	 * The given text is stored as-is, even when no item has that name.
	 */
	public Object setSelected(String text) {
		Object retVal = listBox.setSelected(text);
		selectedText = text;
		if(isInitialized()) {
			repaint();
		}
		return retVal;
	}

	/**
	 * The arrow button is 16 px wide, flush with the right border and spanning the inner height;
	 * e.g. width 120 with a 2 px right border puts it at x=102. The list is placed directly under
	 * this box, one line plus 2 px tall until setVisibleLines resizes it.
	 */
	public void setupComponent() {
		Border border = getBorder();
		int bWidth = 16;
		int bX = width - (border.getRight() + bWidth);
		int bY = border.getTop();
		int bHeight = height - (border.getTop() + border.getBottom());		
		arrowButton = new ArrowButton(this, this);		
		arrowButton.setBounds2(bX, bY, bWidth, bHeight);
		
		arrowButton.addListener(this);
		
		Painter painter = getApplet().getPainter();
		painter.setFontSpec(fontSpec);
		int lineHeight = painter.getLineHeight();
		
		listBox.setVisible(false);
		listBox.setBounds2(originX, originY + height, width, lineHeight+2);
		// The applet may have set the list up already (roots are set up last-built-first): size it again.
		listBox.setVisibleLines(listBox.getVisibleLines());
		listBox.setBorder(Border.PLAIN);
		listBox.setMouseOverHighlight(true);
		
		arrowButton.setAvailable(enabled);
		listBox.addListener(this);	
		getApplet().registerComponent(this);
		if(selectedText == null) {
			selectedText = "<none>";
		}
	}
	
	public void setVisibleLines(int lines) {
		listBox.setVisibleLines(lines);
	}
	
	/**
	 * Adds up the locations of every ancestor to turn this box's position into applet coordinates,
	 * where the popup is drawn.
	 */
	private final void expand() {
		expanded = true;
		IntPoint absoluteLocation = getLocation();
		MComponent parent = getParent();
		// convert the location to applet coordinates
		while (parent != null) {
			absoluteLocation = parent.getLocation().add(absoluteLocation);
			parent = parent.getParent();
		}	

		switch(popupPosition) {
			// Above: the popup's top sits one popup height over the box.
			case POPUP_ABOVE : {
				int offsetMultiplier = popupPosition == POPUP_ABOVE ? -1 : 1;
				int yOffset = offsetMultiplier*listBox.getBounds().height;
				listBox.repaintAt(new IntPoint(absoluteLocation.xCoord, 
										 	   absoluteLocation.yCoord + yOffset));
				break;
			} case POPUP_BELOW : {
				// Below: the popup starts at the box's bottom edge.
				listBox.repaintAt(new IntPoint(absoluteLocation.xCoord,
											   absoluteLocation.yCoord + getBounds().height));
				break;
			}
		}
		listBox.setVisible(true);
		
	}
	
	public DropDownListBox(MApplet applet) {
		super(applet);
		initListBox(applet);		
	}

	public DropDownListBox(MComponent parent) {
		super(parent);
		initListBox(parent.getApplet());			
	}

    /**
     * A button painted as a raised bevel, or a flat gray frame while pressed, with a small
     * downward triangle centered on it.
     */
    private static class ArrowButton extends Button {

    	private final DropDownListBox owner;
    	
    	protected void paintContent(Painter painter) {
    		int arrowWidth = 6;
    		int arrowHeight = 7;
    		// Centers the 6-by-7 arrow; the pressed state shifts it 1 px right.
    		int x = (width - arrowWidth)/2 - 1;
    		int y = (height - arrowHeight + 3)/2;
    		
    		painter.setColorTheme(MColor.LIGHT_GRAY);
    		painter.fillRectBox(new IntRect(0,0,width-1,height-1));
    		if (isPressed()) {
    			painter.setColorTheme(MColor.GRAY);
    			painter.drawRectBox(new IntRect(0,0,width-1,height-1));
    			x++;
    		} else {
    			painter.setColorTheme(MColor.WHITE);
    			painter.drawLineXY(1,1,width-2,1);
    			painter.drawLineXY(1,1,1,height-2);
    			
    			painter.setColorTheme(MColor.GRAY);
    			painter.drawLineXY(1,height-2,width-2,height-2);
    			painter.drawLineXY(width-2,1,width-2,height-2);	

    			painter.setColorTheme(MColor.BLACK);
    			painter.drawLineXY(0,height-1,width-1,height-1);
    			painter.drawLineXY(width-1,0,width-1,height-1);	   			
    		}
    		painter.setColorTheme(MColor.BLACK);
    		
    		// Four rows of widths 6, 4, 2 and 0, each one pixel lower and further right, form the
    		// downward triangle.
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y++; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y++; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y++; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);

    	}
    	public ArrowButton(DropDownListBox owner, MComponent parent) {
    		super(parent);
    		this.owner = owner;
    	}
    }
}
