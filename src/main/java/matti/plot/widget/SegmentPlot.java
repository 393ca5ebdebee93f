/*
 * Paintable item that draws one segment between two given points, using a color theme that is
 * plain by default and can be replaced with setColor.
 */
package matti.plot.widget;

import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

public class SegmentPlot extends PaintableItem{
	Segment segment;
	MColor color = MColor.PLAIN_STYLE;
	public void paint(Painter pen){ 
		pen.setColorTheme(this.color); 
		pen.drawSegment(segment); 
	} 	
	public void setColor(MColor style){
		this.color = style;
	}
	public SegmentPlot(Vector2 start, Vector2 end){
		segment = new Segment(start, end);
	}
	
}
