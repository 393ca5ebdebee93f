/*
 * Wraps an exact Number as an expression leaf; getValue and getFunctionsValue both come from it.
 * read writes the number's text into the decoder, then sets the left and right ends to span the
 * characters just written.
 */
package matti.math.expression.function;

import matti.math.expression.Expression;
import matti.math.number.Number;
import matti.pathwalk.Decoder;

/**
 * A constant: an exact number as a leaf of an expression.
 */
public class ChainLink extends Expression {
    private Number number;

    public Number getNumber() {
        return number;
    }

    public double getValue() {
        return number.doubleValue();
    }

    public Number getFunctionsValue() {
        return number;
    }

    public Expression copy() {
        // copyTo receives a new leaf built on the same Number object.
        return copyTo(new ChainLink(number));
    }

    /**
     * Writes the number as digits, a fraction as numerator/denominator.
     */
    public void read(Decoder decoder) {
        String text = Long.toString(number.numerator());
        if (number.denominator() != 1)
            text += "/" + number.denominator();
        decoder.consume(text);
        // right is the position just before the decoder's current one, which is the last character
        // written.
        right = decoder.position().getPrevious();
        left = right;
        // Steps back once for each character after the first; for "3/4", two steps back from '4'
        // reach '3'.
        for (int i = 1; i < text.length(); i++)
            left = left.getPrevious();
    }

    public ChainLink(Number number) {
        this.number = number;
    }
}
