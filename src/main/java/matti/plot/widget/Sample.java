package matti.plot.widget;

import matti.geometry.Vector2;

/** A point of a curve and whether it may be drawn. */
class Sample{
	Vector2 point;
	boolean valid;
	
	Sample(Vector2 point, boolean valid){
		this.point = point;
		this.valid = valid;
	}
}
