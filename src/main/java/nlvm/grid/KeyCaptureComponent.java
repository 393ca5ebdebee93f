/*
 * A text field that always accepts keyboard input and hands a fixed set of key codes to its
 * registered KeyActionListeners, in the order they were added, before its normal text handling.
 */
package nlvm.grid;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyTarget;
import matti.projection.ObjectList;
import matti.text.TextField;

public class KeyCaptureComponent extends TextField implements KeyTarget {
	/**
	 * Listeners receive the forwarded keys in registration order.
	 */
	ObjectList listeners2 = new ObjectList();

	public KeyCaptureComponent(MApplet owner) {
		super(owner);
	}
	public KeyCaptureComponent(MApplet owner, String text) {
		super(owner, text);
	}
	public KeyCaptureComponent(MComponent owner) {
		super(owner);
	}
	public KeyCaptureComponent(MComponent owner, String text) {
		super(owner, text);
	}

	public void addActionListener(KeyActionListener l) {
		listeners2.add(l);
	}
	public void processKeyEvent(KeyEvent e) {
		switch (e.keyCode) {
			// these keys are passed to the listeners before the normal handling
			case 9 :
			case 27 :
			case 1004 :
			case 1005 :
				Enumeration k = listeners2.elements();
				while (k.hasMoreElements())
					((KeyActionListener) k.nextElement()).onKey(this, e);
				// The field still handles these keys after the listeners run, so a listener cannot
				// stop the normal handling.
				super.processKeyEvent(e);
				break;
			default :
			    super.processKeyEvent(e);
		}
	}
	public boolean acceptsInput(boolean keyboard) {
		return true;
	}

}
