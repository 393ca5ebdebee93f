/*
 * Callbacks a ListBox sends on selection and on mouse exit.
 */
package brilara.gui.lists;

import matti.geometry.IntPoint;

public interface ListBoxListener {

    public void listItemSelected(ListBox box, ListItem item);
    public void mouseExitedListBox(IntPoint point);
}
