package matti.pathwalk;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.geometry.IntPoint;

/** TextBuffer holds the one-line text of a text field as formula elements,
 * with a caret and the layout to measure and draw them.
 */
public class TextBuffer extends Decoder {
    private TextLayout layout;

    /**
     * Replaces the content by the given text; the caret ends after it.
     */
    public void setText(String text) {
        setText(new DocCursor(getModel().getFont()));
        layout.setModel(getModel());
        typeText(text);
    }

    /**
     * Types the text at the caret, one character after the other.
     */
    public void typeText(String text) {
        for (int i = 0; i < text.length(); i++)
            insertChar(text.charAt(i));
    }

    /**
     * Backspace (8) and delete (127) remove a character; other control codes are ignored.
     */
    public void insertChar(int c) {
        if (c == 8)
            backspace();
        else if (c == 127)
            deleteChar();
        else if (c >= ' ')
            consume((char)c);
    }

    public void layout() {
        layout.writeLayout();
    }

    public int getTextWidth() {
        return layout.getLength();
    }

    /**
     * Draws the elements in order, then the caret on top.
     */
    public void paint(DrawContext dc, boolean showCaret) {
        DocCursor cursor = new DocCursor(getModel());
        DiagramElement e = cursor.first();
        while (!cursor.isAtEnd()) {
            e.draw(dc);
            e = cursor.next();
        }
        if (showCaret) getCaret().paint(dc);
    }

    /**
     * Puts the caret before the first element whose middle lies right of the point, or at the
     * end. The point is in the buffer's own coordinates.
     */
    public void placeCaret(IntPoint point) {
        DocCursor cursor = new DocCursor(getModel());
        DiagramElement e = cursor.first();
        while (!cursor.isAtEnd() && e.getLeft() + e.getWidth() / 2 < point.xCoord)
            e = cursor.next();
        moveCaretTo(e);
    }

    /**
     * The text has one line, so up goes to its start and down to its end.
     */
    public void moveUp() {
        while (caretLeft());
    }

    public void moveDown() {
        while (caretRight());
    }

    /**
     * The width of the field is set by its component; columns does not limit the text.
     */
    public TextBuffer(int columns) {
        layout = new TextLayout(getModel());
    }
}
