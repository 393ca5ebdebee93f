package nlvm.duelingcalcs;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.gui.slider.VerticalSlider;
import brilara.gui.lists.DropDownListBox;
import nlvm.grid.MatrixPanel;
import nlvm.grid.SampleList;

/** The duelingcalcs lesson: f(x) fed back into itself on a 9-digit and an 8-digit calculator. */
class DuelingCalcsAppletTest {

	/** Clicks a Heart button on the event thread, where the ticks run. */
	private static void press(MApplet applet, String heartButton) throws Exception {
		nlvm.LessonHost.press(applet, (MComponent) field(applet, heartButton), 10, 10);
	}

	/** The table's cells (9-digit, 8-digit) of a row. */
	private static String row(MApplet applet, int row) throws Exception {
		SampleList cells = (SampleList) ((MatrixPanel) field(applet, "calcSelector")).getRows().elementAt(row);
		return ((nlvm.grid.Sample) cells.elementAt(0)).label + " " + ((nlvm.grid.Sample) cells.elementAt(1)).label;
	}

	private static String box(ControlPanel panel, String name) throws Exception {
		return ((ValueBox) field(panel, name)).getText();
	}

	@Test
	void startValueAndFunctionSetTheCalculators() throws Exception {
		MApplet applet = open("nlvm.duelingcalcs.DuelingCalcsApplet", "duelingcalcs", 550, 450);
		ControlPanel panel = (ControlPanel) field(applet, "controlPanel");
		assertEquals("0.73910000 0.7391000", row(applet, 0));
		// the start value from the slider, as its release reports it
		VerticalSlider start = (VerticalSlider) field(panel, "initialValueSlider");
		start.setValue(0.125);
		panel.sliderReleased(start);
		assertEquals("0.12500000", ((TextLabel) field(panel, "nineDigitOutput")).getText());
		assertEquals(("" + Math.sin(Math.PI * 0.125)).substring(0, 10), box(panel, "nineDigitBox"));

		// 4x(1-x), picked from the function list
		DropDownListBox function = (DropDownListBox) field(panel, "functionSelector");
		MComponent list = (MComponent) field(function, "listBox");
		int line = (Integer) field(list, "lineHeight");
		click(applet, function);
		click(applet, list, 10, line + line / 2);
		assertEquals(1, ((MatrixPanel) field(applet, "calcSelector")).getRows().size());
		// an exact short result is padded, so the next tick reads it
		assertEquals("0.43750000", box(panel, "nineDigitBox"));
		((DuelingCalcsApplet) applet).onTick(null);
		assertEquals("0.43750000 0.4375000", row(applet, 1));
		assertEquals("0.98437500", box(panel, "nineDigitBox"));
		close(applet);
	}

	@Test
	void aTinyResultKeepsAllItsDigits() throws Exception {
		MApplet applet = open("nlvm.duelingcalcs.DuelingCalcsApplet", "duelingcalcs", 550, 450);
		ControlPanel panel = (ControlPanel) field(applet, "controlPanel");
		DropDownListBox function = (DropDownListBox) field(panel, "functionSelector");
		MComponent list = (MComponent) field(function, "listBox");
		int line = (Integer) field(list, "lineHeight");
		click(applet, function);
		click(applet, list, 10, line + line / 2); // 4x(1-x)
		panel.setValues("0.00020000", "0.0002000"); // 4x(1-x) is 7.9984E-4
		assertEquals("0.00079984", box(panel, "nineDigitBox"));
		close(applet);
	}

	@Test
	void runFillsTableAndGraphUntilPausedAndStopStartsOver() throws Exception {
		MApplet applet = open("nlvm.duelingcalcs.DuelingCalcsApplet", "duelingcalcs", 550, 450);
		ControlPanel panel = (ControlPanel) field(applet, "controlPanel");
		MatrixPanel table = (MatrixPanel) field(applet, "calcSelector");
		String first = box(panel, "nineDigitBox") + " " + box(panel, "eightDigitBox");
		press(applet, "runButton");
		run(650);
		press(applet, "pauseButton");
		int rows = table.getRows().size();
		assertTrue(rows >= 4, "rows " + rows);
		// each row holds the results the boxes showed one tick before, computed from all their digits
		assertEquals(first, row(applet, 1));
		String one = row(applet, 1).split(" ")[0], two = row(applet, 2).split(" ")[0];
		assertEquals(("" + Math.sin(Math.PI * Double.parseDouble(one))).substring(0, 10), two);
		assertEquals(rows, (Integer) field(field(applet, "graphPanel"), "sampleCount"));
		run(300);
		assertEquals(rows, table.getRows().size());

		press(applet, "pauseButton");
		run(300);
		assertTrue(table.getRows().size() > rows);
		press(applet, "stopButton");
		run(200);
		assertEquals(1, table.getRows().size());
		assertEquals("0.73910000 0.7391000", row(applet, 0));
		assertEquals(1, (Integer) field(field(applet, "graphPanel"), "sampleCount"));
		close(applet);
	}
}
