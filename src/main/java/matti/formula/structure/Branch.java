package matti.formula.structure;

/** A Branch raises its contents, as an exponent.
 */
public class Branch extends Block {
    private int depth;

    /**
     * The base line the branch stands on.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }
}
