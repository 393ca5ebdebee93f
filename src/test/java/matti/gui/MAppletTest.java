/*
 * Builds two checkboxes whose bounds overlap on one hosted applet, then checks which one is drawn
 * and which one a click checks at a point inside both.
 */
package matti.gui;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.gui.widget.IconCheckBox;

class MAppletTest {

	/** Of two overlapping roots the first built is on top: drawn over the other and clicked. */
	@Test
	void theRootOnTopTakesTheClick() throws Exception {
		MApplet applet = new MApplet();
		IconCheckBox front = new IconCheckBox(applet, "");
		front.setBounds2(10, 10, 100, 20);
		front.setForegroundColor(MColor.RED);
		IconCheckBox back = new IconCheckBox(applet, "");
		back.setBounds2(60, 10, 100, 20);
		back.setForegroundColor(MColor.BLUE);
		host(applet, 200, 50);
		applet.refresh();
		// The mask keeps only the RGB bits and drops alpha, so pure red here shows that the front
		// box was drawn last.
		assertEquals(0xff0000, ((BufferedImage) applet.offscreenImage).getRGB(100, 15) & 0xffffff);
		click(applet, 100, 15);
		assertTrue(front.isChecked());
		assertFalse(back.isChecked());
		close(applet);
	}
}
