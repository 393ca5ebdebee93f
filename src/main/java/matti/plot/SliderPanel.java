package matti.plot;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.projection.MathUtils;

/**
 * Shows a slider label along one axis of a point editor, positioned at a
 * coordinate and labelled with its value. The label is disabled initially.
 */
public class SliderPanel extends MComponent {

    private PointEditor editor;
    private TextLabel slider;
    private boolean horizontal = true;

    protected final void setupComponent() {
        if (horizontal) {
            // A horizontal slider is 50 wide and the panel's height; a vertical one is the panel's
            // width and 30 tall.
            slider = new TextLabel("", 0, 0, 50, height);
        }
        else {
            slider = new TextLabel("", 0, 0, width, 30);
        }
        addItem2(slider);
        slider.resetAlignment();
        slider.setDecorationRaised();
        // Starts disabled; PointEditor enables it on hover.
        slider.setEnabled(false);
        repaint();
    }

    /**
     * Moves the slider label to the screen position of a coordinate of the
     * editor's range and shows the coordinate as its text.
     * 
     * @param xx the coordinate to show.
     */
    void updateSlider(double xx) {
        if (horizontal) {
            double xMin = editor.getXMin();
            double xMax = editor.getXMax();

            // Move the slider to its new position.
            int halfSlider = MathUtils.roundHalf(slider.width);
            // Maps xx linearly from xMin..xMax onto 0..width, so xMin must differ from xMax.
            // Example: width 200, range 0 to 10 and xx 2.5 give 50.
            int newPos = MathUtils.roundToInt(width * (xx - xMin) / (xMax - xMin));
            // The label is centered on the position, then clamped so it stays fully inside the
            // panel.
            int xPos = MathUtils.clampInt(newPos - halfSlider, 0, width
                    - 2 * halfSlider);
            slider.x = xPos;
        }
        else {
            double yMax = editor.getYMax();
            double yMin = editor.getYMin();

            // Move the slider to its new position.
            int halfSlider = MathUtils.roundHalf(slider.height);
            // Maps xx from yMax at the top to yMin at the bottom, so yMin must differ from yMax.
            int newPos = MathUtils.roundToInt(height
                    * (xx - yMax) / (yMin - yMax));
            // Clamped so the label stays fully inside the panel.
            int yPos = MathUtils.clampInt(newPos - halfSlider, 0, height
                    - slider.height);
            slider.y = yPos;
        }
        // The label shows the value with two decimals.
        String labelText = MathUtils.formatTwoDecimals(xx);
        slider.setText(labelText);
        repaint();
    }

    void setSliderEnabled(boolean flag) {
        slider.setEnabled(flag);
        repaint();
    }

    public SliderPanel(MApplet parent, PointEditor editor, boolean horizontal) {
        super(parent);
        this.editor = editor;
        setBorder(Border.NONE);
        setForegroundColor(MColor.FOREGROUND_COLOR);
        this.horizontal = horizontal;
    }
}
