/*
 * Paints a vertical line at x, from y minus the left inset to y plus the right inset, which is the
 * inset's y less 2.
 */
package matti.pathwalk;

import matti.geometry.IntPoint;

public class Cursor {
	private int x = 0;
	private int leftInset = 0;
	private int rightInset = 0;
	private int y = 0;
	
	public void paint(DrawContext dc) {
		dc.drawLine(new IntPoint(x,y-leftInset),new IntPoint(x,y+rightInset));
	}
	
	public IntPoint getBounds() {
		return new IntPoint(x,y);
	}
	
	public Cursor(int x, int y, IntPoint inset) {
		this.x = x;
		this.y = y;
		leftInset = inset.xCoord;
		rightInset = inset.yCoord - 2;
	}
}
