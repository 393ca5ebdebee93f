/*
 * Represents e raised to an operand. read expects a literal 'e' followed by a superscript that
 * holds the operand, and evaluate returns an error result instead of Math.exp when the argument
 * exceeds Bounds.expLimit.
 */
package matti.math.expression.function.elementary;

import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Exp extends UnaryFunction 
{
   public Exp(Expression argument)
   {
      super(argument);
   }
   
   public Exp() { }
   
   public double evaluate(double x) 
   {
      simplified = true;
      return  x > Bounds.expLimit ? setError("out of range") : Math.exp(x);
   }

   public Expression copy() 
   {
      return copyTo(new Exp(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      decoder.consume('e');
      left = decoder.position().getPrevious();
      decoder.enterSuperscript();
      operand.read(decoder);
      right = decoder.position();
      decoder.leave();
   }
}
