/*
 * Drives a GlobeApplet placed in a Frame by sending synthetic AWT mouse events straight to its
 * GlobeCanvas, then checks the canvas's longitude, latitude, picked city, distance text and
 * painted pixels. Each test first calls open, which builds the applet reflectively, gives it an
 * optional stub, sizes it to 400 by 620, makes the frame displayable, runs init and validate, and
 * takes component 0 as the globe. The helpers share the when clock, so every event carries a later
 * timestamp than the one before it. paint renders into an offscreen image, so the tests can read
 * pixels without showing a window.
 */
package nlvm.globe;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import nlvm.LessonHost;

/** The plain applet as TalroVik hosts it (no parameters), driven by mouse events on its globe. */
class GlobeAppletTest {
	private final Frame frame = new Frame();
	private GlobeApplet applet;
	private GlobeCanvas globe;
	/**
	 * Timestamp of the last event sent; mouse adds 1000 before each event, so separate clicks land
	 * a second apart unless a test moves this clock back.
	 */
	private long when = 1000;

	@AfterEach
	void close() {
		frame.dispose();
	}

	private void open(AppletStub stub) throws Exception {
		// The class is loaded by name and its no-argument constructor is called, which creates the
		// applet the way a browser host would.
		applet = (GlobeApplet) (Applet) Class.forName("nlvm.globe.GlobeApplet").getDeclaredConstructor().newInstance();
		if (stub != null)
			applet.setStub(stub);
		frame.add(applet);
		applet.setBounds(0, 0, 400, 620);
		// addNotify makes the frame displayable before init, so the applet and its canvas have
		// native peers when they lay out and paint.
		frame.addNotify();
		applet.init();
		applet.validate();
		// The test assumes the canvas is the applet's first child once validate has laid it out.
		globe = (GlobeCanvas) applet.getComponent(0);
		// One paint before any test reads cityScreenX and cityScreenY or clicks on the globe.
		paint();
	}

	private BufferedImage paint() {
		BufferedImage shot = new BufferedImage(400, 620, BufferedImage.TYPE_INT_RGB);
		globe.paint(shot.getGraphics());
		return shot;
	}

	private void mouse(int id, int x, int y, int modifiers) {
		globe.dispatchEvent(new MouseEvent(globe, id, when += 1000, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private void drag(int x0, int y0, int x1, int y1, int modifiers) {
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, modifiers);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, modifiers);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, modifiers);
	}

	private void click(int x, int y) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 0);
	}

	@Test
	void draggingTurnsTheGlobeAndAMetaDragZoomsIt() throws Exception {
		open(null);
		// Starting view: 32400/620 is about 52.26, so the longitude is about 307.74, and 8100/400
		// gives a latitude of 20.25.
		assertEquals(360 - 32400.0 / 620, globe.getLongitude(), 1e-3);
		assertEquals(8100.0 / 400, globe.getLatitude(), 1e-3);
		drag(200, 200, 300, 160, InputEvent.BUTTON1_DOWN_MASK); // a quarter of the width, right and up
		// A 100-pixel drag across the 400-pixel width takes 90 degrees off the longitude, and 40
		// pixels up the 620-pixel height takes 40*180/620, about 11.61 degrees, off the latitude.
		assertEquals(360 - 32400.0 / 620 - 90, globe.getLongitude(), 1e-3);
		assertEquals(8100.0 / 400 - 40 * 180.0 / 620, globe.getLatitude(), 1e-3);
		assertEquals(0, paint().getRGB(5, 5) & 0xffffff); // the corner is space, outside the globe
		drag(200, 200, 200, 138, InputEvent.META_DOWN_MASK); // a tenth of the height up: zoom 1
		assertEquals(0x0000ff, paint().getRGB(5, 5) & 0xffffff); // the ocean now fills the square
	}

	@Test
	void twoCitiesGiveTheGreatCircleDistanceAndTheRouteIsDrawn() throws Exception {
		open(null);
		click(globe.cityScreenX[0], globe.cityScreenY[0]); // Atlanta
		click(globe.cityScreenX[8], globe.cityScreenY[8]); // London
		assertEquals("4245 miles", globe.distanceText);
		// The route is drawn step by step, so the pixel count waits until arcDrawn reaches
		// arcSteps.
		LessonHost.await(() -> globe.arcDrawn == globe.arcSteps);
		BufferedImage shot = paint();
		int green = 0, red = 0;
		// Only the upper 400 by 400 square is scanned for the green great circle and the red route
		// and dots.
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++) {
				green += (shot.getRGB(x, y) & 0xffffff) == 0x00ff00 ? 1 : 0;
				red += (shot.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
			}
		assertTrue(green > 50, "great circle drawn: " + green);
		assertTrue(red > 100, "route and city dots drawn: " + red);
	}

	@Test
	void aCityTurnedToTheFarSideCannotBePicked() throws Exception {
		open(null);
		int x = globe.cityScreenX[0], y = globe.cityScreenY[0]; // Atlanta, in front
		drag(100, 300, 300, 300, InputEvent.BUTTON1_DOWN_MASK); // half the width: 180 degrees round
		paint();
		click(x, y);
		// Index 0 is Atlanta, so any other start index shows that the hidden city was not picked.
		assertNotEquals(0, globe.startIndex);
	}

	@Test
	void aDoubleClickOpensTheLinkForTheLatitudeAndLongitudeInFront() throws Exception {
		URL[] shown = new URL[1];
		// The proxy context records the URL passed to showDocument and returns null for every
		// other call.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletContext.class }, (p, m, a) -> {
					if (m.getName().equals("showDocument"))
						shown[0] = (URL) a[0];
					return null;
				});
		// The stub supplies the context, answers the url parameter, reports the applet as
		// inactive, and returns null for anything else.
		AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (p, m, a) -> m.getName().equals("getAppletContext") ? context
						: m.getName().equals("getParameter") && a[0].equals("url") ? "http://map.example/at"
								: m.getName().equals("isActive") ? Boolean.FALSE : null);
		open(stub);
		click(200, 200);
		// After the first click the clock is W+2000. Moving it back 1900 gives W+100, so the
		// second press is at W+1100 and its release at W+2100, 100 ms after the first release.
		when -= 1900; // the second release 100 ms after the first
		click(200, 200);
		// The link is the url parameter with the latitude and longitude in front of the viewer
		// added as lat and lon query values.
		assertEquals("http://map.example/at?lat=" + globe.getLatitude() + "&lon=" + globe.getLongitude(),
				shown[0].toString());
	}
}
