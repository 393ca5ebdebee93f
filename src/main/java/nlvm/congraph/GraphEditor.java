package nlvm.congraph;

import java.util.Enumeration;
import java.util.Hashtable;

import matti.geometry.Circle;
import matti.geometry.Geometry;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Style;
import matti.gui.Viewport;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

/**<p>
	Interactive graph drawing component. Edges are drawn by dragging; new
	edges are split where they cross existing edges or pass close to existing
	nodes, and the crossing points become new nodes.
	</p><p>
	In mode 0, clicking marks the edge, node or face under the mouse (or the
	background), and the counts are reported to the registered listeners. In
	the other modes, edges are drawn, and a polygon outline can be closed into
	a face by clicking a sequence of nodes.
	</p>
 */

public class GraphEditor extends Viewport {
	private ObjectList listeners = new ObjectList();

	private int mode = 0;

	private boolean edgeStarted = false;

	private double pixelSize;

	private ObjectList nodes = new ObjectList();

	// Points where the edge being drawn crosses existing edges, and its
	// endpoints that are not near the endpoint of another edge.
	private ObjectList candidates = new ObjectList();

	private Segment current;

	private Face hoverPolygon;

	private Segment hoverEdge;

	private MarkedPoint hoverNode;

	private MColor
		nodeColor = MColor.MARKED,
		plainColor = MColor.PLAIN,
		edgeColor = MColor.HOVER,
		neutralColor = MColor.PLAIN,
		highlightColor = new MColor(255, 255, 153),
		polygonColor = MColor.BASE;

	private double snapDistance, mergeDistance;

	private boolean pointAdded = false;

	private ObjectList pathPoints = new ObjectList();

	// Turns the clicked path of nodes into a closed face.
	private final void closePolygon() {
		Vector2[] path = new Vector2[pathPoints.size() + 1];
		int i = 0;
		for (Enumeration e = pathPoints.elements(); e.hasMoreElements(); )
			path[i++] = (Vector2)e.nextElement();
		// Repeats the first point so the outline is closed.
		path[i] = path[0];
		Face p = new Face(path);
		addItem2(p);
		pathPoints.removeAllElements();
		insertChildFirst(p);
		repaint();
	}

	void addPolygon(Polygon p) {
		Face f = new Face(p);
		addItem2(f);
		insertChildFirst(f);
	}

	// Adds a listener that is told the counts of marked and unmarked items.
	public void addListener(Bounded b) {
		listeners.add(b);
	}

	private final void mergeNearby() {
		ObjectList newPieces = new ObjectList();
		Vector2 start = current.getStart(), end = current.getEnd();

		// Do edge-edge intersection. Find all nodes on this edge by looping over
		// all the other segments:
		for (Enumeration e = edges(); e.hasMoreElements(); ) {
			Segment candidate = (Segment)e.nextElement();

			// If this candidate is intersected by current, then chop that
			// candidate into two pieces:
			if (!candidate.isNear(current)) {
				Vector2 intersection = Geometry.segmentIntersection(candidate, current);
				if (intersection != null) {
					Segment piece = splitEdge(candidate, intersection);
					if (piece != null)
						newPieces.add(piece);
				}
			}
		}
		for (Enumeration e = newPieces.elements(); e.hasMoreElements(); )
			addItem2((Segment)e.nextElement());

		// The candidate points become nodes:
		for (Enumeration e = candidates.elements(); e.hasMoreElements(); )
			nodes.add(new MarkedPoint((MarkedPoint)e.nextElement()));

		// Do edge to point intersection. First, find all nodes that lie very
		// close to the current edge:
		ObjectList del = nearbyNodes(current);
		if (del.size() > 0) {
			ObjectList revisited = new ObjectList(del.size());// nodes sorted by distance from start
			Hashtable dict = new Hashtable<>(del.size());

			// Sort the nodes on proximity to the start of the current edge:
			for (int i = 0; i < del.size(); i++) {
				// Nodes 300 or more from the start are never picked, so they are never split at.
				// Each pass takes the nearest node not yet in dict.
				double min = 300;
				MarkedPoint p, closest = null;
				for (Enumeration e = del.elements(); e.hasMoreElements(); ) {
					if (!dict.containsKey(p = (MarkedPoint)e.nextElement()) &&
						p.distanceTo(start) > snapDistance &&
						p.distanceTo(end) > snapDistance) {
						double dist = start.distanceTo(p);
						if (dist < min) {
							min = dist;
							closest = p;
						}
					}
				}
				if (closest != null) {
					revisited.add(closest);
					dict.put(closest, closest);
				}
			}

			// Now split the current edge at each of these nodes in turn:
			newPieces.removeAllElements();
			// Splits run in order of distance from the start. splitEdge keeps the first part in s
			// and returns the rest, so each later node lies on the returned piece that current now
			// names.
			for (Enumeration e = revisited.elements(); e.hasMoreElements(); ) {
				MarkedPoint p = (MarkedPoint)e.nextElement();
				Segment piece = splitEdge(current, p);
				if (piece != null)
					newPieces.add(current = piece);
			}
			for (Enumeration e = newPieces.elements(); e.hasMoreElements(); )
				addItem2((Segment)e.nextElement());
		}
	}

