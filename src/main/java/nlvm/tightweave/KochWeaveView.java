/*
 * Fractal view that starts at level 1 and grows to at most level 6, one level per nextLevel call,
 * with the segment count multiplied by eight each time.
 */
package nlvm.tightweave;

import matti.gui.MApplet;
import nlvm.koch.CarpetFractal;

public class KochWeaveView extends CarpetFractal
{
    private final void expandLevel()
    {
		this.stepIndex = 0;
		while (this.stepIndex < this.segmentCount)
		{
			this.drawSegments(this.pointAt(this.stepIndex, this.level - 1)[0]);
			this.stepIndex++;
		}
		this.segmentCount *= 8;
    }

    public void nextLevel()
    {
        if (this.level < this.maxLevel)
        {
            // The base shape is built only before the first expansion.
            if (this.level == 1) this.buildShape();
            this.expandLevel();
            this.level++;
        }
    }

    public KochWeaveView(MApplet a)
    {
        super(a);
        this.level = 1;
        this.maxLevel = 6;
        this.showGrid = false;
    }
}
