/*
 * Lays out a document in four passes that positionNodes runs in order: measuring extents
 * bottom-up, giving heads and ends their widths, setting vertical baselines, and assigning running
 * horizontal positions. Each pass walks one level of a cursor range and hands Loop, Branch and
 * Switch ranges to helpers, which build new cursors over the block and recurse. Later passes read
 * what earlier ones stored. writeLayout runs the passes over the whole model and stores the
 * overall size and length on the last element.
 */
package matti.pathwalk;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;
import matti.formula.structure.Block;
import matti.formula.structure.Branch;
import matti.formula.structure.Key;
import matti.formula.structure.Leaf;
import matti.formula.structure.Loop;
import matti.formula.structure.Repeat;
import matti.formula.structure.Switch;
import matti.geometry.IntPoint;

/** TextLayout measures and positions the elements of its model.
 */
public class TextLayout extends matti.formula.font.FontProvider {
    private DocCursor model;

    public void writeLayout() {
        if (model == null) return;
        DocCursor start = new DocCursor(model);
        start.first();
        DocCursor end = new DocCursor(model);
        DiagramElement lastElem = end.getLast();
        positionNodes(start,end);
        IntPoint size = getSize();
        // getSize and getLength walk the model again, so they read the extents and widths the
        // passes have just stored.
        lastElem.setExtentX(size.xCoord);
        lastElem.setExtentY(size.yCoord);
        lastElem.setLeft(getLength());
    }

    public void positionNodes(DocCursor c1, DocCursor c2) {
        // A copy is walked so c1 keeps its place; each pass advances the copy, so it is moved back
        // to c1's element before the next pass.
        DocCursor cursor = new DocCursor(c1);
        // The order matters: placeChildren reads the extents and header/footer sizes that
        // measuring stores, and assignDepth adds up the widths that assignWeights sets.
        measureSequence(cursor,c2);
        cursor.moveTo(c1.current());
        assignWeights(cursor, c2);
        cursor.moveTo(c1.current());
        placeChildren(cursor,c2,0);
        cursor.moveTo(c1.current());
        assignDepth(cursor,c2,0);
    }

    public IntPoint getSize() {
        if (model == null) return new IntPoint(0,0);
        DocCursor cursor1 = new DocCursor(model);
        cursor1.first();
        DocCursor cursor2 = new DocCursor(model);
        cursor2.getLast();
        return measure(cursor1,cursor2);
    }

    /**
     * Returns the largest width and height among the elements at this level, stepping over each
     * Block's contents; an empty range gives (0,0). E.g. extents (10,4) and (6,9) give (10,9).
     */
    public IntPoint measure(DocCursor cursor1, DocCursor cursor2) {
        IntPoint size = new IntPoint(0,0);
        if (cursor1.isEmptyRange(cursor2)) return size;
        DiagramElement node = cursor1.current();
        while (cursor1.isBefore(cursor2)) {
            size.xCoord = Math.max(size.xCoord,node.getExtent().xCoord);
            size.yCoord = Math.max(size.yCoord,node.getExtent().yCoord);
            if (node instanceof Block)
                cursor1.moveTo(((Block)node).getEnd());
            node = cursor1.next();
        }
        return size;
    }

    public int getLength() {
        if (model == null) return 0;
        DocCursor start = new DocCursor(model);
        start.first();
        DocCursor end = new DocCursor(model);
        end.getLast();
        return sumLengths(start,end);
    }

    /**
     * Adds up the widths in the range. Only Loop contents are stepped over, so elements inside
     * other blocks are added too. E.g. widths 3, 5 and 2 give 10.
     */
    public int sumLengths(DocCursor cursor1, DocCursor cursor2) {
        int len = 0;
        DiagramElement node = cursor1.current();
        while (cursor1.isBefore(cursor2)) {
            len += node.getWidth();
            if (node instanceof Loop)
                cursor1.moveTo(((Loop)node).getEnd());
            node = cursor1.next();
        }
        return len;
    }
    
