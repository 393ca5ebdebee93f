/*
 * A vertical slider whose knob position maps to a value, with the knob at the top of the track
 * giving maxValue and at the bottom minValue. onSizeChanged rebuilds the knob and a thin centered
 * track from the current size, carrying the value across by reading getValue before the rebuild
 * and applying setValue after it. Clicking beside the knob pages it by a fifth of the track;
 * pressing on the knob starts a drag, and mouseDoubleClicked then places the knob under the
 * pointer and fires a release.
 */
package brilara.gui.scrollbar;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.SliderKnob;
import matti.projection.MathUtils;

/**
 * A component that provides a scale of valid values.
 * The user may select a values from the scroll bar
 * using the mouse.
 */
public class ScrollBar extends BaseSlider {
                      
    /**
     * Knob height, also reported as the bar's thickness.
     */
    int barWidth = 20;
    /**
     * Copied from the track height in onSizeChanged.
     */
    int trackLength;
    ImageHolder listener = null;

    /** offset of the mouse from the knob's top while dragging */
    int dragOffset = 0;

    protected void paintContent(Painter painter) {
        painter.setColorTheme(MColor.BLACK);
        painter.draw3DBorder(track, false);
        knob.paint(painter,dragging);
    }

    public int getThickness() {
        return barWidth;
    }
    public int getMaxOffset() {
        return track.height - barWidth/2;
    }
    /**
     * Example: minValue 0, maxValue 100, trackLength 200 and barWidth 20 give 100 at knob.y 0, 50
     * at 95 and 0 at 190.
     */
    public double getValue() {
    	double coeff = knob.y / (trackLength - barWidth/2.0);
        return minValue + (1.0-coeff) * (maxValue - minValue);
    }
    public int getTrackEnd() {
        return track.y+track.height;
    }
    public int getTrackStart() {
        return track.y;
    }

    /**
     * Pages by trackLength/5, 40 px on a 200 px track, clamps to 0 through trackLength -
     * barWidth/2, then fires dragged, released and changed in that order.
     */
    public void mouseClicked(IntPoint point) {
        if (knob.contains(point)) {
            return;
        }
        if(point.yCoord > knob.y) {
            knob.y += trackLength/5;
        } else {
            knob.y -= trackLength/5;
        }
        if(knob.y + barWidth/2 > track.y + track.height ) {
            knob.y = track.y + track.height - barWidth/2;
        }
        if(knob.y - barWidth/2 < track.y) {
            knob.y =  0;
        }
        knob.y = MathUtils.clampInt(knob.y,0,trackLength-barWidth/2);
        repaint();
        fireDragged(true);
        fireReleased(true);
        fireChanged(true);
    }
    public void mouseDoubleClicked(IntPoint point) {
        if (!dragging) return;
        // Uses the offset saved on press so the knob keeps its grab point.
        knob.y = MathUtils.clampInt(point.yCoord-dragOffset,0,trackLength-barWidth/2);
        repaint();
        fireReleased(true);
    }
    public void mousePressed(IntPoint point) {
        dragging = knob.contains(point);
        if (!dragging) return;
        // Remembers where on the knob the press landed.
        dragOffset = point.yCoord-knob.y;
        repaint();
        fireDragged(true);
    }
    /**
     * Before a knob exists the value is only stored, for onSizeChanged to apply. Example: value 25
     * with 0 to 100 gives coeff 0.75, and with trackLength 200 and barWidth 20 knob.y =
     * round(0.75*190) = 143.
     */
    public void setValue(double value) {
        if(knob == null) {
            this.value = value;
        } else {
        	double coeff = (maxValue-value)/(maxValue-minValue);
           if(coeff <= 0.0 ) {
              coeff = 0.0;
           }
           if(coeff >= 1.0) {
              coeff = 1.0;
           }
           knob.y = (int)Math.round(coeff * (trackLength - barWidth/2));
           if(isInitialized()) {
                repaint();
           }
        }
    }
    public void setListener(ImageHolder listener) {
        this.listener = listener;
        if(knob != null) {
            knob.setImage(listener);
        }
    }

    protected void setupComponent() {
        onSizeChanged();
    }

    /**
     * The track is 4 px wide at the center, starting half a knob down; e.g. height 222 with
     * barWidth 20 gives a 200 px track.
     */
    protected void onSizeChanged() {
        if(knob != null) {
            value = getValue();
        }
        knob = new SliderKnob(new IntRect(0,0,width,barWidth));
        track = new IntRect((int)(width/2.0)-2,barWidth/2,4,
                                  height-barWidth-2);
        // The knob uses the image holder when one is set, otherwise knobColor.
        if(listener != null) {
            knob.setImage(listener);
        } else {
            knob.color = knobColor;
        }
        trackLength = track.height;
        setValue(value);
    }

    public ScrollBar(MComponent parent) {
        super(parent);
    }

}
