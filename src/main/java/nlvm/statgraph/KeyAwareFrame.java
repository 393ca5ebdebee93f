/*
 * A text field that, for key codes 27, 1004 and 1005, calls keyPressed(this, event) on each
 * registered CellEditorListener in list order and then passes the key to the superclass; other
 * keys go straight to the superclass.
 */
package nlvm.statgraph;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.scroll.KeyEvent;
import matti.projection.ObjectList;
import matti.text.TextField;

public class KeyAwareFrame extends TextField
{
	ObjectList listeners3;

	public void addEditorListener(CellEditorListener listener)
	{
		listeners3.add(listener);
	}

	public void processKeyEvent(KeyEvent keyEvent)
	{
		switch (keyEvent.keyCode)
		{
		case 27:
		case 1004:
		case 1005:
			// The loop's update clause makes each call, so the body is empty; listeners see the
			// key before the field does.
			for (Enumeration enumeration = listeners3.elements(); enumeration.hasMoreElements(); ((CellEditorListener)enumeration.nextElement()).keyPressed(this, keyEvent));

			super.processKeyEvent(keyEvent);
			break;
		default:
			super.processKeyEvent(keyEvent);
			break;
		}
	}

	public KeyAwareFrame(MApplet applet)
	{
		super(applet);
		// Every constructor creates the listener list before addEditorListener can use it.
		this.listeners3 = new ObjectList();
	}
	
	public KeyAwareFrame(MComponent parent)
	{
		super(parent);
		this.listeners3 = new ObjectList();
	}
	
	public KeyAwareFrame(MApplet applet, String initialText)
	{
		super(applet, initialText);
		this.listeners3 = new ObjectList();
	}
	
	public KeyAwareFrame(MComponent parent, String initialText)
	{
		super(parent, initialText);
		this.listeners3 = new ObjectList();
	}
}
