/*
 * Double-buffered applet base that holds the box count and no-op callbacks; the box panel,
 * selector, spin wheel and chart call these during selection and draw animation.
 */
package nlvm.boxmodel;

import matti.gui.MColor;
import matti.gui.MApplet;

	//------------ APPLET
	
	public class BaseBoxApplet extends MApplet {
	 	    
	    int boxCount = 16;
	    
	    public BaseBoxApplet () {
	    	doubleBuffered = true;
	    }
	    
	    // overriden by daughter class:
	    public void initComponents () { }
	    
	    public void appendLastResult () { }
	    
	    public void finishDraws () { }
	
	    public MColor boxColorFor (String value) {
	    	return MColor.BLACK;
	    }
	    
	    public void onDrawSettled (String value) { }
	    
	    public void onBoxSelected (String value) { }
	    
	}
