/*
 * Wraps an operand as an absolute-value node. evaluate applies Math.abs to an already computed
 * double, and read records the left and right positions around the operand. getFunctionsValue
 * passes a null operand value through unchanged.
 */
package matti.math.expression.function.elementary;

import matti.math.number.Number;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Abs extends UnaryFunction 
{
   public Abs(Expression operand)
   {
      super(operand);
   }
   
   public double evaluate(double x) 
   {
      simplified = true;
      return Math.abs(x);
   }

   public Expression copy() 
   {
      return copyTo(new Abs(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      decoder.enterAbs();
      left = decoder.position().getPrevious();
      operand.read(decoder);
      right = decoder.position();
      decoder.leave();
   }

   public Number getFunctionsValue()
   {
      Number value = operand.getFunctionsValue();
      return value == null ? null : value.abs();
   }
}
