/*
 * Computes the minimum, maximum, median, quartiles, mean and population standard deviation of the
 * Samples in a RowList, keeping each as a number and as text. The constructor only stores the
 * list, so computeStats must be called to fill the fields. The median and quartiles are read by
 * position, so they are order statistics only when the list is in ascending order.
 */
package nlvm.grid;

import java.util.Enumeration;

import matti.projection.MathUtils;

public class SummaryStats {
	private RowList points;
	double maxValue;
	double lowerQuartile;
	double median;
	double upperQuartile;
	double minValue;
	int count;
	double mean;
	double stdDev;
	/**
	 * The min and max text fields are the samples' own labels; the mean, the standard deviation
	 * and any averaged median or quartile are formatted to precision digits.
	 */
	String maxLabel;
	String lowerQuartileText;
	String medianText;
	String upperQuartileText;
	String minLabel;
	String countText;
	String meanText;
	String stdDevText; // standard deviation
	private int precision = 3; // precision for formatting
	private boolean dirty;

	/**
	 * Computes the summary statistics of the samples in the list.
	 */
	public void computeStats() {
		// With fewer than two samples, every field keeps its previous value.
		if (points.size() < 2)
			return;
		points.resetRows();
		Enumeration e = points.elements();
		double sum = 0;
		count = 0;
		while (e.hasMoreElements()) {
			Sample v = (Sample) e.nextElement();
			try {
				// The first sample sets both extremes; later samples update at most one of them.
				if (count == 0) {
					maxValue = v.value;
					maxLabel = v.label;
					minValue = v.value;
					minLabel = v.label;
				} else if (v.value > maxValue) {
					maxValue = v.value;
					maxLabel = v.label;
				} else if (v.value < minValue) {
					minValue = v.value;
					minLabel = v.label;
				}
				sum += v.value;
				count++;
			} catch (Exception ex) {
				System.out.println("Unable to calculate summary stats");
			}
		}
		countText = Integer.toString(count);
		boolean odd = count % 2 != 0;
		if (!odd) {
			// median for even number of samples
			int medIndex = MathUtils.roundHalf(count) - 1;
			median = (((Sample) points.elementAt(medIndex)).value + ((Sample) points
					.elementAt(medIndex + 1)).value) / 2.0;
			medianText = MathUtils.formatNumber(median, precision, false);

			// lower quartile
			int quartileIndex = medIndex / 2;
			Sample tv = (Sample) points.elementAt(quartileIndex);
			lowerQuartileText = tv.label;
			lowerQuartile = tv.value;

			// upper quartile
			tv = (Sample) points.elementAt(quartileIndex + (medIndex + 1));
			upperQuartileText = tv.label;
			upperQuartile = tv.value;
		} else {
			// median for odd number of samples
			int medIndex = count / 2;
			Sample tv = (Sample) points.elementAt(medIndex);
			medianText = tv.label;
			median = tv.value;

			// lower quartile
			int quartileIndex = MathUtils.roundHalf(medIndex) - 1;
			lowerQuartile = (((Sample) points.elementAt(quartileIndex)).value + ((Sample) points
					.elementAt(quartileIndex + 1)).value) / 2.0;
			lowerQuartileText = MathUtils.formatNumber(lowerQuartile, precision,
					false);

			// upper quartile
			quartileIndex = count - 2 - quartileIndex;
			upperQuartile = (((Sample) points.elementAt(quartileIndex)).value + ((Sample) points
					.elementAt(quartileIndex + 1)).value) / 2.0;
			upperQuartileText = MathUtils.formatNumber(upperQuartile, precision,
					false);
		}

		mean = sum / count;
		meanText = MathUtils.formatNumber(mean, precision, false);

		e = points.elements();
		double distance = 0;
		double sumSquares = 0;
		while (e.hasMoreElements()) {
			distance = ((Sample) e.nextElement()).value - mean;
			sumSquares += distance * distance; // add the square of the distance
		}
		// Divides by count, not count - 1; for example, the values 2, 4, 4, 4, 5, 5, 7, 9 have a
		// mean of 5 and squared distances summing to 32, giving sqrt(32 / 8) = 2.
		stdDev = Math.sqrt(sumSquares / count);
		stdDevText = MathUtils.formatNumber(stdDev, precision, false);
		dirty = false;
	}

	/**
	 * Keeps a reference to the caller's list, so later changes to it show up in the next
	 * computeStats.
	 */
	public SummaryStats(final RowList points, final int precision) {
		this.points = points;
		this.precision = precision;
	};
}
