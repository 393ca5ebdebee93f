/*
 * Writes the box model's settings as a boxModelConfig document that BoxModelLoader reads back. The
 * two checkboxes become yes/no attributes, and each sample from getSamples becomes one sample
 * line.
 */
package nlvm.boxmodel;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

//------------ CONFIG. SAVER

public class BoxModelSaver extends XmlAppletSaver {
	
	private BoxModelApplet boxApplet;
		
	/**
	 * Writes the elements BoxModelLoader reads: showprobability, quickdraw and one sample per box.
	 */
	public void write () { 
				
		// preamble:
		writeLine ("<?xml version='1.0'?>");
		
		writeLine ("<boxModelConfig>");

    	String yesno;
    	
    	// save setup info:

    	if (boxApplet.showTheoryBox.isChecked ()) {
    		yesno = "yes";
    	} else 
    		yesno = "no";
    	writeLine ("  <showprobability on='"+yesno+"' />");

    	if (boxApplet.quickDrawBox.isChecked ()) {
    		yesno = "yes";
    	} else 
    		yesno = "no";
    	// The count is written even when quick draw is off; the loader reads it only when the
    	// attribute is yes.
    	writeLine ("  <quickdraw on='"+yesno+"' count='"+
    			boxApplet.readDrawCount ()+"' />");
    	
    	writeSamples ();
    	
    	//closing:
		writeLine ("</boxModelConfig>");

	}
	
	/**
	 * The samples keep the order getSamples gives, so loading them back adds them in the same
	 * order.
	 */
	private final void writeSamples () {
		Enumeration it = boxApplet.getSamples ();
		
		while (it.hasMoreElements ()) {
			String item = (String) it.nextElement ();
			writeLine ("  <sample value='"+item+"' />");
		}
		
	}
	
	public BoxModelSaver (MApplet app) {
		super (app);
		boxApplet = (BoxModelApplet) app;
	}
	
}
