/*
 * Builds the applet: a bold title strip across the top and a SequencePanel filling the area below
 * it.
 */
package nlvm.fibonacci;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;

public class FibonacciApplet extends MApplet {

	MTextField titleLabel;
	SequencePanel sequencePanel;
	MFont titleFont = new MFont("sans serif",1,20);

	public FibonacciApplet() {
		setBackgroundColor(MColor.BACKGROUND);
	}
	
	public void createComponents() {
		titleLabel = new MTextField(this, "Fibonacci Sequence and the Golden Ratio");
		titleLabel.setBounds2(10,10,getWidth()-20,30);
		titleLabel.setFont(titleFont);
		sequencePanel = new SequencePanel(this);
		sequencePanel.setBounds2(10,50,getWidth()-20,getHeight()-55);
	}

	public void onStart() {
		// The panel's cells stay empty until this call copies the computed terms into them.
		sequencePanel.refreshLabels();
	}
	
}
