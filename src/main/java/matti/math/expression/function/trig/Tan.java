/*
 * Tangent node: evaluate marks the node simplified and returns Math.tan of x, with x in radians.
 */
package matti.math.expression.function.trig;

import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Tan extends ComposedFunction 
{
   public Tan(Expression operand)
   {
      super(operand);
   }

   public double evaluate(double x) 
   {
      simplified = true;
      return Math.tan(x);
   }
   
   public Expression copy() 
   {
      return copyTo(new Tan(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      // Writes the letters at the decoder's caret, then the superclass writes the rest.
      decoder.consume("tan");
      super.read(decoder);
   }
}
