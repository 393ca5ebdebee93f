package nlvm.cointoss;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

/** Hosted as TalroVik hosts it, the applet starts from init alone and keys reach the clicked field. */
class CoinTossAppletTest {

	@Test
	void parametersAreReadAtInitAndTypingGoesToTheClickedField() throws Exception {
		CoinTossApplet applet = (CoinTossApplet) (Applet) Class.forName("nlvm.cointoss.CoinTossApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		applet.setParameter("prob_heads", "0.25");
		applet.setResourceUrl("file:" + app + "/resources/cointoss/");
		Frame frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, 500, 390);
		frame.addNotify();
		((MApplet) applet).setAppletMode(false);
		applet.init();

		TossPanel panel = applet.tossPanel;
		assertEquals("0.25", panel.probabilityField.getText());
		// Click just inside the field's right end, so the caret goes after the text, and type.
		int x = panel.getLocation().xCoord + panel.probabilityField.getLocation().xCoord
				+ panel.probabilityField.getWidth() - 3;
		int y = panel.getLocation().yCoord + panel.probabilityField.getLocation().yCoord
				+ panel.probabilityField.getHeight() / 2;
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, '5', 0));
		assertEquals("0.255", panel.probabilityField.getText());
		frame.dispose();
	}
}
