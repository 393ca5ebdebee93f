package matti.formula.structure;

/** A Switch lowers its contents, as an index.
 */
public class Switch extends Block {
    private int topOffset;

    /**
     * The base line the switch hangs from.
     */
    public void setTopOffset(int offset) {
        topOffset = offset;
    }
}
