/*
 * Draws one Platonic solid through the Camera base class and lets the user mark its vertices,
 * edges and faces, reporting to the applet how many of each are marked. On each pointer event
 * pickUnder stores the element under the point in the hit fields, then applySelection reads those
 * fields and marks or unmarks that element, so the hit fields only hold meaning right after a
 * pick. Each face carries its own copies of shared edges and vertices. A hit is therefore widened
 * to every copy at the same 3D position, while the selection lists keep a single entry per
 * geometric element. cycleShape builds the next solid in a fixed five-shape cycle, and resetScene
 * clears all marks and reports the fresh totals.
 */
package nlvm.heart.platonicsolids;

import java.awt.Font;
import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.graphic.TextLabel;
import matti.polyhedra.Camera;
import matti.polyhedra.Edge;
import matti.polyhedra.Face;
import matti.polyhedra.PlatonicSolids;
import matti.polyhedra.Vector3;
import matti.polyhedra.Solid;
import matti.polyhedra.Vertex;
import matti.projection.ObjectList;

public class SolidCanvas extends Camera
{
  private PlatonicSolidsApplet applet;
  private Solid shape;
  private MColor selectionColor;
  private MColor edgeColor = new MColor(100, 191, 255);
  private boolean showTransparent = false;
  private int shapeIndex = 0;
  /**
   * Set by pickUnder, which clears all three and then sets at most one of them.
   */
  private Face hitFace = null;
  private Edge hitEdge = null;
  private Vertex hitVertex = null;
  /**
   * Each list keeps one representative per selected geometric element, so the list sizes are the
   * counts sent to the counts panel.
   */
  private ObjectList selectedEdges = new ObjectList();
  private ObjectList selectedVertices = new ObjectList();
  private ObjectList selectedFaces = new ObjectList();
  /**
   * V + E + F for the current shape, set by cycleShape; the uncounted figure is this total minus
   * the three list sizes.
   */
  private int elementTotal;
  private int pendingTotal;
  private TextLabel label;


  /**
   * The first hit wins. Within each face a vertex beats an edge and an edge beats the face
   * interior, and faces are tried front to back (the solid keeps them back to front to paint).
   */
  private final void pickUnder(Vector2 point2, boolean useFaces)
  {
    int pickRadius = 7;

    IntPoint screenPoint = toScreenPoint(point2);
    hitFace = null;
    hitEdge = null;
    hitVertex = null;
    boolean hitOccurred = false;

    // Faces are walked from the last index down, and hitOccurred ends the loop at the first face
    // that takes the point.
    for (int fi = shape.getFaceCount() - 1;
         !hitOccurred && fi >= 0; fi--)
    {
      Face f = shape.getFace(fi);
      int count = f.getCount();

      for (int idex = 0; idex < count && !hitOccurred; idex++)
      {
        Vertex vertex = f.getVertex(idex);
        // Vertices are tested in screen pixels against the 7-pixel radius.
        double distance = screenPoint.distanceTo(vertex.getPoint());

        if (distance < pickRadius)
        {
          hitOccurred = true;
          hitVertex = vertex;
        }
      } // 1st loop

      for (int jdex = 0; jdex < count && !hitOccurred; jdex++)
      {
        Edge e = f.getEdge(jdex);
        Vector2 start = toWorldPoint(e.getStartPoint());
        Vector2 end = toWorldPoint(e.getEndPoint());
        Segment s = new Segment(start, end);

        // The edge test works on world coordinates, so the pixel radius is scaled by getScale()
        // before comparing.
        if (s.isNear(point2, pickRadius * getScale()))
        {
          hitOccurred = true;
          hitEdge = e;
        }
      } // 2nd loop

      // The interior counts only when no vertex or edge of this face was within range.
      if (!hitOccurred && f.containsPoint(screenPoint))
      {
        hitFace = f;
        hitOccurred = true;
      }
    } // for->faces
  } // method pickUnder


  private final ObjectList findCoincidentEdges(Edge sourceEdge)
  {
    ObjectList result = new ObjectList();

    // Takes at most one matching edge from each face, the hit edge's own face included, so the
    // result holds every copy of the shared edge.
    for (Enumeration faces = shape.getFaces(); faces.hasMoreElements(); )
    {
      Face face = (Face) faces.nextElement();
      Edge foundEdge = findMatchingEdge(face, sourceEdge);
      if (foundEdge != null) result.add(foundEdge);
    } // for->faces

    return result;
  } // method findCoincidentEdges


  private final ObjectList findCoincidentVertices(Vertex sourceVertex)
  {
    ObjectList result = new ObjectList();

    for (Enumeration faces = shape.getFaces(); faces.hasMoreElements(); )
    {
      Face face = (Face) faces.nextElement();
      Vertex foundVertex = findMatchingVertex(face, sourceVertex);
      if (foundVertex != null) result.add(foundVertex);
    } // for->faces

    return result;
  } // method findCoincidentVertices


