/*
 * Rotates one Selectable about the position it had when the tool was built. dragTo turns it by the
 * angle swept since the last recorded pointer direction and adds each turn to angle. When snapping
 * is on, end rounds that total to the nearest multiple of step.
 */
package matti.shape;

import matti.geometry.Geometry;
import matti.geometry.Vector2;

public class RotateTool extends Tool
{
	//- Data -----------------------------------------------------------------

	private double   angle       = 0;
	private Vector2  center;
	private Vector2  lastPoint;
	private boolean  snapping    = false;
	private double   step        = 0.0;
    
	//- Manipulating ---------------------------------------------------------

	public void begin(Vector2 point)
	{
		lastPoint = point.minus(center);
	}

	/**
	 * Setting a step also switches snapping on.
	 */
	public void setStep(double degrees)
	{
		snapping = true;
		step = degrees;
	}

	public void setSnapping(boolean flag)
	{
		snapping = flag;
	}

	/** Rotates the target and handles snapping. */

	public void end(Vector2 point)
	{
		dragTo(point);
		if(snapping)
		{
			boolean positive = angle > 0;
			double span = Math.abs(angle)/step;
			double excess = span - Math.floor(span);
			// With step 15 and angle 37: span is 2.47 and remainder is 30, so delta is -7. The
			// target turns back by 7 and angle becomes 30. An excess of exactly 0.5 rounds down.
			double remainder = Math.floor(span)*step + (excess > 0.5 ? step : 0.0);
			double delta = remainder - Math.abs(angle);
			if(!positive)
			{
				delta = -delta;
			}
			((Selectable)getTarget()).rotate(center, delta);
			angle = angle + delta;
		}
	}
	
	/** Returns the angle. */

	public double getAngle()
	{
		return angle;
	}
    
	/** Allows only Selectables to be added. */

	public void addItem(Item item)
	{
		if(item instanceof Selectable)
		{
			super.addItem(item);
		}
	}

	/** Rotates the target towards the given point. */

	public void dragTo(Vector2 point)
	{
		Vector2 current = point.minus(center);
		double turn = Geometry.angleBetween(current, lastPoint);

		// Smaller turns leave lastPoint unchanged, so slow moves still add up.
		if(Math.abs(turn) > 0.001)
		{
			if(lastPoint.rotated(turn).minus(current).magnitude() < lastPoint.rotated(-turn).minus(current).magnitude())
			{
				turn = -turn;
			}
			((Selectable)getTarget()).rotate(center, turn);
			angle = angle + turn;
			lastPoint = current;
		}
	}

	//- Creating -------------------------------------------------------------

	public RotateTool(Scene scene, Selectable selectable)
	{
		super(scene, selectable);
		center = selectable.getPosition();
	}
}
