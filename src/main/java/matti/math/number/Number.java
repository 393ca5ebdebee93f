/*
 * Exact fraction arithmetic on two longs. add, divide and both multiplyBy methods call reduce, so
 * the stored form stays unique and isEqualTo can compare the fields directly. add, divide and
 * multiply return new objects, while multiplyBy changes this one.
 */
package matti.math.number;

/**
 * An exact rational number: a numerator over a positive denominator, kept in lowest terms.
 */
public class Number {
    private long numerator;
    private long denominator;

    private static long gcd(long a, long b) {
        return b == 0 ? Math.abs(a) : gcd(b, a % b);
    }

    /**
     * Brings the fraction to lowest terms with a positive denominator.
     */
    private final void reduce() {
        // Example: 6/-4 gives g = 2, which is negated to -2 because the denominator is negative,
        // leaving -3/2. g is 0 only when both parts are 0.
        long g = gcd(numerator, denominator);
        if (g == 0) return;
        if (denominator < 0) g = -g;
        numerator /= g;
        denominator /= g;
    }

    public Number abs() {
        Number n = new Number(this);
        n.numerator = Math.abs(numerator);
        return n;
    }

    public Number add(Number n) {
        // a/b + c/d = (ad + cb)/bd, for example 1/2 + 1/3 = 5/6.
        Number sum = new Number(numerator * n.denominator + n.numerator * denominator);
        sum.denominator = denominator * n.denominator;
        sum.reduce();
        return sum;
    }

    public Number multiply(Number n) {
        Number product = new Number(this);
        product.multiplyBy(n);
        return product;
    }

    public Number divide(Number n) {
        Number quotient = new Number(numerator * n.denominator);
        // (a/b)/(c/d) = ad/bc. A negative divisor makes the denominator negative until reduce
        // moves the sign: (1/2)/(-1/3) gives 3/-2, which becomes -3/2.
        quotient.denominator = denominator * n.numerator;
        quotient.reduce();
        return quotient;
    }

    public void multiplyBy(int factor) {
        numerator *= factor;
        reduce();
    }

    public void multiplyBy(Number n) {
        numerator *= n.numerator;
        denominator *= n.denominator;
        reduce();
    }

    public Number copy() {
        return new Number(this);
    }

    public boolean isEqualTo(int value) {
        // Correct only because the fraction is in lowest terms; 4/2 is stored as 2/1.
        return denominator == 1 && numerator == value;
    }

    public boolean isLessThan(int value) {
        // Cross-multiplying keeps the direction of the comparison because the denominator is
        // positive: 3/2 < 2 because 3 < 4.
        return numerator < value * denominator;
    }

    public long numerator() {
        return numerator;
    }

    public long denominator() {
        return denominator;
    }

    public double doubleValue() {
        return (double) numerator / denominator;
    }

    public Number(long value) {
        numerator = value;
        denominator = 1;
    }

    /**
     * Reads digits with at most one decimal point, e.g. "1.25" gives 5/4.
     * @throws NumberFormatException for anything else, e.g. "1.2.3" or "."
     */
    public Number(String text) {
        int dot = text.indexOf('.');
        String fraction = dot < 0 ? "" : text.substring(dot + 1);
        // "12.5" yields the digits "125" over 10, one power of ten per fraction digit, which
        // reduces to 25/2.
        String digits = (dot < 0 ? text : text.substring(0, dot)) + fraction;
        numerator = Long.parseLong(digits);
        denominator = 1;
        for (int i = 0; i < fraction.length(); i++)
            denominator *= 10;
        reduce();
    }

    public Number(Number n) {
        numerator = n.numerator;
        denominator = n.denominator;
    }
}
