package nlvm.pinwheel;

import matti.geometry.Polygon;
import matti.geometry.Vector2;

/**
 * Triangle in a pinwheel tiling.
 */
public class PinwheelTriangle2 {

   /**
    * Corners of the triangle.
    */
   private Vector2[] vertices;

   /**
    * Selected points where the shape will be subdivided.
    */
   public Vector2[] getSubdivisionPoints() {
      // There are seven points: the three corners plus four points on edges or inside.
      // buildTriangles refers to them by these indexes.
      Vector2[] pts = new Vector2[7];

      pts[0] = vertices[0];
      // Points at 0.4 and 0.8 from vertex 0 toward vertex 2 split that edge in the ratio 2:2:1.
      pts[1] = interpolate(vertices[0], vertices[2], .4);
      pts[2] = interpolate(vertices[0], vertices[2], .8);
      pts[3] = vertices[2];
      // pts[4] is the midpoint of edge 0–1, and pts[5] is the midpoint between vertex 1 and
      // pts[2].
      pts[4] = interpolate(vertices[0], vertices[1], .5);
      pts[5] = interpolate(vertices[1], pts[2], .5);
      pts[6] = vertices[1];

      return pts;
   }

   /**
    * Subdivide the shape into five sub-shapes.
    */
   public PinwheelTriangle2[] subdivide() {
      Vector2[] pts = getSubdivisionPoints();
      return buildTriangles(pts);
   }

   /**
    * Create new triangle-shapes from boundary points.
    */
   public PinwheelTriangle2[] buildTriangles(Vector2[] pts) {
      // Children share Vector2 objects with pts and this triangle's corners, so moving one point
      // moves it in several triangles.
      PinwheelTriangle2[] children = new PinwheelTriangle2[5];

      children[0] = new PinwheelTriangle2(pts[0], pts[1], pts[4]);
      children[1] = new PinwheelTriangle2(pts[2], pts[1], pts[4]);
      children[2] = new PinwheelTriangle2(pts[4], pts[5], pts[2]);
      children[3] = new PinwheelTriangle2(pts[4], pts[5], pts[6]);
      children[4] = new PinwheelTriangle2(pts[6], pts[2], pts[3]);

      return children;
   }

   /**
    * Create a triangle from points extrapolated beyond this triangle's
    * corners.
    */
   public Polygon getInnerShape() {
      // A scale of 2 reflects vertices[2] through vertices[1]. For example, (0,0) and (1,0) give
      // (2,0).
      Vector2 pt0 = interpolate(vertices[2], vertices[1], 2.);
      Vector2 pt1 = interpolate(pt0, vertices[0], 2.);
      // A scale of 1.25 goes a quarter of the distance beyond vertices[2], measured from pt1.
      Vector2 pt2 = interpolate(pt1, vertices[2], 1.25);
      return new Polygon(new Vector2[] {pt1, pt0, pt2});
   }

   /**
    * Interpolate between two points.
    *
    * @param c0 First sample.
    * @param c1 Second sample.
    * @param scale Interpolation-coefficient: 0 .. 1 (or outside)
    * @return The linear combination.
    */
   private final Vector2 interpolate(Vector2 c0, Vector2 c1,
                                     double scale) {
      Vector2 coord = new Vector2();

      coord.x = c0.x + scale * (c1.x - c0.x);
      coord.y = c0.y + scale * (c1.y - c0.y);

      return coord;
   }

   /**
    * Polygon through the corners of the triangle.
    */
   public Polygon getPolygon() {
      return new Polygon(vertices);
   }

   /**
    * Empty shape.
    */
   public PinwheelTriangle2() {}

   /**
    * This shape with the given vertices.
    */
   public PinwheelTriangle2(Vector2[] pts) {
      // The array is stored as given, so later changes to it change this triangle.
      vertices = pts;
   }

   /**
    * This shape with the given vertices.
    */
   public PinwheelTriangle2(Vector2 v0, Vector2 v1, Vector2 v2) {
      vertices = new Vector2[3];
      vertices[0] = v0;
      vertices[1] = v1;
      vertices[2] = v2;
   }

   /**
    * Rebuild a triangle-shape.
    */
   public PinwheelTriangle2(Polygon path) {
      this(path.getVertices());
   }
}
