package matti.projection;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.Border;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;

/**
 * Maps unit coordinates to pixels, with pixel y growing downward. Example: 400 pixels across
 * -10..10 gives 20 pixels per unit.
 */
public class Viewport 
{
   /**
    * Maximum and minimum clamping limits, set below the integer limits.
    */
   private static final int MAX_CLAMP = 1073741823, MIN_CLAMP = -1073741824;
   
   private double xMax = 10, xMin = -10, yMax = 10, yMin = -10;
   
   private int pixelWidth, pixelHeight;
   
   // Amount of pixels per unit in the x and y directions
   private double xPixelsPerUnit, yPixelsPerUnit;
   
   /**
    * Uses the component's size for the pixel dimensions.
    */
   public Viewport(MComponent applet)
   {
      // The component's size is read once; a later resize needs setPixelSize.
      this(applet.getWidth(), applet.getHeight());
   }
   
   public Viewport(MInteractiveComponent applet)
   {
      this(applet.getWidth(), applet.getHeight());
   }
   
   public Viewport(int pixelWidth, int pixelHeight)
   {
      // The scales follow the size and the default bounds until a setter changes them.
      setPixelSize(pixelWidth, pixelHeight);
   }

   /**
    * Rounds a value to an integer, bounded to the range of MIN_CLAMP and MAX_CLAMP.
    * @param value Value in graphics viewport space to be clamped.
    * @return The rounded value, bounded to MAX_CLAMP or MIN_CLAMP if it was originally
    * outside this range.
    */
   private final int clampToInt(double value)
   {
      // Integer.MAX_VALUE / 2 equals MAX_CLAMP, so two clamped values can be added without
      // overflowing int. NaN fails both tests and rounds to 0.
      return (value > Integer.MAX_VALUE / 2) ? MAX_CLAMP :
             (value < MIN_CLAMP) ? MIN_CLAMP : 
                                                  (int)Math.round(value);      
   }

   public IntPoint getOriginPixel()
   {
      return toPixel(new Vector2(0, 0));
   }
   
   public double getXStep() 
   {
      return computeXStep();
   }
   
   public Rectangle2 getViewRect()
   {
      return new Rectangle2(xMin, xMax, yMin, yMax);
   }
   
   public double getXMax() 
   {
      return xMax;
   }
   public double getXMin() 
   {
      return xMin;
   }
   
   /**
    * The unit width of one pixel, 1 / xPixelsPerUnit; at 20 pixels per unit this is 0.05.
    */
   public double computeXStep()
   {
      Vector2 upper = toUnit(new IntPoint(1, 0));
      Vector2 lower = toUnit(new IntPoint(0, 0));
      return upper.minus(lower).x;
   }
   
   public double getYMax() 
   {
      return yMax;
   }
   
   public double getYMin() 
   {
      return yMin;
   }

   public double computeYStep()
   {
      // Pixel y -1 lies one pixel up, so the step is positive: 1 / yPixelsPerUnit.
      Vector2 upper = toUnit(new IntPoint(0, -1));
      Vector2 lower = toUnit(new IntPoint(0, 0));
      return upper.minus(lower).y;
   }

   /**
    * Clamps a coordinate in unit form to the viewport's bounds, inset by
    * the border's sizes in pixels.
    * 
    * @return The unit coordinate clamped to the current viewport's borders.
    */
   public Vector2 clampedPan(Vector2 unitCoord, Border border)
   {
      double xClamped, yClamped;
      // Border sizes are in pixels and are turned into units with the one-pixel step.
      double boundedLeftUpper  = getXMin() + (border.getLeft() * computeXStep());
      double boundedRightLower = getXMax() - (border.getRight() * computeXStep());
      xClamped = (unitCoord.x < boundedLeftUpper) ? boundedLeftUpper :
                 (unitCoord.x > boundedRightLower) ? boundedRightLower : unitCoord.x;
      
      double boundedTopLower   = getYMin() + (border.getBottom() * computeYStep());
      double boundedBottomUpper= getYMax() - (border.getTop() * computeYStep());
      yClamped = 
         (unitCoord.y < boundedTopLower) ? boundedTopLower :
            (unitCoord.y > boundedBottomUpper) ? boundedBottomUpper : 
                                                 unitCoord.y;
      
      return new Vector2(xClamped, yClamped);
   }
   
   /**
    * Translates a coordinate on the graphics viewport to its unit value.
    * 
    * @param pixelCoord The coordinate passed to the graphics context during a paint
    * operation.
    * @return The pixel coordinate, converted to its representation in terms of pre-set
    * axes bounds.
    */
   public Vector2 toUnit(IntPoint pixelCoord)
   {
      // Pixel x 0 maps to xMin and pixel y 0 maps to yMax.
      return new Vector2( 
         (pixelCoord.xCoord / xPixelsPerUnit) + xMin,
         yMax - (pixelCoord.yCoord / yPixelsPerUnit));
   }
   
