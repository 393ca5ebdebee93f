/*
 * Checks Model's conversion between world and screen points, which item a point hits, and dragging
 * an item through real mouse events. Each test builds the same 200 by 200 model and hosts its
 * applet before using it.
 */
package matti.shape;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MApplet;

/** A model of 200 x 200 pixels showing -10..10 on both axes, so 10 pixels a unit, origin at (100,100). */
class ModelTest {

	private static Model newModel(MApplet applet) {
		Model model = new Model(applet);
		// Bounds and range must be set before host runs init, which sets up the components built
		// on the applet.
		model.setBounds2(0, 0, 200, 200);
		model.setRange(-10, 10, -10, 10);
		host(applet, 300, 300);
		return model;
	}

	private static Figure addSquare(Model model, double x, double y) {
		// Builds a 2 by 2 square centred on (x, y).
		Figure square = new Figure(model, new Rectangle2(new Vector2(x - 1, y - 1), new Vector2(x + 1, y + 1)));
		model.addItem2(square);
		return square;
	}

	@Test
	void convertsBetweenWorldAndScreenAndHitsTheTopItem() {
		MApplet applet = new MApplet();
		Model model = newModel(applet);
		// World (5, 5) maps to x = 100 + 5·10 = 150 and y = 100 − 5·10 = 50, so screen y grows
		// downward.
		assertTrue(new IntPoint(150, 50).equalsPoint(model.toScreenPoint(new Vector2(5, 5))));
		// Screen (70, 120) maps back to x = (70 − 100)/10 = −3 and y = (100 − 120)/10 = −2.
		Vector2 world = model.toWorldPoint(new IntPoint(70, 120));
		assertEquals(-3.0, world.x, 1e-9);
		assertEquals(-2.0, world.y, 1e-9);
		Figure lower = addSquare(model, 0, 0);
		Figure upper = addSquare(model, 1, 0);
		// Both squares cover x = 0.5, and the one added later is expected to be selected.
		model.onExit(new Vector2(0.5, 0));
		assertSame(upper, model.getSelection());
		model.onExit(new Vector2(-0.5, 0));
		assertSame(lower, model.getSelection());
		model.onExit(new Vector2(5, 5));
		assertNull(model.getSelection());
	}

	@Test
	void dragMovesTheSelectedItem() throws Exception {
		MApplet applet = new MApplet();
		Model model = newModel(applet);
		Figure square = addSquare(model, 0, 0);
		// The press at screen (105, 100) is world (0.5, 0), inside the square. The release at
		// (135, 80) is world (3.5, 2), so the square moves by (3, 2).
		drag(applet, 105, 100, 125, 90, 135, 80);
		assertSame(square, model.getSelection());
		assertEquals(3.0, square.getAnchor().x, 1e-9);
		assertEquals(2.0, square.getAnchor().y, 1e-9);
	}
}
