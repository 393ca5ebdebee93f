/*
 * Holds one set of affine maps at a time as six parallel coefficient arrays and plays the chaos
 * game with them. Each load method replaces transformCount and all six arrays together. iterate
 * then picks one map uniformly at random and applies it to the given point. The constructor loads
 * the two-map set, so iterate works before any preset is chosen.
 */
package nlvm.heart.ifschaosgame;

import java.util.Random;

import matti.geometry.Vector2;

public class IfsPresets {
  private Random random;
  /**
   * Must equal the length of every coefficient array, because iterate uses it to bound the random
   * map index.
   */
  private int transformCount;
  /**
   * Entry i of each array belongs to map i: x' = a*x + b*y + e and y' = c*x + d*y + f.
   */
  private double[] aCoef, bCoef, cCoef, dCoef, eCoef, fCoef;

// Fractal presets:
  void loadFourMapsA() {
  // Each map computes a new point with the following function:
  // x' = a*x + b*y + e
  // y' = c*x + d*y + f
  // Every map is selected with the same probability.
    transformCount = 4;
    // Fresh arrays are allocated, so a set with fewer maps never leaves stale entries behind from
    // a larger one.
    aCoef = new double[transformCount];
    aCoef[0] = 0.255;
    aCoef[1] = 0.255;
    aCoef[2] = 0.255;
    aCoef[3] = 0.37;
    bCoef = new double[transformCount];
    bCoef[0] = 0.0;
    bCoef[1] = 0.0;
    bCoef[2] = 0.0;
    bCoef[3] = -0.642;
    cCoef = new double[transformCount];
    cCoef[0] = 0.0;
    cCoef[1] = 0.0;
    cCoef[2] = 0.0;
    cCoef[3] = 0.642;
    dCoef = new double[transformCount];
    dCoef[0] = 0.255;
    dCoef[1] = 0.255;
    dCoef[2] = 0.255;
    dCoef[3] = 0.37;
    eCoef = new double[transformCount];
    eCoef[0] = 0.3726;
    eCoef[1] = 0.1146;
    eCoef[2] = 0.6306;
    eCoef[3] = 0.6356;
    fCoef = new double[transformCount];
    fCoef[0] = 0.6714;
    fCoef[1] = 0.2232;
    fCoef[2] = 0.2232;
    fCoef[3] = -0.0061;
  }

  /**
   * Four maps. Maps 1 and 2 mix x and y with opposite signs, and map 3 collapses x to the constant
   * 0.4987 while scaling y by 0.3.
   */
  void loadFourMapsB() {
    transformCount = 4;
    aCoef = new double[transformCount];
    aCoef[0] = 0.7;
    aCoef[1] = 0.1;
    aCoef[2] = 0.1;
    aCoef[3] = 0.0;
    bCoef = new double[transformCount];
    bCoef[0] = 0.0;
    bCoef[1] = -0.433;
    bCoef[2] = 0.433;
    bCoef[3] = 0.0;
    cCoef = new double[transformCount];
    cCoef[0] = 0.0;
    cCoef[1] = 0.1732;
    cCoef[2] = -0.1732;
    cCoef[3] = 0.0;
    dCoef = new double[transformCount];
    dCoef[0] = 0.7;
    dCoef[1] = 0.25;
    dCoef[2] = 0.25;
    dCoef[3] = 0.3;
    eCoef = new double[transformCount];
    eCoef[0] = 0.14966;
    eCoef[1] = 0.4478;
    eCoef[2] = 0.4445;
    eCoef[3] = 0.4987;
    fCoef = new double[transformCount];
    fCoef[0] = 0.2962;
    fCoef[1] = 0.0014;
    fCoef[2] = 0.1559;
    fCoef[3] = 0.007;
  }

  /**
   * The negative diagonal terms flip the point. Map 0 gives x' = 0.5x + 0.5 and y' = -0.5y + 0.5,
   * and map 1 swaps and negates the axes around (0.5, 0.5).
   */
  void loadThreeMapsA() {
    transformCount = 3;
    aCoef = new double[transformCount];
    aCoef[0] = 0.5;
    aCoef[1] = 0.0;
    aCoef[2] = -0.5;
    bCoef = new double[transformCount];
    bCoef[0] = 0.0;
    bCoef[1] = -0.5;
    bCoef[2] = 0.0;
    cCoef = new double[transformCount];
    cCoef[0] = 0.0;
    cCoef[1] = -0.5;
    cCoef[2] = 0.0;
    dCoef = new double[transformCount];
    dCoef[0] = -0.5;
    dCoef[1] = 0.0;
    dCoef[2] = -0.5;
    eCoef = new double[transformCount];
    eCoef[0] = 0.5;
    eCoef[1] = 0.5;
    eCoef[2] = 0.5;
    fCoef = new double[transformCount];
    fCoef[0] = 0.5;
    fCoef[1] = 0.5;
    fCoef[2] = 1.0;
  }

