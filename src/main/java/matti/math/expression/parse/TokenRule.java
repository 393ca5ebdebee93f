package matti.math.expression.parse;

/**
 * Marks the classes that work with tokens and their type codes.
 */
interface TokenRule {
}
