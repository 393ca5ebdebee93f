/*
 * Receives the drop-down list box and the item selected in it.
 */
package brilara.gui.lists;

public interface DropDownListBoxListener {

    public void listItemSelected(DropDownListBox box, ListItem item);
}
