package matti.pathwalk;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;
import matti.formula.structure.Block;
import matti.formula.structure.Branch;
import matti.formula.structure.EndBlock;
import matti.formula.structure.Key;
import matti.formula.structure.Leaf;
import matti.formula.structure.Loop;
import matti.formula.structure.Repeat;
import matti.formula.structure.Switch;

/** Decoder edits a formula document: it writes symbols and structures at its
 * caret and moves the caret through the document.
 */
public class Decoder {
    private DocCursor model;
    /**
     * The insertion point: new elements go before the caret's element.
     */
    private DocCursor caret;

    public DocCursor getModel() {
        return model;
    }

    /**
     * Takes the document; the caret starts at its end.
     */
    public void setText(DocCursor model) {
        this.model = model;
        caret = new DocCursor(model);
        caret.getLast();
    }

    /**
     * A new cursor on the document, at the caret.
     */
    public DocCursor cursor() {
        return new DocCursor(caret);
    }

    public Cursor getCaret() {
        return caret.current().getBox();
    }

    public DiagramElement position() {
        return caret.current();
    }

    public void moveCaretTo(DiagramElement e) {
        caret.moveTo(e);
    }

    /**
     * False when the caret is already at the start.
     */
    public boolean caretLeft() {
        if (caret.isAtStart()) return false;
        caret.previous();
        return true;
    }

    public boolean caretRight() {
        if (caret.isAtEnd()) return false;
        caret.next();
        return true;
    }

    private final void insert(DiagramElement e, DiagramElement before) {
        DiagramElement prev = before.getPrevious();
        prev.setNext(e);
        e.setPrevious(prev);
        e.setNext(before);
        before.setPrevious(e);
    }

    /**
     * Writes a symbol at the caret, in the font of the element the caret is on.
     */
    public void consume(char c) {
        insert(new SymbolElement(c, caret.current().getFontIndex()), caret.current());
    }

    public void consume(String s) {
        for (int i = 0; i < s.length(); i++)
            consume(s.charAt(i));
    }

    /**
     * Removes the element at the caret; an opener takes its whole structure along. Markers stay.
     */
    public void deleteChar() {
        DiagramElement e = caret.current();
        if (caret.isAtEnd() || e instanceof EndBlock) return;
        DiagramElement last = e instanceof Block ? ((Block)e).getEnd() : e;
        caret.moveTo(last.getNext());
        e.getPrevious().setNext(last.getNext());
        last.getNext().setPrevious(e.getPrevious());
    }

    public void backspace() {
        if (caretLeft()) deleteChar();
    }

    /**
     * Puts the opener and its markers before the two positions: the first before from, the
     * others before to.
     */
    private final DiagramElement wrap(Block opener, int markers, DiagramElement from, DiagramElement to) {
        opener.setFontIndex(from.getFontIndex());
        insert(opener, from);
        for (int i = 0; i < markers; i++)
            insert(new EndBlock(opener), to);
        return opener;
    }

    /**
     * Inserts an empty structure at the caret; the caret stays on its first marker, inside it.
     */
    private final DiagramElement enter(Block opener, int markers) {
        wrap(opener, markers, caret.current(), caret.current());
        caret.moveTo(opener.getBody());
        return opener;
    }

    /**
     * Moves the caret out of the structure it is in, past the structure's end.
     */
    public void leave() {
        DocCursor walk = new DocCursor(caret);
        for (DiagramElement e = walk.current(); !walk.isAtEnd(); e = walk.next()) {
            if (e instanceof EndBlock) {
                caret.moveTo(((Block)e).getBody().getEnd().getNext());
                return;
            }
            if (e instanceof Block) walk.moveTo(((Block)e).getEnd());
        }
    }

    /**
     * Exponents and indices are written one font smaller.
     */
    private final DiagramElement enterSmaller(Block opener) {
        enter(opener, 1);
        opener.getEnd().setFontIndex(opener.getFontIndex() + 1);
        return opener;
    }

    public DiagramElement insertFraction() {
        return enter(new Loop(), 2);
    }

    public DiagramElement enterRoot() {
        return enter(new Leaf(), 1);
    }

    public DiagramElement enterSuperscript() {
        return enterSmaller(new Branch());
    }

    public DiagramElement insertIndex() {
        return enterSmaller(new Switch());
    }

    public DiagramElement enterGroup() {
        return enter(new Key(), 1);
    }

    public DiagramElement enterAbs() {
        return enter(new Repeat(), 1);
    }

    public DiagramElement insertVector() {
        return enter(new Key(), 1);
    }

    public DiagramElement insertFunction() {
        return enter(new Key(), 1);
    }

    public DiagramElement wrapFraction(DocCursor from, DocCursor to) {
        return wrap(new Loop(), 2, from.current(), to.current());
    }

    public DiagramElement wrapRoot(DocCursor from, DocCursor to) {
        return wrap(new Leaf(), 1, from.current(), to.current());
    }

    public DiagramElement wrapPower(DocCursor from, DocCursor to) {
        return wrap(new Branch(), 1, from.current(), to.current());
    }

    public DiagramElement wrapIndex(DocCursor from, DocCursor to) {
        return wrap(new Switch(), 1, from.current(), to.current());
    }

    public DiagramElement wrapBrackets(DocCursor from, DocCursor to) {
        return wrap(new Key(), 1, from.current(), to.current());
    }

    public DiagramElement wrapAbsolute(DocCursor from, DocCursor to) {
        return wrap(new Repeat(), 1, from.current(), to.current());
    }

    public DiagramElement wrapVector(DocCursor from, DocCursor to) {
        return wrap(new Key(), 1, from.current(), to.current());
    }

    public DiagramElement wrapFunction(DocCursor from, DocCursor to) {
        return wrap(new Key(), 1, from.current(), to.current());
    }

    /**
     * The fields are set here directly, since subclasses may override setText.
     */
    public Decoder() {
        this(new DocCursor());
    }

    public Decoder(DocCursor model) {
        this.model = model;
        caret = new DocCursor(model);
        caret.getLast();
    }
}
