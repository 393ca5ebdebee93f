/*
 * Reads a boxModelConfig document into the box model applet. The root is checked first, and then
 * the applet is restarted. The first showprobability and quickdraw elements set the display
 * options, and every sample element adds one sample in document order. XmlAppletLoader.create
 * picks this class for BoxModelApplet by its name, and loadFromFile then calls readDocument.
 */
package nlvm.boxmodel;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;

//------------ CONFIG. LOADER

	public class BoxModelLoader extends XmlAppletLoader {
		
		BoxModelApplet boxApplet;
		
		protected void readDocument () {
			XmlElement root = getRootElement ("boxModelConfig"),
					   child;
			
			// A missing or differently named root returns before reset, so a file that failed to
			// load leaves the applet as it was.
			if (root == null) return;
			// A config replaces the boxes in the model, so it is loaded into an emptied applet.
			reset ();
			
			// loading the theoretical probability display:
			XmlElementIterator it = root.getChildrenById ("showprobability");
			if (it.hasNext ()) {
				child = it.next ();
				String yesno = child.getAttribute ("on");
				// Only "yes" or "true", in any case, turns the display on; any other value turns
				// it off.
				if (!yesno.equalsIgnoreCase ("yes") 
					&& !yesno.equalsIgnoreCase ("true")) {
					boxApplet.setShowTheory (false);
				} else {
					boxApplet.setShowTheory (true);
				}
			}
			
			// loading quick draw settings:
			it = root.getChildrenById ("quickdraw");
			if (it.hasNext ()) {
				child = it.next ();
				String yesno = child.getAttribute ("on");
				if (!yesno.equalsIgnoreCase ("yes") 
					&& !yesno.equalsIgnoreCase ("true")) {
					boxApplet.setQuickDraw (false, 0);
				} else {
					// The count is read only when quick draw is on; when it is off, 0 is passed
					// instead.
					int drawCount = child.getInt ("count");
					boxApplet.setQuickDraw (true, drawCount);
				}
			}
			
			// loading samples:
			it = root.getChildrenById ("sample");
			// Samples are added in document order, which is the order BoxModelSaver wrote them.
			while (it.hasNext ()) {
				child = it.next ();
				
	    		String value = child.getAttribute ("value");
	    		
	    		boxApplet.addSample (value);
			}
		}				
		
		public void reset () { 
			((BoxModelApplet) applet).restart ();
		}		

		public BoxModelLoader(MApplet app) {
		    super (app);
		    boxApplet = (BoxModelApplet) app;
		}
}
