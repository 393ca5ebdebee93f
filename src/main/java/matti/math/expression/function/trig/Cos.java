/*
 * Cosine node: evaluate marks the node simplified and returns Math.cos of x, with x in radians.
 */
package matti.math.expression.function.trig;

import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Cos extends ComposedFunction 
{
   public Cos(Expression operand)
   {
      super(operand);
   }

   public double evaluate(double x) 
   {
      simplified = true;
      return Math.cos(x);
   }
   
   public Expression copy() 
   {
      return copyTo(new Cos(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      // Writes the letters at the decoder's caret, then the superclass writes the rest.
      decoder.consume("cos");
      super.read(decoder);
   }
}
