package nlvm.cointoss;

import matti.projection.MathUtils;

/**
  * A statistics manager for coin tossing outcome.
  * Interesting statistics are the number of heads and tails,
  * the chance error of the head count, and the longest
  * run of heads and tails so far.
  */
public class TossStatistics {

  int tossCount, headCount, tailCount;
  int currentHeadRun, currentTailRun;
  int longestHeadRun, longestTailRun;
  double fractions[] = new double[2];
  double headProbability = 0.5;

  /**
    * Head count deviation from expected
    */
  public int headsMinusExpected() {
    // The expected count is truncated. With 7 tosses at p = 0.5 it is 3, so 4 heads reports +1.
    return headCount - (int)(tossCount * headProbability);
  }

  /**
    * The two fractions of headCount and tailCount.
    */
  public double[] getFractions() {
    return fractions;
  }

  /**
    * Get the head count.
    */
  public int getHeadCount() {
    // Return the head count.
    return headCount;
  }

  /**
    * The longest run of heads so far.
    */
  public int getLongestHeadRun() {
    return longestHeadRun;
  }

  /**
    * Get the number of tails.
  */
  public int getTailCount() {
    return tailCount;
  }

  /**
    * The longest run of tails so far.
    */
  public int getLongestTailRun() {
    return longestTailRun;
  }

  /**
    * Get percent heads.
    */
  public int getPercentHeads() {
    // With no tosses, 0.0 / 0.0 is NaN, and the int cast gives 0. The result is truncated, so 2
    // heads in 3 tosses shows 66.
    return (int)((double)headCount / (double)tossCount * 100.0);
  }

  /**
   * Get the expected probability of heads.
   */
  public double getHeadProbability() {
    return headProbability;
  }

  /**
    * Get the total tosses.
    */
  public int getTossCount() {
    return tossCount;
  }

  /**
    * Reset the counters (to zero).
    */
  public void reset() {
    tossCount = 0;
    headCount = tailCount = currentHeadRun = currentTailRun = 0;
    longestHeadRun = longestTailRun = 0;
    // Zero the array in place rather than replace it. The chart holds a reference to this same
    // array.
    fractions[0] = fractions[1] = 0;
  }

  /**
    * Set the probability of head.
    */
  public void setHeadProbability(double p) {
    // The probability is not reset by reset(). It carries over between runs until set again.
    headProbability = p;
  }

  /**
    * Perform one toss and update the statistics.
    */
  public String toss() {
    String result = "";
    if(MathUtils.randomBetween(0.0, 1.0) < headProbability) { // Head.
      result = "H ";
      headCount++;
      // A head ends the current tail run. The longest-run records are kept.
      currentTailRun = 0;
      currentHeadRun++;
      if(currentHeadRun > longestHeadRun)
        longestHeadRun = currentHeadRun;
    } else { // Tail.
      result = "T ";
      tailCount++;
      currentHeadRun = 0;
      currentTailRun++;
      if(currentTailRun > longestTailRun)
        longestTailRun = currentTailRun;
    }
    tossCount++;
    // The fractions are updated in place, so holders of getFractions() see the new values. They
    // always sum to 1 after at least one toss.
    fractions[0] = (double)headCount / (double)tossCount;
    fractions[1] = (double)tailCount / (double)tossCount;
    return result;
  }

  /**
    * Construct an empty statistics collector.
    */
  public TossStatistics() {
    super();
    reset();
  }

}
