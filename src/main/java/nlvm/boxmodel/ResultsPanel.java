/*
 * Stores draw results as strings and paints them in one scrolling line, alternating grey and
 * black, or in a highlight colour for the last few. addResult resizes the viewport to the text
 * width and scrolls to the end, while addResultQuietly only appends, so a batch should end with
 * addResult. getValues turns the strings back into numbers for the chart.
 */
package nlvm.boxmodel;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.ObjectList;

//--- Results Panel:

public class ResultsPanel extends MInteractiveComponent {

	ObjectList results = new ObjectList ();
	int margin = 5,
	  	baselineY;
	boolean highlightOn = false;
	int highlightCount = 0;
	MColor highlightColor = MColor.BLACK;
	
	public void paintContent (Painter g) {
		baselineY = g.getAscent ();
		int x = margin,
			total = results.size ();
		int counter = 0;
		
		Enumeration it = results.elements ();
		
		while (it.hasMoreElements ()) {
			// add a space after each item:	
			String item = (String) it.nextElement () + " ";
			
			// With 5 results and highlightCount 2, the items at counter 3 and 4, the last two,
			// take the highlight colour.
			if ((highlightOn) && (total - counter <= highlightCount)) {
				g.setColorTheme (highlightColor);
			} else {
				if ((counter % 2) == 0)
					g.setColorTheme (MColor.GRAY);
				else
					g.setColorTheme (MColor.BLACK);
			}
			
			g.drawLabel (item, x, baselineY);
			x += g.stringWidth (item);
			counter++;
		}
	}

	/**
	 * Measures like paintContent does, the margin plus each item with its trailing space, so the
	 * viewport fits the painted line.
	 */
	public int totalWidth () {
		Painter g = getBufferGraphics ();
		int totalW = margin;
		results.size ();
		
		Enumeration it = results.elements ();
		
		// add a space after each item:	
		while (it.hasMoreElements ()) {
			String item = (String) it.nextElement () + " ";
			totalW += g.stringWidth (item);
		}
		
		return totalW;
	}
	
	public double [] getValues () {
		double [] values = new double [results.size ()];
		int index = 0;
    	Enumeration it = results.elements ();
    
    	while (it.hasMoreElements ()) {
    		String item = (String) it.nextElement ();
    		// Every stored string must parse as a number.
    		values [index++] = (new Double (item)).doubleValue ();
    	}
    	
    	return values;
	}
	
	public int getResultCount () {
		return results.size ();
	}
	
	public void addResult (String value) {
		results.add (value);
		setViewportSize (totalWidth (), getHeight ());
    	scrollToEnd ();
	}
	
	public void addResultQuietly (String value) {
		results.add (value);
	}
	
	public String getResultsText (int last) {
		String buffer = "";
		
		// A negative count returns every result joined with no separator. Otherwise it returns the
		// last few in their original order; for example, results 1, 5 and 9 with last 2 give "59".
		if (last < 0) {			
			Enumeration it = results.elements ();
			while (it.hasMoreElements ()) {
				String item = (String) it.nextElement ();
				buffer += item;
			}
			
			return buffer;
		} else {
			Enumeration it = results.enumerateReverse();
			int i = 0;
			while (it.hasMoreElements () && (i < last)) {
				String item = (String) it.nextElement ();
				buffer = item + buffer;
				i++;
			}
			
			return buffer;
		}
	}
		
	public void clearResults () {
		highlightOn = false;
		results.removeAllElements ();
	}

	public void setHighlight (int last, MColor hColor) {
		highlightOn = true;
		highlightCount = last;
		highlightColor = hColor;
	}
	
	public void clearHighlight () {
		highlightOn = false;
	}
	
	/* Constructor */
	
	public ResultsPanel (MApplet app) {
		super (app);
		setBorder (Border.SUNKEN);
		setForegroundColor (MColor.WHITE);
		
		setFont (new MFont ("sans serif", 0, 18));
		clearResults ();
    }
	
	
	
}
