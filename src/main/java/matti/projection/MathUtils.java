/*
 * Static helpers for the projection code: parsing comma-separated numbers, drawing random values
 * in ranges, clamping and rounding, reordering list entries, splitting strings, removing
 * characters, integer powers, number formatting, and logging that the verbose flag gates. Both
 * parse methods build on splitString, and every random helper draws from one shared Random. Parse
 * failures are logged and returned as null instead of thrown.
 */
package matti.projection;

import java.awt.Toolkit;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

import matti.geometry.Vector2;
import matti.gui.ImageHolder;

public class MathUtils 
{
   /**
    * A single generator serves every random helper, so successive calls draw from one sequence.
    */
   private static Random random = new Random();
   /**
    * When this is false, logException and logMessage print nothing.
    */
   static boolean verbose = true;
  
   private MathUtils() { }
  
   /**
    * Returns one double per non-empty comma-separated field, so "1.5,,-2" gives [1.5, -2.0]; a
    * field that does not parse, or a null string, ends in the logged null return.
    */
   public static double[] parseDoubles(String delimitedIntegers)
   {      
      try
      {      
         ObjectList digitStrings = splitByComma(delimitedIntegers);
         double[] intcodes = new double[digitStrings.size()];
         
         for (int i = 0; i < intcodes.length; i++)
         {
            // Convert from string to double value
        	  intcodes[i] = Double.valueOf((String)digitStrings.elementAt(i)).doubleValue();
         }

         return intcodes;
      }
      
      catch (Exception e)
      {
         logException(e);
         return null;
      }
   }
   
   /**
    * Same flow as parseDoubles but uses Integer.valueOf, so a field such as "3.0", a value outside
    * the int range or a padded field makes the whole call return null.
    */
   public static int[] parseInts(String delimitedIntegers)
   {      
      try
      {      
         ObjectList digitStrings = splitByComma(delimitedIntegers);
         int[] intcodes = new int[digitStrings.size()];
         
         for (int i = 0; i < intcodes.length; i++)
         {
            // Convert from string to integer value            
            intcodes[i] = Integer.valueOf((String)digitStrings.elementAt(i)).intValue();
         }

         return intcodes;
      }
      
      catch (Exception e)
      {
         logException(e);
         return null;
      }
   }
   
   public static Vector2 randomPoint(double minX, double maxX, double minY, double maxY)
   {
      return new Vector2(randomBetween(minX, maxX), randomBetween(minY, maxY));
   }
   
   public static double randomBetween(double min, double max)
   {
      // Maps nextDouble's [0, 1) onto [min, max); if min exceeds max, the result lies in (max,
      // min].
      return min + ( (max - min) * random.nextDouble());
   }
   
   public static int randomIntBetween(int min, int max)
   {
      // Floors a draw over max - min + 1 slots so that both ends can be reached, e.g. min 2 and
      // max 4 give 2 + floor(3 * r), which is 2, 3 or 4.
      return clampInt(min + (int)(Math.floor((1 + (max - min)) * random.nextDouble())), min, max);
   }   
   
   /**
    * Halves an integer, rounding up.
    */
   public static int roundHalf(int integer)
   {
      // Math.round rounds halves upward, so 5 gives 3 and -5 gives -2.
      return roundToInt(0.5 * integer);
   }


   public static double clampDouble(double value, double lowerBound, double upperBound)
   {
      // A NaN value fails both tests and is returned unchanged.
      return (value < lowerBound) ? lowerBound :
             (value > upperBound) ? upperBound : 
                                    value;             
   }

   public static int clampInt(int value, int lowerBound, int upperBound)
   {
      return (value < lowerBound) ? lowerBound :
             (value > upperBound) ? upperBound : 
                                    value;             
   }
   
   /**
    * Checks single characters only, so digits, '.' and '-' pass even where they could not form a
    * valid number together.
    */
   public static boolean isNumericChar(char c)
   {
      switch(c)
      {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
      case '.':
      case '-':
         return true;
         
      default:
         return false;
      }      
   }

