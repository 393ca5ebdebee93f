/*
 * Shows a five-column window onto a Fibonacci-style sequence. computeFibonacci fills fibValues and
 * ratios from two seeds and two coefficients, and refreshLabels copies the terms from offset to
 * offset + 4 into the index, value, formula and ratio cells. setupComponent builds those cells,
 * the two seed fields and three buttons, then loads the defaults through resetSequence. Seed edits
 * recompute the sequence, the arrows move offset, and paintContent draws only the static formula,
 * headings, grid fill and image.
 */
package nlvm.fibonacci;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextField;
import matti.text.TextFieldListener;

public class SequencePanel extends MInteractiveComponent 
implements ButtonListener, TextFieldListener
{

	FibonacciApplet applet;
	MFont bigFont = new MFont ("sans serif",1,18);
	MFont smallFont = new MFont ("sans serif",1,14);
	/**
	 * Set once in setupComponent. row1Y to row4Y are the vertical centres of the index, value,
	 * formula and ratio rows, since each cell is placed at rowY - rowHeight/2 with height
	 * rowHeight.
	 */
	int row1Y, row2Y, row3Y, row4Y, buttonY;
	int f1Y, f2Y, fnY, indexX, fnX, f1X, f2X, rowHeight, cellWidth;
	MTextField[] indexLabels;
	MTextField[] valueLabels;
	LabelPair[] formulaPairs;
	MTextField[] ratioLabels;
	TextField seed1Field, seed2Field;
	Button prevButton, nextButton, resetButton;
	
	// maxTerms gives the total number of terms we want to calculate
	// termCount gives actual number of terms
	int maxTerms = 50, termCount = maxTerms, offset = 0;
	int seed1 = 1, seed2 = 1;
	/**
	 * Weights of the recurrence F(n+1) = coefA*F(n) + coefB*F(n-1); the shown code only ever sets
	 * them to 1.
	 */
	int coefA = 1, coefB = 1;
	long[] fibValues;
	double[] ratios;

	ImageHolder goldenImage;

    /**
     * Generates the Fibonacci sequence according to the selected
     * parameters.
     */
    private final void computeFibonacci() {
		// One slot beyond maxTerms makes room for the extra ratio at the end and for refreshLabels
		// reading fibValues[offset+5]; with maxTerms 50 the arrays span indices 0 to 50.
		termCount = maxTerms+1;
        fibValues = new long[termCount];
        ratios = new double[termCount];
        fibValues[0] = seed1;
        fibValues[1] = seed2;
        // ratios[k] holds fibValues[k+1]/fibValues[k]. Slot 0 is set here, since the loop never
        // overwrites it.
        ratios[0] = ((double)fibValues[1]/fibValues[0]);
	
		// values at or above this limit no longer fit into a long
		double fibOverflow = 9.223372036854776E18;
		double fibNextValue;
        for (int i = 2; i < termCount; i++) {
			fibNextValue = coefA*fibValues[i-1] + coefB*fibValues[i-2];
			// update arrays if possible, or just end sequence
			if (fibNextValue < fibOverflow) {
				// With seeds 1, 1 and both coefficients 1, i = 2, 3, 4 give 2, 3, 5, and
				// ratios[1], ratios[2], ratios[3] become 2, 1.5 and 1.666...
				fibValues[i] = (long)fibNextValue;
				ratios[i-1] = ((double)fibValues[i]/fibValues[i-1]);
            } else {
                // Setting termCount to i + 1 makes the loop test fail on the next pass, so the
                // sequence stops here.
                termCount = i+1;
            }
        }

		// compute approximate golden ratio
		ratios[termCount-1] =
		((double)fibValues[termCount-1]+fibValues[termCount-2])
		/ fibValues[termCount-1];
		
		// decrement termCount (it's typically maxTerms+1)
		termCount = termCount-1;
		
    }


	public void buttonPressed (final Pressable button_) {}
	/**
	 * The arrows slide the window by one term and Reset restores the defaults. Every branch ends
	 * in refreshLabels, because resetSequence does not update the cells itself.
	 */
	public void buttonReleased (final Pressable button_) {
		if (button_ == prevButton) {
			if (offset > 0) offset--;
		} else if (button_ == nextButton) {
			if (offset+5 < termCount) offset++;
		} else if (button_ == resetButton) {
			resetSequence();
		}
		refreshLabels();
	}

	
	public void onCharTyped(TextField tf_, char code_) {
		String text = tf_.getText();
		// Only the first character is kept, so each seed field holds a single character before the
		// seeds are reread.
		if (text.length() > 0)
			tf_.setText (text.substring (0,1));
		readSeeds();
		computeFibonacci();
		refreshLabels();
	}
	public void onEnter (TextField tf_) {
		readSeeds();
		computeFibonacci();
		refreshLabels();
	} 


	/**
	 * Needs fibValues, ratios and the four cell arrays, which exist only after setupComponent. At
	 * offset 0 with seeds 1, 1, the ratios shown are 1.00000000, 2.00000000, 1.50000000,
	 * 1.66666666 and 1.60000000.
	 */
	public void refreshLabels() {
		for (int i=0; i<5; i++) {
			indexLabels[i].setText("" + (offset+i+1));
			valueLabels[i].setText("" + fibValues[offset+i]);
			if (offset+i > 0) {
				formulaPairs[i].setLabelAndValue("" +
				fibValues[offset+i+1], "" + fibValues[offset+i]);
			} else {
				// The first column shows the seeds, F2 over F1, matching ratios[0].
				formulaPairs[i].setLabelAndValue("" + seed2, "" + seed1);
			}
			ratioLabels[i].setText (formatRatio(ratios[offset+i]));
		}
	}


	/**
	 * Truncates rather than rounds to eight decimals. 1.5 becomes 150000000 and then 1.50000000;
	 * 0.5 gives 50000000, padded to 050000000 and shown as 0.50000000.
	 */
	private final String formatRatio(double ratio) {
		if (Double.isInfinite(ratio)) return "undefined"; // a zero term: the int cast gave 21.47483647
		String base = ("" + (int)(1.0E8 * ratio));
		// keep at least one digit before the decimal point
		while (base.length() < 9) base = "0" + base;
		return
		base.substring(0,base.length()-8) + "."
		+ base.substring(base.length()-8);
	}

	/**
	 * Reads from seed1Field and seed2Field
	 */
	private final void readSeeds() {
		Integer seed1=seed1Field.getIntegerValue();
		if (seed1 != null) this.seed1 = seed1.intValue();
		Integer seed2=seed2Field.getIntegerValue();
		if (seed2 != null) this.seed2 = seed2.intValue();
	}

	/**
	 * Returns the Fibonacci sequence to the standard seeds
	 */
	private final void resetSequence() {
		// Leaves the cells alone, so callers run refreshLabels afterwards. The seed fields must
		// already exist.
		seed1 = 1;
		seed2 = 1;
		coefA = 1;
		coefB = 1;
		offset = 0;
		seed1Field.setText(""+seed1);
		seed2Field.setText(""+seed2);
		computeFibonacci();
	}

	public void paintContent (Painter g) {
		g.setColorTheme(MColor.TEXT);
		g.setFontSpec(bigFont);
		
		// draw coefficients for general recursion relation
		g.drawSuperscript ("F","1", f1X, f1Y);
		// The x advance after each drawn term is taken from the width of a plain string such as F1
		// in bigFont, so the equals sign follows the term.
		int f1Width = g.stringWidth("F1");
		g.drawLabel (" = ", f1X + f1Width,  f1Y);
		g.drawSuperscript ("F","2", f2X, f2Y);
		int f2Width = g.stringWidth("F2");
		g.drawLabel (" = ", f2X + f2Width, f2Y);
		g.drawSuperscript ("F","n+1", fnX, fnY);
		int fnWidth = g.stringWidth("Fn+1");
		g.drawLabel (" = ", fnX + fnWidth, fnY);
		int offsetX = fnWidth + g.stringWidth(" = ");
		g.drawSuperscript ("F","n", fnX + offsetX, fnY);
		offsetX += g.stringWidth("Fn");
		g.drawLabel (" + ", fnX + offsetX, fnY);
		offsetX += g.stringWidth(" + ");
		g.drawSuperscript ("F","n-1", fnX + offsetX, fnY);
		g.setColorTheme (MColor.TEXT);
		
		// draw the heading labels
		g.setFontSpec (bigFont);
		String nLabel = "n ";
		offsetX = g.stringWidth(nLabel) + 10;
		int lineHeight = g.getLineHeight();
		g.drawLabel (nLabel, indexX - offsetX, row1Y+lineHeight/2);
		
		nLabel = "fn+1";
		String fLabel = "f(n)";

		int nFullSuperWidth = g.stringWidth ("Fn") + 10;
		g.drawSuperscript ("F", "n",
		indexX - nFullSuperWidth, row2Y);

		offsetX = g.stringWidth(nLabel)+8;
		int insetX = g.getAscent();
		g.drawSuperscript ("F","n+1",
		indexX - offsetX, row3Y+insetX/2);
		
		// draw the lines to separate f(n) w/ n
		// plus manual exact size centering 
		g.drawLineXY
		(indexX - offsetX - 2,
		row4Y-rowHeight/2,
		indexX-6,
		row4Y-rowHeight/2);
		// Centres F(n) under the bar: with offsetX 48 and legWidth 20, offsetX becomes 20 + 14 =
		// 34.
		int legWidth = g.stringWidth ("fn");
		offsetX = legWidth + (offsetX - legWidth)/2;
		g.drawSuperscript ("F","n",
		indexX - offsetX, row4Y-insetX/4);
		
		// draw bounding box
		g.setColorTheme (MColor.TEXT);
		// The fill spans the value, formula and ratio rows. Those cells sit 1 px inside each
		// column and are 2 px narrower, so the fill shows in the gaps between them.
		g.fillRectBox (new IntRect(
		indexX -1, row2Y-rowHeight/2-2, cellWidth*5+2, rowHeight*3+5));
		// draw golden ratio text
		g.drawImageAtPoint (goldenImage,
		new IntPoint(getWidth()/2-goldenImage.getImageWidth()/2, getHeight() - 55));
	}

	
	public void setupComponent() {

		goldenImage = loadImage ("golden_ratio_text1.jpg");

		Painter g = getBufferGraphics();
		g.setFontSpec (bigFont);
		// layout labels
		indexX = 50;
		fnX = getWidth() / 2 + 40;
		f1X = 10;
		f2X = getWidth() / 4;
		f1Y = 30;
		f2Y = 30;
		fnY = 30;
		// For a 600 by 400 panel: cellWidth = 549/5 = 109 and rowHeight = 370/7 = 52. row1Y to
		// row4Y are then 92, 149, 203 and 254, with the buttons at 284.
		cellWidth = (getWidth()-indexX-1)/5;
		rowHeight = (getHeight()-f1Y)/7;
		row1Y = f1Y + rowHeight + 10;
		row2Y = row1Y + rowHeight + 5;
		row3Y = row2Y + rowHeight + 2;
		row4Y = row3Y + rowHeight - 1;
		buttonY = row4Y + 30;


		// layout the seeds and coefficient panel
		int offsetX = g.stringWidth ("F1 = ") + 10;
		seed1Field = new TextField (this, "" + seed1);
		seed1Field.setBounds2
		(f1X + offsetX, f1Y-20, 30,30);
		seed1Field.setMargin (3);
		seed1Field.setNormalColor (MColor.FIELD_TEXT);
		seed1Field.addListener (this);
		offsetX = g.stringWidth ("F2 = ") + 10;
		seed2Field = new TextField (this, "" + seed2);
		seed2Field.setBounds2
		(f2X + offsetX, f2Y-20, 30,30);
		seed2Field.setMargin (3);
		seed2Field.setNormalColor (MColor.FIELD_TEXT);
		seed2Field.addListener (this);


		
		// layout Fibonacci number matrix
		indexLabels = new MTextField[5];
		for (int j=0; j<5; j++) {
			indexLabels[j] =
			new MTextField(this, "");
			indexLabels[j].setBounds2 (indexX + j*cellWidth, row1Y-rowHeight/2,
			cellWidth, rowHeight);
			indexLabels[j].setForegroundColor (getForegroundColor());
			indexLabels[j].setFont (bigFont);
		}
		valueLabels = new MTextField[5];
		for (int j=0; j<5; j++) {
			valueLabels[j] =
			new MTextField(this, "");
			valueLabels[j].setBounds2 (indexX+j*cellWidth + 1, row2Y-rowHeight/2,
			cellWidth-2, rowHeight);
			valueLabels[j].setForegroundColor (MColor.CELL);
			valueLabels[j].setTextColor (MColor.FIELD_TEXT);
			valueLabels[j].setFont (smallFont);
			valueLabels[j].setBorder (Border.NONE);
		}
		formulaPairs = new LabelPair[5];
		for (int j=0; j<5; j++) {
			formulaPairs[j] = new LabelPair(this,"","");
			formulaPairs[j].setBounds2(indexX+j*cellWidth + 1, row3Y-rowHeight/2,
			cellWidth-2, rowHeight);
			formulaPairs[j].setForegroundColor (MColor.CELL);
			formulaPairs[j].setColor (MColor.HIGHLIGHT);
			formulaPairs[j].setFont (smallFont);
			formulaPairs[j].setBorder (Border.NONE);
		}
		ratioLabels = new MTextField[5];
		for (int j=0; j<5; j++) {
			ratioLabels[j] =
			new MTextField(this, "");
			ratioLabels[j].setBounds2(indexX+j*cellWidth + 1, row4Y-rowHeight/2,
			cellWidth-2, rowHeight);
			ratioLabels[j].setForegroundColor (MColor.CELL);
			ratioLabels[j].setTextColor (MColor.HIGHLIGHT);
			ratioLabels[j].setFont (smallFont);
			ratioLabels[j].setBorder (Border.NONE);
		}
		// layout the buttons
		String prevString = "<<";
		prevButton = new Button (this, prevString);
		prevButton.setBounds2
		(getWidth() / 2 - 40, buttonY, 40, 30);
		prevButton.setFont (new MFont("sans serif", 1, 18));
		prevButton.addListener (this);
		String nextString = ">>";
		nextButton = new Button (this, nextString);
		nextButton.setBounds2
		(getWidth() / 2, buttonY, 40, 30);
		nextButton.setFont (new MFont("sans serif", 1, 18));
		nextButton.addListener (this);
		int resetButtonWidth = g.stringWidth ("Reset") + 20;
		resetButton = new Button (this, "Reset");
		resetButton.setBounds2 (getWidth () - resetButtonWidth - 10,
		buttonY, resetButtonWidth, 30);
		resetButton.setFont (new MFont ("sans serif", 1, 16));
		resetButton.addListener (this);

		// Runs last because it writes into the seed fields and builds the arrays that
		// refreshLabels reads.
		resetSequence();
	}
	
	public SequencePanel(MApplet applet_) {
		super (applet_);
		setForegroundColor (MColor.BACKGROUND);
		setBorder (Border.NONE);
		applet = (FibonacciApplet)applet_;
	}
}
