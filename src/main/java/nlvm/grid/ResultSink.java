package nlvm.grid;

/**
 * Receives results either one sample at a time or as a whole int array.
 */
public interface ResultSink {

	void put(int sampleIndex, int resultIndex, Sample tv);
	
	void accept(int[] vals);
}
