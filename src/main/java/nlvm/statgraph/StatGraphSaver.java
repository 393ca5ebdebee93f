/*
 * Saves the applet's state as the string from getDataString; write and reserved do nothing.
 */
package nlvm.statgraph;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

//{{{ StatGraphSaver

public class StatGraphSaver
extends XmlAppletSaver
{
  private StatGraphApplet applet;

  //{{{ writeToString event

  public String writeToString()
  {
  	return applet.getDataString();
  }

	//}}}
  //{{{ write event

  protected void write()
  {
  }

	//}}}
	//{{{ reserved event

  private final void reserved()
  {
  }

	//}}}
  //{{{ constructor

  public StatGraphSaver( MApplet app )
  {
  	super( app );
  	// The applet must be a StatGraphApplet, or this cast throws.
  	applet = ( StatGraphApplet )app;
  }

		//}}}
}

//}}}
