/*
 * Draws and edits a spreadsheet-like grid of Sample cells held in a RowList, with optional
 * numbered row headers and a keyboard caret. Mouse releases go to selectCell and key events to
 * moveCaret. Typing, or clicking the caret cell again, calls beginEdit, which moves one floating
 * KeyCaptureComponent over the cell. Enter, arrows, tab, focus loss or a new selection end the
 * edit through commitEdit, which parses the text as a double, grows the row list as needed,
 * resizes the viewport and notifies each ResultSink. Layout and painting need editor and rowHeight
 * from setupComponent, and columnColors and columnWidths from setColumnCount and setColumnWidths.
 */
package nlvm.grid;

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
import matti.gui.scroll.KeyListener;
import matti.gui.scroll.FocusEvent;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.FocusListener;
import matti.gui.scroll.ScrollBar;
import matti.projection.ObjectList;
import matti.text.TextField;
import matti.text.TextFieldListener;

public class MatrixGrid extends MInteractiveComponent implements KeyListener, TextFieldListener, FocusListener, KeyActionListener {

    private int columnCount = 1;
    ObjectList listeners = new ObjectList();
    private RowList rows = new RowList();
    /**
     * Pixel width per column. setColumnWidths creates it, but updateColumnWidths overwrites it
     * with equal shares at each layout and each resizeRows past the visible rows.
     */
    private int[] columnWidths;
    private int rowHeight;
    private int headerWidth;
    /**
     * Number of whole rows that fit in the height; it also limits how far the caret may move down
     * into rows that hold no data yet.
     */
    private int visibleRowCount;
    // Colors 
    private MFont font = new MFont("SansSerif", 0, 12);
    private MColor lightBorder = new MColor(214, 204, 204);
    private MColor darkBorder = new MColor(140, 134, 132);
    private MColor selectedHeaderFill = MColor.SELECTION;
    private MColor selectedHeaderLine = MColor.BLACK;
    // Controls
    private KeyCaptureComponent editor;
    // State
    private int caretColumn = 0;
    /**
     * A value of -1 here or in caretColumn means no cell is selected; mousePressed sets both to -1
     * when the grid has no focus.
     */
    private int caretRow = 0;
    /**
     * True while the editor overlay is shown; commitEdit returns at once when this is false, so
     * repeated calls do nothing extra.
     */
    private boolean editing = false;
    private boolean hasFocus = false;
    private boolean showGrid = true;
    private boolean showHeaders = true;
    private boolean editable = true;
    /**
     * Text color per column, indexed by column while painting, so it must cover every column that
     * holds a label.
     */
    private MColor[] columnColors;

    public void addListener(ResultSink listener) {
        listeners.add(listener);
    }

    /**
     * Places the editor over the cell, using editorBounds so the vertical scroll offset is
     * included, and seeds it with the given text or an empty string. It then gives the editor
     * focus and marks the grid as editing.
     */
    private final void beginEdit(int column, int row, String text) {
        editor.setBounds(editorBounds(column, row));
        if (text != null) {
            editor.setText(text);
        } else {
            editor.setText("");
        }
        editor.setVisible(true);
        editor.requestFocus();
        editing = true;
        repaint();
    }

    public void blinkCaret() {
    }

    /**
     * Reports the caret cell to every registered ResultSink only when caretRow points at a stored
     * row; rows below the data exist only on screen and send nothing.
     */
    private final void notifyListeners() {
        if (rows.size()>caretRow) {
            Enumeration e=listeners.elements();
            while (e.hasMoreElements()) {
                ((ResultSink)e.nextElement()).cellChanged(caretColumn,caretRow,(Sample)((SampleList)rows.elementAt(caretRow)).elementAt(caretColumn));
            }
        }
    }

    /**
     * Splits the width left after the row headers, one pixel and, when a viewport exists, the
     * scrollbar margin equally across the columns. E.g. width 301, header 30, no viewport and 3
     * columns gives (301-30-1)/3 = 90 each; integer division drops any remainder.
     */
    private final void updateColumnWidths() {
        int startX = 0;
        if (showHeaders) {
            startX = headerWidth;
        }
        int cw = ((width - startX - 1) - (hasViewport() ? ScrollBar.getMargin() : 0)) / columnCount;
        for (int i = 0; i < columnCount; ++i) {
            columnWidths[i] = cw;
        }
    }

