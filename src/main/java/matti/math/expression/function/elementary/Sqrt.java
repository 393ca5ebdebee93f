/*
 * Represents a square root read from a root construct. evaluate reports an error below
 * Bounds.negativeLimit, returns 0 under Bounds.zeroLimit, and otherwise takes x to the power 0.5.
 */
package matti.math.expression.function.elementary;

import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Sqrt extends UnaryFunction 
{
   public Sqrt(Expression argument)
   {
      super(argument);
   }

   Sqrt() { }

   public Expression copy() 
   {
      return copyTo(new Sqrt(operand.copy()));
   }

   public double evaluate(double x) 
   {
      simplified = true;
      if (x < Bounds.negativeLimit)
         return setError("square root of negative number");
      
      // Inputs that fall between the two limits yield an exact 0, so Math.pow is never called with
      // them.
      if (Bounds.zeroLimit > x)
         return 0;
      
      return Math.pow(x, 0.5);
   }
   
   public void read(Decoder decoder)
   {
      decoder.enterRoot();
      left = decoder.position().getPrevious();
      operand.read(decoder);
      right = decoder.position();
      decoder.leave();
   }
}
