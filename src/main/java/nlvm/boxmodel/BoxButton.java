/*
 * Text label whose value field is updated every time setText runs, so other code reads the box
 * label through value.
 */
package nlvm.boxmodel;

import matti.gui.graphic.TextLabel;

	//---------- ENHANCED LABEL
	
	public class BoxButton extends TextLabel {
	    
	    String value;
	    
	    //---------- Overider:
	    public void setText (String text) {
	        super.setText (text);
	        value = text;
	    }
	    
	    public BoxButton (String text, int x, int y, int w, int h) {
	        super (text, x, y, w, h);
	    }
	    
	}