   public static boolean isNumber(String str)
   {
      try
      {
         // Anything Double.valueOf accepts counts as a number, including surrounding whitespace,
         // "NaN", "Infinity" and a trailing d or f.
         Double.valueOf(str);
         return true;
      }
      
      catch (NumberFormatException e)
      {
         return false;
      }
   }
   
   
   /**
    * Returns false and leaves the list untouched when the list is null or does not contain the
    * object.
    */
   public static boolean moveToEnd(ObjectList chain, Object processed)
   {
      if (chain != null && chain.contains(processed))
      {
         chain.remove(processed);
         chain.add(processed);
         return true;
      }

      return false;
   }
   
   public static boolean moveToFront(ObjectList chain, Object processed)
   {
      if (chain != null && chain.contains(processed))
      {
         chain.remove(processed);
         chain.insertElementAt(processed, 0);
         return true;
      }

      return false;      
   }
     
   /**
    * Makes one pass and cuts the string at each separator, skipping empty segments; e.g. ",a,,b,"
    * split on ',' gives [a, b].
    */
   public static ObjectList splitString(char separator, String str)
   {
      ObjectList result = new ObjectList();
      int segmentStart = 0;
      
      for (int i = 0; i < str.length(); i++)
      {
         if (str.charAt(i) == separator)
         {
            if (i > segmentStart)
               result.add(str.substring(segmentStart, i));
            
            segmentStart = i + 1;
         }
      }
      
      // Adds the last segment, which has no separator after it.
      if (segmentStart < str.length())
         result.add(str.substring(segmentStart, str.length()));
      
      return result;
   }
   
   public static ObjectList splitByComma(String str)
   {
      return splitString(',', str);
   }
      
   public static double powInt(double d, int raised)
   {
      // A negative exponent multiplies |raised| times and then takes the reciprocal, e.g.
      // powInt(2, -3) builds 8 and returns 0.125; raised 0 returns 1.0.
      boolean inverse = (raised >= 0) ? false : true;
      int absValue = Math.abs(raised);
      
      double result = 1.0;
      for (int i = 0; i < absValue; i++)
         result *= d;
      
      return (inverse) ? 1.0 / result : result;
   }
   
   public static void prefetchImage(ImageHolder imageWrapper, int x, int y)
   {
      // Starts loading the image at x by y pixels without an observer, so no progress
      // notifications come back.
      Toolkit.getDefaultToolkit().prepareImage(imageWrapper.getImage(), x, y, null);
   }
   
   /**
    * Removes every occurrence of a character from the string.
    * 
    * @param target The string to remove the character from.
    * @param toRemove The character to be removed.
    * @return The string without the character, or null if nothing remains.
    */
   public static String removeChar(String target, char toRemove)
   {
      // Kept characters fill a buffer of the same length, and only the filled prefix becomes the
      // result; e.g. "a-b-" with '-' gives "ab".
      char[] origandum = target.toCharArray();
      char[] modified = new char[origandum.length];
      
      int modification = 0;
      for (int i = 0; i < origandum.length; i++)
      {
         if (origandum[i] != toRemove)
            modified[modification++] = origandum[i];
      }
         
      // No characters were kept, so return null.
      if (modification == 0)
         return null;
      
      return String.valueOf(modified, 0, modification);
   }
   
   public static void logException(Exception e)
   {
      if (verbose)
      {
         // Both outputs go to System.err, and the second one adds no newline.
         e.printStackTrace();
         System.err.print(e);
      }      
   }
   
   public static void logMessage(String msg)
   {
      // print adds no line break, so consecutive messages run together.
      if (verbose)
         System.err.print(msg);
   }

   /**
    * Rounds a double to the nearest integer, respecting the bounds of the
    * signed integer data type.
    */
   public static int roundToInt(double coord)
   {
      // Bounding before Math.round, which returns a long here, keeps the cast from wrapping: 3e9
      // becomes Integer.MAX_VALUE, 2.5 becomes 3, and NaN becomes 0.
      return (int)Math.round( 
         (coord > Integer.MAX_VALUE) ? Integer.MAX_VALUE :
         (coord < Integer.MIN_VALUE) ? Integer.MIN_VALUE : 
                                       coord);
   }

