/*
 * Shows a rotatable Solid whose faces are ClippedFace copies of a Platonic solid's faces, next to
 * a SolidView that is told the slice height. The constructor adds the SolidView and an empty Solid
 * to the camera. setupComponent then fills the Solid with cube faces, sets the first rotation and
 * reports readiness to the applet. Each showSliceSet or buildSlices call replaces both the Solid's
 * faces and the slices array. Each updateAngles call also asks the applet to update its section.
 */
package nlvm.slicingsolids;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.polyhedra.Camera;
import matti.polyhedra.Face;
import matti.polyhedra.PlatonicSolids;
import matti.polyhedra.Solid;

public class SolidsScene extends Camera
{
    private SlicingSolidsApplet applet;

    private Solid solid;
    /**
     * Holds the same ClippedFace objects that were added to solid. It is null until a showSliceSet
     * or buildSlices call, so setSlicingEnabled needs one of those first.
     */
    private ClippedFace[] slices;
    private SolidView solidView;

    private boolean slicingEnabled = true;
    private MColor backgroundColor = MColor.BACKDROP;
    private MColor sceneColor = new MColor( 100, 191, 255 );
    private MColor solidColor = MColor.EDGE;
    /**
     * Starts as the same MColor as solidColor, so slice edges match the solid view's edges.
     */
    private MColor sliceColor = solidColor;

    Solid getScene()
    {
        return solid;
    }

    SolidView getSolidView()
    {
        return solidView;
    }

    public void setSlicePosition( double height )
    {
        solidView.setSliceHeight( height );
    }

    protected void updateAngles( Vector2 delta )
    {
        super.updateAngles( delta );
        // Runs after the camera's own update, so the applet's section update follows the new
        // angles.
        applet.updateSection();
    }

    void showSliceSet1()
    {
        setSlices( PlatonicSolids.cube(0.7, this ) );
    }

    void showSliceSet2()
    {
        setSlices( PlatonicSolids.dodecahedron( this ) );
    }

    void showSliceSet3()
    {
        setSlices( PlatonicSolids.icosahedron(1.1, this) );
    }

    void showSliceSet4()
    {
        setSlices( PlatonicSolids.octahedron(1.2, this) );
    }

    private final void setSlices( Face[] faces )
    {
      // The old faces are cleared first, so the faces of the previous solid are not drawn
      // alongside the new ones.
      solid.clearFaces();
      slices = new ClippedFace[faces.length];
      for ( int i = 0; i < faces.length; i ++ )
      {
        // Only the vertex positions of the PlatonicSolids faces are used; each slice is a new
        // ClippedFace on this camera.
        slices[i] = new ClippedFace( this, faces[i].getVertexPositions() );
        // New slices take the current slicingEnabled flag, so switching solids keeps the outline
        // setting.
        slices[i].setDrawOutline( slicingEnabled );
        slices[i].setEdgeColor( sliceColor );
        solid.addFace( slices[i] );
      }
    }

    void buildSlices()
    {
        Face[] faces = PlatonicSolids.tetrahedron( 1.2, this );
        solid.clearFaces();
        slices = new ClippedFace[ faces.length ];
        for ( int i = 0; i < faces.length; i ++ )
        {
            solid.addFace( slices[i] = new ClippedFace( this, faces[i].getVertexPositions() ) );
            slices[i].setDrawOutline( slicingEnabled );
        }
    }

    protected void setupComponent()
    {
        setZoom( 150.0 );
        showSliceSet1();
      updateRotation (Math.PI/4, Math.PI/4);
      repaint ();
      // Called last, after the faces, rotation and repaint are in place.
      applet.markReady (this);
    }

    public void setSlicingEnabled( boolean en )
    {
        slicingEnabled = en;
        for ( int i = 0; i < slices.length; i ++ ) slices[i].setDrawOutline( en );
        repaint();
    }

    public SolidsScene( SlicingSolidsApplet app )
    {
        super( app );
        applet = app;
        setBorder( Border.SUNKEN );
        setForegroundColor( backgroundColor );
        solidView = new SolidView( this );
        solidView.setEdgeColor( solidColor );
        addItem2( solidView );

        solid = new Solid();
        solid.setFaceColour( sceneColor );
        addItem2( solid );
    }

}
