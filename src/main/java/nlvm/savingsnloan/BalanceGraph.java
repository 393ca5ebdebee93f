/*
 * Draws one or two series of values as filled area charts in a viewport, with labelled axes, a key
 * and a popup showing the value under a click. setupComponent must run first: it turns the pixel
 * margins and plot size into world lengths using the viewport's step sizes and fixes the axis
 * ends. setData then copies the values, finds their maximum and calls computeScale, which rounds
 * that maximum up and works out point and tick spacing. setComparisonData adds a second series
 * only if it matches the first series' parameters and length. paintContent reads all of this
 * shared state, and pointIndexAt maps a pointer position back to a point of the first series.
 */
package nlvm.savingsnloan;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.projection.ObjectList;

public class BalanceGraph extends Viewport {
   /**
    * Held as a FinanceApplet so the popup text can use its formatCurrency.
    */
   FinanceApplet applet;
   MFont smallFont = new MFont("sans serif", 0, 9), labelFont = new MFont("sans serif", 0, 12);
   boolean hasSeries1 = false, hasSeries2 = false;
   double[] series1, series2;// yvalues for each series
   String series1Name = "graph 1", series2Name = "graph 2";// must be set from outside via the method setSeriesNames
   int leftMargin = 60, bottomMargin = 50;// margin locations (rest are relative to this)
   /**
    * charWidth and lineHeight come from the viewport's x and y step in setupComponent. Each pixel
    * measure here is multiplied by one of them to give a world length, as leftMargin 60 becomes
    * leftMarginPx.
    */
   double charWidth, lineHeight, leftMarginPx, bottomMarginPx;// scale factors and the scaled margins
   int plotWidth, plotHeight;// size of the plot area
   double plotWidthPx, plotHeightPx;// scaled sizes of the axes
   int paymentsPerYear, compoundingPerYear;// to figure out where extra ticks should go
   Vector2 origin, xAxisEnd, yAxisEnd;// location vectors for edge of axes (x axis max and yaxis min are "origin")
   /**
    * maxValue holds the largest data value until computeScale replaces it with the rounded value
    * that becomes the top of the y axis.
    */
   double maxValue, axisPadding;
   int pointCount;
   /**
    * World distance between neighbouring points, plotWidthPx / pointCount. Point i therefore sits
    * at i/pointCount of the axis, and the last point stops one step short of the axis end.
    */
   double xStep;
   int tickCount;
   double tickSpacing;
   int yTickCount = 10;
   double yStep;
   /**
    * Popup box in world coordinates, set by onExit; null means nothing is shown.
    */
   Rectangle2 selectedPoint;
   String selectedText;