    public boolean canGainFocus() {
        return true;
    }

    public void onCharTyped(TextField source, char c) {
    }

    /**
     * Blanks the labels but leaves each Sample's value; painting skips null labels, so the row
     * shows as empty. Listeners are not told.
     */
    public void clearRow(int row) {
        Enumeration e = ((SampleList) rows.elementAt(row)).elements();
        while (e.hasMoreElements()) {
            Sample t = (Sample) e.nextElement();
            t.label = null;
        }
        repaint();
    }

    protected void paintContent(Painter p) {
        super.paintContent(p);
        p.setFontSpec(font);
        // Draws at least visibleRowCount rows so the space below the data still shows a grid; 3
        // data rows with 10 visible draws 10, while 12 data rows draws 13.
        int visibleRows = getRowCount() + 1;
        if (visibleRows < visibleRowCount) {
            visibleRows = visibleRowCount;
        }
        // Draw column separators
        p.setColorTheme(MColor.GRID);
        int startX = 0;
        if (showHeaders) {
            startX = headerWidth;
        }
        int currentX = startX + columnWidths[0];
        // Lines go only between columns, at each running right edge, so n columns give n-1 lines.
        for (int i = 0; i < columnCount - 1; ++i) {
            p.drawLineXY(currentX, 0, currentX, rowHeight * (visibleRows + 1));
            currentX += columnWidths[i + 1];
        }
        // Draw row separators
        int currentY = rowHeight;
        for (int i = 1; i < visibleRows + 1; ++i) {
            p.drawLineXY(startX, currentY, width, currentY);
            currentY += rowHeight;
        }
        // Draw cell contents
        p.setColorTheme(MColor.BLACK);
        // One rectangle is reused for every cell: x resets at each row and advances by each column
        // width, and y advances by rowHeight per row.
        IntRect r = new IntRect(startX,0,columnWidths[0],rowHeight);
        int rowNumber = 0;
        Enumeration rowEnum = rows.elements();
        while (rowEnum.hasMoreElements()) {
            int col = 0;
            SampleList row = (SampleList)rowEnum.nextElement();
            r.x = startX;
            Enumeration colEnum = row.elements();
            while (colEnum.hasMoreElements()) {
                r.width = columnWidths[col];
                Sample t = (Sample) colEnum.nextElement();
                String s = t.label;
                if (s != null) {
                    p.setColorTheme(columnColors[col]);
                    p.drawCenteredText(s, r);
                }
                r.x += r.width;
                col++;
            }
            r.y += rowHeight;
        }
        // Draw headers if any
        if (showHeaders) {
            // The first header starts one pixel above the top and is one pixel taller; the
            // following ones use the normal height and are numbered from 2.
            r = new IntRect(0, -1, headerWidth, rowHeight+1);
            drawHeaderCell(p, r, Integer.toString(rowNumber + 1), false);
            r.y += rowHeight+1;
            r.height--;
            for (int i = 1; i < visibleRows; ++i) {
                drawHeaderCell(p, r, Integer.toString(i + 1), false);
                r.y += rowHeight;
            }
        }
        // Draw caret if any
        if (!editing && caretRow != -1 && caretColumn != -1 && hasFocus) {
            p.setColorTheme(MColor.BLACK);
            r = cellBounds(caretColumn, caretRow);
            p.drawRectBox(r);
            r.setBounds(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
            p.drawRectBox(r);
        }
    }

    /**
     * Selected headers get the selection fill and white text. Normal ones get a light fill, a dark
     * outline, black text and a white line one pixel inside the top edge.
     */
    private final void drawHeaderCell(Painter p, IntRect r, String label, boolean selected) {
        if (selected) {
            p.setColorTheme(selectedHeaderFill);
            p.fillRectBox(r);
            p.setColorTheme(selectedHeaderLine);
            p.drawRectBox(r);
            p.setColorTheme(MColor.WHITE);
            p.drawCenteredText(label, r.translated(0, 1));
        } else {
            p.setColorTheme(lightBorder);
            p.fillRectBox(r);
            p.setColorTheme(darkBorder);
            p.drawRectBox(r);
            p.setColorTheme(MColor.BLACK);
            p.drawCenteredText(label, r.translated(0, 1));
            p.setColorTheme(MColor.WHITE);
            p.drawLineXY(r.x + 1, r.y + 1, r.x + r.width - 1, r.y + 1);
        }
    }

    /**
     * Keys arriving from the open editor: escape drops the text, up and down commit and then move,
     * and tab goes through moveFocus, which commits before stepping.
     */
    public void onKey(KeyCaptureComponent source, KeyEvent event) {
        switch (event.keyCode) {
            case 27: // Cancel edit
                commitEdit(false);
                repaint();
                break;
            case 1005: // down
                commitEdit(true);
                // Down from the editor stops two rows short of the visible count, a stricter limit
                // than the one moveCaret applies.
                if (caretRow < visibleRowCount - 2) {
                    moveCaret(0, 1);
                }
                break;
            case 1004: // up
                commitEdit(true);
                if (caretRow > 0) {
                    moveCaret(0, -1);
                }
                break;
            case 9: // tab, reversed with shift
                moveFocus(((event.original.modifiers & 1) != 0));
        }
    }

    /**
     * Writes the editor text into the caret cell only when update is set and the text parses as a
     * double. If anything throws, such as on unparsable text, the cell is left as it was. Either
     * way the editor closes, the rows resize and the listeners are notified.
     */
    private final void commitEdit(boolean update) {
        if (!editing) {
            return;
        }
        if (update) {
            try {
                String t = editor.getText();
                if (t.length() > 0) {
                    double value = Double.valueOf(t).doubleValue();
                    ObjectList row = null;
                    int size = rows.size();
                    // Editing below the data appends empty SampleLists until caretRow exists; with
                    // 2 rows and caretRow 4, rows 2, 3 and 4 are added and the last one receives
                    // the value.
                    if (caretRow >= size) {
                        while (caretRow >= size) {
                            row = new SampleList(columnCount);
                            rows.add(row);
                            size++;
                        }
                    } else {
                        row = (SampleList) rows.elementAt(caretRow);
                    }
                    Sample cell = (Sample) row.elementAt(caretColumn);
                    cell.label = t;
                    cell.value = value;
                }
            } catch (Exception ex) {
            }
        }
        editing = false;
        editor.setVisible(false);
        setCursor(this);
        getApplet().refresh();
        resizeRows();
        notifyListeners();
    }

    /**
     * Enter in the editor commits and moves the caret one row down.
     */
    public void onEnter(TextField source) {
        if (source == editor) {
            commitEdit(true);
            moveCaret(0, 1);
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // Only focus leaving the editor commits; hasFocus is cleared as well, so the caret box
        // disappears.
        if (e.getSource() == editor) {
            commitEdit(true);
            hasFocus = false;
            repaint();
        }
    }

    public void gainFocus() {
        hasFocus = true;
        repaint();
    }

    /**
     * Returns null for rows or columns outside the stored data, which lets selectCell open an
     * empty editor on cells below the data.
     */
    private final Sample getCell(int column, int row) {
        if (row >= rows.size()) {
            return null;
        }
        SampleList cells = (SampleList) rows.elementAt(row);
        if (column >= cells.size()) {
            return null;
        }
        return (Sample) cells.elementAt(column);
    }

    /**
     * Content coordinates: y is the row times rowHeight with no scroll offset, whereas
     * editorBounds adds the vertical scroll offset.
     */
    private final IntRect cellBounds(int column, int row) {
        return new IntRect(columnX(column), row * rowHeight, columnWidths[column], rowHeight);
    }

    /**
     * Subtracts the header width, then walks the column widths. A point over the header gives a
     * negative x, which is below the first width and so returns 0; x past the last column returns
     * -1.
     */
    private final int columnAt(int x) {
        int startX = 0;
        if (showHeaders) {
            startX = headerWidth;
        }
        x = x - startX;
        for (int i = 0; i < columnCount; i++) {
            if (x < columnWidths[i]) {
                return i;
            }
            x -= columnWidths[i];
        }
        return -1;
    }

    private final int columnX(int column) {
        int x = 0;
        if (showHeaders) {
            x = headerWidth;
        }
        for (int i = 0; i < column; i++) {
            x += columnWidths[i];
        }
        return x;
    }

    public RowList getRows() {
        return rows;
    }

    private final int getRowCount() {
        return rows.size();
    }

    private final IntRect editorBounds(int column, int row) {
        return new IntRect(columnX(column), row * rowHeight + getScrollOffset().yCoord, columnWidths[column], rowHeight);
    }

    /**
     * Plain integer division, e.g. y 45 with rowHeight 16 gives row 2; nothing checks the result
     * against the data.
     */
    private final int rowAt(int y) {
        return y / rowHeight;
    }

    /**
     * Clicking the cell that already holds the caret opens the editor when the grid is editable; a
     * click elsewhere only moves the caret, so a new cell takes two clicks to edit. Any open edit
     * is committed first.
     */
    private final void selectCell(int col, int row) {
        if (editing) {
            commitEdit(true);
        }
        if (editable && col == caretColumn && row == caretRow && col != -1 && row != -1) {
            Sample cell = getCell(col, row);

            caretRow = row;
            caretColumn = col;
            beginEdit(caretColumn, caretRow, cell == null ? null : cell.label);
        } else {
            caretColumn = col;
            caretRow = row;
            repaint();
        }
    }

    /**
     * Tab order: forward steps right and wraps to column 0 of the next row, backward steps left
     * and wraps to the last column of the previous row; e.g. with 3 columns at column 2, forward
     * calls moveCaret(-2, 1).
     */
    private final void moveFocus(boolean reverse) {
        if (editing) {
            commitEdit(true);
        }
        if (reverse) {
            if (caretColumn > 0) {
                moveCaret(-1, 0);
            } else if (caretRow > 0) {
                moveCaret(columnCount - 1, -1);
            }
        } else {
            if (caretColumn < columnCount - 1) {
                moveCaret(1, 0);
            } else if (caretRow < visibleRowCount - 1) {
                moveCaret(1 - columnCount, 1);
            }
        }
    }

    /**
     * Recomputes the visible rows and column widths from the current size; setBounds2 calls it
     * once the component is initialized, so the grid follows resizes.
     */
    protected void updateLayout() {
        visibleRowCount = height / rowHeight;
        updateColumnWidths();
        IntRect r = new IntRect(headerWidth, rowHeight, columnWidths[0], rowHeight);
        editor.setBounds(r);
    }

    public void loseFocus() {
        hasFocus = false;
        commitEdit(true);
        repaint();
    }

    /**
     * Does nothing without a viewport. A row above the view top scrolls to that row's y. Otherwise
     * the view scrolls when the row nears the visible bottom: with 10 visible rows, rowHeight 16
     * and row 9, rowY is (10-11)*16 = -16, and if the y offset is -16 or more the position becomes
     * (0, 18).
     */
    private final void scrollToRow(int row) {
        int rowY = row * rowHeight;
        if (hasViewport() && rowY < -getScrollOffset().yCoord) {
            setScrollPosition(new IntPoint(0, rowY));
        } else if (hasViewport()) {
            rowY = (visibleRowCount - (row + 2)) * rowHeight;
            if (hasViewport() && rowY <= getScrollOffset().yCoord) {
                setScrollPosition(new IntPoint(0, -rowY + 2));
            }
        }
    }

    /**
     * Without focus and outside an edit, a press clears the caret, so the following mouseReleased
     * moves the caret instead of opening the editor on the old caret cell.
     */
    public void mousePressed(IntPoint pos) {
        if (!editing && !hasFocus) {
            caretRow = -1;
            caretColumn = -1;
            setCursor(this);
        }
    }

    public void mouseReleased(IntPoint pos) {
        selectCell(columnAt(pos.xCoord), rowAt(pos.yCoord));
    }

    public boolean moveLeft() {
        if (caretColumn > 0) {
            commitEdit(true);
            moveCaret(-1, 0);
            return true;
        }
        return false;
    }

    public boolean moveRight() {
        if (caretColumn < columnCount - 1) {
            commitEdit(true);
            moveCaret(1, 0);
            return true;
        }
        return false;
    }

    /**
     * Moves only when a caret exists. Upward steps are refused at row 0, and downward steps are
     * allowed up to one row past the data or anywhere inside the visible rows. Column changes are
     * not range-checked here, so callers test the bounds first. The view then scrolls to the row.
     */
    public void moveCaret(int horizontal, int vertical) {
        if (caretRow != -1) {
            if (vertical < 0) {
                if (caretRow > 0) {
                    caretRow += vertical;
                }
            } else if (vertical > 0) {
                // A partial last row counts as visible: with height 170, rowHeight 16 and 10
                // visible rows, 160 < 170 keeps maxVis at 10; with a height of exactly 160 it
                // drops to 9.
                int maxVis = visibleRowCount * rowHeight < height ? visibleRowCount : visibleRowCount - 1;
                if (caretRow + vertical <= getRowCount() || caretRow + vertical < maxVis) {
                    caretRow += vertical;
                }
            }
            caretColumn += horizontal;
        }
        scrollToRow(caretRow);
        repaint();
    }

    /**
     * Keys handled by the grid itself when no editor holds them; a printable character opens the
     * editor on the caret cell seeded with that character.
     */
    public void processKeyEvent(KeyEvent event) {
        switch (event.keyCode) {
            case 1005: // down
                if (!editing) {
                    moveCaret(0, 1);
                }
                break;
            case 1004: // up
                if (!editing) {
                    moveCaret(0, -1);
                }
                break;
            case 1006: // left
                if (caretColumn > 0) {
                    moveCaret(-1, 0);
                }
                break;
            case 1007: // right
                if (caretColumn < columnCount - 1) {
                    moveCaret(1, 0);
                }
                break;
            case 9: // tab, reversed with shift
                moveFocus((event.original.modifiers & 1) != 0);
                break;
            case 127: // delete
                // Only cells in stored rows are cleared; the value stays but the null label hides
                // it, and listeners are told.
                if (caretRow != -1 && caretColumn != -1 && caretRow < rows.size()) {
                    Sample cell = getCell(caretColumn, caretRow);
                    cell.label = null;
                    repaint();
                    notifyListeners();
                }
                break;
            case 10: // enter
                // While editing, enter is left to the editor, whose onEnter commits and moves.
                if (editing) {
                    break;
                }
                moveCaret(0, 1);
                break;
            default:
                if (event.isPrintable() && editable && caretRow != -1 && caretColumn != -1) {
                    beginEdit(caretColumn, caretRow, "" + event.keyChar);
                }
        }
    }

    public void invalidate() {
        if (editing) {
            commitEdit(true);
        }
        repaint();
    }

    public void setBounds2(int x, int y, int width, int height) {
        super.setBounds2(x, y, width, height);
        if (isInitialized()) {
            updateLayout();
        }
    }

    /**
     * An array shorter than columnCount is ignored and the previous colors stay.
     */
    public void setColumnColors(MColor[] colors) {
        if (colors.length < columnCount) {
            return;
        }
        columnColors = colors;
    }

    /**
     * Resets every column color to black, so setColumnColors must come after this call.
     */
    public void setColumnCount(int colCount) {
        this.columnCount = colCount;
        columnColors = new MColor[colCount];
        for (int i = 0; i < columnCount; ++i) {
            columnColors[i] = MColor.BLACK;
        }
    }

    /**
     * The new array has the argument's length, but only indexes below columnCount are copied; the
     * rest stay 0.
     */
    public void setColumnWidths(int[] widths) {
        columnWidths = new int[widths.length];
        for (int i = 0; i < widths.length; ++i) {
            if (i < columnCount) {
                columnWidths[i] = widths[i];
            }
        }
    }

    /**
     * Empties the grid's own RowList and refills it, wrapping each given row in a new SampleList
     * built with columnCount, then adjusts the viewport.
     */
    public void setRows(RowList rows) {
        this.rows.removeAllElements();
        Enumeration enu=rows.elements();
        while (enu.hasMoreElements()) {
            ObjectList row=(ObjectList)enu.nextElement();
            this.rows.add(new SampleList(row,columnCount));
        }
        resizeRows();
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public void setHeaderWidth(int width) {
        this.headerWidth = width;
    }

    /**
     * Pads with rows of empty Samples up to the requested index, then parses values[i] into column
     * i. After that it resizes the viewport and scrolls the row into view.
     */
    public void setRowValues(int row, String[] values) {
        ObjectList currentRow = null;
        int size = rows.size();
        if (row > size - 1) {
            // For empty (new) cells we need to pad the list with null values
            for (int i = size; i <= row; ++i) {
                ObjectList cells = new ObjectList(columnCount);
                for (int idx = 0; idx < columnCount; ++idx) {
                    cells.add(new Sample(null));
                }
                currentRow = new SampleList(cells);
                this.rows.add(currentRow);
            }
        } else {
            currentRow = (SampleList) rows.elementAt(row);
        }
        for (int i = 0; i < values.length; ++i) {
            ((Sample) currentRow.elementAt(i)).parse(values[i]);
        }
        resizeRows();
        scrollToRow(row);
    }

    public void setShowHeaders(boolean value) {
        this.showHeaders = value;
    }

    public void setShowGrid(boolean value) {
        this.showGrid = value;
    }

    /**
     * Sets rowHeight to the font's line height plus 2. When no header width was set, the header
     * becomes three times the pixel width of the visible row count written as text. It then
     * creates the hidden editor with this grid as its focus, action and key listener, registers
     * the grid and lays out.
     */
    protected void setupComponent() {
        setBorder(Border.NONE);
        setForegroundColor(MColor.WHITE);
        Painter painter = getApplet().getPainter();
        painter.setFontSpec(font);
        rowHeight = painter.getLineHeight() + 2;
        visibleRowCount = height / rowHeight;
        if (headerWidth == 0) {
            headerWidth = painter.stringWidth(Integer.toString(visibleRowCount)) * 3;
        }
        editor = new KeyCaptureComponent(this);
        editor.setBorder(Border.DOUBLE);
        editor.setColumns(6);
        editor.addFocusListener(this);
        editor.addActionListener(this);
        editor.addListener(this);
        editor.setVisible(false);
        getApplet().registerComponent(this);
        updateLayout();
    }

    /**
     * Once the data fills the visible rows, the viewport grows to one row more than the data, the
     * column widths are recomputed and each ResultSink receives them; otherwise the viewport is
     * just the component size.
     */
    private final void resizeRows() {
        int size = getRowCount();
        if (size >= visibleRowCount) {
            setViewportSize(width, rowHeight * (size + 1));
            updateColumnWidths();
            Enumeration enumeration=listeners.elements();
            while (enumeration.hasMoreElements()) {
                ((ResultSink)enumeration.nextElement()).columnWidthsChanged(columnWidths);
            }
        } else {
            setViewportSize(width, height);
        }
    }

    /**
     * Forward or backward tab movement: backward is blocked only at the first cell, forward only
     * at the last column of the last row, and empty visible rows count as rows.
     */
    public boolean canMove(boolean ascending) {
        int rowCount = getRowCount();
        if (visibleRowCount > rowCount) {
            rowCount = visibleRowCount;
        }
        if (ascending) {
            return !(caretRow == 0 && caretColumn == 0);
        } else {
            return !(caretColumn == columnCount - 1 && caretRow == rowCount - 1);
        }
    }

    public MatrixGrid(MApplet gui) {
        super(gui);
    }

    public MatrixGrid(MComponent parent) {
        super(parent);
    }
}