	public void addEdge(Segment s) {
		MarkedPoint a = new MarkedPoint(s.getStart());
		// An endpoint becomes a node only if no node is within 8 pixels of it.
		if (nodeAt(a) == null)
			nodes.add(a);
		a = new MarkedPoint(s.getEnd());
		if (nodeAt(a) == null)
			nodes.add(a);
		addItem2(s);
		edgeStarted = true;
	}

	// Splits the passed segment at the passed intersection point. Returns a new
	// segment, from the point (included) to the end of the original segment.
	private final Segment splitEdge(Segment s, Vector2 intersection) {
		if (s.getStart().distanceTo(intersection) < snapDistance ||
			s.getEnd().distanceTo(intersection) < snapDistance)
			return null;
		Segment piece = new Segment(s);
		s.setEnd(intersection);
		piece.setStart(intersection);
		return piece;
	}

	public void reportCounts() {
		int marked = 0, highlighted = 0, filled = 0, other = 0;
		for (Enumeration e = nodes.elements(); e.hasMoreElements(); ) {
			other++;
			if (((MarkedPoint)e.nextElement()).marked)
				marked++;
		}
		for (Enumeration e = edges(); e.hasMoreElements(); ) {
			other++;
			if (((Segment)e.nextElement()).highlighted)
				highlighted++;
		}
		for (Enumeration e = polygons(); e.hasMoreElements(); ) {
			other++;
			if (((Face)e.nextElement()).filled)
				filled++;
		}
		if (pointAdded)
			filled++;
		other++; // component window
		// other counts every node, edge and face, plus one for the window, minus the marked ones.
		// For 3 nodes with 1 marked and 2 plain edges: 3 + 2 + 1 - 1 = 5. A background click
		// (pointAdded) counts as one filled item.
		other -= marked + highlighted + filled;
		for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
			((Bounded)e.nextElement()).setBounds(marked, highlighted, filled,other);
	}

	private final void updateCandidates() {
		candidates.removeAllElements();

		// Endpoints of the current edge that are not near the endpoint of
		// another edge become candidates too:
		MarkedPoint start = new MarkedPoint(current.getStart());
		MarkedPoint end = new MarkedPoint(current.getEnd());
		boolean startClean = true, endClean = true;
		for (Enumeration e = edges(); e.hasMoreElements(); ) {
			Segment cand = (Segment)e.nextElement();
			MarkedPoint candStart = new MarkedPoint(cand.getStart());
			MarkedPoint candEnd = new MarkedPoint(cand.getEnd());
			if (!cand.isNear(current)) {
				// The end is tested against this edge only when the start is not near one of its
				// endpoints.
				if (start.distanceTo(candStart) < mergeDistance ||
					start.distanceTo(candEnd) < mergeDistance)
					startClean = false;
				else if (end.distanceTo(candStart) < mergeDistance ||
					end.distanceTo(candEnd) < mergeDistance)
					endClean = false;
				Vector2 intersection = Geometry.segmentIntersection(cand, current);

				// Crossings away from all endpoints become candidates:
				if (intersection != null) {
					// A crossing must be more than mergeDistance from all four endpoints, or it is
					// left to the endpoint snapping.
					if (intersection.distanceTo(end) > mergeDistance &&
						intersection.distanceTo(start) > mergeDistance &&
						intersection.distanceTo(candEnd) > mergeDistance &&
						intersection.distanceTo(candStart) > mergeDistance)
						candidates.add(new MarkedPoint(intersection));
				}
			}
		}
		if (startClean)
			candidates.add(start);
		if (endClean)
			candidates.add(end);
	}

	private final void updateHover(Vector2 loc) {
		hoverNode = null;
		hoverEdge = null;
		hoverPolygon = null;

		// Do some hit testing:
		if (current == null) {

			// Test for the proximity of a node:
			for (Enumeration e = nodes.elements(); e.hasMoreElements(); ) {
				MarkedPoint m = (MarkedPoint)e.nextElement();
				if (loc.distanceTo(m) < snapDistance) {
					hoverNode = m;
					break;
				}
			}

			// Test for the proximity of an edge:
			if (hoverNode == null)
				for (Enumeration e = edges(); e.hasMoreElements(); ) {
					Segment s = (Segment)e.nextElement();
					if (s.isNear(loc, snapDistance)) {
						hoverEdge = s;
						break;
					}
				}

			// Test whether a polygon contains the point:
			if (hoverNode == null && hoverEdge == null)
				for (Enumeration e = polygons(); e.hasMoreElements(); ) {
					Face p = (Face)e.nextElement();
					if (p.contains(loc)) {
						hoverPolygon = p;
						break;
					}
				}
		}
		updateColor();
	}

