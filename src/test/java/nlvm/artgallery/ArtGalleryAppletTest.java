package nlvm.artgallery;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import nlvm.LessonHost;

/** The lesson as TalroVik opens it, driven by mouse events on the gallery (world coordinates) and Reset. */
class ArtGalleryAppletTest {
	private ArtGalleryApplet applet;
	private GalleryScene gallery;

	@AfterEach
	void close() {
		LessonHost.close(applet);
	}

	private void open() throws Exception {
		applet = (ArtGalleryApplet) LessonHost.open("nlvm.artgallery.ArtGalleryApplet", "artgallery", 550, 450);
		gallery = (GalleryScene) LessonHost.field(applet, "gallery");
	}

	/** On the calling thread: a gallery that never answers fails its test and leaves the AWT thread free. */
	private void mouse(int id, double x, double y, int modifiers) {
		IntPoint p = LessonHost.at(gallery, x, y);
		applet.handleEvent(new Event(applet, 0L, id, p.xCoord, p.yCoord, 0, modifiers));
	}

	private void click(double x, double y, int modifiers) {
		mouse(Event.MOUSE_DOWN, x, y, modifiers);
		mouse(Event.MOUSE_UP, x, y, modifiers);
	}

	private void drag(double x0, double y0, double x1, double y1) {
		mouse(Event.MOUSE_DOWN, x0, y0, 0);
		mouse(Event.MOUSE_DRAG, x1, y1, 0);
		mouse(Event.MOUSE_UP, x1, y1, 0);
	}

	/** The colour painted at a world point (x pixels to the right of it). */
	private int rgb(double x, double y, int dx) throws Exception {
		IntPoint p = LessonHost.at(gallery, x, y);
		return LessonHost.shot(applet).getRGB(p.xCoord + dx, p.yCoord) & 0xffffff;
	}

	private static int color(MColor a) {
		return a.toColor().getRGB() & 0xffffff;
	}

	@Test
	void draggingAWallMiddleMakesANewCornerAndCrossingMovesAreRefused() throws Exception {
		open();
		drag(4, 0, -2, 0);
		assertEquals(0, rgb(-2, 0, 0)); // the new corner's dot
		assertEquals(color(MColor.PANEL), rgb(4, 0, 0)); // the wall left its old place
		drag(-2, 0, -6, 0); // across the left wall
		assertEquals(0, rgb(-2, 0, 0));
		drag(-2, 0, 2, 1);
		assertEquals(0, rgb(2, 1, 0));
	}

	@Test
	void guardsSeeTheirRegionsInTheirOwnColoursAndAreRemoved() throws Exception {
		open();
		drag(4, 0, -2, 0);
		mouse(Event.MOUSE_MOVE, -4, 4, Event.SHIFT_MASK);
		assertEquals(color(MColor.HIGHLIGHT), rgb(-4, 4, 6)); // the guard preview
		click(-4, -4, Event.SHIFT_MASK);
		int first = rgb(-3, -3, 0);
		assertNotEquals(color(MColor.PANEL), first);
		assertEquals(color(MColor.PANEL), rgb(2, 3.5, 0)); // hidden behind the new corner
		click(4, 4, Event.SHIFT_MASK);
		int second = rgb(2, 3.5, 0);
		assertNotEquals(color(MColor.PANEL), second);
		assertNotEquals(first, second);
		click(4, 4, Event.CTRL_MASK);
		assertEquals(color(MColor.PANEL), rgb(2, 3.5, 0));
		assertEquals(first, rgb(-3, -3, 0));
	}

	@Test
	void aGuardWhoseLineOfSightMeetsNoLaterWallStillGetsItsRegion() throws Exception {
		open();
		drag(-4, 0, -4, -2); // corners in the left wall, the second folded back onto its end
		drag(0, -4, 0, -2);
		drag(-4, 0, -4, -4);
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> click(-4, 0, Event.SHIFT_MASK));
		assertNotEquals(color(MColor.PANEL), rgb(-3, 3, 0));
	}

	@Test
	void resetBringsBackTheEmptySquare() throws Exception {
		open();
		drag(4, 0, -2, 0);
		click(-4, -4, Event.SHIFT_MASK);
		LessonHost.click(applet, 550 - 55, 450 - 28);
		assertEquals(color(MColor.PANEL), rgb(-2, 0, 0));
		assertEquals(0, rgb(4, 0, 0));
		assertEquals(color(MColor.PANEL), rgb(-3, -3, 0));
	}
}
