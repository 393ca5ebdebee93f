package nlvm.grid;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

/** An editable three-column grid: Tab in its cell editor commits the cell and wraps to the other end of the row. */
class MatrixGridTest {

	/** An applet holding only the grid, as DuelingCalcs holds its table. */
	public static class Host extends MApplet {
		MatrixPanel panel;

		protected void createComponents() {
			panel = new MatrixPanel(this);
			panel.setColumnCount(3);
			panel.setBounds2(0, 0, 300, 200);
		}
	}

	private static void key(MApplet applet, int key, int modifiers) {
		applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, key, modifiers));
	}

	private static String cell(MatrixGrid grid, int column, int row) {
		return ((Sample) ((SampleList) grid.getRows().elementAt(row)).elementAt(column)).label;
	}

	private static String caret(MatrixGrid grid) throws Exception {
		return field(grid, "caretColumn") + "," + field(grid, "caretRow");
	}

	@Test
	void tabCommitsTheCellAndWrapsToTheOtherEndOfTheRow() throws Exception {
		Host applet = (Host) open(Host.class.getName(), "grid", 300, 200);
		MatrixGrid grid = (MatrixGrid) field(applet.panel, "gridPanel");
		int column = ((int[]) field(grid, "columnWidths"))[0], row = (Integer) field(grid, "rowHeight");
		int x = (Integer) field(grid, "headerWidth") + 2 * column + column / 2;
		// the first click puts the caret on the last cell of the first row, the second opens its editor
		click(applet, grid, x, row / 2);
		click(applet, grid, x, row / 2);
		type(applet, "7\t");
		assertEquals("7", cell(grid, 2, 0));
		assertEquals("0,1", caret(grid));

		type(applet, "3");
		key(applet, '\t', Event.SHIFT_MASK);
		assertEquals("3", cell(grid, 0, 1));
		assertEquals("2,0", caret(grid));

		grid.clearRow(0);
		assertNull(cell(grid, 2, 0));
		assertEquals("3", cell(grid, 0, 1));
		close(applet);
	}

	@Test
	void keysAfterAClickRightOfTheLastColumnChangeNoCell() throws Exception {
		Host applet = (Host) open(Host.class.getName(), "grid", 300, 200);
		MatrixGrid grid = (MatrixGrid) field(applet.panel, "gridPanel");
		int column = ((int[]) field(grid, "columnWidths"))[0], row = (Integer) field(grid, "rowHeight");
		int x = (Integer) field(grid, "headerWidth") + 2 * column + column / 2;
		click(applet, grid, x, row / 2);
		click(applet, grid, x, row / 2);
		type(applet, "7\n");
		click(applet, grid, x + column / 2 + 1, row / 2); // right of the last column: no cell is selected
		assertEquals("-1,0", caret(grid));
		type(applet, "\u007f5");
		assertEquals("7", cell(grid, 2, 0));
		assertFalse((Boolean) field(grid, "editing"));
		close(applet);
	}
}
