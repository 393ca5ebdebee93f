/*
 * Plots the most recent 30 value pairs as two line graphs on a 0-to-1 scale, with axis ticks
 * numbered by sample. addSample converts each pair to pixel heights and stores it in a ring buffer
 * whose oldest entry is marked by firstIndex. paintContent walks the buffer from that entry.
 * setupComponent derives the step width, scale and baseline from the panel size, and addSample
 * uses those values, so setupComponent must run first.
 */
package nlvm.duelingcalcs;

import java.awt.Font;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;

public class GraphPanel extends MComponent {

    /**
     * Pixel y of value 0; set in setupComponent.
     */
    int baseline;
    private final static int MARGIN = 15;
    private final static int SAMPLE_COUNT = 30;
    private final static MColor curveColor = MColor.FIRST_SERIES;
    private final static MColor secondCurveColor = MColor.SECOND_SERIES;
    private final static MFont labelFont = new MFont("SansSerif", Font.PLAIN, 12);
    private int stepWidth;
    private Sample[] samples = new Sample[SAMPLE_COUNT];
    /**
     * sampleCount counts every sample ever added, not only the stored ones; firstIndex is the
     * buffer slot of the oldest stored sample.
     */
    private int sampleCount = 0, firstIndex;
    private double scale;

    public void addSample(double v1, double v2) {
        // With height 200, baseline is 170 and scale 155, so 1 maps to y 15 (the top tick), 0.5 to
        // 92 after truncation, and 0 to 170.
        int y1 = (int) (baseline - v1 * scale);
        int y2 = (int) (baseline - v2 * scale);
        samples[sampleCount % SAMPLE_COUNT] = new Sample(y1, y2);
        sampleCount++;
        // Once the buffer is full, this equals sampleCount % SAMPLE_COUNT, the slot the next
        // sample overwrites. After 31 samples, slot 0 holds the newest sample and slot 1 the
        // oldest.
        firstIndex = sampleCount < SAMPLE_COUNT ? 0 : sampleCount - ((sampleCount/SAMPLE_COUNT)*SAMPLE_COUNT);
        repaint();
    }

    public void paintContent(Painter g) {
        g.setFontSpec(labelFont);

        int x = MARGIN*2, y = MARGIN;
        int dx = 3;
        int dy = (int) (g.getLineHeight()*0.6);

        g.setColorTheme(MColor.INK);

        // draw Y axis:
        g.drawLineXY(x, y, x, baseline);
        g.drawLineXY(x-dx, y, x+dx, y);
        IntPoint p = new IntPoint(x - g.stringWidth(" 0.5 "),
                                  y + dy/2);
        g.drawTextAtPoint("1", p);

        g.drawLineXY(x-dx, baseline, x+dx, baseline);
        p.yCoord = baseline + dy/2;
        g.drawTextAtPoint("0", p);

        // Half of the axis span, so the 0.5 tick lands where addSample puts 0.5: for height 200
        // this is (170-15)/2 = 77, giving y 92.
        int middle = (baseline-MARGIN)/2;
        g.drawLineXY(x-dx, MARGIN+middle, x+dx, MARGIN+middle);
        p.yCoord = MARGIN + middle + dy/2;
        p.xCoord -= 3;
        g.drawTextAtPoint("0.5", p);

        // draw x axis:

        g.drawLineXY(x, baseline, width-MARGIN, baseline);

        x = MARGIN*2;

        // Each segment joins sample k to k+1, so n stored samples give n-1 segments. Before the
        // buffer fills, k runs over 0..n-2; afterwards it covers 29 slots starting at firstIndex,
        // wrapping through the modulo.
        int max = sampleCount < SAMPLE_COUNT ? sampleCount-1 : SAMPLE_COUNT+firstIndex-1;

        for (int k = firstIndex; k<max; k++) {
            int i = k % SAMPLE_COUNT;
            // region in which the curve lines are drawn.
            Sample s0 = samples[i];
            Sample s1 = samples[(i+1)%SAMPLE_COUNT];

            g.setColorTheme(curveColor);
            g.drawLineXY(x, s0.startY, x+stepWidth, s1.startY);

            g.setColorTheme(secondCurveColor);
            g.drawLineXY(x, s0.endY, x+stepWidth, s1.endY);
            x += stepWidth;
        }

        // draw tickmarks:

        x = MARGIN*2;
        g.setColorTheme(MColor.INK);

        p.xCoord = MARGIN*2;
        p.yCoord = baseline+dy*2;
        // Draws 32 ticks, labelled on even n with 1-based sample numbers. Once more than 30
        // samples exist, the numbering shifts so the first tick names the oldest sample shown;
        // with 35 samples it reads 6.
        for (int n=0; n<=SAMPLE_COUNT+1; n++) {
            String label;
            if (sampleCount > SAMPLE_COUNT)
                label = ""+ (sampleCount - SAMPLE_COUNT + n + 1);
            else
                label = ""+(n+1);
            g.drawLineXY(x, baseline-dx, x, baseline+dx);
            if (n%2 == 0)
                g.drawTextAtPoint(label, p.addXY(-g.stringWidth(label)/2, 0));

            x += stepWidth;
            p.xCoord += stepWidth;
        }
    }

    /**
     * Called by the applet's reset; it empties the buffer so numbering and plotting start again
     * from sample 1.
     */
    public void clear() {
        samples = new Sample[SAMPLE_COUNT];
        sampleCount = 0;
        firstIndex = 0;
        repaint();
    }

    public void setupComponent() {
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.PANEL_FILL);
        // A width of 480, for example, gives steps of (480-45)/30 = 14 pixels.
        stepWidth = (width-MARGIN*3)/SAMPLE_COUNT;
        scale = (height-MARGIN*3);
        baseline = height-MARGIN*2;
    }

    public GraphPanel(MApplet mapplet) {
        super(mapplet);
    }

    public GraphPanel(MComponent mcomponent) {
        super(mcomponent);
    }
}
