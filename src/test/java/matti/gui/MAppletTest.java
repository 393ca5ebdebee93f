package matti.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.gui.widget.IconCheckBox;

class MAppletTest {

	/** Of two overlapping roots the first built is on top: drawn over the other and clicked. */
	@Test
	void theRootOnTopTakesTheClick() {
		MApplet applet = new MApplet();
		applet.setAppletMode(false);
		applet.setBounds(0, 0, 200, 50);
		IconCheckBox front = new IconCheckBox(applet, "");
		front.setBounds2(10, 10, 100, 20);
		front.setForegroundColor(Anchor.RED);
		IconCheckBox back = new IconCheckBox(applet, "");
		back.setBounds2(60, 10, 100, 20);
		back.setForegroundColor(Anchor.BLUE);
		Frame frame = new Frame();
		frame.add(applet);
		frame.addNotify();
		applet.init();
		applet.refresh();
		assertEquals(0xff0000, ((BufferedImage) applet.offscreenImage).getRGB(100, 15) & 0xffffff);
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, 100, 15, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, 100, 15, 0, 0));
		assertTrue(front.isChecked());
		assertFalse(back.isChecked());
		frame.dispose();
	}
}
