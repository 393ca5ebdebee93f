/*
 * Builds a fresh applet for each test and drives a control by calling its mouse or key handlers
 * directly. Listener callbacks are recorded in one-element arrays or builders that the lambdas and
 * anonymous listeners can change, and the assertions read those records afterwards.
 */
package matti.gui.widget;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;

import org.junit.jupiter.api.Test;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.ListItem;
import matti.geometry.IntPoint;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.scroll.KeyEvent;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.SliderListener;
import matti.gui.slider.VerticalSlider;
import matti.text.TextField;
import matti.text.TextFieldListener;

/** The applets' controls, driven through their pointer and key hooks on a hosted applet. */
class ControlsTest {

	@Test
	void buttonTellsPressAndReleaseOnceEach() {
		MApplet applet = new MApplet();
		Button button = new Button(applet, "Go");
		button.setBounds2(10, 10, 80, 30);
		host(applet, 400, 300);
		int[] calls = new int[2];
		button.addListener(new ButtonListener() {
			// The press callback also checks that the button already reports itself pressed while
			// its listener runs.
			public void buttonPressed(Pressable p) { calls[0]++; assertTrue(button.isPressed()); }
			public void buttonReleased(Pressable p) { calls[1]++; }
		});
		button.mousePressed(new IntPoint(5, 5));
		button.mouseReleased(new IntPoint(5, 5));
		assertArrayEquals(new int[] { 1, 1 }, calls);
		assertFalse(button.isPressed());
	}

	@Test
	void exclusiveGroupLeavesOneBoxChecked() {
		MApplet applet = new MApplet();
		IconCheckBox a = new IconCheckBox(applet, "A");
		IconCheckBox b = new IconCheckBox(applet, "B");
		IconCheckBox c = new IconCheckBox(applet, "C");
		ButtonGroup group = new ButtonGroup();
		group.addMember(a);
		group.addMember(b);
		group.addMember(c);
		host(applet, 400, 300);
		// A release checks a box, so releasing on b must uncheck a, and c stays unchecked
		// throughout.
		a.mouseReleased(new IntPoint(5, 5));
		b.mouseReleased(new IntPoint(5, 5));
		assertFalse(a.isChecked());
		assertTrue(b.isChecked());
		assertFalse(c.isChecked());
	}

	@Test
	void spinnerStepsWithinItsRangeAndTellsItsListener() {
		MApplet applet = new MApplet();
		Spinner spinner = new Spinner(applet);
		spinner.setBounds2(10, 10, 20, 40);
		host(applet, 400, 300);
		spinner.setRepeating(false);
		spinner.setRange(1, 3);
		spinner.setValue(2);
		int[] hits = { 0 };
		spinner.handleHit(s -> hits[0]++);
		IntPoint up = new IntPoint(10, 5), down = new IntPoint(10, 25);
		for (IntPoint p : new IntPoint[] { up, up, down }) {
			spinner.mousePressed(p);
			spinner.mouseReleased(p);
		}
		// With the range 1 to 3 and a start of 2, two steps one way and one step back end at 2
		// only if the second step stops at the end of the range. All three presses still count as
		// hits.
		assertEquals(2, spinner.getValue());
		assertEquals(3, hits[0]);
	}

	@Test
	void sliderMapsADragToAValueInItsRange() {
		MApplet applet = new MApplet();
		VerticalSlider slider = new VerticalSlider(applet);
		slider.setBounds2(0, 0, 220, 20);
		host(applet, 400, 300);
		double[] heard = { Double.NaN };
		slider.addListener(new SliderListener() {
			public void sliderPressed(BaseSlider s) { }
			public void sliderReleased(BaseSlider s) { }
			public void sliderMoved(BaseSlider s) { heard[0] = s.getValue(); }
		});
		// range -10..10 at 0: the 20 pixel knob sits at x 100 of the 200 it can travel
		slider.mousePressed(new IntPoint(105, 5));
		// The press at x 105 lands 5 pixels into the knob. The double click at 155 therefore puts
		// the knob at 150 of its 200 pixels of travel, which maps to -10 + 20 * 150 / 200 = 5.
		slider.mouseDoubleClicked(new IntPoint(155, 5));
		assertEquals(5.0, heard[0], 1e-9);
		// x 400 lies past the end of the travel, so the value is held at the top of the range, 10.
		slider.mouseDoubleClicked(new IntPoint(400, 5));
		assertEquals(10.0, slider.getValue(), 1e-9);
	}

	@Test
	void textFieldTakesCharactersBackspaceAndEnter() {
		MApplet applet = new MApplet();
		TextField field = new TextField(applet);
		field.setBounds2(10, 10, 100, 24);
		host(applet, 400, 300);
		StringBuilder typed = new StringBuilder();
		int[] enters = { 0 };
		field.addListener(new TextFieldListener() {
			public void onCharTyped(TextField f, char c) { typed.append(c); }
			// The text must already read "ac" when onEnter runs.
			public void onEnter(TextField f) { enters[0]++; assertEquals("ac", f.getText()); }
		});
		// Code 8 removes the b and code 10 fires onEnter once. onCharTyped hears every key except
		// the 10, including the backspace itself.
		for (char c : new char[] { 'a', 'b', 8, 'c', 10 })
			field.processKeyEvent(new KeyEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, c, 0)));
		assertEquals("ab\bc", typed.toString());
		assertEquals(1, enters[0]);
		assertEquals("ac", field.getText());
	}

	@Test
	void dropDownListSelectsAnItem() throws Exception {
		MApplet applet = new MApplet();
		DropDownListBox box = new DropDownListBox(applet);
		box.setBounds2(10, 10, 120, 22);
		box.addItem("one", null);
		box.addItem("two", "2");
		host(applet, 400, 300);
		ListItem[] heard = { null };
		box.addListener((b, item) -> heard[0] = item);
		// selectItem returns the chosen item's value, here "2", and the listener is told of that
		// same item.
		assertEquals("2", box.selectItem(1));
		assertEquals("two", box.getSelectedText());
		assertSame(box.getItem(1), heard[0]);
		// A click in the list's strip below its last line is a row with no item: no selection.
		Painter painter = applet.getPainter();
		// The font is set before the line height is read, so y is measured in 12 point Arial
		// lines.
		painter.setFontSpec(new MFont("Arial", 0, 12));
		// The list's strip starts at y 32, which is the box's top at 10 plus its height of 22. Two
		// lines down is the first row past the list's two items.
		int y = 32 + 2 * painter.getLineHeight();
		// The click on the box's own area comes first, and the click on the applet at y then lands
		// in the strip below the box.
		box.mouseClicked(new IntPoint(5, 5));
		click(applet, 15, y);
		// The listener is told of the empty row with a null item, and the selection is cleared.
		assertNull(heard[0]);
		assertNull(box.getSelectedText());
	}
}
