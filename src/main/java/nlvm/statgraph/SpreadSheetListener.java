package nlvm.statgraph;

//{{{ SpreadSheetListener interface

public interface SpreadSheetListener
{
		//{{{ dataChanged event

  /**
   * Event fired when a data set need to be redisplayed.
   */
	void dataChanged( int set, SampleData linkedList );

		//}}}
}

//}}}
