/*
 * Sorts its rows with Sorter on request and then records that they changed.
 */
package nlvm.grid;

import matti.projection.ObjectList;
import matti.projection.Sorter;

public class RowList extends ObjectList {

    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public void resetRows() {
        Sorter.sort(this);
        changed = true;
    }
}
