/*
 * Holds one graph point as two pixel y values, for the first and second curves.
 */
package nlvm.duelingcalcs;

public class Sample {
    int startY, endY;

    public Sample(int y1, int y2) {
        startY = y1;
        endY = y2;
    }

}