    /**
     * True when each element at this level is a SymbolElement or a Switch (whose contents are
     * stepped over); any other element returns false at once. It advances parser, so callers move
     * it back before reusing it.
     */
    private final boolean isSimple(DocCursor parser, DocCursor end) {
        DiagramElement elem = parser.current();
        while (parser.isBefore(end)) {
            if (!(elem instanceof SymbolElement)) {
                if (!(elem instanceof Switch))
                    return false;
                parser.moveTo(((Switch)elem).getEnd());
            }
            elem = parser.next();
        }
        return true;
    }

    /**
     * Plain elements take base as their baseline. Loop, Branch and Switch work out their own
     * baselines and recurse into their contents, and the walk then jumps past their end. Any other
     * Block is walked into, so its contents get the same base.
     */
    private final void placeChildren(DocCursor parser, DocCursor end, int base) {
        DiagramElement child = parser.current();
        while (parser.isBefore(end)) {
            boolean isBlock = true;
            if (child instanceof Loop) {
                placeLoop((Loop)child,base);
            }
            else if (child instanceof Branch) {
                placeBranch((Branch)child,base);
            }
            else if (child instanceof Switch) {
                placeSwitch((Switch)child,base);
            }
            else {
                child.setBaseline(base);
                isBlock = false;
            }
            if (isBlock)
                parser.moveTo(((Block)child).getEnd());
            child = parser.next();
        }
    }

    /**
     * The incoming base becomes the depth, and the baseline rises by the branch height. E.g. base
     * 0 with extent height 12 puts the branch and its contents on baseline -12.
     */
    private final void placeBranch(Branch branch, int base) {
        branch.setDepth(base);
        base -= branch.getExtent().yCoord;
        branch.setBaseline(base);
        placeChildren(new DocCursor(model,branch.getStart()), new DocCursor(model,branch.getEnd()), base);
    }

    /**
     * Header contents sit above the baseline by the header height, and footer contents sit below
     * it by the footer's x. E.g. base 20, header height 8 and footer x 6 give offsets 12 and 26.
     */
    private final void placeLoop(Loop loop, int base) {
        loop.setBaseline(base);
        int top = base - loop.getHeaderSize().yCoord;
        loop.setHeaderOffset(top);
        int bottom = base + loop.getFooterSize().xCoord;
        loop.setFooterOffset(bottom);
        placeChildren(new DocCursor(model,loop.getStart()), 
                      new DocCursor(model,loop.getBody()), top);
        placeChildren(new DocCursor(model,loop.getBody().getStart()), 
                      new DocCursor(model,loop.getEnd()), bottom);
    }

    /**
     * The incoming base becomes the top offset, and the baseline moves down by the extent's x.
     * E.g. base 5 and x 7 give 12.
     */
    private final void placeSwitch(Switch swit, int base) {
        swit.setTopOffset(base);
        base += swit.getExtent().xCoord;
        swit.setBaseline(base);
        placeChildren(new DocCursor(model,swit.getStart()),new DocCursor(model,swit.getEnd()),base);
    }

    /**
     * Measures each element at this level, recursing into blocks and storing their sizes, and
     * returns the component-wise maximum. The maximum starts from the half size of the first
     * element's font, so it never falls below that.
     */
    private final IntPoint measureSequence(DocCursor cursor1, DocCursor cursor2) {
        DiagramElement node = cursor1.current();
        IntPoint extent = getHalfSize(node.getFontIndex());
        while (cursor1.isBefore(cursor2)) {
            IntPoint result = null;
            if (node instanceof Loop) {
                result = measureLoop((Loop)node);
                cursor1.moveTo(((Loop)node).getEnd());
            }
            else if (node instanceof Block) {
                if (node instanceof Branch)
                    result = measureBranch((Branch)node);
                else if (node instanceof Switch)
                    result = measureSwitch((Switch)node);
                else
                    result = measureBlock((Block)node);
                cursor1.moveTo(((Block)node).getEnd());
            }
            else result = node.getExtent();
            if (result != null) {
                extent.xCoord = Math.max(extent.xCoord,result.xCoord);
                extent.yCoord = Math.max(extent.yCoord,result.yCoord);
            }
            node = cursor1.next();
        }
        return extent;
    }