   /**
    * Order matters: axes first, then the first series, then the second painted over it, then the
    * popup and key on top. The hint message comes last.
    */
   public void paintContent(Painter g) {
      drawAxes(g);
      if (hasSeries1) {
         Vector2[] polyPoints = new Vector2[4];
         // Heights are scaled against the rounded maxValue. With maxValue 12500, a value of 10000
         // rises 80% of plotHeightPx above the baseline.
         double startHeight = (plotHeightPx) * (series1[0]) / maxValue;
         Vector2 v1 = new Vector2(origin.x, origin.y + startHeight);
         // Each pass fills the trapezoid between points i-1 and i down to the baseline, then
         // outlines its top edge. v1 carries the previous point forward.
         for (int i = 1; i < pointCount; i++) {
            double height = (plotHeightPx) * (series1[i]) / maxValue;
            Vector2 v2 = new Vector2(origin.x + i * xStep, origin.y + height);
            g.setColorTheme(MColor.AREA_FILL);
            polyPoints[0] = v1;
            polyPoints[1] = v2;
            polyPoints[2] = new Vector2(v2.x, origin.y);
            polyPoints[3] = new Vector2(v1.x, origin.y);
            g.fillPolygon(new Polygon(polyPoints, 4));
            g.setColorTheme(MColor.AREA_OUTLINE);
            g.drawLineBetween(v1, v2);
            v1 = v2;
         }
      }
      // The second series is only drawn together with the first. It uses the first series'
      // pointCount and xStep, which setComparisonData guarantees match.
      if (hasSeries2 && hasSeries1) {
         Vector2[] polyPoints = new Vector2[4];
         double startHeight = (plotHeightPx) * (series2[0]) / maxValue;
         Vector2 v1 = new Vector2(origin.x, origin.y + startHeight);
         for (int i = 1; i < pointCount; i++) {
            double height = (plotHeightPx) * (series2[i]) / maxValue;
            Vector2 v2 = new Vector2(origin.x + i * xStep, origin.y + height);
            g.setColorTheme(MColor.ALT_AREA_FILL);
            polyPoints[0] = v1;
            polyPoints[1] = v2;
            polyPoints[2] = new Vector2(v2.x, origin.y);
            polyPoints[3] = new Vector2(v1.x, origin.y);
            g.fillPolygon(new Polygon(polyPoints, 4));
            g.setColorTheme(MColor.ALT_AREA_OUTLINE);
            g.drawLineBetween(v1, v2);
            v1 = v2;
         }
      }
      if (selectedPoint != null) {
         g.setColorTheme(MColor.MARKER);
         // Marker runs from the popup's bottom edge, which sits at the curve's height, down to the
         // x axis.
         g.drawLineBetween(new Vector2(selectedPoint.getCenter().x, selectedPoint.getMinY()),
               new Vector2(selectedPoint.getCenter().x, origin.y));
         g.setColorTheme(MColor.HIGHLIGHT);
         g.fillRectWorld(selectedPoint);
         g.setColorTheme(MColor.TEXT);
         g.drawTextInWorldRect(selectedText, selectedPoint);
         g.drawRectWorld(selectedPoint);
      }
      // The key uses pixel boxes, not world coordinates: two 12-pixel squares at 32 and 15 pixels
      // above the bottom edge, with names starting at x 24.
      if (hasSeries1 && hasSeries2) {// draw key
         g.setFontSpec(labelFont);
         IntRect item1Color = new IntRect(10, getHeight() - 32, 12, 12), item2Color = new IntRect(10, getHeight() - 15, 12, 12);
         g.setColorTheme(MColor.ALT_AREA_FILL);
         g.fillRectBox(item1Color);
         g.setColorTheme(MColor.ALT_AREA_OUTLINE);
         g.drawRectBox(item1Color);
         g.setColorTheme(MColor.AREA_FILL);
         g.fillRectBox(item2Color);
         g.setColorTheme(MColor.AREA_OUTLINE);
         g.drawRectBox(item2Color);
         g.setColorTheme(MColor.TEXT);
         // Ascent minus descent is added to each box's top so the name sits level with its
         // 12-pixel colour square.
         int langEdge = g.getAscent() - g.getDescent();
         g.drawTextAtPoint(series1Name, new IntPoint(24, getHeight() - 32 + langEdge));
         g.drawTextAtPoint(series2Name, new IntPoint(24, getHeight() - 15 + langEdge));
      }
      g.setColorTheme(MColor.TEXT);
      g.setFontSpec(labelFont);
      String message = "Click on graph to see amount.";
      int msgWidth = g.stringWidth(message), msgHeight = g.getAscent();
      // Centred horizontally, 20 pixels above the bottom edge plus the font ascent.
      g.drawTextAtPoint(message, new IntPoint(getWidth() / 2 - msgWidth / 2, getHeight() - 20 + msgHeight));
   }

