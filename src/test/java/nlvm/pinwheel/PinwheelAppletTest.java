/*
 * Drives the pinwheel lesson, opened with every optional button enabled, through its template,
 * buttons, palette, keys and canvas. Triangles are added by pressing the template, and the new one
 * becomes the canvas selection. The tests then compare vertices, levels, colours, zoom and item
 * counts. The last checks save the canvas to XML, clear it and load it back, and compare a text
 * summary of every item before and after.
 */
package nlvm.pinwheel;

import static nlvm.LessonHost.click;
import static nlvm.LessonHost.close;
import static nlvm.LessonHost.drag;
import static nlvm.LessonHost.load;
import static nlvm.LessonHost.open;
import static nlvm.LessonHost.press;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Event;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGrid;
import matti.xml.XmlAppletSaver;
import nlvm.LessonHost;

/** The pinwheel lesson, opened with its params.xml (all buttons shown). */
class PinwheelAppletTest {

	/**
	 * `showControls` is passed as the show_controls parameter. The clear, clone, zoom and flip
	 * buttons are switched on in every case.
	 */
	static PinwheelApplet lesson(String showControls) throws Exception {
		return (PinwheelApplet) open("nlvm.pinwheel.PinwheelApplet", "pinwheel", 600, 435, "show_controls", showControls,
				"clear_btn", "true", "clone_btn", "true", "zoom_btns", "true", "flip_btn", "true");
	}

	/** Clicks the triangle template: a new triangle lands on the canvas, selected. */
	static PinwheelTriangle drop(PinwheelApplet applet) {
		// Index 0 of the view is the triangle template.
		press(applet, applet.getView(), 0);
		return (PinwheelTriangle) applet.getPinwheel().getSelection();
	}

	/**
	 * Six decimals keep the outline precise enough to tell if expanding and collapsing changed the
	 * shape.
	 */
	static String vertices(PinwheelTriangle t) {
		StringBuilder s = new StringBuilder();
		for (Vector2 v : t.getShape().getVertices())
			s.append(String.format(" %.6f,%.6f", v.x, v.y));
		return s.toString();
	}

	@Test
	void templateTriangleExpandsToLevelFourAndCollapsesBack() throws Exception {
		PinwheelApplet applet = lesson("true");
		PinwheelTriangle t = drop(applet);
		assertEquals(1, applet.getPinwheel().getItemCount3());
		assertEquals(0, t.level);
		assertTrue(applet.expandButton.isPressable());
		assertFalse(applet.collapseButton.isPressable());
		String outline = vertices(t);
		// Five clicks, one more than the top level, show that expansion stops at 4 and the button
		// turns unpressable.
		for (int i = 1; i <= 5; i++)
			click(applet, applet.expandButton);
		assertEquals(4, t.level);
		assertFalse(applet.expandButton.isPressable());
		for (int i = 1; i <= 4; i++)
			click(applet, applet.collapseButton);
		assertEquals(0, t.level);
		// Collapsing all the way restores the original outline exactly, to six decimals.
		assertEquals(outline, vertices(t));
		assertFalse(applet.collapseButton.isPressable());
		close(applet);
	}

	@Test
	void colourCloneFlipZoomAndClear() throws Exception {
		PinwheelApplet applet = lesson("true");
		PinwheelCanvas canvas = applet.getPinwheel();
		PinwheelTriangle t = drop(applet);
		click(applet, applet.expandButton);
		// Palette index 3 gives red as the end colour of the selected triangle.
		press(applet, (ButtonGrid) LessonHost.field(applet, "palette"), 3);
		assertEquals(MColor.RED.toColor(), t.getEndColor().toColor());
		click(applet, applet.cloneButton);
		PinwheelTriangle copy = (PinwheelTriangle) canvas.getSelection();
		assertNotSame(t, copy);
		// The clone keeps the original's level and colour and becomes the new selection.
		assertEquals(1, copy.level);
		assertEquals(MColor.RED.toColor(), copy.getEndColor().toColor());
		// Flip mirrors the right angle's corner to the other side.
		Vector2[] v = copy.getShape().getVertices();
		// The signed x-distance between the first two vertices changes sign when the triangle is
		// mirrored.
		double side = v[1].x - v[0].x;
		click(applet, applet.flipButton);
		v = copy.getShape().getVertices();
		assertEquals(-side, v[1].x - v[0].x, 1e-9);
		double width = canvas.getWorldBounds().getWidth();
		click(applet, (Button) LessonHost.field(applet, "zoomInButton"));
		// Zooming in shows a narrower span of world coordinates.
		assertTrue(canvas.getWorldBounds().getWidth() < width);
		click(applet, (Button) LessonHost.field(applet, "clearButton"));
		assertEquals(0, canvas.getItemCount3());
		close(applet);
	}

