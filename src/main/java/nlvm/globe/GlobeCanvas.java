/*
 * Draws a rotatable orthographic globe with coastlines, city dots and labels in a square as wide
 * as the canvas, and a flat latitude and longitude map in the strip below. Coastline rows come
 * from the shared PointTable and cities from setCities and setCityNames, both held as unit-vector
 * components v stored as (v + 1) * 1000. paint first rebuilds the rotation matrix in
 * updateRotation, then projects the points whose depth is positive and records each city's screen
 * position. mouseUp uses those positions so that two clicks pick a start and an end city. Picking
 * the end runs computeArc and a 50 ms TickThread whose onTick raises arcDrawn and repaints, so the
 * green great-circle arc and red route grow one step per tick over the cached map strip.
 */
package nlvm.globe;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

class GlobeCanvas extends Canvas
  implements TickListener
{


  final static int MODE_ZERO = 0;
  final static int MODE_ONE = 1;
  final static int MODE_TWO = 2;
  final static double DEG_TO_RAD = 0.01745329D;
  final static double RAD_TO_DEG = 57.29578778556937D;
  final static int NO_INDEX = -1;
  /**
   * Coastline table shared by all canvases; each row holds three entries read as entry / 1000 - 1.
   */
  static PointTable pointTable =  new PointTable();

  double longitude;
  double latitude;
  double tilt;
  int size;
  int diameter;
  int radius;
  int center;

  float zoom;
  /**
   * centerY is negative because projected y is added to it and the sum negated when drawing, which
   * gives screen y = center - projected y.
   */
  int centerX;
  int centerY;
  /**
   * Rows of the rotation matrix set by updateRotation: the X and Y rows give screen offsets, the Z
   * row gives depth toward the viewer.
   */
  private double matrixXa;
  private double matrixXb;
  private double matrixXc;
  private double matrixYa;
  private double matrixYb;
  private double matrixYc;
  private double matrixZa;
  private double matrixZb;
  private double matrixZc;
  private double cosTilt;
  private double cosLon;
  private double cosLat;
  private double sinTilt;
  private double sinLat;
  private double sinLon;
  private double scale;
  private Image offscreenImage;
  private Dimension offscreenSize;
  private Graphics offscreenGraphics;




  /**
   * Per city (cosLat*cosLon, sinLat, cosLat*sinLon), each stored as (v + 1) * 1000. Readers pass
   * index 2, 1, 0 so the matrix sees (cosLat*sinLon, sinLat, cosLat*cosLon), the order that
   * computeArc and the coastline table use.
   */
  double pointCoords[][];
  int pointCount;

  /**
   * Indexes of the chosen start and end cities, -1 while unset; the end is only set once a start
   * exists.
   */
  int startIndex =  -1;
  int endIndex =  -1;
  double cityCoords[][];
  Vector cityNames;

  Font labelFont =  new Font("SansSerif", 0, 12);

  /**
   * Screen positions from the last paint, read by mouseUp; a city that was behind the globe keeps
   * its older position.
   */
  int cityScreenX[];
  int cityScreenY[];

  TickThread arcAnimator;
  /**
   * arcSteps is the animation length and the route's point count, arcSegments the arc's point
   * count, and arcDrawn the ticks done so far.
   */
  int arcSteps;
  int arcSegments;
  int arcDrawn;
  double distance;
  double spareValue;
  String distanceText;
  String spareText;

  /**
   * Start of the arc and the per-segment step along the straight chord to the end point.
   */
  double arcStartX;
  double arcStartY;
  double arcStartZ;
  double arcStepX;
  double arcStepY;
  double arcStepZ;

  /**
   * One arc segment per 200 miles, with minSegments as the floor for both segments and steps.
   */
  double milesPerSegment =  200D;
  int minSegments =  10;

  private int height;

  private int legendWidth =  76;
  private int legendHeight =  30;
  private int halfWidth;
  /**
   * Top of the map strip plus half its height; route endpoints on the map are measured from it.
   */
  private int baseY;
  /**
   * Cached map strip, built on the first drawMap call.
   */
  private Image mapImage;


  private final void computeArc()
  {
    double lat1 = cityCoords[startIndex][0];
    double lon1 = cityCoords[startIndex][1];
    double lat2 = cityCoords[endIndex][0];
    double lon2 = cityCoords[endIndex][1];
    double radLon1 = lon1 * 0.01745329D;
    double radLat1 = lat1 * 0.01745329D;
    double radLon2 = lon2 * 0.01745329D;
    double radLat2 = lat2 * 0.01745329D;

    // Haversine: a = sin²(dLat/2) + cos lat1 * cos lat2 * sin²(dLon/2), and the central angle is 2
    // * atan2(sqrt a, sqrt(1 - a)).
    double tmpVar0 = Math.pow(Math.sin((radLat2 - radLat1) / 2D), 2D);
    tmpVar0 +=  Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin((radLon2 - radLon1) / 2D), 2D);
    double tmpVar1 = 2D * Math.atan2(Math.sqrt(tmpVar0), Math.sqrt(1.0D - tmpVar0));
    //earth radius in miles
    distance = 3961D * tmpVar1;

    // 2500 miles gives 12 segments; anything under 2000 miles gets the minimum of 10.
    arcSegments = (int)(distance / milesPerSegment);
    if (arcSegments < minSegments)
      arcSegments = minSegments;
    distanceText = (new StringBuffer()).append((int)distance).append(" miles").toString();
    double cosFlat1 = Math.cos(lat1 * 0.01745329D);
    double sinFlat1 = Math.sin(lat1 * 0.01745329D);
    double cosFlon1 = Math.cos(lon1 * 0.01745329D);
    double sinFlon1 = Math.sin(lon1 * 0.01745329D);
    double cosFlat2 = Math.cos(lat2 * 0.01745329D);
    double sinFlat2 = Math.sin(lat2 * 0.01745329D);
    double cosFlon2 = Math.cos(lon2 * 0.01745329D);
    double sinFlon2 = Math.sin(lon2 * 0.01745329D);
    // Unit vectors in the (cosLat*sinLon, sinLat, cosLat*cosLon) order the matrix expects.
    double startPointX = cosFlat1 * sinFlon1;
    double startPointY = sinFlat1;
    double startPointZ = cosFlat1 * cosFlon1;
    double endPointX = cosFlat2 * sinFlon2;
    double endPointY = sinFlat2;
    double endPointZ = cosFlat2 * cosFlon2;
    arcStartX = startPointX;
    arcStartY = startPointY;
    arcStartZ = startPointZ;
    // Dividing by segments - 1 makes step arcSegments - 1 land exactly on the end city.
    arcStepX = (endPointX - startPointX) / (double)(arcSegments - 1);
    arcStepY = (endPointY - startPointY) / (double)(arcSegments - 1);
    arcStepZ = (endPointZ - startPointZ) / (double)(arcSegments - 1);
    // The animation runs 20% longer than the arc: 12 segments give 14 steps, so the arc is
    // complete before the route.
    arcSteps = (int)(1.2D * (double)arcSegments);
    if (arcSteps < minSegments)
      arcSteps = minSegments;
  }



  int projectX(double x, double y, double z)
  {
    return (int)(scale * (matrixXa * x + matrixXb * y + matrixXc * z));
  }



  int projectY(double x, double y, double z)
  {
    return (int)(scale * (matrixYa * x + matrixYb * y + matrixYc * z));
  }



  double depth(double x, double y, double z)
  {

    return matrixZa * x + matrixZb * y + matrixZc * z;
  }



  /**
   * Draws the first arcDrawn arc points, at most arcSegments, as green polylines.
   */
  private final void drawArc(Graphics g)
  {
    int drawn = arcDrawn;
    int xPoints[] = new int[drawn];
    int yPoints[] = new int[drawn];
    int ix = 0;

    g.setColor(Color.green);
    int maxSteps = drawn > arcSegments ? arcSegments : drawn;

    for (int step = 0; step < maxSteps; step++) {
      // Points on the chord lie inside the sphere; dividing by their length pushes them onto the
      // great circle, spaced closer near the ends than in the middle.
      double xp =  arcStartX + (double)step * arcStepX;
      double yp =  arcStartY + (double)step * arcStepY;
      double zp =  arcStartZ + (double)step * arcStepZ;
      double distance = Math.sqrt(Math.pow(xp, 2D) + Math.pow(yp, 2D) + Math.pow(zp, 2D));
      xp /=  distance;
      yp /=  distance;
      zp /=  distance;
      // Screen y subtracts from center because the Y row points up.
      int xScreen = center + (int)(scale * (matrixXa * xp + matrixXb * yp + matrixXc * zp));
      int yScreen = center - (int)(scale * (matrixYa * xp + matrixYb * yp + matrixYc * zp));
      // A point behind the globe flushes the visible run so far and starts a new one, so no line
      // crosses the hidden side.
      if (matrixZa * xp + matrixZb * yp + matrixZc * zp > 0.0D) {
        xPoints[ix] = xScreen;
        yPoints[ix] = yScreen;
        ix++;

      } else {
	g.drawPolyline(xPoints, yPoints, ix);
	ix = 0;
      }
    }
    g.drawPolyline(xPoints, yPoints, ix);


  }


  private final void drawRoute(Graphics g)
  {
    double lat1 = cityCoords[startIndex][0];
    double lon1 = cityCoords[startIndex][1];
    double lonStep = cityCoords[endIndex][1] - cityCoords[startIndex][1];
    double sav = 0.0D;

    // Longitude step per route point, taking the shorter way around: from 170 to -170 the raw -340
    // becomes +20, so the route crosses 180 going east.
    if (Math.abs(lonStep) < 180D)
      lonStep /=  arcSteps - 1;
    else
	    if (lonStep > 0.0D) {
	      lonStep = (lonStep - 360D) / (double)(arcSteps - 1);
	    } else {
	      lonStep = (lonStep + 360D) / (double)(arcSteps - 1);
	    }

    // Latitude and longitude change in equal steps, unlike the great-circle arc.
    double latStep = (cityCoords[endIndex][0] - cityCoords[startIndex][0]) / (double)(arcSteps - 1);
    // The route uses arcSteps points, so it keeps growing after the arc stops at arcSegments.
    int maxSteps = arcDrawn > arcSteps ? arcSteps : arcDrawn;
    int xPoints[] = new int[maxSteps];
    int yPoints[] = new int[maxSteps];
    int ix = 0;

    g.setColor(Color.red);
    for (int step = 0; step < maxSteps; step++) {
      double lon = lon1 + lonStep * (double)step;
      double lat = lat1 + latStep * (double)step;
      double cosFlat = Math.cos(lat * 0.01745329D);
      double sinFlat = Math.sin(lat * 0.01745329D);
      double cosFlon = Math.cos(lon * 0.01745329D);
      double sinFlon = Math.sin(lon * 0.01745329D);
      double xp = cosFlat * sinFlon;
      double yp = sinFlat;
      double zp = cosFlat * cosFlon;
      int xScreen = center + (int)(scale * (matrixXa * xp + matrixXb * yp + matrixXc * zp));
      int yScreen = center - (int)(scale * (matrixYa * xp + matrixYb * yp + matrixYc * zp));
      if (matrixZa * xp + matrixZb * yp + matrixZc * zp > 0.0D) {
        xPoints[ix] = xScreen;
        yPoints[ix] = yScreen;
        ix++;

      } else {
	g.drawPolyline(xPoints, yPoints, ix);
	ix = 0;
      }
    }
    if (ix > 0) {
      g.drawPolyline(xPoints, yPoints, ix);
    }

  }


  /**
   * Paints the cached map strip below the globe and, once both cities are chosen, the straight
   * route between them.
   */
  private final void drawMap(Graphics g)
  {
    Color mapColor = Color.white;
    Color landColor = Color.blue;
    double mapScale = 1.1000000000000001D;
    int x1  = 0;
    int y1  = 0;
    int x2  = 0;
    int y2  = 0;
    int pn = 0;
    // The image is built only once, sized from the strip at that first call: a blue fill with
    // white coastlines and red city dots.
    if (mapImage == null) {
      mapImage = createImage(size, height);
      Graphics mapG = mapImage.getGraphics();
      mapG.clearRect(0, 0, size, height);
      mapG.setColor(landColor);
      mapG.fillRect(0, 0, size, height);
      mapG.setColor(mapColor);
      // a row of -1 ends a line; the outer decrement skips it
      for (int i = pointTable.getCount() - 1; i >= 0; i--) {
        for (; i >= 0; i--) {
          int lon = pointTable.getEntry(i, 0);
          int lat = pointTable.getEntry(i, 1);
          int prox = pointTable.getEntry(i, 2);
          if (lon == -1 && lat == -1 && prox == -1)
            break;
          // atan2 of the first and third components gives longitude and asin of the second gives
          // latitude, both in degrees and scaled by 1.1 to pixels.
          double p2 = (double)prox / 1000D - 1.0D;
          double p1 = (double)lat / 1000D - 1.0D;
          x2 = (int)(mapScale * 57.29578778556937D * Math.atan2((double)lon / 1000D - 1.0D, p2)) + halfWidth;
          // y is kept negated: drawing with -y puts latitude 0 at height / 2 - 8 and north above
          // it.
          y2 = (int)(mapScale * 57.29578778556937D * Math.asin(p1)) - height / 2 + 8;
          // A jump of more than 300 px or a negative x also ends the line, and the outer decrement
          // drops that point.
          if (pn != 0)
            if (x2 < 0 || x1 < 0 || Math.abs(x2 - x1) > 300)
              break;
            else
              mapG.drawLine(x1, -1 * y1, x2, -1 * y2);
          x1 = x2;
          y1 = y2;
          pn++;

        }

        pn = 0;
      }
      mapG.setColor(Color.red);
      if (cityNames != null) {
        for (int px = 0; px < pointCount; px++) {
          // City dots use the same degree-to-pixel mapping as the coastlines.
          x1 = (int)(mapScale * cityCoords[px][1]) + halfWidth;
          y1 = (int)(mapScale * cityCoords[px][0]);
          y1 = y1 - height / 2 + 8;
          mapG.fillOval(x1 - 2, -1 * y1 - 2, 4, 4);

        }

      }
    }
    // The strip starts at y = size, right below the globe square.
    g.drawImage(mapImage, 0, size, Color.blue, null);
    if (startIndex != -1 && endIndex != -1) {
      double lon = cityCoords[startIndex][1];
      double lat = cityCoords[startIndex][0];
      double lon2 = cityCoords[endIndex][1];
      double lat2 = cityCoords[endIndex][0];
      double dl = Math.abs(lon2 - lon);
      double dlat = Math.abs(lat2 - lat);
      x1 = (int)(mapScale * lon) + halfWidth;
      // baseY includes the globe square, so latitude 0 lands at size + height / 2 - 8 on the
      // canvas, matching the image.
      y1 = (int)(mapScale * lat) - baseY + 8;
      y1 = -1 * y1;
      x2 = (int)(mapScale * lon2) + halfWidth;
      y2 = (int)(mapScale * lat2) - baseY + 8;
      y2 = -1 * y2;
      g.setColor(Color.red);
      // A route spanning more than 180 degrees of longitude is drawn as two pieces meeting the map
      // edges at ±180, each shifting y by the latitude change times its distance to the edge over
      // the wrapped span dl2. From 170 to -170 with 10 degrees of latitude change, the first piece
      // runs from halfWidth + 187 to halfWidth + 198 and moves y by (int)(10 * 11 / 20) = 5.
      if (dl > 180D && dlat < 90D) {
        double dl2 = 360D - dl;
        int midX = halfWidth + (lon < 0.0D ? (int)(-180D * mapScale) : (int)(180D * mapScale));
        double frac = Math.abs(x1 - midX);
        frac = dlat * frac / dl2;
        int y = y1 + (y2 <=  y1 ?  -1 : 1) * (int)frac;
        g.drawLine(x1, y1, midX, y);
        midX = halfWidth + (lon2 < 0.0D ? (int)(-180D * mapScale) : (int)(180D * mapScale));
        frac = Math.abs(x2 - midX);
        frac = dlat * frac / dl2;
        y = y2 + (y2 <=  y1 ?  1 : -1) * (int)frac;
        g.drawLine(midX, y, x2, y2);
      } else {
	g.drawLine(x1, y1, x2, y2);
      }
    }

  }


  double getLongitude()
  {
    return longitude;
  }



  double getLatitude()
  {
    return latitude;
  }



  double getTilt()
  {
    return tilt;
  }



  /**
   * Keeps coords as given and derives pointCoords from it; count must not exceed its rows.
   */
  public void setCities(double coords[][], int count)
  {
    cityCoords = coords;
    pointCoords = new double[count][3];
    pointCount = count;
    for (int i = 0; i < count; i++) {
      double cosFlat = Math.cos(coords[i][0] * 0.01745329D);
      double sinFlat = Math.sin(coords[i][0] * 0.01745329D);
      double cosFlon = Math.cos(coords[i][1] * 0.01745329D);
      double sinFlon = Math.sin(coords[i][1] * 0.01745329D);
      pointCoords[i][0] = cosFlat * cosFlon * 1000D;
      pointCoords[i][1] = sinFlat * 1000D;
      pointCoords[i][2] = cosFlat * sinFlon * 1000D;
      pointCoords[i][0] += 1000D;
      pointCoords[i][1] += 1000D;
      pointCoords[i][2] += 1000D;
    }

    cityScreenX = new int[count];
    cityScreenY = new int[count];
  }



  public boolean mouseUp(Event e, int x, int y)
  {
    // A city is hit when the click is within 7 px of its last painted position on both axes and it
    // faces the viewer.
    int DIST = 8;
    for (int i = 0; i < pointCount; i++) {
      if (!(Math.abs(cityScreenX[i] - x) < DIST) || !(Math.abs(cityScreenY[i] - y) < DIST))
        continue;
      if (depth(pointCoords[i][2] / 1000D - 1.0D, pointCoords[i][1] / 1000D - 1.0D, pointCoords[i][0] / 1000D - 1.0D) <= 0.0D)
        continue;
      // Clicks cycle: the first sets the start, the second sets the end and starts the arc, and a
      // third starts over with a new start. Every city in range is handled in turn, so one click
      // on two overlapping cities can set both.
      if (startIndex == -1)
        startIndex = i;
      else
	      if (endIndex == -1) {
	        endIndex = i;
	        startArc();
	      } else {
		startIndex = i;
		endIndex = -1;
	      }
      repaint();
    }

    // Returning false leaves the event unhandled, so it also reaches the applet's mouseUp.
    return false;
  }



  /**
   * Wraps by one turn either way, so 370 becomes 10 and -20 becomes 340; results stay in [0, 360)
   * for inputs in [-360, 720).
   */
  private final double normalizeAngle(double angle)
  {
    if (angle >= 360D)
      angle -= 360D;
    if (angle < 0.0D)
      angle = angle + 360D;
    return angle;
  }



  public void paint(Graphics g)
  {
    int x1   = 0;
    int y1   = 0;
    int x2   = 0;
    int y2   = 0;
    int plen = 0;

    // Sizes and the matrix are recomputed from the current canvas size, angles and zoom before
    // anything is projected.
    updateRotation();
    g.setColor(Color.black);
    g.fillRect(0, 0, size, size);
    g.setColor(Color.blue);
    g.fillOval(center - radius, center - radius, diameter, diameter);
    g.setColor(Color.white);
    // a row of -1 or a point on the far side ends a line; the outer decrement skips it
    for (int i = pointTable.getCount() - 1; i >= 0; i--) {
      for (; i >= 0; i--) {
        int p2 = pointTable.getEntry(i, 0);
        int p1 = pointTable.getEntry(i, 1);
        int prx = pointTable.getEntry(i, 2);
        if (p2 == -1 && p1 == -1 && prx == -1)
          break;
        // Named in reverse but passed as (z, y, x), so the matrix receives the table's entries in
        // their stored order.
        double x = (double)prx / 1000D - 1.0D;
        double y = (double)p1 / 1000D - 1.0D;
        double z = (double)p2 / 1000D - 1.0D;
        if (matrixZa * z + matrixZb * y + matrixZc * x < 0.0D)
          break;
        x2 = (int)(scale * (matrixXa * z + matrixXb * y + matrixXc * x));
        x2 +=  centerX;
        y2 = (int)(scale * (matrixYa * z + matrixYb * y + matrixYc * x));
        y2 +=  centerY;
        if (plen != 0)
          g.drawLine(x1, -1 * y1, x2, -1 * y2);
        x1 = x2;
        y1 = y2;
        plen++;

      }

      plen = 0;
    }
    if (cityNames != null) {
      g.setFont(labelFont);
      for (int i = 0; i < pointCount; i++) {
        double x = pointCoords[i][0] / 1000D - 1.0D;
        double y = pointCoords[i][1] / 1000D - 1.0D;
        double z = pointCoords[i][2] / 1000D - 1.0D;
	if (matrixZa * z + matrixZb * y + matrixZc * x > 0.0D) {
	  x2 = (int)(scale * (matrixXa * z + matrixXb * y + matrixXc * x));
	  x2 +=  centerX;
	  y2 = projectY(z, y, x);
	  y2 +=  centerY;
	  if (i == startIndex)
	    g.setColor(Color.yellow);
	  else if (i == endIndex)
	    g.setColor(Color.green);
	  else
	    g.setColor(Color.red);
	  g.fillOval(x2 - 4, -1 * y2 - 4, 8, 8);
	  g.setColor(Color.white);
	  // Stored in true screen coordinates for the hit test in mouseUp.
	  cityScreenX[i] = x2;
	  cityScreenY[i] = -1 * y2;
	  g.drawString((String)cityNames.elementAt(i), x2, -1 * y2);
	}
      }

    }
    // The legend, arc and route appear only once both ends are set; arcDrawn then limits how much
    // of them is drawn.
    if (startIndex != -1 && endIndex != -1) {
      g.setColor(Color.white);


      g.fillRect(2, 2, legendWidth, legendHeight);



      g.setColor(Color.green.darker().darker());
      g.drawString("Great circle:", 4, 14);
      g.drawString(distanceText, 4, 28);
      drawArc(g);
      drawRoute(g);
    }
    drawMap(g);

  }



  /**
   * A meta-drag over the full height changes zoom by 10. Zoom 0 shows the whole globe, and each
   * unit adds its radius again.
   */
  public void adjustZoom(float amount)
  {
    // The floor of 0 keeps the globe from shrinking below the size that fits the canvas.
    zoom = Math.max(0f, zoom + amount);
    repaint();
  }



  /**
   * Turns the globe so that the point facing the viewer moves by dLon degrees of longitude,
   * wrapped into [0, 360), and dLat degrees of latitude, kept between the poles.
   */
  void rotateGlobe(float dLon, float dLat)
  {
    longitude = normalizeAngle(longitude + dLon);
    latitude = Math.max(-90D, Math.min(90D, latitude + dLat));
    repaint();
  }



  /**
   * Names in the order of the coordinates, separated by commas.
   */
  void setCityNames(String names)
  {
    // StringTokenizer skips empty pieces, so the trailing comma of the default list adds no name.
    cityNames = new Vector();
    for (StringTokenizer st = new StringTokenizer(names, ","); st.hasMoreTokens(); )
      cityNames.addElement(st.nextToken());
  }



  /**
   * Measures the route between the two chosen cities and draws it step by step.
   */
  private final void startArc()
  {
    // The previous animation is cancelled first so its loop ends instead of running alongside the
    // new one.
    if (arcAnimator != null)
      arcAnimator.cancel();
    computeArc();
    arcDrawn = 0;
    arcAnimator = new TickThread(this, 50);
  }



  /**
   * Runs on the arc's TickThread: one more step of the arc and route is shown, and the thread
   * ends after the last. cancel stops this very thread, so it comes last.
   */
  public void onTick(TickThread t)
  {
    arcDrawn++;
    repaint();
    if (arcDrawn >= arcSteps)
      t.cancel();
  }



  /**
   * The globe square is as wide as the canvas and the map strip takes the height below it. The
   * matrix turns the point at (latitude, longitude) to face the viewer with north up, then turns
   * the view by tilt.
   */
  private final void updateRotation()
  {
    size = getSize().width;
    height = getSize().height - size;
    center = size / 2;
    centerX = center;
    centerY = -center;
    halfWidth = center;
    baseY = size + height / 2;
    // scale is the projected globe radius: a 400 px wide canvas at zoom 0 gives 180.
    scale = 0.45D * size * (1D + zoom);
    radius = (int)scale;
    diameter = 2 * radius;
    cosLon = Math.cos(longitude * DEG_TO_RAD);
    sinLon = Math.sin(longitude * DEG_TO_RAD);
    cosLat = Math.cos(latitude * DEG_TO_RAD);
    sinLat = Math.sin(latitude * DEG_TO_RAD);
    cosTilt = Math.cos(tilt * DEG_TO_RAD);
    sinTilt = Math.sin(tilt * DEG_TO_RAD);
    // With latitude, longitude and tilt all 0 the rows are (1,0,0), (0,1,0) and (0,0,1), so an
    // equator city at longitude 90, vector (1,0,0), projects scale px right of center.
    matrixXa = cosTilt * cosLon + sinTilt * sinLat * sinLon;
    matrixXb = -sinTilt * cosLat;
    matrixXc = sinTilt * sinLat * cosLon - cosTilt * sinLon;
    matrixYa = sinTilt * cosLon - cosTilt * sinLat * sinLon;
    matrixYb = cosTilt * cosLat;
    matrixYc = -sinTilt * sinLon - cosTilt * sinLat * cosLon;
    matrixZa = cosLat * sinLon;
    matrixZb = sinLat;
    matrixZc = cosLat * cosLon;
  }
}
