package nlvm.rollingup;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MApplet;

/** The applet hosted as TalroVik hosts it: it paints double-buffered and a drag reaches its canvas. */
class RollingUpAppletTest {

	@Test
	void hostedAppletPaintsAndADragMovesThePointUnderThePointer() throws Exception {
		MApplet applet = open("nlvm.rollingup.RollingUpApplet", "rollingup", 700, 340);

		// The two red points: the one on the circle above, the one on the line below.
		Point[] before = markers(applet);
		assertTrue(before[0].y < before[1].y);
		mouse(applet, MouseEvent.MOUSE_PRESSED, before[0].x, before[0].y);
		mouse(applet, MouseEvent.MOUSE_DRAGGED, before[0].x + 60, before[0].y);
		mouse(applet, MouseEvent.MOUSE_RELEASED, before[0].x + 60, before[0].y);
		Point[] after = markers(applet);
		// Moving the circle's point to the right moves its partner on the line to the right.
		assertTrue(after[1].x > before[1].x + 30, before[1] + " -> " + after[1]);
		assertEquals(before[1].y, after[1].y, 1);
		close(applet);
	}

	private static void mouse(MApplet applet, int id, int x, int y) {
		applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Centres of the marker-red pixels above and below their middle, as paint shows the applet. */
	private static Point[] markers(MApplet applet) throws Exception {
		BufferedImage shot = shot(applet);
		int red = MColor.MARKER.toColor().getRGB() & 0xffffff;
		int top = Integer.MAX_VALUE, bottom = -1;
		for (int y = 0; y < 340; y++)
			for (int x = 0; x < 700; x++)
				if ((shot.getRGB(x, y) & 0xffffff) == red) {
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
		assertTrue(bottom >= 0, "no marker painted");
		int middle = (top + bottom) / 2;
		long[] sx = new long[2], sy = new long[2], n = new long[2];
		for (int y = top; y <= bottom; y++)
			for (int x = 0; x < 700; x++)
				if ((shot.getRGB(x, y) & 0xffffff) == red) {
					int i = y <= middle ? 0 : 1;
					sx[i] += x;
					sy[i] += y;
					n[i]++;
				}
		return new Point[] { new Point((int) (sx[0] / n[0]), (int) (sy[0] / n[0])),
				new Point((int) (sx[1] / n[1]), (int) (sy[1] / n[1])) };
	}
}
