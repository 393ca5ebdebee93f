/*
 * Animates a clickable image. setSteps supplies a resting image and four frames; a click notifies
 * the owning PourPuzzlePanel and starts a timer, and onTick steps through the frames before
 * restoring the resting image. setSteps must run before painting, since currentImage starts null.
 */
package nlvm.fillnpour;

import matti.geometry.IntPoint;
import matti.gui.ImageHolder;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.TickEvent;
import matti.projection.TickListener;

public class FillPourState extends MInteractiveComponent
implements TickListener {

	PourPuzzlePanel panel;
	ImageHolder currentImage;
	ImageHolder initialImage;
	int stepCount = 4;
	ImageHolder[] stepImages = new ImageHolder[stepCount];
	int stepIndex = 0;
	TickEvent pendingMove;

	public FillPourState (MInteractiveComponent parent) {
		super (parent);
		this.panel = (PourPuzzlePanel)parent;
	}

	public void setSteps
	(ImageHolder initial,
	ImageHolder step1,
	ImageHolder step2,
	ImageHolder step3,
	ImageHolder step4) {
		currentImage = initial;
		initialImage = initial;
		stepImages[0] = step1;
		stepImages[1] = step2;
		stepImages[2] = step3;
		stepImages[3] = step4;
	}

	public void paintContent (Painter g) {
		g.drawImageAtPoint (currentImage, new IntPoint(0,0));
	}

	public void mousePressed (final IntPoint point) {
		panel.onArrowPressed (this);
		// Cancelling a running timer first means a second click restarts the animation from frame
		// 0 instead of running two timers.
		if (pendingMove != null) {
			panel.getApplet().stopTicker (pendingMove);
			pendingMove.cancel();
		}
		pendingMove =
		panel.getApplet().startTimer (this, 100);
		stepIndex = 0;
	}

	public void onTick (final TickEvent tickEvent) {
		if (stepIndex < stepCount) {
			currentImage = stepImages[stepIndex];
			stepIndex++;
			repaint();
		} else if (stepIndex < stepCount + 3) {
			stepIndex++;
		} else {
			// animation finished: restore the initial image and
			// stop the timer
			currentImage = initialImage;
			repaint();
			stepIndex = 0;
			panel.getApplet().stopTicker (tickEvent);
			pendingMove = null;
			tickEvent.cancel();
		}
	}
}
