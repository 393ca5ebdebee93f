/*
 * Represents inverse tangent, written as tan with a superscript -1 before the operand; Math.atan
 * accepts every real input, so evaluate does no domain check and only marks the node simplified.
 */
package matti.math.expression.function.trig;

import matti.math.expression.Expression;
import matti.math.expression.function.elementary.UnaryFunction;
import matti.pathwalk.Decoder;

public class Atan extends UnaryFunction 
{
   public Atan() { }
   
   public Atan(Expression operand)
   {
      super(operand);
   }
   
   public double evaluate(double x) 
   {
      simplified = true;
      return Math.atan(x);
   }
   
   public Expression copy() 
   {
      return copyTo(new Atan(operand.copy()));
   }
   
   public void read(Decoder decoder)
   {
      decoder.consume("tan");
      
      // Position at the start of the three-letter name
      left = decoder.position().getPrevious().getPrevious().getPrevious();
      decoder.enterSuperscript();
      decoder.consume("-1");
      decoder.leave();
      operand.read(decoder);
      // The operand is read last, so its right position also closes this node.
      right = operand.right;
   }
}