    /**
     * The extent stored is the content size, widened by half a descent when the content is plain
     * (descent 5 adds 3). The returned size puts both dimensions plus leading in x and zero in y:
     * content (10,4) with leading 2 returns (16,0).
     */
    private final IntPoint measureBranch(Branch branch) {
        DocCursor cursor1 = new DocCursor(model, branch);
        DocCursor cursor2 = new DocCursor(model, branch.getEnd());
        cursor1.next();
        IntPoint size = measureSequence(cursor1, cursor2);
        // measureSequence advanced cursor1, so it is moved back to the branch start before
        // isSimple walks the range again.
        cursor1.moveTo(branch.getStart());
        if (isSimple(cursor1,cursor2)) {
            size.xCoord += Math.round(0.5 * getDescent(branch.getFontIndex()));
        }
        branch.setExtentX(size.xCoord);
        branch.setExtentY(size.yCoord);
        int extent = getLeading(branch.getFontIndex());
        size.xCoord = size.yCoord + size.xCoord + extent;
        size.yCoord = 0;
        return size;
    }

    /**
     * Pads the content size by one font descent in each direction and stores it. E.g. (10,4) with
     * descent 3 becomes (13,7).
     */
    private final IntPoint measureBlock(Block block) {
        IntPoint size = measureSequence(new DocCursor(model,block.getStart()), 
                                        new DocCursor(model, block.getEnd()));
        size.xCoord += getDescent(block.getFontIndex());
        size.yCoord += getDescent(block.getFontIndex());
        block.setSize(size);
        return size;
    }

    /**
     * The header runs from the loop start to its body, and the footer from the body start to the
     * loop end. Each extent dimension is one part's two sizes added together plus leading: header
     * (10,4), footer (6,3) and leading 2 give (16,11).
     */
    private final IntPoint measureLoop(Loop loop) {
        DocCursor cursor1 = new DocCursor(model,loop.getStart());
        DocCursor cursor2 = new DocCursor(model,loop.getBody());
        IntPoint header = measureSequence(cursor1, cursor2);
        cursor1.moveTo(loop.getStart());
        if (isSimple(cursor1,cursor2)) {
            header.xCoord += Math.round(0.5 * getDescent(loop.getFontIndex()));
        }
        cursor1.moveTo(loop.getBody().getStart());
        cursor2.moveTo(loop.getEnd());
        IntPoint footer = measureSequence(cursor1, cursor2);
        cursor1.moveTo(loop.getBody().getStart());
        if (isSimple(cursor1,cursor2)) {
            footer.xCoord += Math.round(0.5 * getDescent(loop.getFontIndex()));
        }
        loop.setHeaderSize(header);
        loop.setFooterSize(footer);
        int extent = getLeading(loop.getFontIndex());
        IntPoint size = new IntPoint(header.xCoord + header.yCoord + extent, 
                                     footer.xCoord + footer.yCoord + extent);
        loop.setExtentX(size.xCoord);
        loop.setExtentY(size.yCoord);
        return size;
    }

    /**
     * Stores the content size as the extent but returns both dimensions plus leading in y, with x
     * zero. E.g. (10,4) with leading 2 returns (0,16).
     */
    private final IntPoint measureSwitch(Switch swit) {
        IntPoint size = measureSequence(new DocCursor(model,swit.getStart()), 
                                        new DocCursor(model,swit.getEnd()));
        swit.setExtentX(size.xCoord);
        swit.setExtentY(size.yCoord);
        int extent = getLeading(swit.getFontIndex());
        size.yCoord = size.yCoord + size.xCoord + extent;
        size.xCoord = 0;
        return size;
    }

    public void setModel(DocCursor model) {
        this.model = model;
    }

    /**
     * Sets widths by element kind. Only loops are jumped past after weighting; for the other kinds
     * the walk goes on into their contents, so nested elements are weighted too. Elements of
     * unlisted kinds keep their width.
     */
    private final void assignWeights(DocCursor parser, 
                                     DocCursor end) {
        DiagramElement child = parser.current();
        while (parser.isBefore(end)) {
            if (child instanceof Loop) {
                weightLoop((Loop)child);
                parser.moveTo(((Loop)child).getEnd());
            }
            else if (child instanceof Branch)
                weightBranch((Branch)child);
            else if (child instanceof Switch)
                weightSwitch((Switch)child);
            else if (child instanceof Leaf)
                weightLeaf((Leaf)child);
            else if (child instanceof Repeat)
                weightRepeat((Repeat)child);
            else if (child instanceof Key)
                weightKey((Key)child);
            child = parser.next();
        }
    }