  void loadThreeMapsB() {
    transformCount = 3;
    aCoef = new double[transformCount];
    aCoef[0] = 0.5;
    aCoef[1] = 0.0;
    aCoef[2] = 0.5;
    bCoef = new double[transformCount];
    bCoef[0] = 0.0;
    bCoef[1] = 0.5;
    bCoef[2] = 0.0;
    cCoef = new double[transformCount];
    cCoef[0] = 0.0;
    cCoef[1] = 0.5;
    cCoef[2] = 0.0;
    dCoef = new double[transformCount];
    dCoef[0] = -0.5;
    dCoef[1] = 0.0;
    dCoef[2] = 0.5;
    eCoef = new double[transformCount];
    eCoef[0] = 0.0;
    eCoef[1] = 0.0;
    eCoef[2] = 0.5;
    fCoef = new double[transformCount];
    fCoef[0] = 1.0;
    fCoef[1] = 0.5;
    fCoef[2] = 0.0;
  }

  /**
   * Only the constructor loads this set. Map 1 has x' = -0.8x - 0.1867y + 1.1, so it reflects and
   * shifts x.
   */
  void loadTwoMaps() {
    transformCount = 2;
    aCoef = new double[transformCount];
    aCoef[0] = 0.4;
    aCoef[1] = -0.8;
    bCoef = new double[transformCount];
    bCoef[0] = -0.3733;
    bCoef[1] = -0.1867;
    cCoef = new double[transformCount];
    cCoef[0] = 0.06;
    cCoef[1] = 0.1371;
    dCoef = new double[transformCount];
    dCoef[0] = 0.6;
    dCoef[1] = 0.8;
    eCoef = new double[transformCount];
    eCoef[0] = 0.3533;
    eCoef[1] = 1.1;
    fCoef = new double[transformCount];
    fCoef[0] = 0.0;
    fCoef[1] = 0.1;
  }

  /**
   * Three half-scale maps with no rotation. Their fixed points are (0, 0), (1, 0) and (0.5,
   * 0.866), because map 2 gives x = 0.5x + 0.25, so x = 0.5, and y = 0.5y + 0.433, so y = 0.866.
   */
  void loadThreeMapsC() {
    transformCount = 3;
    aCoef = new double[transformCount];
    aCoef[0] = 0.5;
    aCoef[1] = 0.5;
    aCoef[2] = 0.5;
    bCoef = new double[transformCount];
    bCoef[0] = 0.0;
    bCoef[1] = 0.0;
    bCoef[2] = 0.0;
    cCoef = new double[transformCount];
    cCoef[0] = 0.0;
    cCoef[1] = 0.0;
    cCoef[2] = 0.0;
    dCoef = new double[transformCount];
    dCoef[0] = 0.5;
    dCoef[1] = 0.5;
    dCoef[2] = 0.5;
    eCoef = new double[transformCount];
    eCoef[0] = 0.0;
    eCoef[1] = 0.5;
    eCoef[2] = 0.25;
    fCoef = new double[transformCount];
    fCoef[0] = 0.0;
    fCoef[1] = 0.0;
    fCoef[2] = 0.433;
  }

  Vector2 iterate(Vector2 point) {
    int mapIndex = transformCount;

    // Scaling nextDouble into [0, n) and truncating gives the index. With n = 4, a draw of 0.6
    // gives 2.4, which becomes map 2. The min clamps any product that rounds up to n back to n -
    // 1.
    mapIndex = (int) Math.min(random.nextDouble() * mapIndex, mapIndex - 1); // random index in [0,n)

    // The input point is left untouched and a new point is returned, so callers must store the
    // result, as the canvas does.
    Vector2 newPoint = new Vector2();
    // Worked example with the three-map set C, map 1: (0, 0) becomes (0.5*0 + 0.5, 0.5*0 + 0.0) =
    // (0.5, 0).
    newPoint.x = ((aCoef[mapIndex] * point.x) + (bCoef[mapIndex] * point.y) + eCoef[mapIndex]);
    newPoint.y = ((cCoef[mapIndex] * point.x) + (dCoef[mapIndex] * point.y) + fCoef[mapIndex]);

    return newPoint;
  }

  /**
   * Five maps. Map 4 has b = c = 0, so it only scales x by -0.637 and y by 0.501 before shifting.
   */
  void loadFiveMaps() {
    transformCount = 5;
    aCoef = new double[transformCount];
    aCoef[0] = 0.195;
    aCoef[1] = 0.462;
    aCoef[2] = -0.058;
    aCoef[3] = -0.035;
    aCoef[4] = -0.637;
    bCoef = new double[transformCount];
    bCoef[0] = -0.488;
    bCoef[1] = 0.414;
    bCoef[2] = -0.070;
    bCoef[3] = 0.070;
    bCoef[4] = 0.000;
    cCoef = new double[transformCount];
    cCoef[0] = 0.344;
    cCoef[1] = -0.252;
    cCoef[2] = 0.453;
    cCoef[3] = -0.469;
    cCoef[4] = 0.000;
    dCoef = new double[transformCount];
    dCoef[0] = 0.443;
    dCoef[1] = 0.361;
    dCoef[2] = -0.111;
    dCoef[3] = 0.022;
    dCoef[4] = 0.501;
    eCoef = new double[transformCount];
    eCoef[0] = 0.4431;
    eCoef[1] = 0.2511;
    eCoef[2] = 0.5976;
    eCoef[3] = 0.4884;
    eCoef[4] = 0.8562;
    fCoef = new double[transformCount];
    fCoef[0] = 0.2452;
    fCoef[1] = 0.5692;
    fCoef[2] = 0.0969;
    fCoef[3] = 0.5069;
    fCoef[4] = 0.2513;
  }

  public IfsPresets() {
    random = new Random();
    loadTwoMaps(); // initialize
  }

}
