package nlvm;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;

/** Opens a lesson's applet as TalroVik does and drives it through AWT events, as a user would. */
public final class LessonHost {
	public static final String APP = new File("app").getAbsolutePath();

	/** Creates the applet by class name; params are name, value pairs (those of its params.xml). */
	public static MApplet open(String className, String resources, int width, int height, String... params)
			throws Exception {
		MApplet applet = (MApplet) (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
		applet.setCodeBaseUrl("file:" + APP + "/classes/");
		for (int i = 0; i < params.length; i += 2)
			applet.setParameter(params[i], params[i + 1]);
		applet.setResourceUrl("file:" + APP + "/resources/" + resources + "/");
		Frame frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, width, height);
		frame.addNotify();
		applet.setAppletMode(false);
		applet.init();
		return applet;
	}

	public static void close(MApplet applet) {
		((Frame) applet.getParent()).dispose();
	}

	/** Presses and releases the mouse at (dx, dy) inside the component. */
	public static void click(MApplet applet, MComponent c, int dx, int dy) {
		int x = dx, y = dy;
		for (MComponent p = c; p != null; p = p.getParent()) {
			x += p.getLocation().xCoord;
			y += p.getLocation().yCoord;
		}
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	/** Presses at (x1, y1) inside the component, drags to (x2, y2) in four steps and releases there. */
	public static void drag(MApplet applet, MComponent c, int x1, int y1, int x2, int y2) {
		int x = 0, y = 0;
		for (MComponent p = c; p != null; p = p.getParent()) {
			x += p.getLocation().xCoord;
			y += p.getLocation().yCoord;
		}
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x + x1, y + y1, 0, 0));
		for (int k = 1; k <= 4; k++)
			applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DRAG, x + x1 + (x2 - x1) * k / 4, y + y1 + (y2 - y1) * k / 4, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x + x2, y + y2, 0, 0));
	}

	/** Clicks the middle of button i of a button grid (a palette). */
	public static void press(MApplet applet, matti.gui.widget.ButtonGrid grid, int i) {
		matti.gui.widget.GridButton b = (matti.gui.widget.GridButton) java.util.Collections.list(grid.itemsEnumerator()).get(i);
		click(applet, grid, b.x + b.width / 2, b.y + b.height / 2);
	}

	public static void click(MApplet applet, MComponent c) {
		click(applet, c, c.getWidth() - 3, c.getHeight() / 2);
	}

	public static void type(MApplet applet, String keys) {
		for (char k : keys.toCharArray())
			applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, k, 0));
	}

	/** The text an MTextField label shows. */
	public static String text(MComponent label) {
		return ((TextLabel) label.getItem3(0)).getText();
	}

	/** A private member the user sees on screen. */
	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