	@Test
	void arrowKeysMoveTheSelectedTriangleAndDeleteRemovesIt() throws Exception {
		PinwheelApplet applet = lesson("true");
		PinwheelTriangle t = drop(applet);
		double x = t.getShape().getVertex(0).x, y = t.getShape().getVertex(0).y;
		// The key events go straight to `handleEvent`, not through the host's typing.
		applet.handleEvent(new Event(applet, 0L, Event.KEY_ACTION, 0, 0, Event.LEFT, 0));
		applet.handleEvent(new Event(applet, 0L, Event.KEY_ACTION, 0, 0, Event.UP, 0));
		// Each arrow moves the selection half a unit.
		assertEquals(x - 0.5, t.getShape().getVertex(0).x, 1e-9);
		assertEquals(y + 0.5, t.getShape().getVertex(0).y, 1e-9);
		// The DEL character removes the selected triangle.
		LessonHost.type(applet, "\u007f");
		assertEquals(0, applet.getPinwheel().getItemCount3());
		close(applet);
	}

	@Test
	void withoutControlsOnlyTheCanvasShows() throws Exception {
		PinwheelApplet applet = lesson("false");
		assertTrue(applet.getPinwheel().isVisible());
		// The view, which holds the template, is hidden. Only the canvas stays visible.
		assertFalse(applet.getView().isVisible());
		close(applet);
	}

	/** The canvas items from the topmost down. */
	static List<String> shapes(PinwheelCanvas canvas) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < canvas.getItemCount3(); i++) {
			// Items that are not triangles are listed by class name, so the group itself shows up
			// as a plain entry.
			if (!(canvas.getItem3(i) instanceof PinwheelTriangle t)) {
				list.add(canvas.getItem3(i).getClass().getSimpleName());
				continue;
			}
			// The first vertex is rounded to two decimals, and the entry notes whether the
			// triangle sits in a group, so the save/load test can compare whole lists.
			list.add(t.getEndColor().toColor() + " level " + t.level + String.format(" %.2f,%.2f", t.getShape().getVertex(0).x, t.getShape().getVertex(0).y)
					+ " group=" + (canvas.getParentGroup(t) != null));
		}
		return list;
	}

	@Test
	void saveThenLoadGivesBackTrianglesColoursAndLevels() throws Exception {
		PinwheelApplet applet = lesson("true");
		PinwheelCanvas canvas = applet.getPinwheel();
		drop(applet);
		click(applet, applet.expandButton);
		click(applet, applet.expandButton);
		press(applet, (ButtonGrid) LessonHost.field(applet, "palette"), 4);
		drop(applet);
		drop(applet);
		// A rectangle around all three groups them.
		drag(applet, canvas, canvas.getWidth() - 30, 5, 5, canvas.getHeight() - 30);
		List<String> before = shapes(canvas);
		assertEquals(4, before.size());
		// Four items: the three grouped triangles plus the group entry.
		assertEquals(3, before.stream().filter(s -> s.contains("group=true")).count());
		XmlAppletSaver saver = XmlAppletSaver.create(applet);
		// The saver picked for this applet is the lesson's own `PinwheelSaver`.
		assertInstanceOf(PinwheelSaver.class, saver);
		String saved = saver.writeToString();
		assertTrue(saved.contains("<PinwheelWorkspace"), saved);
		click(applet, (Button) LessonHost.field(applet, "clearButton"));
		// Loading after a clear gives back the same items in the same stacking order.
		assertInstanceOf(PinwheelLoader.class, load(applet, saved));
		assertEquals(before, shapes(canvas));
		// The triangle expanded twice before the others were dropped is the third entry from the
		// top.
		assertTrue(before.get(2).contains("level 2"), before.toString());
		close(applet);
	}

	@Test
	void aToolbarItemIsShownInTheFillColourItGives() throws Exception {
		PinwheelApplet applet = lesson("true");
		// The host's toolbar check should report pure red as the fill colour of the item.
		assertEquals(Color.RED, LessonHost.loadRedToolbarItem(applet, applet.getView(), "PinwheelApplet"));
		close(applet);
	}
}
