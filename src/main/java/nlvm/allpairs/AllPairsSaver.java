/*
 * Serialises the applet's current state as XML through its getters. The output has an
 * allPairsConfig root holding the origin as lowerleftcoords, the grid size as numpoints, and then
 * one pair element per path point in click order.
 */
package nlvm.allpairs;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

public class AllPairsSaver extends XmlAppletSaver {

	private AllPairsApplet applet;
	
	public void write() {
		// Writes the output in a fixed order; for example, origin (0,0), grid 7 by 7 and one point
		// (1,2) give lowerleftcoords, numpoints, then pair x='1' y='2'.
		writeLine("<?xml version='1.0'?>");
		writeLine("<allPairsConfig>");
		writeLine(
			"  <lowerleftcoords x='" + applet.getOriginX() + 
			"' y='" + applet.getOriginY() + "'/>"
		);
		writeLine(
			"  <numpoints x='" + applet.getGridSize() +
			"' y='" + applet.getGridHeight() + "'/>"
		);
		writePairs();
		writeLine("</allPairsConfig>");
	}
	
	private final void writePairs() {
		Enumeration e = applet.getPoints();
		while (e.hasMoreElements()) {
			int[] pair = (int [])e.nextElement();
			writeLine("  <pair x='" + pair[0] + "' y='" + pair[1] + "' />");
		}
	}

	public AllPairsSaver(MApplet applet) {
		super(applet);
		// Needs an AllPairsApplet, since write reads its grid getters.
		this.applet = (AllPairsApplet)applet;
	}
}