  private final Edge findMatchingEdge(Face face, Edge sourceEdge)
  {
    Vector3 other1 = sourceEdge.getStartPosition();
    Vector3 other2 = sourceEdge.getEndPosition();

    for (int edex = 0; edex < face.getVertexCount(); edex++)
    {
      Edge candidate = face.getEdge(edex);
      Vector3 start = candidate.getStartPosition();
      Vector3 end = candidate.getEndPosition();

      // Copies match within 0.01 in either direction, so an edge stored reversed in a neighbouring
      // face is still found; the first match wins, and the method returns null if there is none.
      if (start.distanceTo(other1) < 0.01 && end.distanceTo(other2) < 0.01)
        return candidate;
      else if (start.distanceTo(other2) < 0.01 && end.distanceTo(other1) < 0.01)
        return candidate;
    } // for->edges

    return null;
  } // method findMatchingEdge


  private final Vertex findMatchingVertex(Face face, Vertex sourceVertex)
  {
    double tolerance = 0.01;

    for (int vex = 0; vex < face.getCount(); vex++)
    {
      Vector3 p = face.getVertex(vex).copyPosition();
      if (p.distanceTo(sourceVertex.copyPosition()) < tolerance)
        return face.getVertex(vex);
    } // for->vertices

    return null;
  } // method findMatchingVertex


  @Override
  public void onExit(Vector2 point2)
  {
    // Select mode marks the element under the point and highlight mode unmarks it; any other mode
    // goes to Camera and sends no counts.
    if (isSelectable())
    {
      if (applySelection(point2, true))
      {
        repaint();
      }
    }
    else if (isHighlightable())
    {
      if (applySelection(point2, false))
      {
        repaint();
      }
    }
    else
    {
      super.onExit(point2);
      return;
    }

    // Counts are resent even when nothing was hit; for a cube with 2 vertices and 1 face selected,
    // the panel gets 2, 0, 1 and 26 - 3 = 23 uncounted.
    int selectedVertexCount = selectedVertices.size();
    int selectedEdgeCount = selectedEdges.size();
    int selectedFaceCount = selectedFaces.size();

    int uncounted = elementTotal - (selectedVertexCount + selectedEdgeCount +
                                    selectedFaceCount);

    applet.updateCounts(selectedVertexCount, selectedEdgeCount,
                        selectedFaceCount, uncounted);
  } // method onExit


  void resetScene()
  {
    shape.setApplyColours(false);

    for (Enumeration faces = shape.getFaces(); faces.hasMoreElements(); )
    {
      Face face = (Face) faces.nextElement();
      // In transparent mode every face starts hidden, and applySelection shows a face again once
      // it is marked.
      face.setHidden(showTransparent);
      face.setFaceColour(edgeColor);

      for (int idex = 0; idex < face.getCount(); idex++)
      {
        Edge edge = face.getEdge(idex);
        edge.setThick(false);
        edge.setColour(MColor.DEFAULT_COLOUR);
        face.getVertex(idex).setIndex(0);
      }
    } // for->faces

    addChild(label);
    repaint();
    selectedEdges.removeAllElements();
    selectedVertices.removeAllElements();
    selectedFaces.removeAllElements();

    // Before initialization no counts are sent; after it, everything shows as uncounted, such as
    // 14 for a tetrahedron.
    if (isInitialized())
    {
      int uncounted = elementTotal;
      applet.updateCounts(0, 0, 0, uncounted);
    }
  } // method resetScene


  private final void setEdgeSelection(boolean turnOn)
  {
    ObjectList border = findCoincidentEdges(hitEdge);

    for (Enumeration borderEdges = border.elements();
         borderEdges.hasMoreElements(); )
    {
      Edge curEdge = (Edge) borderEdges.nextElement();
      // Every copy of the edge is recoloured and thickened together, so each face that holds the
      // edge shows it the same way.
      curEdge.setColour(turnOn ? MColor.SELECTED_COLOUR :
                        MColor.DEFAULT_COLOUR);
      curEdge.setThick(turnOn);
    }

    if (!turnOn)
    {
      for (Enumeration borderEdges = border.elements(); borderEdges
        .hasMoreElements();)
      {
        // Only one copy of an edge is ever listed, so removal stops at the first copy found.
        if (selectedEdges.remove(borderEdges.nextElement())) break;
      }
    } // if-on-else
    else
    {
      // The hit edge is added only when none of its copies is already listed, so picking a shared
      // edge from either face counts it once.
      boolean shouldBeAdded = true;

      for (Enumeration borderEdges = border.elements();
            shouldBeAdded && borderEdges.hasMoreElements(); )
      {
        Edge candidate = (Edge) borderEdges.nextElement();
        if (selectedEdges.contains(candidate)) shouldBeAdded = false;
      } // for-borderEdges-in

      if (shouldBeAdded) selectedEdges.add(hitEdge);
    } // if-on-else
  } // method setEdgeSelection


