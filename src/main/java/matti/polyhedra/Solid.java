/*
 * Holds a list of faces that are painted together. On each paint, unless updateOnDraw is off,
 * every face reprojects through update and Sorter reorders the list using the faces' lessThan,
 * then the faces are drawn in list order so later ones cover earlier ones. While applyColours is
 * on, the solid's own face and edge colours overwrite each face's colours on every paint.
 */
package matti.polyhedra;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.projection.Sorter;
import matti.projection.StringEnumeration;

public class Solid extends PaintableItem {

	private ObjectList faces = new ObjectList();
	private MColor faceColour = MColor.FILL;
	private MColor edgeColour = MColor.LINE;
	private boolean updateOnDraw = true;
	private boolean applyColours = true;
	
	public void addFace( Face f ) {
		faces.addElement(f);
	}
	
	public void setUpdateOnDraw(boolean updateOnDraw) {
		this.updateOnDraw = updateOnDraw;
	}
	
	/**
	 * Tests p against each face's polygon from its last update and stops at the first hit.
	 */
	public boolean containsPoint(IntPoint p) {
		Enumeration e = faces.elements();
		while(e.hasMoreElements()) {
			if(((Face)e.nextElement()).containsPoint(p)) return true;
		}
		return false;
	}
	
	public void paint( Painter g ) {
		// The sort reads the energies that update computes, so updating has to come first.
		if( updateOnDraw ) updateFaces();
		Enumeration it = faces.elements();
		Face t;
		while( it.hasMoreElements() ) {
			t = (Face)it.nextElement();
			if(applyColours) {
				// Colours are assigned before the visibility check, so hidden faces are recoloured
				// as well.
				t.setFaceColour(faceColour);
				t.setEdgeColour(edgeColour);
			}
			if( t.isVisible() ) t.paint(g);
		}
	}
	
	public void clearFaces() { 
		faces.removeAllElements();
	}
	
	public Face getFace( int i ) {
		return (Face)faces.elementAt(i);
	}
	
	public StringEnumeration getFaces() {
		return faces.elements();
	}
	
	public int getFaceCount() {
		return faces.size();
	}
	
	public void removeFace(Face f) {
		faces.remove(f);
	}
	
	public void setEdgeColour(MColor radioIndex) {
		edgeColour = radioIndex;
	}
	
	public void setFaceColour(MColor radioIndex) { 
		faceColour = radioIndex; 
	}
	
	public void setApplyColours(boolean b) { applyColours = b; }
	
	public void updateFaces() {
		Enumeration e = faces.elements();
		while ( e.hasMoreElements() ) ((Face)e.nextElement()).update();
		Sorter.sort( faces );
	}
	
	public Solid() { }

	public Solid( Face[] faces ) {
		// Faces are stored in array order until the first updateFaces sorts them.
		for( int i = 0; i < faces.length; i++ ) addFace( faces[i] );
	}

}