    /**
     * The head gets 0.3 of the font's maximum advance (20 gives 6), and the end copies the
     * repeat's own width.
     */
    private final void weightRepeat(Repeat repeat) {
        repeat.getHead().setWidth((int)Math.round(0.3 * this.getMaxAdvance(repeat.getFontIndex())));
        repeat.getEnd().setWidth(repeat.getWidth());
    }

    private final void weightBranch(Branch branch) {
        branch.getHead().setWidth(1);
        branch.getEnd().setWidth(1);
    }

    /**
     * Weights the header (the elements after the loop, up to its body) and the footer (after the
     * body, up to the tail), then stores each part's summed width. Both assignWeights and
     * sumLengths advance the cursors, so the cursors are moved back to each part's start.
     */
    private final void weightLoop(Loop loop) {
        Block body = loop.getBody();
        Block tail = loop.getEnd();
        DocCursor parser = new DocCursor(model, loop);
        DocCursor parser2 = new DocCursor(model, body);
        DocCursor end2 = new DocCursor(model, tail);
        parser.next();
        assignWeights(parser,parser2);
        parser.moveTo(loop.getStart());
        loop.setTopLength(sumLengths(parser, parser2));
        parser2.next();
        assignWeights(parser2,end2);
        parser2.moveTo(body.getStart());
        loop.setBottomLength(sumLengths(parser2,end2));
    }

    private final void weightKey(Key key) {
        int w = this.getCharWidth('(',key.getFontIndex());
        key.setWidth(w);
        key.getEnd().setWidth(w);
    }

    /**
     * The leaf is as wide as 'x', and its end comes out as 0.2 of the maximum advance. E.g. 17
     * gives 3.
     */
    private final void weightLeaf(Leaf leaf) {
        leaf.setWidth(this.getCharWidth('x', leaf.getFontIndex()));
        leaf.getEnd().setWidth((int)Math.round(0.5 * this.getCharWidth('i',leaf.getFontIndex())));
        leaf.getEnd().setWidth((int)Math.round(0.2 * this.getMaxAdvance(leaf.getFontIndex())));
    }

    private final void weightSwitch(Switch swit) {
        swit.getHead().setWidth(1);
        swit.getEnd().setWidth(1);
    }

    /**
     * Assigns left positions as a running sum of widths from base. E.g. widths 5 and 7 give lefts
     * 0 and 5 and leave base at 12. A loop lays out its header and footer from base plus its top
     * and bottom spans, then takes its whole width; its end position is the base after that width.
     */
    private final void assignDepth(DocCursor parser, 
                                   DocCursor end, int base) {
        DiagramElement child = parser.current();
        while (parser.isBefore(end)) {
            if (child instanceof Loop) {
                Loop loop = (Loop)child;
                // end1 marks the body and end2 the loop end. After the header recursion, end1 is
                // stepped past the body to start the footer.
                DocCursor end1 = new DocCursor(parser,loop.getBody());
                DocCursor end2 = new DocCursor(parser,loop.getEnd());
                int top = loop.getTopSpan();
                loop.setTopDepth(base + top);
                parser.next();
                assignDepth(parser,end1,base+top);
                int bottom = loop.getBottomSpan();
                loop.setBottomDepth(base+bottom);
                end1.next();
                assignDepth(end1,end2,base+bottom);
                base += loop.getWidth();
                // The header recursion left parser inside the loop, so it is put back at the loop
                // end before the walk steps on.
                parser.moveTo(loop.getEnd());
                loop.setEndPosition(base);
            }
            else {
                child.setLeft(base);
                base += child.getWidth();
            }
            child = parser.next();
        }
    }

    public TextLayout() {
        model = null;
    }

    public TextLayout(DocCursor model) {
        setModel(model);
    }
}
