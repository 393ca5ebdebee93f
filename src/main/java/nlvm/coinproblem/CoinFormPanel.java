/*
 * Builds a sunken-bordered panel holding three full-width text fields stacked top to bottom, all
 * in the same font and paper colour, and lets a caller replace the three texts in one call. The
 * fields exist only once setupComponent has run, so setTexts must not be called before it.
 */
package nlvm.coinproblem;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MTextField;

public class CoinFormPanel extends MComponent {
	
	// Textova pole
	private MTextField firstField, secondField, thirdField;
	
	// Zmena textu ve vsech polich
	public void setTexts (String t1, String t2, String t3) {
		// Arguments map in order onto the top, middle and bottom field.
		firstField.setText(t1);
		secondField.setText(t2);
		thirdField.setText(t3);
	}

	// Metody MComponent //////////////////////////////////////////////////////

	protected void setupComponent() {
		
		MColor color = MColor.PAPER;				// Barva textu
		setForegroundColor(color);
		setBorder(Border.SUNKEN);
		
		int xMargin = 5;
		int yMargin = 5;
		// Width is taken from the panel at setup time, e.g. a 200-wide panel gives 190-wide fields
		// with 5 pixels free on each side.
		int tWidth = getWidth() - 2*xMargin;
		int tHeight = 20;
		// Tops therefore land at 5, 30 and 55.
		int yStep = tHeight + yMargin;			// Mezera mezi poli
		int hor = xMargin;						// Horizontale
		int ver = yMargin;						// Vertikale
		
		MFont font = new MFont("Serif", 1, 16);
		
		firstField = new MTextField(this);
		firstField.setBounds2(hor, ver, tWidth, tHeight);
		firstField.setForegroundColor(color);
		firstField.setFont(font);
		firstField.undo();

		ver = ver + yStep;
		secondField = new MTextField(this);
		secondField.setBounds2(hor, ver, tWidth, tHeight);
		secondField.setForegroundColor(color);
		secondField.setFont(font);
		secondField.undo();
		
		ver = ver + yStep;
		thirdField = new MTextField(this);
		thirdField.setBounds2(hor, ver, tWidth, tHeight);
		thirdField.setForegroundColor(color);
		thirdField.setFont(font);
		thirdField.undo();
		
		ver = ver + yStep;
	}
	
	// Tridy pro spravne predani konstruktoru //////////////////////////////////////

	public CoinFormPanel (MApplet parent) {
		super(parent);
	}

	public CoinFormPanel (MComponent parent) {
		super(parent);
	}
}
