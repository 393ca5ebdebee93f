package nlvm.slicingsolids;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MComponent;

/** The lesson as TalroVik opens it, checked by what it paints after clicks and drags. */
class SlicingSolidsAppletTest {
	private SlicingSolidsApplet applet;

	private void open() throws Exception {
		applet = (SlicingSolidsApplet) nlvm.LessonHost.open("nlvm.slicingsolids.SlicingSolidsApplet", "slicingsolids",
				560, 410);
	}

	/** The pixels of colour `c` inside the rectangle, as the applet paints them. */
	private Set<Integer> pixels(MColor c, int x0, int y0, int w, int h) throws Exception {
		BufferedImage shot = shot(applet);
		Set<Integer> found = new HashSet<>();
		for (int y = y0; y < y0 + h; y++)
			for (int x = x0; x < x0 + w; x++)
				if ((shot.getRGB(x, y) & 0xffffff) == (c.toColor().getRGB() & 0xffffff))
					found.add(y * 1000 + x);
		return found;
	}

	private Set<Integer> section() throws Exception {
		return pixels(MColor.ACCENT, 320, 45, 230, 230);
	}

	private Set<Integer> solid() throws Exception {
		return pixels(new MColor(100, 191, 255), 5, 10, 300, 300);
	}

	@Test
	void theFirstSliceIsDrawnAndFollowsSliderSolidAndRotation() throws Exception {
		open();
		Set<Integer> first = section();
		assertTrue(first.size() > 50, "no section drawn");
		drag(applet, 226, 330, 160, 330); // slider knob to the left: the plane goes down
		Set<Integer> lower = section();
		assertNotEquals(first, lower);
		drag(applet, 150, 200, 190, 170); // turn the solid: the section turns with it
		Set<Integer> turned = section();
		assertNotEquals(lower, turned);
		assertTrue(turned.size() > 50);
		click(applet, (MComponent) field(applet, "octahedronBox"), 10, 10);
		assertNotEquals(turned, section());
		assertTrue(section().size() > 50);
		close(applet);
	}

	@Test
	void uncheckingShowEntireSolidHidesThePartBelowThePlane() throws Exception {
		open();
		int whole = solid().size();
		click(applet, (MComponent) field(applet, "showEntireSolid"), 10, 12);
		int above = solid().size();
		assertTrue(above > 100 && above < whole - 100, whole + " -> " + above);
		click(applet, (MComponent) field(applet, "showEntireSolid"), 10, 12);
		assertEquals(whole, solid().size());
		close(applet);
	}
}
