/*
 * Sets up the path-drawing screen and relays between its parts. createComponents builds a title,
 * an instruction text, an AllPairsBoard of grid points, four arrow buttons that shift the board's
 * view, a list of the chosen points, and Undo and Clear buttons. The board calls onPointAdded each
 * time it stores a point, so the list fills in click order. Undo and Clear act on both the board
 * and the list to keep them in step. The getters and setters pass through to the board and are
 * what the XML saver and loader use. createComponents must run before any other method, since it
 * creates the board and the list that the rest of the code uses.
 */
package nlvm.allpairs;

import java.awt.Font;

import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.projection.StringEnumeration;
import matti.text.TextArea;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

import brilara.gui.lists.ListBox;
import brilara.gui.lists.ListItem;

/**
 * Applet in which the user draws a path through integer grid points.
 */
public class AllPairsApplet extends MApplet 
	implements ButtonListener {

	AllPairsBoard board;
	Button leftButton;
	Button rightButton;
	Button upButton;
	Button downButton;
	Button undoButton;
	Button clearButton;
	ListBox pointList;
	
	/**
	 * Called by the board after it stores a point, with the point's zero-based position in the
	 * path. For example, a third point at (2,5) shows as "2->(2,5)"; scrolling to the bottom keeps
	 * the newest entry visible.
	 */
	public void onPointAdded(int index, int[] point) {
		pointList.addItem(new ListItem("" + index + "->(" + point[0] + "," + point[1] + ")", null));
		pointList.scrollToBottom();
	}
	
	/**
	 * The board stores the point and then calls back onPointAdded, so the list is updated without
	 * any extra step here.
	 */
	public void addPoint(int x, int y) {
		board.addPoint(x, y);
	}
	
	/**
	 * Nothing happens on press; every action runs on release.
	 */
	public void buttonPressed(Pressable button) {
	}
	public void buttonReleased(Pressable button) {
		if (button == clearButton)
			clearPoints();
		else if (button == leftButton)
			board.scrollLeft();
		else if (button == rightButton)
			board.scrollRight();
		else if (button == upButton)
			board.scrollUp();
		else if (button == downButton)
			board.scrollDown();
		else if (button == undoButton) {
			// The board drops its last point and the list drops its last row, so position i in the
			// list still matches point i. The count check skips the removal when the list is
			// already empty.
			board.undo();
			int count = pointList.getItemCount();
			if (count > 0)
				pointList.removeItem(pointList.getItem(count - 1));
		}
		// Arrow availability is recomputed after every release, including Clear and Undo, so the
		// buttons match the board's current window.
		leftButton.setAvailable(board.canScrollLeft());
		rightButton.setAvailable(board.canScrollRight());
		upButton.setAvailable(board.canScrollUp());
		downButton.setAvailable(board.canScrollDown());
	}

	public int getOriginX() {
		return board.getOriginX();
	}
	public int getOriginY() {
		return board.getOriginY();
	}
	public StringEnumeration getPoints() {
		return board.getPoints();
	}
	
	public int getGridSize() {
		return board.getGridSize();
	}
	
	public int getGridHeight() {
		return board.getGridHeight();
	}
			
	/**
	 * Places every widget by hand from the applet size; the board and list must exist before
	 * onStart or any setter is used.
	 */
	public void createComponents() {
		MComponent title = new MTextField(this, "Counting All Pairs");
		title.setBounds2(5, 2, getWidth() - 10, 30);
		title.setFont(new MFont("sans serif", Font.BOLD, 20));
		TextArea subtitle = new TextArea(this, "");
		subtitle.setBounds2(2, 35, getWidth() - 4, 70);
		subtitle.setFont(new MFont("sans serif", Font.PLAIN, 16));
		subtitle.setAutoResize(false);
		subtitle.setForegroundColor(getForegroundColor());
		subtitle.setBorder(Border.NONE);
		subtitle.setTextValue( 
				"The points below have integer coordinates. " +
				"To draw a path, click on points one at a time. " +
				"Your list will appear at the left."
		);
		
		// The board's corner and size are kept in x, y, w and h because the arrows and the list
		// are placed from them. An applet of 500 by 500 gives a board of 376 by 361, with a
		// 24-pixel strip left at the right and at the bottom for the arrows.
		int x = 100;
		int y = 115;
		int w = getWidth() - x - 24;
		int h = getHeight() - y - 24;
		board = new AllPairsBoard(this);
		board.setBounds2(x, y, w, h);
	
		// up
		upButton = new Button(this);
		// The up button ends exactly at the board's vertical middle (y + h / 2) and the down
		// button starts there, so the pair is centred on the board.
		upButton.setBounds2(getWidth() - 22, y + h / 2 - 60, 18, 60);
		ImageHolder up = upButton.loadImage("uparrow.gif");
		upButton.setImage(up);
		upButton.setFont(new MFont("sans serif", Font.BOLD, 12));
		upButton.addListener(this);

		// down
		downButton = new Button(this);
		downButton.setBounds2(getWidth() - 22, y + h / 2, 18, 60);
		ImageHolder down = downButton.loadImage("downarrow.gif");
		downButton.setImage(down);
		downButton.setFont(new MFont("sans serif", Font.BOLD, 12));
		downButton.addListener(this);

		// left 
		leftButton = new Button(this);
		// The left and right buttons meet at the board's horizontal middle (x + w / 2) and sit in
		// the bottom strip, 21 pixels above the applet's lower edge.
		leftButton.setBounds2(x + w / 2 - 60, getHeight() - 21, 60, 18);
		ImageHolder left = leftButton.loadImage("leftarrow.gif");
		leftButton.setImage(left);
		leftButton.setFont(new MFont("sans serif", Font.BOLD, 12));
		leftButton.addListener(this);
		
		// right
		rightButton = new Button(this);
		rightButton.setBounds2(x + w / 2, getHeight() - 21, 60, 18);
		ImageHolder right = rightButton.loadImage("rightarrow.gif");
		rightButton.setImage(right);
		rightButton.setFont(new MFont("sans serif", Font.BOLD, 12));
		rightButton.addListener(this);
		
		// list of points
		pointList = new ListBox(this);
		// The list shares the board's top and height and fills the 100-pixel gap to its left.
		pointList.setBounds2(5, y, 90, h);
		pointList.setFont(new MFont("sans serif", Font.PLAIN, 14));
		pointList.setVisibleLines(21);

		undoButton = new Button(this, "Undo");
		undoButton.setBounds2(10, getHeight() - 54, 80, 25);
		undoButton.setFont(new MFont("sans serif", Font.BOLD, 14));
		undoButton.addListener(this);

		// clear button
		clearButton = new Button(this, "Clear");
		clearButton.setBounds2(10, getHeight() - 28, 80, 25);
		clearButton.setFont(new MFont("sans serif", Font.BOLD, 14));
		clearButton.addListener(this);
	}
	
	/**
	 * Loading happens only when both applet parameters are present and non-empty; otherwise the
	 * board keeps its defaults.
	 */
	public void onStart() {
		String configFile = getParameter("configfile"); 	
		String configDir = getParameter("xmlpath");
		if (configDir == null || configDir.length() == 0)
			return;
		if (configFile == null || configFile.length() == 0)
			return;
		// The path is plain concatenation, so xmlpath must end with its own separator; for example
		// "data/" and "grid.xml" give "data/grid.xml". The cast throws ClassCastException if
		// create returns any other loader type.
		AllPairsLoader loader = (AllPairsLoader)XmlAppletLoader.create(this);
		loader.loadFromFile(configDir + configFile);
	}
	
	/**
	 * board.reset also returns the origin to (0, 0), so an origin set earlier through setOrigin is
	 * not kept after Clear.
	 */
	public void clearPoints() {
		pointList.clear();
		pointList.scrollToTop();
		board.reset();
	}
	/**
	 * Looks up the saver by class name and prints the XML to standard output instead of writing a
	 * file.
	 */
	public void exportXml() {		
		String result = XmlAppletSaver.create("nlvm.allpairs.AllPairsSaver", this).writeToString();
		System.out.println(result);
	}

	/**
	 * The board recomputes the upper corner from the grid size but does not repaint, so callers
	 * use redraw afterwards.
	 */
	public void setOrigin(int x, int y) {
		board.setOrigin(x, y);	
	}

	/**
	 * The board recomputes its spacing and cell rectangles from its current pixel size, so its
	 * bounds must already be set.
	 */
	public void setGridSize(int gridWidth, int gridHeight) {
		board.setGridSize(gridWidth, gridHeight);
	}

	
	public void redraw() {
		board.repaint();
	}
}
