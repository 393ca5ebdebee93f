/*
 * Builds the five Platonic solids on a hosted camera and checks their vertex, edge and face
 * counts. It then checks the face order of a cube after the pointer moves the camera. The counting
 * walks each face's vertex ring and merges positions that lie closer than 1e-6, so shared vertices
 * and edges are counted once.
 */
package matti.polyhedra;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import matti.geometry.Vector2;
import matti.gui.MApplet;

class PlatonicSolidsTest {

	private static Camera newCamera() {
		MApplet applet = new MApplet();
		Camera camera = new Camera(applet);
		camera.setBounds2(0, 0, 200, 200);
		host(applet, 300, 300);
		return camera;
	}

	/** Counts the distinct vertices and edges over all faces, as positions. */
	private static int[] count(Solid solid) {
		Vector points = new Vector(), edges = new Vector();
		for (Enumeration e = solid.getFaces(); e.hasMoreElements(); ) {
			Face face = (Face)e.nextElement();
			for (int i = 0; i < face.getCount(); i++) {
				Vector3 p = face.getVertex(i).copyPosition();
				// i + 1 wraps to 0 at the last vertex, which closes the face's ring.
				Vector3 q = face.getVertex((i + 1) % face.getCount()).copyPosition();
				if (indexOf(points, p) < 0) points.add(p);
				// An edge is keyed by the sum of its two end points, which is the same whichever
				// face lists the edge and in either direction.
				if (indexOf(edges, p.add(q)) < 0) edges.add(p.add(q));
			}
		}
		// Returns the vertex, edge and face counts. Each solid's counts satisfy V - E + F = 2, for
		// example 8 - 12 + 6 for the cube.
		return new int[] { points.size(), edges.size(), solid.getFaceCount() };
	}

	private static int indexOf(Vector list, Vector3 v) {
		for (int i = 0; i < list.size(); i++)
			if (((Vector3)list.get(i)).distanceTo(v) < 1e-6) return i;
		return -1;
	}

	@Test
	void solidsHaveEulersCounts() {
		Camera camera = newCamera();
		assertArrayEquals(new int[] { 4, 6, 4 }, count(new Solid(PlatonicSolids.tetrahedron(3, camera))));
		assertArrayEquals(new int[] { 8, 12, 6 }, count(new Solid(PlatonicSolids.cube(2, camera))));
		assertArrayEquals(new int[] { 6, 12, 8 }, count(new Solid(PlatonicSolids.octahedron(3, camera))));
		assertArrayEquals(new int[] { 20, 30, 12 }, count(new Solid(PlatonicSolids.dodecahedron(camera))));
		assertArrayEquals(new int[] { 12, 30, 20 }, count(new Solid(PlatonicSolids.icosahedron(4, camera))));
	}

	@Test
	void facesSortBackToFrontAfterADragRotation() {
		Camera camera = newCamera();
		Solid cube = new Solid(PlatonicSolids.cube(2, camera));
		// The exit, release and leave calls move the pointer from (0, 0) to (3, 2), turning the
		// camera before the faces are updated.
		camera.onExit(new Vector2(0, 0));
		camera.onRelease(new Vector2(3, 2));
		camera.onLeave(new Vector2(3, 2));
		cube.updateFaces();
		double last = Double.MAX_VALUE;
		for (Enumeration e = cube.getFaces(); e.hasMoreElements(); ) {
			double depth = ((Face)e.nextElement()).getCentroidEnergy();
			// Centroid energies must not rise along the face order, allowing 1e-9 for rounding.
			assertTrue(depth <= last + 1e-9);
			last = depth;
		}
		// The first and last of the cube's six faces must differ by more than 1e-6, so the
		// rotation leaves no tie at the two ends.
		assertTrue(cube.getFace(0).getCentroidEnergy() > cube.getFace(5).getCentroidEnergy() + 1e-6);
	}
}
