/*
 * Draws a horizontal strip of labelled cells: an optional blank header cell headerHeight pixels
 * wide on the left, then up to visibleCount columns. The last column stretches to the right edge.
 * setupComponent fills in defaults of empty labels and evenly split widths when none were set.
 * When interactive is true, pressing highlights the column under the pointer and releasing over a
 * column clears it, so the highlight lasts only while the button is held. visibleCount should be
 * set before the labels and widths, because both setters copy only that many entries.
 */
package nlvm.grid;

import java.awt.Font;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;

public class OptionList extends MInteractiveComponent {
	private int visibleCount = 1;
	private int selectedIndex = -1;
	private MColor backColor = new MColor(214, 204, 204);
	private MColor borderColor = new MColor(140, 134, 132);
	private MColor selectedBackColor = MColor.SELECTION;
	private MColor selectedBorderColor = MColor.INK;
	private boolean hasHeader = true;
	private int headerHeight = 30;
	private int contentHeight;
	private int[] columnWidths;
	private String[] labels;
	private MFont labelFont = new MFont("SansSerif", Font.PLAIN, 12);
	private boolean interactive = false;;

	public OptionList(MApplet owner) {
		super(owner);
	}

	public OptionList(MComponent owner) {
		super(owner);
	}

	public void paintContent(Painter painter) {
		// break the rect into smaller parts
		painter.setFontSpec(labelFont);
		// The header cell uses headerHeight as its width; the height is one less than the content
		// so the bottom border stays inside the component.
		IntRect rect = new IntRect(0, 0, headerHeight, contentHeight - 1);
		if (hasHeader) {
			drawItem(painter, rect, "", false);
			rect.x += headerHeight;
		}
		// Draws no more columns than visibleCount, and no more than the widths or labels
		// available.
		int count = Math.min(visibleCount,
				Math.min(columnWidths.length, labels.length));
		for (int i = 0; i < count; i++) {
			// With a width of 300, a header of 30 and widths of 90, the columns start at 30, 120
			// and 210, and the last is stretched to 300 - 211 = 89.
			rect.width = i == count - 1 ? this.width - (rect.x + 1)
					: columnWidths[i];
			// A column that starts at or past the right edge is skipped, but x still advances.
			if (rect.x < this.width)
				drawItem(painter, rect, labels[i] == null ? " " : labels[i],
						selectedIndex == i);
			rect.x += columnWidths[i];
		}

	}

	/**
	 * Draws one cell with its label.
	 * 
	 * @param painter
	 *            the paint target
	 * @param bounds
	 *            the bounds to paint into
	 * @param isSelected
	 *            whether the cell is selected
	 */
	private final void drawItem(Painter painter, IntRect bounds, String label,
			boolean isSelected) {
		if (isSelected) {
			painter.setColorTheme(selectedBackColor);
			painter.fillRectBox(bounds);
			painter.setColorTheme(selectedBorderColor);
			painter.drawRectBox(bounds);
			painter.setColorTheme(MColor.HIGHLIGHT);
			// Text is drawn one pixel lower than the box, for both states.
			painter.drawCenteredText(label, bounds.translated(0, 1));

		} else {
			painter.setColorTheme(backColor);
			painter.fillRectBox(bounds);
			painter.setColorTheme(borderColor);
			painter.drawRectBox(bounds);
			painter.setColorTheme(MColor.INK);
			painter.drawCenteredText(label, bounds.translated(0, 1));
			// Only unselected cells get the highlight line just under the top border.
			painter.setColorTheme(MColor.HIGHLIGHT);
			painter.drawLineXY(bounds.x + 1, bounds.y + 1, bounds.x
					+ bounds.width - 1, bounds.y + 1);
		}
	}

	/**
	 * Subtracts the header and walks the widths. With a header of 30 and widths of 90, x = 150
	 * leaves 120, which is past column 0, and then 30, which falls in column 1. A point over the
	 * header gives a negative value and so maps to column 0. It returns -1 past the last visible
	 * column.
	 */
	private final int indexAt(int x) {
		int pos = x - (hasHeader ? headerHeight : 0);
		for (int i = 0; i < visibleCount; i++)
			if (pos < columnWidths[i])
				return i;
			else
				pos -= columnWidths[i];
		return -1;
	}

	/**
	 * Returns the labels.
	 * 
	 * @return String[]
	 */
	public String[] getLabels() {
		// The returned array has the full labels length, but only the first visibleCount entries
		// are copied; the rest stay null.
		String[] labels = new String[this.labels.length];
		for (int i = 0; i < labels.length && i < visibleCount; i++)
			labels[i] = this.labels[i] == null ? null : new String(this.labels[i]);
		return labels;
	}

	public void mousePressed(IntPoint point) {
		if (!interactive)
			return;
		int index = indexAt(point.xCoord);
		// Repaints only when the selection actually changes.
		if (index != selectedIndex) {
			selectedIndex = index;
			repaint();
		}
	}

	public void mouseReleased(IntPoint point) {
		if (!interactive)
			return;
		// Releasing outside every column keeps the current highlight.
		if (indexAt(point.xCoord) >= 0) {
			selectedIndex = -1;
			repaint();
		}
	}

	public void setVisibleCount(int count) {
		this.visibleCount = count;
	}

	/**
	 * Widths past visibleCount stay 0, so setVisibleCount must come first.
	 */
	public void setColumnWidths(int[] widths) {
		this.columnWidths = new int[widths.length];
		for (int i = 0; i < widths.length && i < visibleCount; i++)
			this.columnWidths[i] = widths[i];
	}

	public void setHeaderHeight(int height) {
		this.headerHeight = height;
	}

	/**
	 * Sets the labels.
	 * 
	 * @param names
	 *            The labels to set
	 */
	public void setLabels(String[] names) {
		// Entries past visibleCount stay null; a null name within that range throws
		// NullPointerException from the String constructor.
		this.labels = new String[names.length];
		for (int i = 0; i < names.length && i < visibleCount; i++)
			labels[i] = new String(names[i]);
	}

	public void setHeaderVisible(boolean visible) {
		this.hasHeader = visible;
	}

	public void setupComponent() {
		setBorder(Border.NONE);
		if (labels == null)
			labels = new String[visibleCount];
		if (columnWidths == null) {
			// split the available width evenly
			columnWidths = new int[visibleCount];
			// For example, a width of 330, a header of 30 and three columns give 100 each; integer
			// division drops any remainder, and the last column takes it up in paintContent.
			int width = hasHeader ? (this.width - headerHeight) / visibleCount
					: this.width / visibleCount;
			for (int i = 0; i < visibleCount; i++)
				columnWidths[i] = width;
		}
		// The height is read once here, so a later resize does not change the painted cell height.
		contentHeight = this.height;
	}
}
