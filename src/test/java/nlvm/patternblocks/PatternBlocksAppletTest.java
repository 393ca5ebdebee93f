/*
 * Drives the pattern blocks lesson. Blocks are added from the palette, moved and turned by drags
 * whose screen points come from world points through the canvas, and changed with the lesson's
 * buttons. Results are read back from the workspace's item list, its selection and the blocks'
 * vertices. Most tests open the lesson with every button parameter set to true; one opens it
 * without them to check the defaults. The shapes and range helpers turn the workspace into plain
 * strings, so the state before saving and after loading compare directly.
 */
package nlvm.patternblocks;

import static nlvm.LessonHost.click;
import static nlvm.LessonHost.close;
import static nlvm.LessonHost.drag;
import static nlvm.LessonHost.load;
import static nlvm.LessonHost.open;
import static nlvm.LessonHost.press;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGrid;
import matti.shape.Figure;
import matti.shape.composite.StyledGroup;
import matti.xml.XmlAppletSaver;
import nlvm.LessonHost;

/** The patternblocks lesson, opened with its params.xml (all buttons shown). */
class PatternBlocksAppletTest {

	/**
	 * Every button parameter is set to true so the tests can press delete, clear, clone, zoom,
	 * ungroup and flip.
	 */
	static PatternBlocksApplet lesson() throws Exception {
		return (PatternBlocksApplet) open("nlvm.patternblocks.PatternBlocksApplet", "patternblocks", 600, 435,
				"show_controls", "true", "delete_btn", "true", "clear_btn", "true", "clone_btn", "true",
				"zoom_btns", "true", "ungroup_btn", "true", "flip_btn", "true");
	}

	/** Clicks palette button i (0 triangle, 1 square, 2 rhombus, 3 diamond, 4 trapezoid, 5 hexagon). */
	static Figure pick(PatternBlocksApplet applet, int i) {
		// The palette press adds a block and leaves it selected, so the selection is the new
		// block.
		press(applet, applet.getPalette(), i);
		return (Figure) applet.getCanvas().getSelection();
	}

	static void button(PatternBlocksApplet applet, String name) throws Exception {
		// Finds the button by field name and clicks it.
		click(applet, (Button) LessonHost.field(applet, name));
	}

	/** Where a world point shows inside the canvas. */
	static IntPoint at(ShapeWorkspace canvas, Vector2 p) {
		// Adds the scroll offset to the point toScreenPoint gives, yielding the canvas point that
		// drag takes.
		return canvas.toScreenPoint(p).add(canvas.getScrollOffset());
	}

	static Vector2 centre(Figure f) {
		return f.getBounds().getCenter();
	}

	static void move(PatternBlocksApplet applet, Figure f, int dx, int dy) {
		// Drags from the block's bounding-box centre, which moves the block, unlike a drag started
		// on a corner, which turns it.
		IntPoint p = at(applet.getCanvas(), centre(f));
		drag(applet, applet.getCanvas(), p.xCoord, p.yCoord, p.xCoord + dx, p.yCoord + dy);
	}

	static double edgeAngle(Figure f) {
		// Angle of the edge from vertex 0 to vertex 1; comparing it before and after a turn gives
		// the turn angle.
		Vector2 a = f.getShape().getVertex(0), b = f.getShape().getVertex(1);
		return Math.atan2(b.y - a.y, b.x - a.x);
	}