   /**
    * Rounds a floating point number to the specified number of decimal places.
    */
   public static double roundDecimals(double unrounded, int numDecimals)
   {
      // Builds 10^numDecimals and its reciprocal in a loop; e.g. 3.14159 with 2 rounds 314.159 to
      // 314 and scales it back to about 3.14. A numDecimals of zero or less rounds to a whole
      // number.
      double shiftedRight = 1.0;
      double shiftedLeft = 1.0;
      for (int i = 0; i < numDecimals; i++)
      {
    	  shiftedRight *= 10;
    	  shiftedLeft /= 10;
      }
      return shiftedLeft * Math.round(shiftedRight * unrounded);
   }  
   
   /**
    * Formats a floating point number to two decimal places.
    * <BR>e.g., formatTwoDecimals(1.001) = "1.00"
    */
   public static String formatTwoDecimals(double real)
   {
      return formatNumber(real, 2, true);
   }
   
   /**
    * Formats a floating point number to the specified number of decimal places.
    */
   public static String formatDecimals(double real, int decimals)
   {
      return formatNumber(real, decimals, true);      
   }   
   
   /**
    * Rounds num to the given number of decimal places and returns it as text, trims trailing
    * zeros, and pads back to exactly that many digits when forcePadding is set.
    */
   public static String formatNumber(double num, int decimals, boolean forcePadding)
   {
      // Zero or negative decimals give a whole number with no point, e.g. 2.5 gives "3".
      if (decimals <= 0)
      {
         return Long.toString(Math.round(num));
      }

      else
      {
         // The shift, round and shift back through powers of 0.1 can leave extra binary digits,
         // which the truncation below cuts off.
         String raw = Double.toString(Math.round(num * Math.pow(10, decimals)) * Math.pow(.1, decimals));
         
         String sciNotation = null;
         // Double.toString uses E notation below 10^-3 and at 10^7 or above. Such text is
         // rewritten in plain decimal form with decimals digits after the point.
         if (raw.lastIndexOf("E") != -1)
         {
            raw = new BigDecimal(raw).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
         }

         int decimalPoint = raw.indexOf('.');

         // Cuts the text to at most decimals digits after the point, e.g. with decimals 2,
         // "1.2300000000000002" becomes "1.23".
         if ((decimalPoint != -1) && (decimalPoint + 2 < raw.length()))
         {
            char[] chars = new char[Math.min(raw.length(), decimalPoint + decimals + 1)];
            raw.getChars(0, Math.min(raw.length(), decimalPoint + decimals + 1), chars, 0);
            raw = new String(chars);
         }

         // Drops trailing zeros, and the point too if no digits remain after it: "2.50" becomes
         // "2.5" and "3.0" becomes "3".
         if (decimalPoint < raw.length() - 1)
         {
            int i = raw.length() - 1;
            while (i > decimalPoint && raw.charAt(i) == '0')
            {
               --i;
            }
            if (i < raw.length() - 1)
            {
               char[] chars;
               if (i == decimalPoint)
               {
                  --i;
               }
               chars = new char[i + 1];
               raw.getChars(0, i + 1, chars, 0);
               raw = new String(chars);
            }
         }

         // Pads zeros up to decimals digits, restoring the point first if trimming removed it;
         // with decimals 2, "2.5" becomes "2.50" and "3" becomes "3.00".
         if (forcePadding)
         {
            decimalPoint = raw.indexOf('.');
            if (decimalPoint != -1)
            {
               int i = decimals - raw.length() + decimalPoint + 1;
               for (int j = 0; j < i; j++)
               {
                  raw += "0";
               }
            }
            else
            {
               raw += ".";
               for (int j = 0; j < decimals; j++)
               {
                  raw += "0";
               }
            }
         }
         if (sciNotation != null)
         {
            raw = raw.substring(0, raw.length() - 2) + sciNotation;
         }
         return raw;
      }
   }
}
