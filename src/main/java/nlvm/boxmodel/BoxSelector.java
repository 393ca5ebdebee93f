/*
 * Grid of numbered, colour-coded buttons, four per row, one for each label from 0 to boxCount - 1.
 * Releasing a button passes its label text to owner.onBoxSelected, which adds that box to the
 * panel.
 */
package nlvm.boxmodel;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.widget.ButtonGrid;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.GridButton;
import matti.gui.widget.Pressable;

//----- BoxSelector

public class BoxSelector extends ButtonGrid 
							implements ButtonListener {

	private BaseBoxApplet owner;
	
 	public void buttonPressed (Pressable peer) {
	}

	public void buttonReleased (Pressable peer) {
		// Every cell added in the constructor is a GridButton whose text is its label number.
		GridButton button = (GridButton) peer;
		owner.onBoxSelected (button.getText ());
	}

	public BoxSelector (BaseBoxApplet app) {
		super (app);
		owner = app;
		setColumns (4);
		setCellSize (25, 25);
		setFont (new MFont ("sans serif", 0, 16));
		for (int i = 0; i < app.boxCount; i++) {
			GridButton cell = new GridButton (i+"");
			// Fill and pressed colours both come from the owner, so a button keeps the colour of
			// its box when pressed.
			cell.setFillColor (app.boxColorFor (i+""));
			cell.setPressedColor (app.boxColorFor (i+""));
			cell.setTextColor (MColor.BLACK);
			cell.setBorderColor (MColor.WHITE);
			addButton (cell);
		}

		addSelectionListener (this);
	}
	
}
