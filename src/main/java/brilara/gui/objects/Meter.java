/*
 * Holds a bounded numeric reading and two fill colors for an interactive component, leaving the
 * drawing itself to subclasses. paintContent runs the inherited painting first and then calls
 * drawMeter. The setters keep minValue below maxValue and keep value inside that range, so a
 * subclass can map value onto its geometry without checking bounds.
 */
package brilara.gui.objects;

import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;

public abstract class Meter extends MInteractiveComponent {

    protected double maxValue = 100.0;
    protected double value = 25.0;
    protected double minValue = 0.0;
    protected MColor fgFill = MColor.FOREGROUND;
    protected MColor bgFill = MColor.WHITE;

    public abstract void drawMeter(Painter p);

    protected void paintContent(Painter p) {
        super.paintContent(p);
        drawMeter(p);
    }

    /**
     * Clamps the request into [minValue, maxValue] and returns what was stored, so callers can see
     * whether it was cut; with the defaults, setValue(150) stores and returns 100.
     */
    public double setValue(double d) {
        if (d > maxValue)
            value = maxValue;
        else if (d < minValue)
            value = minValue;
        else
            value = d;
        return value;
    }

    public double getValue() {
        return value;
    }

    /**
     * Rejects a maximum at or below the minimum, then pulls the current value down if the new
     * ceiling cuts it; e.g. value 25 and setMaxValue(20) leaves value at 20.
     */
    public void setMaxValue(double d) {
        if (d <= minValue)
            throw new IllegalArgumentException("MaxValue must be greater than the MinValue!");
        maxValue = d;
        if (value > maxValue)
            value = maxValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    /**
     * Mirror of setMaxValue: a floor at or above the maximum throws, and a raised floor lifts
     * value up to it.
     */
    public void setMinValue(double d) {
        if (d >= maxValue)
            throw new IllegalArgumentException("MinValue must be less than the MaxValue!");
        minValue = d;
        if (value < minValue)
            value = minValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public MColor getFGFill() {
        return fgFill;
    }

    public void setFGFill(MColor fillTheme) {
        fgFill = fillTheme;
    }

    public MColor getBGFill() {
        return bgFill;
    }

    public void setBGFill(MColor fillTheme) {
        bgFill = fillTheme;
    }

    public Meter(MApplet gui) {
        super(gui);
    }

    public Meter(MComponent parent) {
        super(parent);
    }
}
