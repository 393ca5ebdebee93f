package nlvm.statgraph;

import java.util.Enumeration;

import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.Sorter;

//{{{ SampleData class

/**
 * Holds a list of data values for a statistical study and
 * caches summary statistics for it.
 */
public class SampleData 
  extends ObjectList
{
  //{{{ variable definitions 

  String label = "";
  
  /**
   * The maximum value.
   */
  double maxValue;
  double lowerQuartile;
  double median;
  double upperQuartile;
  double minValue;

  int count;

  double mean;
  double stdDev;

  String maxLabel;
  String lowerQuartileLabel;
  String medianLabel;
  String upperQuartileLabel;
  String minLabel;

  String countText;
  String meanText;
  String stdDevText;
  
  /**
   * The number of digits after the decimal point to display.
   */

  private int precision = 3;

  /**
   * Set by markDirty(); false for a newly constructed set.
   */
  private boolean dirty;

  /**
   * True for a newly constructed set; cleared by summarize().
   */
  private boolean ready;

  //}}}
  //{{{  isDirty() method
  
  public boolean isDirty()
  {
    return dirty;
  }
  
  //}}}
  //{{{  markDirty() method
  
  public void markDirty()
  {
    // The points are sorted by value before the flag is set, so summarize reads order statistics.
    Sorter.sort( this );
    dirty = true;
  }
  
  //}}}
  //{{{  isReady() method
  
  public boolean isReady()
  {
    return ready;
  }
  
  //}}}
  //{{{  summarize() method
  
  /**
   * Calculates extremes, median, quartiles, mean and standard deviation.
   */
  public void summarize()
  {
    // With fewer than two points, every statistic keeps its previous or default value.
    if ( size() < 2 ) return;
    markDirty();
    Enumeration e = elements();
    double sum = 0.0;
    DataPoint p;
    count = 0;
    while ( e.hasMoreElements() )
    {
      p = (DataPoint)e.nextElement();
      // A point that throws is reported and left out of count and sum.
      try
      {
        // The first point seeds both extremes. After that a point can raise the maximum or lower
        // the minimum, never both.
        if ( count == 0 )
        {
          maxValue = p.value;
          maxLabel = p.text;
          minValue = p.value;
          minLabel = p.text;
        }
        else if ( p.value > maxValue )
        {
          maxValue = p.value;
          maxLabel = p.text;
        }
        else if ( p.value < minValue )
        {
          minValue = p.value;
          minLabel = p.text;
        }
        sum +=  p.value;
        count ++;
      }
      catch ( Exception x )
      {
        System.out.println( "Unable to calculate summary stats" );
      }
    }
    countText = Integer.toString( count );
    // Median and quartiles read positions in stored order. They are order statistics only when the
    // points are sorted by value.
    boolean isEven = count % 2 == 0 ? true : false;
    if ( isEven )
    {
      int halfLength = MathUtils.roundHalf( count ) - 1;
      median = ( ( (DataPoint)get( halfLength ) ).value + ( (DataPoint)get( halfLength + 1 ) ).value ) / 2.0;
      medianLabel = MathUtils.formatNumber( median, precision ,false );
      int quarterLength = halfLength / 2;
      DataPoint lowerQPoint = (DataPoint)get( quarterLength );
      lowerQuartileLabel = lowerQPoint.text;
      lowerQuartile = lowerQPoint.value;
      DataPoint upperQPoint = (DataPoint)get( quarterLength + ( halfLength + 1 ) );
      upperQuartileLabel = upperQPoint.text;
      upperQuartile = upperQPoint.value;
    }
    else
    {
      // For count 7, halfLength is 3 and the point at index 3 is the median.
      int halfLength = count / 2;
      DataPoint p2 = (DataPoint)get( halfLength );
      medianLabel = p2.text;
      median = p2.value;
      int quarterLength = MathUtils.roundHalf( halfLength ) - 1;
      lowerQuartile = ( ( (DataPoint)get( quarterLength ) ).value + ( (DataPoint)get( quarterLength + 1 ) ).value ) / 2.0;
      lowerQuartileLabel = MathUtils.formatNumber( lowerQuartile, precision, false );
      // The upper pair mirrors the lower one: for count 9, the pair at 1 and 2 gives 6 and 7.
      quarterLength = count - 2 - quarterLength;
      upperQuartile = ( ( (DataPoint)get( quarterLength ) ).value + ( (DataPoint)get( quarterLength + 1 ) ).value ) / 2.0;
      upperQuartileLabel = MathUtils.formatNumber( upperQuartile, precision, false );
    }
    // Population deviation divides by count, not count - 1. Values 2 and 4 give mean 3 and stdDev
    // 1.
    mean = sum / count;
    meanText = MathUtils.formatNumber( mean, precision, false );
    double squareOfDiffs = 0.0;
    e = elements();
    while ( e.hasMoreElements() )
    {
      double diff = ( (DataPoint)e.nextElement() ).value - mean;
      squareOfDiffs += diff * diff;
    }
    stdDev = Math.sqrt( squareOfDiffs / count );
    stdDevText = MathUtils.formatNumber( stdDev, precision, false );
    // Cleared after every completed summary.
    ready = false;
  }
  
  //}}}
  //{{{ Constructors

  //{{{ SampleData() constructor
  
  public SampleData()
  {
  }

  //}}}
  //{{{ SampleData( String[] ) constructor
  
  public SampleData( String[] data )
  {
    this( data, "" );
  }

  //}}}
  //{{{ SampleData( String[], String ) constructor
  
  public SampleData( String[] data, String name )
  {
    super( data.length );
    label = name;
    for ( int i = 0; i < data.length; i ++ ) add( new DataPoint( data[i] ) );
    // Sets built from strings start clean and ready.
    dirty = false;
    ready = true;
  }

  //}}}
  //{{{ SampleData( SampleData ) constructor

  public SampleData( SampleData data )
  {
    // The DataPoint objects are shared with the source, not copied.
    super( data.size() );
    label = data.label;
    Enumeration e = data.elements();
    while ( e.hasMoreElements() ) add( e.nextElement() );
    dirty = false;
    ready = true;
  }

		//}}}

  //}}}
}

//}}}
