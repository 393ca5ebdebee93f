package matti.stats;

import matti.geometry.Geometry;
import matti.geometry.Vector2;
import matti.projection.MathUtils;

/**
 * Provides common statistics-related functionality, such as the correlation
 * coefficient and the mean. All methods are static.
 */
public class Stats {

    /**
     * Get the mean value of a list of values.
     * 
     * @param v a list of values.
     * @param n the number of active values in v.
     * @return a value between the lowest and highest value in <code>v</code>,
     *         or zero if n is zero.
     */
    public static double mean(double[] v, int n) {
        // Guards against dividing by zero.
        if (n == 0) {
            return 0;
        }
        double m = 0;
        for (int i = 0; i < n; i++) {
            m += v[i];
        }
        // Example: {2, 4, 9} with n 3 gives 15 / 3 = 5.
        return m / n;
    }

    /**
     * Calculate the correlation of two point sets. The correlation coefficient
     * is a <code>double</code> value between -1 and 1, where
     * <ul>
     * <li>1 = perfectly correlated.</li>
     * <li>-1 = perfectly inversely correlated.</li>
     * <li>0 = no correlation at all.
     * </ul>
     * A set of points along a horizontal line gives NaN, which is reported as
     * perfectly correlated, which makes this coefficient less useful for
     * "geometric" purposes.
     * 
     * @param v an list of points in (x,y) coordinate form.
     * @param n the number of active points in the list.
     * @return the correlation coefficient, or zero for fewer than two points.
     */
    public static double correlation(Vector2[] v, int n) {
        // With zero or one point there is no spread to correlate, so 0 is returned.
        if (n < 2.) {
            return 0;
        }
        Vector2 c = Geometry.centroid(v, n);
        double xAvg = c.x;
        double yAvg = c.y;

        double xy = 0;
        double xx = 0;
        double yy = 0;
        for (int i = 0; i < n; i++) {
            // x and y are the distances from the mean.
            double x = v[i].x - xAvg;
            double y = v[i].y - yAvg;

            // Correlation terms to compute
            xy += x * y;
            xx += x * x;
            yy += y * y;
        }

        // If every x or every y is equal, xx * yy is 0. Then xy is also 0, the result is 0/0 =
        // NaN, and it is reported as 1. Example: (0,0), (1,1), (2,2) give xy 2, xx 2, yy 2, so 2 /
        // 2 = 1.
        double corr = xy / Math.sqrt(xx * yy);
        return (Double.isNaN(corr) ? 1 : corr);
    }

    /**
     * Gets the median of a list of values.
     * 
     * @param v an array of values in sorted order.
     * @param n the number of active values in the array.
     * @return a median.
     */
    public static double median(double[] v, int n) {
        // v must already be sorted. For odd n, the middle element is taken; for example, n 5 gives
        // v[2].
        if (n % 2 == 0) {
            int m = MathUtils.roundHalf(n);
            // Averages the two middle values v[m - 1] and v[m].
            return (v[m - 1] + v[m]) / 2;
        }
        int m = n / 2;
        return v[m];
    }

    /**
     * Get the least-squares fit of a list of points. This method computes and
     * returns linear regression coefficients (<var>a</var>,<var>b</var>) for
     * the straight line <var>y = ax + b</var>, which minimize the
     * <i>L</i><sub>2</sub> distance between the line and the given points.
     * If <var>a</var> is not a finite number, <var>b</var> is the x
     * coordinate of the first point.
     * 
     * @param v a list of points.
     * @param n the number of active points in the list.
     * @return a Vector2 holding (a, b), or null for fewer than two points.
     */
    public static Vector2 linearRegression(Vector2[] v, int n) {
        if (n < 2.) {
            return null;
        }
        double sumX = 0, sumY = 0;
        double sumX2 = 0, sumY2 = 0;
        double sumXY = 0;
        for (int i = 0; i < n; i++) {
            double x = v[i].x;
            double y = v[i].y;
            sumX += x;
            sumY += y;
            sumX2 += x * x;
            sumY2 += y * y;
            sumXY += x * y;
        }
        // The denominator is 0 when all x are equal, which makes a infinite or NaN. Example: (0,1)
        // and (1,3) give a = (6 - 4) / (2 - 1) = 2 and b = (4 - 2) / 2 = 1, that is y = 2x + 1.
        double a = (n * sumXY - sumX * sumY) / (n * sumX2 - sumX * sumX);
        // For a vertical point set, b holds the x coordinate of the first point instead of an
        // intercept.
        double b = (Double.isNaN(a) || Double.isInfinite(a)) ? v[0].x
                : (sumY - a * sumX) / n;
        return new Vector2(a, b);
    }

    /**
     * Calculates the square root of the summed squared deviations from the
     * mean divided by the number of values.
     * 
     * @param v
     *            a list of values.
     * @param n
     *            the number of active values in v.
     * @return a non-negative number.
     */
    public static double stdDeviation(double[] v, int n) {
        if (n == 0) {
            return 0;
        }
        double mean = Stats.mean(v, n);
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double diff = v[i] - mean;
            sum += diff * diff;
        }
        return Math.sqrt(sum / n);
    }

    /**
     * Prevent creation of this class' instances.
     */
    private Stats() {
    }
}
