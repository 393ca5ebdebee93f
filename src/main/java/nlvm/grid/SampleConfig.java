/*
 * Holds a row list of items with a label, an enabled flag and a count.
 */
package nlvm.grid;

public class SampleConfig {
	RowList items = new RowList();
	String label;
	boolean enabled;
	int count;
}
