/*
 * Represents inverse sine, written as sin with a superscript -1 before the operand; evaluate
 * returns a domain error for any input outside [-1, 1] and otherwise calls Math.asin.
 */
package matti.math.expression.function.trig;

import matti.math.expression.Expression;
import matti.math.expression.function.elementary.UnaryFunction;
import matti.pathwalk.Decoder;

public class Asin extends UnaryFunction 
{
   public Asin() { }
   
   public Asin(Expression operand)
   {
      super(operand);
   }

   public double evaluate(double x) 
   {
      simplified = true;

      if (x < -1 || x > 1)
         return setError("domain error");
      
      return Math.asin(x);
   }

   public Expression copy() 
   {
      return copyTo(new Asin(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      decoder.consume("sin");

      // Position at the start of the three-letter name
      left = decoder.position().getPrevious().getPrevious().getPrevious();
      decoder.enterSuperscript();
      decoder.consume("-1");
      decoder.leave();
      // The superscript has already been left when the operand is read, so the operand is parsed
      // after the exponent rather than inside it.
      operand.read(decoder);
      right = operand.right;
   }
}
