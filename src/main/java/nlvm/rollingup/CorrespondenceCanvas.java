/*
 * Draws a fixed circle, a slightly smaller circle with the same center, a horizontal line at y =
 * -7 and two draggable markers, and keeps the markers matched by central projection from the
 * circle's top point (0,8). onExit records which marker lies within hitRadius of the cursor.
 * onRelease then moves that marker toward the cursor and recomputes the other one from it, so a
 * drag only takes effect after onExit has set a flag. onEnter handles only hover feedback.
 */
package nlvm.rollingup;

import matti.geometry.Circle;
import matti.geometry.Geometry;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;

public class CorrespondenceCanvas extends Viewport   {

  private Circle movingCircle;
  private Circle fixedCircle;
  private Circle linePoint;
  private boolean nearLinePoint = false;
  private Circle circlePoint;
  private boolean nearCirclePoint = false;
  private Vector2 circleCenter;
  private Vector2 lineOrigin;
  /**
   * Distance from circleCenter (0,8) down to the line y = -7, so tan of the angle at circleCenter
   * times 15 gives the x where the projected ray meets the line.
   */
  private double tangentScale;
  private Vector2 normalVector = new Vector2(0,1);
  private Vector2 lineDirection = new Vector2(1,0);
  private double pointRadius = .5;
  /**
   * Grab distance for both markers, also used as the enlarged marker radius while hovering;
   * setupComponent replaces both defaults.
   */
  private double hitRadius = .7;
  private Segment centerSegment;
  private Segment axisLine;
  private Segment lineSegment;

  protected void paintContent(Painter g) {
    
    g.setColorTheme(MColor.RIM);
    g.fillCircle(fixedCircle);
    g.drawThickSegment(lineSegment, 2);
    
    g.setColorTheme(MColor.FILL);
    g.fillCircle(movingCircle);
    
    g.setColorTheme(MColor.DEFAULT);
    g.drawThickSegment(centerSegment, 2);

    g.setColorTheme(MColor.MARKER);
    g.fillCircle(linePoint);
    g.fillCircle(circlePoint);

    g.setColorTheme(MColor.DEFAULT);
    g.strokeCircle(linePoint);
    g.strokeCircle(circlePoint);
  }
  
  public void onRelease(Vector2 cursorLocation) {
    if (nearLinePoint) {
      Vector2 differenceVector = cursorLocation.minus(movingCircle.center);
      if (
	/* Make sure that the differenceVector is not too short */
	differenceVector.length() > 1 &&
	/* Make sure the differenceVector is not nearly vertical */
	Math.abs(Geometry.angleBetween(normalVector, differenceVector))
	> Math.PI/20) {
	// Places linePoint 3.9 units from the center, halfway between the rims of radius 3.8 and 4, in
	// the cursor's direction.
	Vector2 delta = 
	  differenceVector
	  .normalized()
	  .scaled(0.5*(movingCircle.radius + fixedCircle.radius));
	linePoint.center = movingCircle.center.plus(delta);
	double largeAngle =
	  Geometry.angleBetween(linePoint.center.minus(circleCenter), 
				normalVector.scaled(-1));
	int sign = linePoint.center.x >= 0 ? 1 : -1;
	// Projects through (0,8): linePoint at (3.9,4) gives tan(largeAngle) = 3.9/4, so circlePoint x
	// = 15 * 0.975 ≈ 14.6.
	circlePoint.center.copyFrom
	  (lineOrigin
	   .plus(lineDirection.scaled(Math.tan(sign*largeAngle)*tangentScale)));
      }
    }
    else if (nearCirclePoint) {
      // Only x follows the cursor, so circlePoint stays on the line y = -7.
      circlePoint.center.x = cursorLocation.x;
      int sign = cursorLocation.x <= 0 ? 1 : -1;
      // Doubles the angle at (0,8) to get the central angle, since an inscribed angle is half the
      // central angle on the same arc; rotating the downward radius delta by it puts linePoint
      // back on the mid-rim circle.
      double largeAngle =
	2*sign*(Geometry.angleBetween(circlePoint.center.minus(circleCenter), 
				      normalVector));
      Vector2 delta = 
	normalVector
	.scaled(-1)
	.scaled(0.5*(movingCircle.radius + fixedCircle.radius));
      Vector2 p  = Geometry.rotateVector(delta, largeAngle);
      linePoint.center.copyFrom(movingCircle.center.plus(p));
    }
    repaint();
    repaint();
  }
  
  public void onEnter(Vector2 cursorLocation) {
    // Both markers return to normal size first, and at most one is enlarged; linePoint wins when
    // both are in reach.
    circlePoint.radius = pointRadius;
    linePoint.radius = pointRadius;
    if (linePoint.center.distanceTo(cursorLocation) < hitRadius) {
      linePoint.radius = hitRadius;
      showHandCursor();
    }
    else if (circlePoint.center.distanceTo(cursorLocation) < hitRadius) {
      circlePoint.radius = hitRadius;
      showHandCursor();
    }
    else
      showDefaultCursor();
    repaint();
  }

  public void onExit(Vector2 cursorLocation) {
    nearLinePoint = linePoint.center.distanceTo(cursorLocation) < hitRadius;
    nearCirclePoint = circlePoint.center.distanceTo(cursorLocation) < hitRadius;
  }
  
  protected void setupComponent() {
    pointRadius = 0.3; hitRadius = 0.4;
    axisLine = new Segment(new Vector2(-10000, -7), new Vector2(10000, -7));
    lineSegment = new Segment(new Vector2(-25, -7), new Vector2(25, -7));
    circleCenter = new Vector2 (0,8);
    lineOrigin = new Vector2(0,-7);
    tangentScale = 15;
    fixedCircle = new Circle(new Vector2(0,4), 4);
    movingCircle = new Circle(new Vector2(0,4), 3.8);
    linePoint = new Circle(new Vector2(0,0.1), pointRadius);
    circlePoint = new Circle(new Vector2(0,-7), pointRadius);
    centerSegment = new Segment(circleCenter, circlePoint.center);
    repaint();
  }


  public CorrespondenceCanvas(MApplet parent) {
    super(parent);
    setBorder(Border.SUNKEN);
    setXBoundsFixed(-20, 20);
  }

}