  private final boolean applySelection(Vector2 point2, boolean changeElements)
  {
    boolean success = true;
    // Vertex, then edge, then face matches pickUnder, which leaves at most one hit set; the method
    // returns false when nothing lies under the point.
    pickUnder(point2, changeElements);

    if (hitVertex != null) setVertexSelection(changeElements);
    else if (hitEdge != null) setEdgeSelection(changeElements);
    else if (hitFace != null)
    {
      // A marked face is shown in the selection colour; an unmarked face goes back to the base
      // colour and is hidden again only in transparent mode, as in resetScene.
      hitFace.setHidden(!changeElements && showTransparent);
      hitFace.setFaceColour(changeElements ? selectionColor : edgeColor);
      if (changeElements) selectedFaces.tryAdd(hitFace);
      else selectedFaces.remove(hitFace);
    }
    else success = false;

    return success;
  } // method applySelection


  private final void setVertexSelection(boolean turnOn)
  {
    ObjectList border = findCoincidentVertices(hitVertex);

    for (Enumeration e = border.elements(); e.hasMoreElements(); )
    {
      Vertex curVertex = (Vertex) e.nextElement();
      curVertex.setColour(MColor.DEFAULT_COLOUR);
      // Index 6 goes on each copy of a selected vertex and index 0 on an unselected one, the same
      // 0 that resetScene sets.
      curVertex.setIndex(turnOn ? 6 : 0);
    }

    if (!turnOn)
    {
      for (Enumeration e = border.elements(); e.hasMoreElements(); )
      {
        if (selectedVertices.remove(e.nextElement()))
          break;
      }
    } // if-on-else
    else
    {
      // As with edges, the hit vertex is listed only when none of its copies is already listed, so
      // a corner shared by several faces counts once.
      boolean aglomerates = false;

      for (Enumeration e = border.elements();
           !aglomerates && e.hasMoreElements(); )
      {
        Vertex candidate = (Vertex) e.nextElement();
        aglomerates = selectedVertices.contains(candidate);
      }

      if (!aglomerates) selectedVertices.add(hitVertex);
    } // if-on-else
  } // method setVertexSelection


  void setSelectionColor(MColor selectionColor)
  {
    this.selectionColor = selectionColor;
  }


  void cycleShape()
  {
    if (shape != null) removeItem2(shape);

    // Each total is V + E + F: tetrahedron 4 + 6 + 4 = 14, cube 8 + 12 + 6 = 26, octahedron 6 + 12
    // + 8 = 26, dodecahedron 20 + 30 + 12 = 62, icosahedron 12 + 30 + 20 = 62.
    switch (shapeIndex)
    {
      case 0:
        shape = new Solid(PlatonicSolids.tetrahedron(3.0, this));
        label.setText("Tetrahedron");
        elementTotal = 14;
        break;

      case 1:
        shape = new Solid(PlatonicSolids.cube(2.0, this));
        label.setText("Cube");
        elementTotal = 26;
        break;

      case 2:
        shape = new Solid(PlatonicSolids.octahedron(3.5, this));
        label.setText("Octahedron");
        elementTotal = 26;
        break;

      case 3:
        shape = new Solid(PlatonicSolids.dodecahedron(this));
        label.setText("Dodecahedron");
        elementTotal = 62;
        break;

      case 4:
        shape = new Solid(PlatonicSolids.icosahedron(4, this));
        label.setText("Icosahedron");
        elementTotal = 62;
        break;
    }

    // shapeIndex names the next shape to build; after the icosahedron at 4 it wraps to 0, the
    // tetrahedron.
    shapeIndex = (shapeIndex + 1) % 5;
    addItem2(shape);
    // Clears marks left from the previous solid and reports the new total.
    resetScene();
  } // method cycleShape


  void setTransparent(boolean transparent)
  {
    this.showTransparent = transparent;
    resetScene();
  }


  @Override
  protected void setupComponent()
  {
    final int labelHeight = 45;
    int labelY = height - (labelHeight + 2);

    // The label must exist before cycleShape, which writes the shape name into it; it spans the
    // bottom, 45 pixels high and 2 pixels above the edge.
    label = new TextLabel("Label", 0, labelY, width, labelHeight);
    label.setFont(new MFont("TimesRoman", Font.BOLD, 14));
    label.setTransparent(true);
    addItem2(label);
    cycleShape();
  }


  public SolidCanvas(PlatonicSolidsApplet applet)
  {
    super(applet);
    setBorder(Border.SUNKEN);
    // Kept so onExit and resetScene can send counts to the applet.
    this.applet = applet;
  }
}
