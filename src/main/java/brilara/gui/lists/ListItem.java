package brilara.gui.lists;

/**
 * An entry of a list box: the name it shows and the data it carries.
 */
public class ListItem {

    public String name;
    public Object data;

    public ListItem(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
