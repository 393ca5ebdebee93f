/*
 * Tests the two RSA panels. The encoder panel takes exactly three letters and shows their modular
 * power, and the decoder panel turns that code back into letters. The panels' fields and buttons
 * are reached by name. The toggle button swaps which panel is visible.
 */
package nlvm.rsa;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.gui.graphic.TextLabel;
import matti.gui.widget.Button;
import matti.text.TextField;

/** The rsa lesson: three letters are encoded with the public key and decoded back with the private one. */
class RSAAppletTest {

	@Test
	void encoderTakesOnlyThreeLettersAndShowsTheirModularPower() throws Exception {
		MApplet applet = open("nlvm.rsa.RSAApplet", "rsa", 550, 350);
		RsaPanel encoder = (RsaPanel) field(applet, "encoderPanel");
		TextField input = (TextField) field(encoder, "inputField");
		Button encode = (Button) field(encoder, "actionButton");
		click(applet, input);
		type(applet, "C1A");
		// With only two letters in the field, the encode button cannot be pressed.
		assertFalse(encode.isPressable());
		type(applet, "TS");
		// the digit and the fourth letter are refused
		assertEquals("CAT", input.getText());
		click(applet, encode);
		// The expected code is computed independently with `BigInteger.modPow`, using 257 and
		// 262831, the two public-key numbers named in the status label.
		String code = BigInteger.valueOf(30120).modPow(BigInteger.valueOf(257), BigInteger.valueOf(262831)).toString();
		assertEquals(code, ((TextField) field(encoder, "outputField")).getText());
		assertTrue(((TextField) field(encoder, "outputField")).isVisible());
		assertEquals("(public keys 257 and 262831)", ((TextLabel) field(encoder, "statusLabel")).getText());
		close(applet);
	}

	@Test
	void decoderIsPrefilledWithTheCodeAndDecodesItBackToTheLetters() throws Exception {
		MApplet applet = open("nlvm.rsa.RSAApplet", "rsa", 550, 350);
		RsaPanel encoder = (RsaPanel) field(applet, "encoderPanel"), decoder = (RsaPanel) field(applet, "decoderPanel");
		click(applet, (TextField) field(encoder, "inputField"));
		type(applet, "dog");
		click(applet, (Button) field(encoder, "actionButton"));
		String code = encoder.readOutput();

		// The toggle shows the decoder and hides the encoder. The decoder's message already quotes
		// the code.
		click(applet, (Button) field(applet, "toggleButton"));
		assertTrue(decoder.isVisible());
		assertFalse(encoder.isVisible());
		assertTrue(((TextLabel) field(decoder, "messageLabel")).getText().contains(code));
		TextField input = (TextField) field(decoder, "inputField");
		click(applet, input);
		// The leading "x" is refused, so the field holds only the digits of the code.
		type(applet, "x" + code);
		assertEquals(code, input.getText());
		click(applet, (Button) field(decoder, "actionButton"));
		// Lower-case "dog" comes back as upper-case letters.
		assertEquals("DOG", ((TextField) field(decoder, "outputField")).getText());
		close(applet);
	}
}