   /**
    * Each axis is drawn as two lines one pixel apart to make it thicker. Tick marks and labels are
    * only added once a first series exists.
    */
   final private void drawAxes(Painter g) {
      g.setColorTheme(MColor.TEXT);
      g.drawLineBetween(origin, xAxisEnd);// x axis
      g.drawLineBetween(origin.offsetBy(0, -lineHeight), xAxisEnd.offsetBy(0, -lineHeight));
      g.drawLineBetween(origin.offsetBy(-charWidth, 0), yAxisEnd.offsetBy(-charWidth, 0));// y axis
      g.drawLineBetween(origin.offsetBy(-2 * charWidth, 0), yAxisEnd.offsetBy(-2 * charWidth, 0));
      if (hasSeries1) {
         g.setFontSpec(smallFont);
         // Despite its name this holds the ascent. It is used to drop y labels by half a line and
         // to place x labels below the axis.
         int descent2 = g.getAscent();
         // draw y axis mark
         for (int i = 1; i <= yTickCount; i++) {
            Vector2 v = origin.offsetBy(-4 * charWidth, i * yStep);
            // Only even ticks and the last one are labelled. With maxValue 12500 the labels read
            // $2500, $5000, $7500, $10000 and $12500.
            if (i % 2 == 0 || i == yTickCount) {
               String tick = "$" + ((int) (maxValue * i / (yTickCount)));
               // The label's right edge ends 5 pixels left of the tick's start, which is 4 pixels
               // left of the axis.
               g.drawTextAt(tick, v.offsetBy(-(g.stringWidth(tick) + 5) * charWidth, -(descent2 / 2) * lineHeight));
            }
            g.drawLineBetween(v, origin.offsetBy(+2 * charWidth, i * yStep));
         }
         for (int i = 1; i <= tickCount; i++) {
            Vector2 v = origin.offsetBy(i * tickSpacing, 0);
            // When paymentsPerYear is under 3, every compoundingPerYear-th tick becomes a taller
            // doubled year mark. With 12, tick 24 is labelled 2.
            if (paymentsPerYear < 3 && i % compoundingPerYear == 0) {// put a year mark here
               g.drawLineBetween(v.offsetBy(0, -5 * lineHeight), v.offsetBy(0, 5 * lineHeight));
               g.drawLineBetween(origin.offsetBy(i * tickSpacing + charWidth, -5 * lineHeight),
                     origin.offsetBy(i * tickSpacing + charWidth, 5 * lineHeight));
               String tick = "" + ((i / compoundingPerYear));
               g.drawTextAt(tick, v.offsetBy(-(g.stringWidth(tick) / 2) * charWidth, -(descent2 + 7) * lineHeight));
            }
            else {// draw x axis mark
               // Labels every tick when there are at most five, otherwise every fifth tick and the
               // last. For tickCount 12 that gives 5, 10 and 12.
               if (tickCount <= 5 || tickCount > 5 && i % 5 == 0 || i == tickCount) {
                  String tick = "" + i;
                  g.drawTextAt(tick, v.offsetBy(-(g.stringWidth(tick) / 2) * charWidth, -(descent2 + 7) * lineHeight));
               }
               g.drawLineBetween(v.offsetBy(0, -3 * lineHeight), v.offsetBy(0, 3 * lineHeight));
            }
         }
      }
   }

   /**
    * Returns the first series' index under the point, or -1 if there is no data or the point is
    * outside the axis span or above the filled area.
    */
   final private int pointIndexAt(Vector2 worldLocation) {
      int index = -1;
      if (hasSeries1 && worldLocation.x > origin.x && worldLocation.x < xAxisEnd.x) {// check x
         double xPercentPosn = ((worldLocation.x - origin.x) / plotWidthPx);
         // Because x is strictly inside the axis, the fraction stays below 1 and the index stays
         // below pointCount. Clicking 50% along 121 points gives index 60, the point drawn at
         // 60/121.
         index = (int) (pointCount * xPercentPosn);
         double height = (plotHeightPx) * (series1[index]) / maxValue;
         if (worldLocation.y >= origin.y && worldLocation.y <= origin.y + height)
            return index;
         else
            index = -1;
      }
      return index;
   }

   /**
    * Hand cursor only over the filled area of the first series.
    */
   public void onEnter(Vector2 point2) {
      if (pointIndexAt(point2) > -1)
         showHandCursor();
      else
         showDefaultCursor();
   }

   /**
    * Opens a popup 80 pixels wide and 30 pixels tall, centred on the pointer, with its bottom on
    * the curve at that index and the formatted value inside. A miss clears the popup. Both cases
    * repaint.
    */
   public void onExit(Vector2 point2) {
      int index = pointIndexAt(point2);
      if (index > -1) {
         double height = (plotHeightPx) * (series1[index]) / maxValue;
         selectedPoint = new Rectangle2(point2.x - 40 * charWidth, point2.x + 40 * charWidth, origin.y + height, origin.y + height
               + 30 * lineHeight);
         selectedText = applet.formatCurrency(series1[index]);
      }
      else
         selectedPoint = null;
      repaint();
   }