	void clearCache() {
	}

	public void paintContent(Painter p) {
		// Faces are painted first so edges and nodes draw over them.
		paintPolygons(p);
		super.paintContent(p);
		if (hoverEdge != null) {
			p.setColorTheme(edgeColor);
			p.drawThickSegment(hoverEdge, 4);
		}
		// One circle is reused and moved to each node's center.
		Circle point = new Circle(new Vector2(0.0, 0.0), snapDistance);
		for (Enumeration e = nodes.elements(); e.hasMoreElements(); ) {
			MarkedPoint m = (MarkedPoint)e.nextElement();
			p.setColorTheme(m.marked ? nodeColor : plainColor);
			point.setCenter(m);
			p.fillCircle(point);
		}

		// Paint the endpoints of the current edge:
		p.setColorTheme(plainColor);
		if (current != null) {
			if (!edgeStarted)
				p.fillCircle(new Circle(current.getStart(), snapDistance));
			p.fillCircle(new Circle(current.getEnd(), snapDistance));
		}

		// Paint candidate points:
		for (Enumeration e = candidates.elements(); e.hasMoreElements(); )
			p.fillCircle(new Circle((MarkedPoint)e.nextElement(), snapDistance));

		// Paint hot node:
		if (hoverNode != null) {
			p.setColorTheme(MColor.MARKED);
			// Drawn at 6 pixels, the same radius as snapDistance set in setupComponent.
			p.fillCircle(new Circle(hoverNode, 6 * pixelSize));
		}
	}

	private final void paintPolygons(Painter p) {
		for (Enumeration e = polygons(); e.hasMoreElements(); ) {
			Face f = (Face)e.nextElement();
			p.setColorTheme(f.filled ? highlightColor : polygonColor);
			p.fillPolygon(f);
		}
	}

	private final ObjectList nearbyNodes(Segment s) {
		ObjectList result = new ObjectList();
		Vector2
			start = s.getStart(),
			end = s.getEnd();
		for (Enumeration e = nodes.elements(); e.hasMoreElements(); ) {
			Vector2 p = (MarkedPoint)e.nextElement();
			// Nodes within snapDistance of either end are left out, because those ends are handled
			// by snapping. The rest must lie within twice snapDistance of the segment.
			if (p.distanceTo(start) > snapDistance &&
				p.distanceTo(end) > snapDistance &&
				s.closestPoint(p).distanceTo(p) < snapDistance * 2)
				result.add(p);
		}
		return result;
	}

	private final Segment findMergeable(ObjectList edges, Segment s, Vector2 start) {
		for (Enumeration e = edges.elements(); e.hasMoreElements(); ) {
			Segment cand = (Segment)e.nextElement();
			if (!cand.isNear(s)) {
				Vector2
					p = new Vector2(cand.getStart()),
					q = new Vector2(cand.getEnd());
				if (start.distanceTo(p) < mergeDistance) {
					return cand;
				} else if (start.distanceTo(q) < mergeDistance) {
					// The matched endpoint is moved to the start, so the returned edge always
					// begins near start. This reverses cand in place.
					cand.setStart(q);
					cand.setEnd(p);
					return cand;
				}
			}
		}
		return null;
	}

