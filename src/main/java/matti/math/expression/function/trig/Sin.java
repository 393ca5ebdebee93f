/*
 * Sine node: evaluate marks the node simplified and returns Math.sin of x, with x in radians.
 */
package matti.math.expression.function.trig;

import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Sin extends ComposedFunction 
{
   public Sin(Expression operand)
   {
      super(operand);
   }

   public double evaluate(double x) 
   {
      simplified = true;
      return Math.sin(x);
   }
   
   public Expression copy() 
   {
      return copyTo(new Sin(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      // Writes the letters at the decoder's caret, then the superclass writes the rest.
      decoder.consume("sin");
      super.read(decoder);
   }
}