   /**
    * The complement of toUnit(IntPoint), this method is responsible for converting
    * a unit value to a pixel location on the graphics context.
    * 
    * @return The unit value, mapped to its location on the graphics context.
    */
   public IntPoint toPixel(Vector2 unitCoord)
   {
      // With xMin -10 and 20 pixels per unit, x 0 maps to pixel 200.
      return new IntPoint(
         clampToInt( (unitCoord.x - xMin) * xPixelsPerUnit), // Each unit is xPixelsPerUnit pixels long
         clampToInt( (yMax - unitCoord.y) * yPixelsPerUnit)); // Pixel y grows DOWN, not UP
   }
   
   public IntPolygon toPixelArray(Polygon points)
   {
      IntPolygon mapped = new IntPolygon();
      
      for (int i = 0; i < points.getVertexCount(); i++)
      {
         mapped.addVertex(toPixel(points.getVertex(i)));
      }
      
      return mapped;
   }
   
   public Polygon toDoubleArray(IntPolygon points)
   {
      Polygon mapped = new Polygon();
      
      for (int i = 0; i < points.getVertexCount(); i++)
      {
         mapped.addVertex(toUnit(points.getVertex(i)));
      }
      
      return mapped;      
   }
   
   public Rectangle2 toUnitRect(IntRect pixelRect)
   {
      // Pixel bottom-left becomes the lower unit corner because the y axis flips.
      return new Rectangle2(toUnit(pixelRect.getBottomLeft()), toUnit(pixelRect.getTopRight()));
   }

   public IntRect toPixelRect(Rectangle2 unitRect)
   {
      return new IntRect(toPixel(unitRect.getTopLeft()), toPixel(unitRect.getBottomRight()));
   }
   
   /**
    * Sets the pixel dimensions and updates the scale accordingly.
    */
   public void setPixelSize(int widthInPixels, int heightInPixels)
   {
      pixelWidth = widthInPixels;
      pixelHeight = heightInPixels;      
      
      // Only the scale follows the new size; the bounds stay. Example: 400 / (10 - -10) gives 20
      // pixels per unit.
      xPixelsPerUnit = pixelWidth * (1 / (xMax - xMin));
      yPixelsPerUnit = pixelHeight * (1 / (yMax - yMin));
   }
   
   public void setXRange(double minUnitXValue, double maxUnitXValue)
   {
      // Centers the y range on 0. Example: 400x300 pixels with x from -10 to 10 gives y from -7.5
      // to 7.5. A pixelWidth of 0 makes the ratio infinite.
      double desiredCenterOffset = -0.5 * ((double)pixelHeight / pixelWidth) * (maxUnitXValue - minUnitXValue);
      setYRangeWithOffset(minUnitXValue, maxUnitXValue, desiredCenterOffset);
   }
   
   /**
    * Sets the graphics viewport's x bounds and sets the y range to start at the
    * given minimum, keeping the pixel aspect ratio.
    */
   public void setYRangeWithOffset(double minUnitXValue, double maxUnitXValue, double minUnitYValue)
   {
      setXBounds(minUnitXValue, maxUnitXValue);
      yMin = minUnitYValue;
      // Deriving yMax from yMin makes yPixelsPerUnit equal xPixelsPerUnit, so a unit has the same
      // length on both axes.
      yMax = minUnitYValue + ((double)pixelHeight / pixelWidth) * (xMax - xMin) ;
      yPixelsPerUnit = pixelHeight * (1 / (yMax - yMin));
   }
   
   public void setXBounds(double minUnitXValue, double maxUnitXValue)
   {
      // The arguments may come in either order and are swapped so that xMin <= xMax. Equal values
      // leave a zero span and an infinite scale.
      if (minUnitXValue < maxUnitXValue)
      {
         xMin = minUnitXValue;
         xMax = maxUnitXValue;
      }
      
      else
      {
         xMin = maxUnitXValue;
         xMax = minUnitXValue;         
      }
      
      xPixelsPerUnit = pixelWidth * (1 / (xMax - xMin));
   }
   
   public void setYBounds(double minUnitYValue, double maxUnitYValue)
   {
      // The arguments may come in either order and are swapped so that yMin <= yMax. Equal values
      // leave a zero span and an infinite scale.
      if (minUnitYValue < maxUnitYValue)
      {
         yMin = minUnitYValue;
         yMax = maxUnitYValue;
      }
      
      else
      {
         yMin = maxUnitYValue;
         yMax = minUnitYValue;         
      }
      
      yPixelsPerUnit = pixelHeight * (1 / (yMax - yMin));
   }   
   
   /**
    * Set all four ranges of the unit grid at once.
    */
   public void setRanges(double minUnitXValue, double maxUnitXValue, double minUnitYValue, double maxUnitYValue)
   {
      setXBounds(minUnitXValue, maxUnitXValue);
      setYBounds(minUnitYValue, maxUnitYValue);
   }
}
