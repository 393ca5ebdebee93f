package nlvm.heart;

import java.applet.Applet;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;

import matti.gui.Anchor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.projection.ObjectList;

/** Opens a heart lesson's applet as TalroVik does and drives it with mouse events on the AWT thread. */
public final class HeartHost {
	public static final String APP = new File("app").getAbsolutePath();

	/** Created by class name at the 550x450 of app/doc/resources.xml (these lessons read no parameters). */
	public static MApplet open(String className) throws Exception {
		MApplet applet = (MApplet) (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
		applet.setCodeBaseUrl("file:" + APP + "/classes/");
		applet.setResourceUrl("file:" + APP + "/resources/heart/");
		Frame frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, 550, 450);
		frame.addNotify();
		applet.setAppletMode(false);
		EventQueue.invokeAndWait(applet::init);
		return applet;
	}

	public static void close(MApplet applet) throws Exception {
		EventQueue.invokeAndWait(applet::destroy);
		((Frame) applet.getParent()).dispose();
	}

	/** One AWT mouse event at applet point (x, y), handled on the AWT thread like the timers' ticks. */
	public static void mouse(MApplet applet, int id, int x, int y, boolean shift) throws Exception {
		Event evt = new Event(applet, 0L, id, x, y, 0, shift ? Event.SHIFT_MASK : 0);
		EventQueue.invokeAndWait(() -> applet.handleEvent(evt));
	}

	public static void click(MApplet applet, int x, int y) throws Exception {
		mouse(applet, Event.MOUSE_DOWN, x, y, false);
		mouse(applet, Event.MOUSE_UP, x, y, false);
	}

	/** Press at the first point, drag through the others, release at the last. */
	public static void drag(MApplet applet, int... xy) throws Exception {
		mouse(applet, Event.MOUSE_DOWN, xy[0], xy[1], false);
		for (int i = 2; i < xy.length; i += 2)
			mouse(applet, Event.MOUSE_DRAG, xy[i], xy[i + 1], false);
		mouse(applet, Event.MOUSE_UP, xy[xy.length - 2], xy[xy.length - 1], false);
	}

	/** Lets the timers tick for ms milliseconds. */
	public static void run(int ms) throws Exception {
		Thread.sleep(ms);
		EventQueue.invokeAndWait(() -> {});
	}

	/** The component's pixels (RGB), as the applet paints to the screen. */
	public static int[] pixels(MApplet applet, MComponent c) throws Exception {
		BufferedImage shot = new BufferedImage(550, 450, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> applet.paint(shot.getGraphics()));
		return shot.getRGB(c.getLocation().xCoord, c.getLocation().yCoord, c.getWidth(), c.getHeight(), null, 0,
				c.getWidth());
	}

	/** How many pixels of the component show the colour. */
	public static long pixels(MApplet applet, MComponent c, Anchor color) throws Exception {
		return Arrays.stream(pixels(applet, c)).filter(p -> p == color.toColor().getRGB()).count();
	}

	/** The text an MTextField shows. */
	public static String text(Object label) {
		return ((TextLabel) ((MComponent) label).getItem3(0)).getText();
	}

	/** The applet's first root component of the given class (null if none). */
	public static <T> T component(MApplet applet, Class<T> type) throws Exception {
		for (Enumeration<?> e = ((ObjectList) field(applet, "components")).elements(); e.hasMoreElements();) {
			Object c = e.nextElement();
			if (type.isInstance(c))
				return type.cast(c);
		}
		return null;
	}

	/** A member the user sees on screen, looked up through the superclasses. */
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
}
