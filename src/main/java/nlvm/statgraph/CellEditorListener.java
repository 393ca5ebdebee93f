package nlvm.statgraph;

import matti.gui.scroll.KeyEvent;

//{{{ CellEditorListener interface

public interface CellEditorListener
{
		//{{{ keyPressed event

  /**
   * Intercepts KeyEvents before a TextField processes them.
   */
  void keyPressed( KeyAwareFrame field, KeyEvent e );

		//}}}
}

//}}}
