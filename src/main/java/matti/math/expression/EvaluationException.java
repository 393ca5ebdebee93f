package matti.math.expression;

/**
 * Reports that a text could not be evaluated; the message tells why.
 */
public class EvaluationException extends Exception {
    public EvaluationException(String message) {
        super(message);
    }
}
