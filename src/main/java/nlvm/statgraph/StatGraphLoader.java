/*
 * Lets the XML loader drive the applet: loadFromFile shows the data set DataSetLoader builds from
 * the given string, reset clears the chart, and readDocument does nothing.
 */
package nlvm.statgraph;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;

//{{{ StatGraphLoader

public class StatGraphLoader
extends XmlAppletLoader
{
  //{{{ loadFromFile event

  public void loadFromFile( String dataString )
  {
  	( ( StatGraphApplet )applet ).showDataSet( DataSetLoader.loadDataSetFromUrl( dataString ) );
  }

  //}}}
  //{{{ reset event

  public void reset()
  {
  	( ( StatGraphApplet )applet ).clearChart();
  }

  //}}}
  //{{{ readDocument event
  
  protected void readDocument()
  {
  }

  //}}}
  //{{{ constructor

  public StatGraphLoader( MApplet applet )
  {
  	super( applet );
  }

		//}}}
}

//}}}
