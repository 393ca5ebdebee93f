/*
 * Represents a grouped subexpression whose value is the operand's own. evaluate returns its input
 * unchanged, getFunctionsValue forwards the operand's value, and read brackets the operand between
 * entering and leaving a group in the decoder.
 */
package matti.math.expression.function.elementary;

import matti.math.number.Number;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Identity extends UnaryFunction 
{
   public Identity(Expression argument)
   {
      super(argument);
   }
      
   public double evaluate(double x) 
   {
      simplified = true;
      return x;
   }

   public Expression copy() 
   {
      return copyTo(new Identity(operand.copy()));
   }

   public void read(Decoder decoder)
   {
      decoder.enterGroup();
      left = decoder.position().getPrevious();
      operand.read(decoder);
      right = decoder.position();
      decoder.leave();
   }

   public Number getFunctionsValue()
   {
      return operand.getFunctionsValue();
   }   
}