   /**
    * Requires setupComponent to have set plotWidthPx and plotHeightPx, and setData to have set
    * pointCount and maxValue.
    */
   public void computeScale(int ticksPerYear, int compoundingPeriodsPerYear, int extraMonths) {
      /* compute to fit data */
      double maxGuideLine = 100;// start with smallest
      // Rounds the maximum up to 100 times a power of 5, so 10000 becomes 12500 and 0 stays 100. A
      // value that is already rounded comes out unchanged, so a second call is harmless.
      while (maxValue > maxGuideLine)
         maxGuideLine *= 5;
      maxValue = maxGuideLine;
      xStep = plotWidthPx / (pointCount);
      // With fewer than 3 ticksPerYear there is one tick per compounding period plus extraMonths.
      // For 2 and 12 that is 24 ticks, each 1/24 of the width apart.
      if (ticksPerYear < 3) {
         tickCount = ticksPerYear * compoundingPeriodsPerYear + extraMonths;
         tickSpacing = plotWidthPx / (tickCount);
      }
      else {
         tickCount = ticksPerYear;
         tickSpacing = plotWidthPx / tickCount;
         // Otherwise there is one tick per unit of ticksPerYear, with spacing shrunk to leave room
         // for the extra fraction. For 10, 6 extra months and 12, the width divides by 10.5.
         double ext = (double) (tickCount) + ((double) extraMonths) / ((double) compoundingPeriodsPerYear);
         tickSpacing = plotWidthPx / (ext);
      }
      yStep = plotHeightPx / (yTickCount);
   }

   /**
    * List elements must be Double or the cast fails. Because maxValue starts at 0, all-negative
    * data still scales to 100.
    */
   public void setData(ObjectList series1, int ticksPerYear, int compoundingPeriodsPerYear, int extraMonths) {
      selectedPoint = null;
      selectedText = "";
      paymentsPerYear = ticksPerYear;
      compoundingPerYear = compoundingPeriodsPerYear;
      pointCount = series1.size();
      this.series1 = new double[pointCount];
      maxValue = 0;
      int index = 0;
      for (Enumeration e = series1.elements(); e.hasMoreElements(); index++) {
         double currValue = ((Double) e.nextElement()).doubleValue();
         maxValue = Math.max(maxValue, currValue);
         this.series1[index] = currValue;
      }
      /* compute scale factors and plot graph dimensions */
      computeScale(ticksPerYear, compoundingPeriodsPerYear, extraMonths);
      // Set only after the arrays and scale are ready, so painting never sees half-built data.
      hasSeries1 = pointCount > 0;
   }

   public void setComparisonData(ObjectList series1, int ticksPerYear, int compoundingPeriodsPerYear, int extraMonths) {
      // The incoming list is kept only if a first series exists and the tick parameters and length
      // all match. Otherwise hasSeries2 ends false and nothing new is drawn.
      boolean stored = hasSeries1 && ticksPerYear == paymentsPerYear && compoundingPeriodsPerYear == compoundingPerYear
            && series1.size() == pointCount;
      if (stored) {
         this.series2 = new double[pointCount];
         int i = 0;
         for (Enumeration e = series1.elements(); e.hasMoreElements(); i++) {
            double currValue = ((Double) e.nextElement()).doubleValue();
            this.series2[i] = currValue;
            // Raises the shared maxValue so both series fit on one scale.
            maxValue = Math.max(maxValue, currValue);
         }
      }
      // Runs even when the list is rejected, so the tick layout always follows the latest
      // parameters passed in.
      computeScale(ticksPerYear, compoundingPeriodsPerYear, extraMonths);
      hasSeries2 = stored && series1.size() > 0;
   }

   public void setSeriesNames(String series1, String series2) {
      this.series1Name = series1;
      this.series2Name = series2;
   }

   /**
    * Plot size is the component size minus the margin and 15 more pixels. The origin sits at the
    * scaled margins, with the y axis growing upward from it.
    */
   public void setupComponent() {
      charWidth = getXStep();
      lineHeight = getYStep();
      leftMarginPx = leftMargin * charWidth;
      bottomMarginPx = bottomMargin * lineHeight;
      plotWidth = getWidth() - leftMargin - 15;
      plotHeight = getHeight() - bottomMargin - 15;
      plotWidthPx = plotWidth * charWidth;
      plotHeightPx = plotHeight * lineHeight;
      origin = new Vector2(leftMarginPx, bottomMarginPx);
      xAxisEnd = new Vector2(leftMarginPx + plotWidthPx, bottomMarginPx);
      yAxisEnd = new Vector2(leftMarginPx, bottomMarginPx + plotHeightPx);
   }

   public BalanceGraph(MApplet a) {
      super(a);
      setXBoundsCustom(0, 100, 0);
      // The owning applet must be a FinanceApplet, or this cast throws ClassCastException.
      applet = (FinanceApplet) a;
      setForegroundColor(MColor.HIGHLIGHT);
   }
}
