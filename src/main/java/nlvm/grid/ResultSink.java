/*
 * Receives notice of a changed cell, as a sample index, a result index and the new Sample, and of
 * new column widths.
 */
package nlvm.grid;

public interface ResultSink {

	void cellChanged(int sampleIndex, int resultIndex, Sample tv);
	
	void columnWidthsChanged(int[] vals);
}
