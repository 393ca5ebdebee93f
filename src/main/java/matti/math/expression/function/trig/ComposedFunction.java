package matti.math.expression.function.trig;

import matti.math.number.Number;
import matti.math.expression.Expression;
import matti.math.expression.function.ChainLink;
import matti.math.expression.function.elementary.UnaryFunction;
import matti.formula.element.DocCursor;
import matti.pathwalk.Decoder;

/**
 * Base for unary functions that may carry an extra Number argument, kept in its own ChainLink.
 */
abstract class ComposedFunction extends UnaryFunction 
{
   /**
    * The function's argument, or null if it has none.
    */
   protected Number argument = null;
   
   /**
    * The chain link built around the argument, or null if there is no argument.
    */
   protected ChainLink inner = null;

   protected ComposedFunction() { }

   protected ComposedFunction(Expression operand)
   {
      super(operand);
   }
   
   /**
    * Creates a function whose argument gets its own chain link.
    */
   public ComposedFunction(Expression operand, Number argument)
   {
      super(operand);
      // With a null argument, both argument and inner stay null and the function acts as a plain
      // unary one.
      if (argument == null)
         return;

      this.argument = argument;
      this.inner = new ChainLink(argument);
      inner.setParent(this);
   }

   /**
    * Tries the operand first, then the inner chain link, then the default lookup.
    */
   public Expression match(DocCursor cursor)
   {      
      Expression directMatch = operand.match(cursor);
      Expression result = (directMatch == null && inner != null) ? inner.match(cursor) : directMatch;
      return (result == null) ? super.match(cursor) : result;
   }

   /**
    * Tries the operand first, then the inner chain link if there is one,
    * then the default lookup.
    */
   public Expression matchPair(DocCursor cursor, DocCursor current)
   {
      Expression directMatch = operand.matchPair(cursor, current);
      if (directMatch != null)
         return directMatch;

      Expression result = null;
      if (inner != null)
         result = inner.matchPair(cursor, current);
      
      return (result == null) ? super.matchPair(cursor, current) : result;
   }
   
   /**
    * Reads the optional superscripted argument and then the operand.
    */
   public void read(Decoder decoder)
   {
      // Steps back three positions, so the caller must already have consumed a three-letter name
      // before calling read.
      left = decoder.position().getPrevious().getPrevious().getPrevious();            
   
      // The superscript is entered only when an argument exists, and it is read before the
      // operand.
      if (inner != null)
      {
         decoder.enterSuperscript();
         inner.read(decoder);
         decoder.leave();
      }
      operand.read(decoder);
      // right comes from the operand, since the operand is read outside any entered group.
      right = operand.right;
   }
}
