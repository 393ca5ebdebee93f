package matti.math.expression.function.elementary;

import matti.math.expression.Expression;

/**
 * A function of one operand: the value is the function applied to the operand's value.
 */
public abstract class UnaryFunction extends Expression 
{
   protected Expression operand;

   protected UnaryFunction() { }

   public UnaryFunction(Expression operand)
   {
      super(operand);
      this.operand = operand;
   }

   public abstract double evaluate(double x);

   /**
    * An error of the operand is passed on with its text.
    */
   public double getValue() 
   {
      double x = operand.getValue();
      if (!operand.isSimplified())
         return setError(operand.getErrorText());
      return evaluate(x);
   }
}
