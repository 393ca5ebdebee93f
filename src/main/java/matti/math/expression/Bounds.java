package matti.math.expression;

/**
 * The numeric limits expressions are evaluated within.
 */
public final class Bounds {
    /** Values closer to zero than this count as zero. */
    public static final double epsilon = 1e-10;
    /** The largest argument Math.exp takes without overflow. */
    public static final double expLimit = 709.78;
    public static final double upperLimit = 709.78;
    public static final double lowerLimit = -1e-10;
    public static final double negativeLimit = -1e-10;
    public static final double zeroLimit = 1e-10;

    public static boolean isZero(double d) {
        return d == 0;
    }

    public static boolean isNearZero(double d) {
        return Math.abs(d) < epsilon;
    }

    /** Sums of two such values may overflow. */
    public static boolean isOutOfSumRange(double d) {
        return Math.abs(d) > 1e307;
    }

    /** Products of two such values may overflow. */
    public static boolean isOutOfProductRange(double d) {
        return Math.abs(d) > 1e154;
    }
}
