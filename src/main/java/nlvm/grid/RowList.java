package nlvm.grid;

import matti.projection.ObjectList;
import matti.projection.SymbolImage;

public class RowList extends ObjectList {

    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    /**
     * Resetting always sets the changed flag; nothing here clears it.
     */
    public void resetRows() {
        SymbolImage.reset(this);
        changed = true;
    }
}
