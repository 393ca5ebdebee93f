/*
 * Opens the tight weave lesson through the shared lesson host and drives it with simulated clicks
 * and typing. It checks the stage button's label cycle and the colour at the carpet's centre. It
 * also checks the text the area calculator writes for a valid, a zero, a non-numeric and a very
 * large stage number.
 */
package nlvm.tightweave;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MComponent;
import matti.gui.widget.Button;
import matti.text.TextArea;

/** The tight weave lesson as TalroVik opens it. */
class TightWeaveAppletTest {

	private static TightWeaveApplet lesson() throws Exception {
		return (TightWeaveApplet) open("nlvm.tightweave.TightWeaveApplet", "tightweave", 550, 425);
	}

	/** The colour the user sees at the middle of the carpet (view at 10,55, 330 x 330). */
	private static int centre(TightWeaveApplet applet) throws Exception {
		// 165 is half the 330-pixel view, so the sampled pixel is at (175, 220) in the screenshot.
		return shot(applet).getRGB(10 + 165, 55 + 165);
	}

	@Test
	void eachPressDrawsTheNextStageAndTheSixthStartsOver() throws Exception {
		TightWeaveApplet applet = lesson();
		Button stage = (Button) field(applet, "stageButton");
		assertEquals("Go to Stage 1", stage.getText());
		assertEquals(MColor.OUTLINE.toColor().getRGB(), centre(applet));
		click(applet, stage);
		assertEquals("Go to Stage 2", stage.getText());
		assertEquals(MColor.PRIMARY.toColor().getRGB(), centre(applet));
		// Four more presses, five in all, leave the button on its last label.
		for (int i = 2; i <= 5; i++)
			click(applet, stage);
		assertEquals("Reset", stage.getText());
		// The sixth press returns the button and the drawing to their starting state.
		click(applet, stage);
		assertEquals("Go to Stage 1", stage.getText());
		assertEquals(MColor.OUTLINE.toColor().getRGB(), centre(applet));
		close(applet);
	}

	@Test
	void theAreaCalculatorGivesTheGoldLeftAtAStageAndRefusesOtherInput() throws Exception {
		TightWeaveApplet applet = lesson();
		MComponent panel = (MComponent) field(applet, "areaPanel");
		MComponent input = (MComponent) field(panel, "stageNumberField");
		MComponent calculate = (MComponent) field(panel, "calculateButton");
		TextArea result = (TextArea) field(panel, "resultLabel");
		click(applet, input);
		type(applet, "3");
		click(applet, calculate);
		assertEquals("The area is 0.297668", text(result));
		// Each "\b" erases the previous entry first, so the field then holds only "0", then "x",
		// then "200".
		type(applet, "\b0");
		click(applet, calculate);
		assertEquals("Please, enter a positive number.", text(result));
		type(applet, "\bx");
		click(applet, calculate);
		assertEquals("Please, enter an integer number.", text(result));
		// Stage 200 rounds to 1 and is shown as just below it.
		type(applet, "\b200");
		click(applet, calculate);
		assertEquals("The area is 0.99999...", text(result));
		close(applet);
	}
}
