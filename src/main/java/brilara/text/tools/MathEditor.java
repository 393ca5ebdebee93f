package brilara.text.tools;

import matti.geometry.IntPoint;
import matti.gui.Painter;
import matti.formula.structure.Block;
import matti.formula.structure.EndBlock;
import matti.pathwalk.Decoder;
import matti.pathwalk.DrawContext;
import matti.pathwalk.TextLayout;
import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;

public class MathEditor extends Decoder {
        
    protected TextLayout layout=new TextLayout();
    protected int fontNumber=0;
    
    /**
     * Checks whether the span between the cursors can be wrapped as one unit: no end marker inside
     * may have its opener before from, and no non-symbol element may have its partner (getBody)
     * after end. It works on copies, so the caller's cursors don't move; an end at the start
     * always passes.
     */
    protected boolean canMerge(DocCursor from,DocCursor to) {
        DocCursor start=new DocCursor(from);
        DocCursor end=new DocCursor(to);
        if (end.isAtStart()) return true;
        //Richtung umdrehen wenn nötig
        if (end.isBefore(from)) {
            DocCursor dummy=start;
            start=end;
            end=dummy;
            from=to;
        }
        // An end past the last element is stepped back one, so the scans stop on a real element.
        if (end.isAtEnd()) end.previous();
        //Gegenstücke dürfen nicht vor dem Anfang liegen
        while (start.isBefore(end)) {
            DiagramElement o=start.current();
            if (o instanceof EndBlock) {
                start.moveTo(((EndBlock)o).getBody());
                if (start.isBefore(from)) return false;
                // Returns to the wrapper so next() carries on from where the scan was.
                start.moveTo(o);
            }
            start.next();
        }
        start.advanceTo(from);
        //Zugehörige Elemente dürfen nicht hinter dem Ende liegen
        while (start.isBefore(end)) {
            DiagramElement element=start.current();
            if (!(element instanceof SymbolElement)) {
                // Every non-symbol element is cast to Block here; any other type throws
                // ClassCastException.
                start.moveTo(((Block)element).getBody());
                if (start.isAfter(end)) return false;
                start.moveTo(element);
            }
            start.next();
        }
        return true;
    }

    public void drawText(Painter p,IntPoint pos) {
        drawText(new DrawContext(p,pos),false);
}

    public void drawText(DrawContext dc,boolean drawCaret) {
        DocCursor ds=getModel();
        DiagramElement o=ds.first();
        // Elements are drawn until the cursor is past the last one; the caret comes after all text
        // so it is drawn on top.
        while (true) {
            if (ds.isAtEnd()) {
                if (drawCaret) getCaret().paint(dc);
                return;
            }
            o.draw(dc);
            o=ds.next();
        }
    }

    public void format() {
        layout.writeLayout();
    } 

    /**
     * The layout size holds the height above the baseline in xCoord and below it in yCoord;
     * getHeight is their sum.
     */
    public int getAboveHeight() { return layout.getSize().xCoord; }
    public int getBelowHeight() { return layout.getSize().yCoord; }
    public int getHeight() { return layout.getSize().xCoord+layout.getSize().yCoord; }
    public int getWidth() { return layout.getLength(); }

    public void resetText() {
        resetText(fontNumber);
    }

    public void resetText(int fontNumber) {
        // The model is replaced before the font is set, since setFontNumber writes the font into
        // getModel().
        super.setText(new DocCursor(fontNumber));
        layout.setModel(getModel());
        setFontNumber(fontNumber);
    }

    /**
     * Rebuilds the model one character at a time and formats only once at the end.
     */
    public void setText(String text) {
        resetText();
        for (int i=0;i<text.length();i++) consume(text.charAt(i));
        format();
    }
    
    public void setText(DocCursor ds) {
        super.setText(ds);
        layout.setModel(ds);
        format();
    }

    public void setFontNumber(int font) {
        fontNumber=font;
        getModel().setFont(font);
        // may be called before the layout field is initialized
        if (layout!=null) layout.writeLayout();
}

    public MathEditor() {
        resetText();
    }

    public MathEditor(int startFont) {
        this.fontNumber=startFont;
        resetText();
    }

    public MathEditor(DocCursor model) {
        setText(model);
    }
}
