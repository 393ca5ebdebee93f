/*
 * Builds a Platonic solid with the inherited factory methods and derives its dual from it. Each
 * distinct vertex becomes one dual face whose corners are the centroids of the faces meeting
 * there, taken in ring order. Both face sets are joined in one Solid, which paint draws and
 * setColor colours, and the setters switch dual and solid faces on, off or to wire frame. Each
 * build method replaces the faces and the Solid, so flags and colour set earlier have to be
 * applied again afterwards.
 */
package nlvm.heart.platonicduals;

import java.util.Enumeration;
import java.util.Vector;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.polyhedra.Camera;
import matti.polyhedra.Edge;
import matti.polyhedra.Face;
import matti.polyhedra.PlatonicSolids;
import matti.polyhedra.Solid;
import matti.polyhedra.Vector3;
import matti.projection.ObjectList;

public class PolyhedraModel
  extends PlatonicSolids
{
  //------------------------------------------------------------------------------------------------------------------
  private static double TOLERANCE = 0.01;
  //------------------------------------------------------------------------------------------------------------------
  Face[] surfaces;
  Camera view;
  /**
   * One face per distinct vertex of surfaces, rebuilt by buildDuals.
   */
  private Face[] dualSurfaces;
  private Solid polyhedron;
  private boolean dualVisible = false;
  //------------------------------------------------------------------------------------------------------------------
  private final void buildDuals()
   {Vector3[] majorPoints = collect();
    dualSurfaces = new Face[majorPoints.length];
    for (int p=0; p<dualSurfaces.length; p++)
     {Face[] around = surfacesAround(majorPoints[p]);
      Vector3[] centres = new Vector3[around.length];
      for (int q=0; q<around.length; q++)
       centres[q] = around[q].getCentroid();
      dualSurfaces[p] = new Face(view, centres);
     }//rof;
    // A new Solid is made each time so faces of the previous shape are dropped; dual faces are
    // added before the solid's own.
    polyhedron = new Solid();
    for (int p=0; p<dualSurfaces.length; p++)
     polyhedron.addFace(dualSurfaces[p]);
    for (int p=0; p<surfaces.length; p++)
     polyhedron.addFace(surfaces[p]);
   }
  //------------------------------------------------------------------------------------------------------------------
  public void paint(Painter g)
   {polyhedron.updateFaces();
    polyhedron.paint(g);
    //----------------------------------------------------------------------------------------------------------------
    if (dualVisible)
      drawIntersections(g);
   }
  //------------------------------------------------------------------------------------------------------------------
  public void setDualFilled(boolean dualFilled)
   {for (int p=0; p<dualSurfaces.length; p++)
     dualSurfaces[p].setHidden(dualFilled);
   }
  //------------------------------------------------------------------------------------------------------------------
  public void setDualVisible(boolean dualVisible)
   {this.dualVisible = dualVisible;
    for (int p=0; p<dualSurfaces.length; p++)
     dualSurfaces[p].setEnabled(dualVisible);
   }
  //------------------------------------------------------------------------------------------------------------------
  public void setWireFrame(boolean wireFrame)
   {for (int p=0; p<surfaces.length; p++)
     surfaces[p].setHidden(wireFrame);
   }
  //------------------------------------------------------------------------------------------------------------------
  public void setSolidVisible(boolean solidVisible)
   {for (int p=0; p<surfaces.length; p++)
     surfaces[p].setEnabled(solidVisible);
   }
  //------------------------------------------------------------------------------------------------------------------
  private final void drawIntersections(Painter g)
   {for (int p=0; p<surfaces.length; p++)
     {Face surface = surfaces[p];
      for (int q=0; q<surface.getVertexCount(); q++)
       {Edge e = surface.getEdge(q);
        IntPoint list1 = e.getStartPoint();
        double d1 = e.getStartEnergy();
        IntPoint list2 = e.getEndPoint();
        double d2 = e.getEndEnergy();
        for (int r=0; r<dualSurfaces.length; r++)
         {double z = dualSurfaces[r].getCentroidEnergy();
          if (dualSurfaces[r].containsPoint(list1) && z > d1)
           e.paint(g);
          else if (dualSurfaces[r].containsPoint(list2) && z > d2)
           e.paint(g);
         }// rof;
       }// rof;
     }// rof;
   }
  //------------------------------------------------------------------------------------------------------------------
  private final Face[] surfacesAround(Vector3 point)
   {Vector list = new Vector();
    for (int p=0; p<surfaces.length; p++)
     if (containsVertex(surfaces[p], point))
       list.addElement(surfaces[p]);
    Face[] result = new Face[list.size()];
    int index = 0;
    for (Enumeration e=list.elements(); e.hasMoreElements(); index++)
     result[index] = (Face)e.nextElement();
    int length = result.length;
    list.removeAllElements();
    Face sf = result[0];
    list.addElement(sf);
    // p counts the faces placed; each pass adds the first face after index 0 that shares an edge
    // with the last one placed and is not yet in the ring.
    int p = 1;
    while (p < length)
     {for (int q=1; q<result.length; q++)
       {Face next = result[q];
        boolean judge = sharesEdge(sf, next);
        // Stops as soon as next is found in the ring, leaving judge false.
        for (Enumeration e=list.elements(); e.hasMoreElements() && judge; index++)
         judge = (e.nextElement() != next);
        if (judge)
         {list.addElement(next);
          sf = next;
          p++;
          break;
         }// fi;
       }// rof;
     }// elihw;
    // The ordered ring is written back over the same array, whose length is unchanged.
    index = 0;
    for (Enumeration e=list.elements(); e.hasMoreElements(); index++)
     result[index] = (Face)e.nextElement();
    return result;
   }// surfacesAround();
  //------------------------------------------------------------------------------------------------------------------
  private final Vector3[] collect()
   {ObjectList list = new ObjectList();
    for (int p=0; p<surfaces.length; p++)
     for (int q=0; q<surfaces[p].getCount(); q++)
      {//--------------------------------------------------------------------------------------------------------------
        Vector3 data = surfaces[p].getVertex(q).copyPosition();
        //--------------------------------------------------------------------------------------------------------------
        boolean judge = true;
        for (int r=0; r<p && judge; r++)
         judge = !containsVertex(surfaces[r], data);
        //--------------------------------------------------------------------------------------------------------------
        if (judge)
         list.addElement(data);
      }// rof;
    Vector3[] result = new Vector3[list.size()];
    int index = 0;
    for (Enumeration e=list.elements(); e.hasMoreElements(); index++)
     result[index] = (Vector3)e.nextElement();
    return result;
   }
  //------------------------------------------------------------------------------------------------------------------
  public void buildDodecahedron()
   {surfaces = dodecahedron(view);
    buildDuals();
   }
  //------------------------------------------------------------------------------------------------------------------
  public void buildIcosahedron()
   {surfaces = icosahedron(4, view);
    buildDuals();
   }
  //------------------------------------------------------------------------------------------------------------------
  public void buildOctahedron()
   {surfaces = octahedron(3.5, view);
    buildDuals();
   }
  //------------------------------------------------------------------------------------------------------------------
  public void buildCube()
   {surfaces = cube(2, view);
    buildDuals();
   }
  //------------------------------------------------------------------------------------------------------------------
  public void buildTetrahedron()
   {surfaces = tetrahedron(3, view);
    buildDuals();
   }
  //------------------------------------------------------------------------------------------------------------------
  private final boolean containsVertex(Face f, Vector3 o)
   {for (int p=0; p<f.getCount(); p++)
     if (f.getVertex(p).copyPosition().distanceTo(o) < TOLERANCE)
      return true;
    return false;
   }
  //------------------------------------------------------------------------------------------------------------------
  public void setColor(MColor color)
   {polyhedron.setFaceColour(color);
   }
  //------------------------------------------------------------------------------------------------------------------
  private final boolean sharesEdge(Face a, Face b)
   {int p = 0;
    // Two distinct faces of a convex solid share no vertex, one vertex, or the two ends of one
    // edge, so exactly two shared corners marks neighbours. Two cube faces meeting at an edge give
    // 2; opposite faces give 0.
    for (int q=0; q<a.getCount(); q++)
     if (containsVertex(b, a.getVertex(q).copyPosition()))
      p++;
    return (p == 2);
   }
  //------------------------------------------------------------------------------------------------------------------
  public PolyhedraModel(PolyhedraView _view)
   {view = _view;
    // Building a cube here gives the setters faces to act on before any other shape is chosen.
    buildCube();
   }// PolyhedraModel();
  //------------------------------------------------------------------------------------------------------------------
}// PolyhedraModel;