	private final StringEnumeration polygons() {
		// Builds a new list on each call, so adding or removing items while enumerating does not
		// change it.
		ObjectList result = new ObjectList();
		for (Enumeration e = getItemList(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if (o instanceof Face)
				result.add(o);
		}
		return result.elements();
	}

	// Enumerates all the edges maintained in this panel.
	private final StringEnumeration edges() {
		return collectEdges().elements();
	}

	private final ObjectList collectEdges() {
		ObjectList edges = new ObjectList();
		for (Enumeration e = getItemList(); e.hasMoreElements(); ) {
			Object o = e.nextElement();
			if (o instanceof Segment)
				edges.add(o);
		}
		return edges;
	}

	public void onRelease(Vector2 loc) {
		if (current != null) {
			current.setEnd(transformPoint(loc));
			updateCandidates();
			repaint();
		}
	}

	public void onHover(Vector2 loc) {
		if (mode == 0)
		 showDefaultCursor();
		else
			showHandCursor();
	}

	public void onClick(Vector2 loc) {
		 showHandCursor();
		repaint();
	}

	public void onEnter(Vector2 loc) {
		updateHover(loc);
		repaint();
	}

	public void onExit(Vector2 loc) {
		if (mode == 0) {
			updateHover(loc);
			if (hoverEdge != null) {
				hoverEdge.highlighted = true;
				hoverEdge = null;
			} else if (hoverNode != null) {
				hoverNode.marked = true;
				hoverNode = null;
			} else if (hoverPolygon != null) {
				hoverPolygon.filled = true;
				hoverPolygon = null;
			} else {
				pointAdded = true;
				updateColor();
			}
			repaint();
			reportCounts();
		}
		else {
			if (isShiftDown() && hoverNode != null && current == null) {
				pathPoints.add(hoverNode);
				// The path closes when a later click lands within mergeDistance of the first node.
				// Clicking A, B, C, A gives the outline A, B, C, A, A.
				if (pathPoints.size() > 1)
					if (hoverNode.distanceTo((MarkedPoint)pathPoints.elementAt(0)) < mergeDistance)
						closePolygon();
			} else {
				if (current == null) {
					if (edgeStarted) {

						// Once the first edge exists, a new edge starts at a
						// node or on an existing edge:
						if (hoverNode != null) {
							current = new Segment(hoverNode, hoverNode);
							addItem2(current);
							hoverNode = null;
						} else if (hoverEdge != null) {
							Vector2 start = hoverEdge.closestPoint(loc);
							current = new Segment(start, start);
							addItem2(current);
							hoverEdge = null;
						}
					} else {
						Vector2 start = transformPoint(loc);
						current = new Segment(start, start);
						addItem2(current);
						showDefaultCursor();
					}
					repaint();
				}
			}
		}
	}

	public void onLeave(Vector2 loc) {
		if (mode == 0) {
			return;
		}
		if (current != null) {
			// Drags shorter than 5 pixels are dropped, so a plain click does not leave a
			// zero-length edge.
			if (current.getLength() < 5 * pixelSize) {
				removeItem2(current);
				showHandCursor();
			} else {
				if (edgeStarted) {

					// Snap the end to a nearby node or edge:
					Vector2 snap = nodeAt(loc);
					if (snap == null)
						snap = edgeNear(loc, 7 * pixelSize);
					if (snap != null)
						current.setEnd(snap);
					updateCandidates();
					if (candidates.size() > 0) {
						mergeNearby();
						candidates.removeAllElements();
					}
				} else {
					nodes.add(new MarkedPoint(current.getStart()));
					nodes.add(hoverNode = new MarkedPoint(current.getEnd()));
					edgeStarted = true;
				}
			}
			current = null;
			repaint();
		}
	}

	void reset() {
		candidates.removeAllElements();
		nodes.removeAllElements();
		pathPoints.removeAllElements();
		removeAll();
		showDefaultCursor();
		// With edgeStarted false, the next drag again starts a free first edge anywhere.
		edgeStarted = false;
		pointAdded = false;
		updateColor();
		reportCounts();
		repaint();
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0)
		 showDefaultCursor();
		else
			showHandCursor();
	}

	protected void setupComponent() {
		setForegroundColor(polygonColor);
		pixelSize = getScale();
		// Every tolerance scales with the pixel size. With a pixel size of 0.05, snapDistance is
		// 0.3 and mergeDistance is 0.6.
		snapDistance = 6 * pixelSize;
		mergeDistance = snapDistance * 2;
		Segment.setTolerance(mergeDistance);
		Face.setFillColor(highlightColor);
		Style.DEFAULT.setSize(0.0);
		showDefaultCursor();
		repaint();
	}

	private final Vector2 nodeAt(Vector2 loc) {
		for (Enumeration e = nodes.elements(); e.hasMoreElements(); ) {
			Vector2 v = (MarkedPoint)e.nextElement();
			if (v.distanceTo(loc) < 8 * pixelSize)
				return v;
		}
		return null;
	}

	private final Vector2 edgeNear(Vector2 loc, double dist) {
		for (Enumeration e = edges(); e.hasMoreElements(); ) {
			Segment s = (Segment)e.nextElement();
			// Skips the edge being finished, so its end cannot snap onto itself.
			if (s != current) {
				Vector2 v = s.closestPoint(loc);
				if (v.distanceTo(loc) < dist)
					return v;
			}
		}
		return null;
	}

	private final void updateColor() {
		setForegroundColor(pointAdded ? highlightColor : polygonColor);
	}

	public GraphEditor(MApplet p) {
		super(p);
		setXBoundsCustom(-10, 10, -10);
		setBorder(Border.SUNKEN);
	}
}
