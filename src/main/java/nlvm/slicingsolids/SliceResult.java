/*
 * Cut segments: starts[i] to ends[i] are valid for each i below count.
 */
package nlvm.slicingsolids;

import matti.geometry.IntPoint;

public class SliceResult {
    IntPoint[] starts;
    IntPoint[] ends;
    int count;
}
