package nlvm;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Viewport;
import matti.gui.graphic.TextLabel;
import matti.gui.slider.BaseSlider;
import matti.gui.widget.ButtonGrid;
import matti.gui.widget.GridButton;
import matti.text.TextArea;
import matti.xml.XmlAppletLoader;
import nlvm.basicshapeui.BasicShape;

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
		host(applet, width, height);
		return applet;
	}

	/** Shows the applet in a frame at the size and runs init(), which sets up the components built on it. */
	public static void host(MApplet applet, int width, int height) {
		Frame frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, width, height);
		frame.addNotify();
		applet.setAppletMode(false);
		applet.init();
	}

	public static void close(MApplet applet) {
		((Frame) applet.getParent()).dispose();
	}

	/** Loads saved XML into the applet from a file, as the program's Load does; returns the loader found for it. */
	public static XmlAppletLoader load(MApplet applet, String xml) throws Exception {
		File file = File.createTempFile("lesson", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), xml);
		XmlAppletLoader loader = XmlAppletLoader.create(applet);
		loader.loadFromFile("file:" + file.getAbsolutePath());
		return loader;
	}

	/**
	 * Loads a toolbar whose one item is the palette's first shape in red, as a hand-written start file
	 * may; returns the colour of the button it adds.
	 */
	public static Color loadRedToolbarItem(MApplet applet, ButtonGrid palette, String root) throws Exception {
		Enumeration<?> items = palette.itemsEnumerator();
		String name = ((BasicShape) ((GridButton) items.nextElement()).getUserData()).getName();
		load(applet, "<" + root + "><ShapeToolbar><ToolbarItem shape='" + name + "' fillColor='255,0,0'/></ShapeToolbar></" + root + ">");
		Object last = null;
		for (items = palette.itemsEnumerator(); items.hasMoreElements();)
			last = items.nextElement();
		return ((MColor) field(last, "iconColor")).toColor();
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
		drag(applet, c, 0, x1, y1, x2, y2);
	}

	/** The same drag with the modifier keys (java.awt.Event masks) held. */
	public static void drag(MApplet applet, MComponent c, int modifiers, int x1, int y1, int x2, int y2) {
		int x = 0, y = 0;
		for (MComponent p = c; p != null; p = p.getParent()) {
			x += p.getLocation().xCoord;
			y += p.getLocation().yCoord;
		}
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x + x1, y + y1, 0, modifiers));
		for (int k = 1; k <= 4; k++)
			applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DRAG, x + x1 + (x2 - x1) * k / 4, y + y1 + (y2 - y1) * k / 4, 0, modifiers));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x + x2, y + y2, 0, modifiers));
	}

	/** Clicks (dx, dy) inside the component on the AWT thread, where the lesson's timers tick. */
	public static void press(MApplet applet, MComponent c, int dx, int dy) throws Exception {
		EventQueue.invokeAndWait(() -> click(applet, c, dx, dy));
	}

	/** Clicks the middle of the component on the AWT thread. */
	public static void press(MApplet applet, MComponent c) throws Exception {
		press(applet, c, c.getWidth() / 2, c.getHeight() / 2);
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

	/** The text a TextArea shows. */
	public static String text(TextArea area) throws Exception {
		return (String) field(area, "text");
	}

	/** A private member the user sees on screen, looked up through the superclasses. */
	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
	}

	/** One mouse event at applet point (x, y), handled on the AWT thread, where the timers tick. */
	public static void mouse(MApplet applet, int id, int x, int y, int modifiers) throws Exception {
		Event evt = new Event(applet, 0L, id, x, y, 0, modifiers);
		EventQueue.invokeAndWait(() -> applet.handleEvent(evt));
	}

	/** Presses and releases at applet point (x, y) on the AWT thread. */
	public static void click(MApplet applet, int x, int y) throws Exception {
		drag(applet, x, y);
	}

	/** Presses at the first applet point, drags through the others and releases at the last, on the AWT thread. */
	public static void drag(MApplet applet, int... xy) throws Exception {
		mouse(applet, Event.MOUSE_DOWN, xy[0], xy[1], 0);
		for (int i = 2; i < xy.length; i += 2)
			mouse(applet, Event.MOUSE_DRAG, xy[i], xy[i + 1], 0);
		mouse(applet, Event.MOUSE_UP, xy[xy.length - 2], xy[xy.length - 1], 0);
	}

	/** The applet point showing a world point of the view (on the top level). */
	public static IntPoint at(Viewport view, double x, double y) {
		IntPoint p = view.toScreenPoint(new Vector2(x, y));
		return new IntPoint(p.xCoord + view.getLocation().xCoord, p.yCoord + view.getLocation().yCoord);
	}

	/** The applet point at the middle of the slider's knob. */
	public static int[] knob(BaseSlider slider) throws Exception {
		IntRect knob = (IntRect) field(slider, "knob");
		return new int[] { slider.getLocation().xCoord + knob.x + knob.width / 2,
				slider.getLocation().yCoord + knob.y + knob.height / 2 };
	}

	/** Waits up to ten seconds for the lesson's timers to bring the condition about; fails if they don't. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++)
			Thread.sleep(50);
		if (!done.call())
			throw new AssertionError("timed out");
	}

	/** Lets the timers tick for ms milliseconds. */
	public static void run(int ms) throws Exception {
		Thread.sleep(ms);
		EventQueue.invokeAndWait(() -> {});
	}

	/** The applet as paint shows it on screen, painted on the AWT thread. */
	public static BufferedImage shot(MApplet applet) throws Exception {
		BufferedImage shot = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> applet.paint(shot.getGraphics()));
		return shot;
	}

	/** The component's pixels (RGB) as shown on screen. */
	public static int[] pixels(MApplet applet, MComponent c) throws Exception {
		return shot(applet).getRGB(c.getLocation().xCoord, c.getLocation().yCoord, c.getWidth(), c.getHeight(), null,
				0, c.getWidth());
	}

	/** How many pixels of the component show the colour. */
	public static long pixels(MApplet applet, MComponent c, MColor color) throws Exception {
		return Arrays.stream(pixels(applet, c)).filter(p -> p == color.toColor().getRGB()).count();
	}
}
