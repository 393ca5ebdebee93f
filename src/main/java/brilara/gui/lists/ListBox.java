/*
 * A list of ListItem names with single selection and an optional scroll bar. scrollOffset is the
 * index of the first painted item and visibleLines the number of rows; updateScrollable turns the
 * right-hand scroll bar on only when there are more items than rows. A mouse row maps to an item
 * index as y/lineHeight + scrollOffset: moving or pressing highlights a row, releasing selects it
 * and notifies the ListBoxListeners. lineHeight and the scroll-bar sizes are set in
 * setupComponent, so the mouse handlers and setVisibleLines' resizing depend on it having run.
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
import matti.projection.ObjectList;

public class ListBox extends MInteractiveComponent {

	/**
	 * Records which scroll arrow, if any, is drawn pressed.
	 */
	private static final int STATE_IDLE = 1;
	private static final int STATE_UP = 2;
	private static final int STATE_DOWN = 3;

    private ObjectList items = new ObjectList();
    private int textX;
    private int textY;
    private int lineHeight;

    private MFont fontSpec = new MFont("Arial", 0, 12);

    /**
     * -1 means no selection; hoverIndex starts at the same -1.
     */
    private int selectedIndex = -1;
    private int hoverIndex = selectedIndex;
    private boolean mouseOverHighlight = false;
    private ObjectList listeners = new ObjectList();
    /**
     * Kept at least 1 by setVisibleLines.
     */
    private int visibleLines = 1;	
    private int scrollOffset = 0;
    private int scrollBarWidth;
    private int buttonHeight;
    private boolean scrollable = false;
    private int arrowState = STATE_IDLE;
 
    public void addItem(String column1, Object data) {
    	addItem(new ListItem(column1,data));
    }
    public void addItem(ListItem item) {
        items.add(item);
        updateScrollable();
    }

    public void addListener(ListBoxListener listener) {
        listeners.add(listener);
    }

    public void clear() {
    	items.removeAllElements();
    	scrollOffset = 0;
    	selectedIndex = -1;
    	hoverIndex = -1;
    	updateScrollable();
    }

    /**
     * Skips the first scrollOffset items and paints at most visibleLines rows. Example: offset 2,
     * 3 lines and 6 items paint items 2, 3 and 4, the hovered one in white on the highlight.
     */
    protected void paintContent(Painter painter) {
        painter.setFontSpec(fontSpec);
        painter.setColorTheme(MColor.BLACK);
        IntPoint end = new IntPoint(textX, textY);
        int x = 4;

        Enumeration enumeration = items.elements();
        int count = 0;
        int visible = 0;
        while(enumeration.hasMoreElements() &&
        	  visible < visibleLines) {
        	ListItem item = (ListItem)enumeration.nextElement();               	
        	if(count >= scrollOffset) {
            	String column1 = item.name;            	
            	if(count == hoverIndex) {
                	painter.setColorTheme(MColor.HIGHLIGHT);
                	// The highlight starts 3 px left of the text and covers one line, ending 3 px
                	// below the baseline.
                	painter.fillRectXYWH(x-3,end.yCoord+3-lineHeight,width,lineHeight);                
                	painter.setColorTheme(MColor.WHITE);
                	painter.drawTextAtPoint(column1, end);
            	} else {
                	painter.setColorTheme(MColor.BLACK);
            		painter.drawTextAtPoint(column1,end);
            	}	
                end.yCoord += lineHeight;
                visible++;
        	}
       		count++;
        }
        // The track runs the full height inside the right border, with an arrow button at each
        // end.
        if(scrollable) {
        	painter.setColorTheme(MColor.TRACK);
        	painter.fillRectXYWH(width-(scrollBarWidth+getBorder().getRight()), 0, scrollBarWidth, height);
           	drawScrollArrow(painter,true);
           	drawScrollArrow(painter,false);
        }
    }
    /**
     * The up button sits at the top inside the border, the down button at the bottom; a pressed
     * button gets a flat gray frame one pixel shorter and its arrow shifted right.
     */
    private final void drawScrollArrow(Painter painter, boolean up) {
    	Border border = getBorder();
    	IntRect arrowRect;
    	if(up) {
    		arrowRect = new IntRect(width-(scrollBarWidth+border.getRight()),
				                        border.getTop(),
				                        scrollBarWidth,
				                        buttonHeight);
        	
    	} else {
    		arrowRect = new IntRect(width-(scrollBarWidth+border.getRight()),
                                    height-(buttonHeight+border.getBottom()),
                                    scrollBarWidth,
                                    buttonHeight);
    	}
    	int arrowWidth = 6;
    	int arrowHeight = 7;
    	int x = arrowRect.x + (arrowRect.width - arrowWidth)/2 - 1;
    	int y = arrowRect.y + (arrowRect.height - arrowHeight + 3)/2;
    	
		painter.setColorTheme(MColor.LIGHT_GRAY);
		painter.fillRectBox(arrowRect);
		if ( (up && arrowState == STATE_UP) ||
				  (!up && arrowState == STATE_DOWN) ) {
			painter.setColorTheme(MColor.GRAY);
			arrowRect.height--;
			painter.drawRectBox(arrowRect);
			x++;
		} else {
			painter.setColorTheme(MColor.WHITE);
			painter.drawLineXY(arrowRect.x+1,arrowRect.y+1,arrowRect.x+arrowRect.width-2,arrowRect.y+1);
			painter.drawLineXY(arrowRect.x+1,arrowRect.y+1,arrowRect.x+1,arrowRect.y+arrowRect.height-2);
			painter.setColorTheme(MColor.GRAY);
			painter.drawLineXY(arrowRect.x+1,arrowRect.y+arrowRect.height-2,arrowRect.x+arrowRect.width-2,arrowRect.y+arrowRect.height-2);
			painter.drawLineXY(arrowRect.x+arrowRect.width-2,arrowRect.y+1,arrowRect.x+arrowRect.width-2,arrowRect.y+arrowRect.height-2);
			painter.setColorTheme(MColor.BLACK);
			painter.drawLineXY(arrowRect.x,arrowRect.y+arrowRect.height-1,arrowRect.x+arrowRect.width,arrowRect.y+arrowRect.height-1);
			painter.drawLineXY(arrowRect.x+arrowRect.width-1,arrowRect.y,arrowRect.x+arrowRect.width-1,arrowRect.y+arrowRect.height-1);	   			
		}
		if(up) {
			// The up triangle starts from its wide base, moved down by 7/2 = 3, and narrows
			// upward.
			y = y + arrowHeight/2;
    		painter.setColorTheme(MColor.BLACK);
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y--; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y--; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);
    		x++; y--; arrowWidth -= 2;
    		painter.drawLineXY(x, y, x+arrowWidth, y);
		} else {
			painter.setColorTheme(MColor.BLACK);
			painter.drawLineXY(x, y, x+arrowWidth, y);
			x++; y++; arrowWidth -= 2;
			painter.drawLineXY(x, y, x+arrowWidth, y);
			x++; y++; arrowWidth -= 2;
			painter.drawLineXY(x, y, x+arrowWidth, y);
			x++; y++; arrowWidth -= 2;
			painter.drawLineXY(x, y, x+arrowWidth, y);
		}
    }
    /**
     * Returns the first item whose name matches, or -1.
     */
    public int getIndex(String text) {
    	int index = 0;
    	Enumeration enumeration = items.elements();
    	while(enumeration.hasMoreElements()) {
    		ListItem item = (ListItem)enumeration.nextElement();
    		if(item.name.equals(text)) {
    			return index;
    		}
    		index++;
    	}
    	return -1;
    }
    public ListItem getItem(int index) {
    	if(index >= 0 && index < items.size()) {
			return (ListItem)items.elementAt(index);
    	}
    	return null;
    }
    public int getItemCount() {
    	return items.size();
    }
    public int getSelectedIndex() {
    	return selectedIndex;
    }
    public String getSelectedText() {
        ListItem item = getItem(selectedIndex);
        if (item != null) {
            return item.name;
        }
    	return null;
    }
    public int getVisibleLines() {
    	return visibleLines;
    }
    private final void selectIndex(int index) {
        selectedIndex = index;
        fireSelection();
    }
    /**
     * Keeps scrollOffset within 0 to size - visibleLines; e.g. 10 items and 4 lines allow offsets
     * 0 to 6. The pressed state set here is cleared by mouseReleased.
     */
    private final void scrollByArrow(boolean up) {
    	if(up) {
            arrowState = STATE_UP;
        	if(scrollOffset > 0) scrollOffset--;    		
    	} else {
            arrowState = STATE_DOWN;
        	if(scrollOffset < items.size() - visibleLines) {
        		scrollOffset++;
        	}
    	}
    	repaint();
    }
    /**
     * A null item is ignored; any index outside the list, negative or past the end, appends.
     */
    public void insertItem(ListItem item, int index) {
    	if(item == null) {
    		System.out.println("null");
    		return;
    	}
    	if(index >= 0 && index < items.size()) {
    		items.insertBefore(item,getItem(index));
    	} else {
    		items.add(item);
    	}
    	updateScrollable();
    }
    public void mouseExited(IntPoint point) {
    	Enumeration enumeration = listeners.elements();
    	while (enumeration.hasMoreElements()) {
    		((ListBoxListener)enumeration.nextElement()).mouseExitedListBox(point);
    	}
    }
    /**
     * Hovering is tracked only when enabled and not over the scroll-bar column. Example:
     * lineHeight 16, y 40 and offset 3 give row 2 + 3 = 5; a row past the last item matches
     * nothing, so no row is highlighted.
     */
    public void mouseMoved(IntPoint point) {
        if(mouseOverHighlight &&
           !(scrollable && point.xCoord >= width - scrollBarWidth)) {
        		hoverIndex = point.yCoord/lineHeight + scrollOffset;
        		repaint();
        }
    }
    public void mousePressed(IntPoint point) {
    	// The top buttonHeight pixels of the column scroll up; any lower point scrolls down.
    	if(scrollable && point.xCoord >= width - scrollBarWidth) {
    		scrollByArrow(point.yCoord < buttonHeight);
    	} else {
    		hoverIndex = point.yCoord/lineHeight + scrollOffset;
        	repaint();
        }
    }
    /**
     * Selection happens on release; the index is not range-checked, so a row past the last item
     * gives listeners a null item.
     */
    public void mouseReleased(IntPoint point) {
    	if(scrollable && point.xCoord >= width - scrollBarWidth) {
            arrowState = STATE_IDLE;
            repaint();   		
    	} else {
            selectIndex(point.yCoord/lineHeight + scrollOffset);
        }
    }
    /**
     * Listeners are only told once the component is set up.
     */
    private final void fireSelection() {
        if (!isInitialized()) return;
        Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements()) {
            ListBoxListener listener = (ListBoxListener)enumeration.nextElement();
            listener.listItemSelected(this,getItem(selectedIndex));
        }
    }
    /**
     * Pulls scrollOffset back if the list got too short; e.g. 10 items, 4 lines, offset 6, then
     * one removed: offset becomes 5.
     */
    public boolean removeItem(ListItem item) {
    	boolean retVal = items.removeElement(item);
    	if(scrollOffset > items.size() - visibleLines) {
    		scrollOffset = Math.max(0, items.size() - visibleLines);
    	}
    	updateScrollable();
    	return retVal;
    }
    public void scrollToBottom() {
    	if(scrollOffset < items.size() - visibleLines) {
    		scrollOffset = items.size() - visibleLines;
        	repaint();
    	}
    }
    public void scrollToTop() {
    	scrollOffset = 0;
    	repaint();
    }
    /**
     * Selects and notifies listeners, whereas setSelected only selects; an unknown name maps to
     * -1, which clears the selection and returns null.
     */
    public Object selectItem(int index) {
    	Object retVal = setSelected(index);
    	fireSelection();
    	return retVal;
    }
    public Object selectItem(String name) {
    	return selectItem(getIndex(name));
    }
    /**
     * Returns the item's data, or null when the index matched no item and the selection was
     * cleared.
     */
    public Object setSelected(int index) {
    	ListItem item = getItem(index);
    	if(item != null) {
    		selectedIndex = index;
    	} else {
    		selectedIndex = -1;
    	}
	   	if(isInitialized()) {
	   		repaint();
	   	}
	   	return item == null ? null : item.data;	   	
    }
    public Object setSelected(String name) {
    	return setSelected(getIndex(name));
    }
    /**
     * Resizes only after setup, when lineHeight is known. Example: lineHeight 16, 5 lines and 2 px
     * top and bottom borders give height 84.
     */
    public void setVisibleLines(int lines) {   		
    	visibleLines = (lines > 1 ? lines : 1);
    	
    	updateScrollable();
    	if(isInitialized()) {
    		setSize(width, lineHeight*visibleLines+getBorder().getTop()+getBorder().getBottom());
    	}
    }
    public void setMouseOverHighlight(boolean mouseOverHighlight) {
    	this.mouseOverHighlight = mouseOverHighlight;
    }
    /**
     * Font metrics set the row height, the baseline 2 px above the row bottom and the square
     * scroll buttons; reapplying visibleLines then sizes the box.
     */
    public void setupComponent() {
        textX = 4;
        Painter painter = getApplet().getPainter();
        painter.setFontSpec(fontSpec);
        lineHeight = painter.getLineHeight();
        textY = lineHeight - 2;
        scrollBarWidth = lineHeight; 
        buttonHeight  = lineHeight;
        setVisibleLines(visibleLines);
    }
    protected void updateScrollable() {
    	// A one-line list never scrolls, even with many items.
    	if(visibleLines <= 1 ||
    	   items.size() <= visibleLines) {
    		scrollable = false;
    	} else {
    		scrollable = true;
    	}
    	if(isInitialized()) {
    		repaint();
    	}
    }
    
    public ListBox(MApplet applet) {
        super(applet);
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.WHITE);
    }

    public ListBox(MComponent parent) {
        super(parent);
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.WHITE);
    }

}