	@Test
	void paletteBlockMovesTurnsAndTakesAColour() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		Figure t = pick(applet, 0);
		// The triangle is the only item in the workspace.
		assertEquals(1, canvas.getItemCount3());
		assertEquals(3, t.getShape().getVertexCount());
		assertEquals(MColor.GREEN.toColor(), t.getStartColor().toColor());
		IntPoint before = at(canvas, t.getShape().getVertex(0));
		move(applet, t, 60, 40);
		IntPoint after = at(canvas, t.getShape().getVertex(0));
		// A 60, 40 drag moves the vertex by the same 60, 40 screen pixels, within 1.
		assertEquals(60, after.xCoord - before.xCoord, 1);
		assertEquals(40, after.yCoord - before.yCoord, 1);
		// A drag that starts on a corner turns the block by whole steps of pi/24.
		double angle = edgeAngle(t), side = t.getShape().getVertex(0).distanceTo(t.getShape().getVertex(1));
		// Dividing the turn by pi/24 (7.5 degrees) must give a whole, non-zero number of steps,
		// and the unchanged edge length shows the block was rotated, not stretched.
		IntPoint corner = at(canvas, t.getShape().getVertex(1));
		drag(applet, canvas, corner.xCoord, corner.yCoord, corner.xCoord - 20, corner.yCoord - 30);
		double steps = (edgeAngle(t) - angle) / (Math.PI / 24);
		assertNotEquals(0, Math.round(steps));
		assertEquals(Math.round(steps), steps, 1e-6);
		assertEquals(side, t.getShape().getVertex(0).distanceTo(t.getShape().getVertex(1)), 1e-9);
		// Palette entry 0 is red and recolours the selected block.
		press(applet, (ButtonGrid) LessonHost.field(applet, "colorPalette"), 0);
		assertEquals(MColor.RED.toColor(), t.getStartColor().toColor());
		// A block dropped with a corner 6 px from another block's corner snaps onto it.
		Figure sq = pick(applet, 1);
		IntPoint from = at(canvas, sq.getShape().getVertex(0)), to = at(canvas, t.getShape().getVertex(1));
		// Moves the square by the screen gap between its vertex 0 and the triangle's vertex 1,
		// plus 6 px to the right; the snap closes those last 6 px exactly.
		move(applet, sq, to.xCoord - from.xCoord + 6, to.yCoord - from.yCoord);
		assertEquals(0, sq.getShape().getVertex(0).distanceTo(t.getShape().getVertex(1)), 1e-9);
		close(applet);
	}

	@Test
	void buttonsCloneFlipDeleteZoomAndClear() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		Figure r = pick(applet, 2);
		// Clone adds a second item and selects the copy, a distinct object whose diagonal from
		// vertex 0 to vertex 2 has the same length.
		button(applet, "cloneButton");
		assertEquals(2, canvas.getItemCount3());
		Figure copy = (Figure) canvas.getSelection();
		assertNotSame(r, copy);
		assertEquals(r.getShape().getVertex(2).distanceTo(r.getShape().getVertex(0)),
				copy.getShape().getVertex(2).distanceTo(copy.getShape().getVertex(0)), 1e-9);
		// Flip mirrors the rhombus left to right: its slant changes sides.
		double slant = copy.getShape().getVertex(3).x - copy.getShape().getVertex(0).x;
		button(applet, "flipButton");
		// The x offset from vertex 0 to vertex 3 changes sign.
		assertEquals(-slant, copy.getShape().getVertex(3).x - copy.getShape().getVertex(0).x, 1e-9);
		// Delete removes the selected copy and leaves the rhombus.
		button(applet, "deleteButton");
		assertEquals(1, canvas.getItemCount3());
		// Zoom in narrows the visible world width; zoom out gives back exactly the first width.
		double width = canvas.getVisibleRect().getWidth();
		button(applet, "zoomInButton");
		assertTrue(canvas.getVisibleRect().getWidth() < width);
		button(applet, "zoomOutButton");
		assertEquals(width, canvas.getVisibleRect().getWidth(), 1e-9);
		button(applet, "clearButton");
		assertEquals(0, canvas.getItemCount3());
		close(applet);
	}

	@Test
	void withoutButtonParametersDeleteShowsAndFlipDoesNot() throws Exception {
		// Opened without parameters: delete shows and flip stays hidden.
		PatternBlocksApplet applet = (PatternBlocksApplet) open("nlvm.patternblocks.PatternBlocksApplet", "patternblocks", 600, 435);
		assertTrue(((Button) LessonHost.field(applet, "deleteButton")).isVisible());
		assertFalse(((Button) LessonHost.field(applet, "flipButton")).isVisible());
		close(applet);
	}

	@Test
	void blockDroppedOnTheTrashLeavesTheScreenOnRelease() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		Figure t = pick(applet, 0);
		// The green triangle shows on screen before the drop.
		assertTrue(LessonHost.pixels(applet, canvas, MColor.GREEN) > 100);
		IntPoint c = at(canvas, centre(t));
		// The trash is the 32 px box 50 px in from the right and 52 px up from the bottom.
		drag(applet, canvas, c.xCoord, c.yCoord, canvas.getWidth() - 34, canvas.getHeight() - 36);
		// The drop point, width - 34 and height - 36, is the box's centre (50 - 16 in, 52 - 16
		// up); the block is gone from both the item list and the screen.
		assertEquals(0, canvas.getItemCount3());
		assertEquals(0, LessonHost.pixels(applet, canvas, MColor.GREEN));
		close(applet);
	}

	@Test
	void blockDroppedOnTheTrashStaysWhenDeletingIsOff() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		canvas.setDeletable(false); // as a saved workspace with allow_delete='false' does
		Figure t = pick(applet, 0);
		IntPoint c = at(canvas, centre(t));
		drag(applet, canvas, c.xCoord, c.yCoord, canvas.getWidth() - 34, canvas.getHeight() - 36);
		// With deleting off, the block stays after the drop on the trash.
		assertEquals(1, canvas.getItemCount3());
		close(applet);
	}

	/** Two blocks apart, then a rectangle dragged around both groups them. */
	static StyledGroup groupOfTwo(PatternBlocksApplet applet) {
		ShapeWorkspace canvas = applet.getCanvas();
		// Moves a triangle up-left and a hexagon down-right so they lie apart, then drags a
		// rectangle from (20, 20) to 80 by 70 px short of the bottom-right corner around both,
		// leaving the new group selected.
		move(applet, pick(applet, 0), -100, -80);
		move(applet, pick(applet, 5), 100, 60);
		drag(applet, canvas, 20, 20, canvas.getWidth() - 80, canvas.getHeight() - 70);
		return (StyledGroup) canvas.getSelection();
	}

	@Test
	void rectangleGroupsBlocksThatMoveTogetherUntilUngrouped() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		StyledGroup group = groupOfTwo(applet);
		assertEquals(2, group.size());
		// The hexagon, dropped last, stays on top.
		assertEquals(6, ((Figure) canvas.getItem3(0)).getShape().getVertexCount());
		Figure a = (Figure) group.getChild(0), b = (Figure) group.getChild(1);
		Vector2 a0 = centre(a), b0 = centre(b);
		// Dragging one member shifts both by the same x amount.
		move(applet, a, 30, 0);
		assertEquals(centre(a).x - a0.x, centre(b).x - b0.x, 1e-9);
		assertTrue(centre(a).x > a0.x);
		// After ungrouping, a has no parent group and moves alone, so the two shifts differ.
		button(applet, "ungroupButton");
		assertNull(canvas.getParentGroup(a));
		move(applet, a, 30, 0);
		assertNotEquals(centre(a).x - a0.x, centre(b).x - b0.x, 1e-6);
		close(applet);
	}

	/** The workspace items from the topmost down: blocks with colour, group/container membership, corners. */
	static List<String> shapes(ShapeWorkspace canvas) {
		// A Figure gives its class, its fill colour, whether it has a parent group, whether a
		// container holds it, and its vertices to two decimals; any other item gives only its
		// class name.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < canvas.getItemCount3(); i++) {
			Object item = canvas.getItem3(i);
			if (item instanceof Figure f) {
				StringBuilder s = new StringBuilder(f.getClass().getSimpleName() + " " + f.getStartColor().toColor()
						+ " group=" + (canvas.getParentGroup(f) != null) + " in=" + (canvas.findGroupContaining(f) != null));
				for (Vector2 v : f.getShape().getVertices())
					s.append(String.format(" %.2f,%.2f", v.x, v.y));
				list.add(s.toString());
			} else
				list.add(item.getClass().getSimpleName());
		}
		return list;
	}

	static String range(ShapeWorkspace canvas) {
		// The world bounds as min and max x, then min and max y.
		matti.geometry.Rectangle2 r = canvas.getWorldBounds();
		return r.getMinX() + " " + r.getMaxX() + " " + r.getMinY() + " " + r.getMaxY();
	}

	@Test
	void saveThenLoadGivesBackTheBlocksColoursAndGroups() throws Exception {
		PatternBlocksApplet applet = lesson();
		ShapeWorkspace canvas = applet.getCanvas();
		Figure r = pick(applet, 2);
		// Presses palette entry 6 while the rhombus is selected; the drag after it, on empty space
		// near the bottom left, makes a container.
		press(applet, (ButtonGrid) LessonHost.field(applet, "colorPalette"), 6);
		// A rectangle dragged on empty space makes a container behind the blocks; a block dropped on it joins it.
		int h = canvas.getHeight();
		drag(applet, canvas, 15, h - 130, 160, h - 35);
		// The container is the last item, the bottom of the top-down list.
		assertInstanceOf(nlvm.basicshapeui.ShapeGroup.class, canvas.getItem3(canvas.getItemCount3() - 1));
		press(applet, (ButtonGrid) LessonHost.field(applet, "colorPalette"), 3);
		IntPoint c = at(canvas, centre(r));
		// Dropping the rhombus at (90, h - 75), inside the rectangle from (15, h - 130) to (160, h
		// - 35), makes it join the container.
		drag(applet, canvas, c.xCoord, c.yCoord, 90, h - 75);
		assertNotNull(canvas.findGroupContaining(r));
		groupOfTwo(applet);
		pick(applet, 1);
		List<String> before = shapes(canvas);
		String range = range(canvas);
		// create picks the lesson's own saver, PatternBlocksSaver, whose output holds a
		// PatternBlocksWorkspace element.
		XmlAppletSaver saver = XmlAppletSaver.create(applet);
		assertInstanceOf(PatternBlocksSaver.class, saver);
		String saved = saver.writeToString();
		assertTrue(saved.contains("<PatternBlocksWorkspace"), saved);
		// Clearing and zooming in before the load means the load has to restore both the items and
		// the view range.
		button(applet, "clearButton");
		button(applet, "zoomInButton");
		assertInstanceOf(PatternBlocksLoader.class, load(applet, saved));
		assertEquals(before, shapes(canvas));
		assertEquals(range, range(canvas));
		// Six items in all, of which two blocks have a parent group and one sits in the container.
		assertEquals(6, before.size());
		assertEquals(2, before.stream().filter(s -> s.contains("group=true")).count());
		assertEquals(1, before.stream().filter(s -> s.contains("in=true")).count());
		close(applet);
	}

	@Test
	void aToolbarItemIsShownInTheFillColourItGives() throws Exception {
		PatternBlocksApplet applet = lesson();
		// The palette's toolbar item must show red, the fill colour it gives.
		assertEquals(Color.RED, LessonHost.loadRedToolbarItem(applet, applet.getPalette(), "PatternBlocksApplet"));
		close(applet);
	}
}
