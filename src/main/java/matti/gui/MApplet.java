package matti.gui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Desktop;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import matti.gui.scroll.DragController;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyListener;
import matti.gui.scroll.KeyTarget;
import matti.gui.scroll.MouseEvent;
import matti.geometry.IntPoint;
import matti.projection.ImageLoader;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.TickEvent;
import matti.projection.TickListener;

/**
 * The applet that hosts the MComponents. It paints them into one offscreen image, copies that
 * image to the screen, and turns the AWT mouse and key events into the framework's own events.
 * Subclasses build their components in createComponents, (re)initialise them in initComponents
 * and set their starting state in onStart.
 */
public class MApplet extends Applet {
	/** The applet's size, kept by setBounds; subclasses lay out from it. */
	protected int width, height;
	boolean debug = false;
	/**
	 * The root components. The first is on top: it gets the mouse first (DragController asks
	 * them in this order, so a drop-down's list takes clicks over the controls built after it)
	 * and is painted last.
	 */
	ObjectList components = new ObjectList();
	DragController rootDispatcher = null;
	Graphics screenGraphics = null;
	Graphics offscreenGraphics = null;
	Image offscreenImage = null;
	KeyFocus keyFocus = null;
	protected boolean doubleBuffered = false;
	protected boolean resizable = false;
	protected boolean manualLayout = false;
	/** State a parent applet shares with the applets it opens. */
	protected Object settings = null;
	protected Hashtable translator = null;
	protected Hashtable imageCache = new Hashtable();
	protected String language = null;
	private boolean created = false;
	private boolean initialized = false;
	private boolean started = false;
	/** False when a host program, not a browser, runs the applet: it has no AppletStub then. */
	private boolean appletMode = true;
	private URL codeBase = null;
	private URL resourceBase = null;
	private Hashtable parameters = new Hashtable();
	private ObjectList keyComponents = new ObjectList();
	private ObjectList timers = new ObjectList();
	private boolean shiftDown, controlDown, altDown;
	private boolean dragged = false;
	private MColor appletColor = MColor.BACKGROUND;

	/** Holds the key focus and blinks its caret. */
	class KeyFocus implements TickListener {
		KeyListener owner = null;

		public KeyListener getFocusedComponent() {
			return owner;
		}

		public void onTick(TickEvent event) {
			if (owner != null)
				owner.blinkCaret();
		}
	}

	/** Builds the components; runs once. */
	protected void createComponents() {
	}

	/** Runs on every init, after createComponents. */
	protected void initComponents() {
	}

	/** Runs once the components are initialised and take events. */
	protected void onStart() {
	}

	/**
	 * Creates the offscreen image and the screen context, builds the components, initialises
	 * them and starts the applet: its hosts (TalroVik, the game of life frames) call init only.
	 */
	public void init() {
		offscreenImage = createImage(width, height);
		offscreenGraphics = offscreenImage.getGraphics();
		offscreenGraphics.setColor(getBackground());
		offscreenGraphics.fillRect(0, 0, width, height);
		screenGraphics = getGraphics();
		rootDispatcher = new DragController(null);
		keyFocus = new KeyFocus();
		// Tab reaches handleEvent, which moves the key focus, instead of moving AWT's focus away.
		setFocusTraversalKeysEnabled(false);
		if (!created) {
			created = true;
			createComponents();
		}
		initComponents();
		// The last built is set up first, so a component can reach the ones built after it
		// (PlatonicSolids' canvas updates the counts panel while it sets up).
		for (Enumeration e = components.enumerateReverse(); e.hasMoreElements();) {
			((MComponent) e.nextElement()).initialize();
		}
		// A root built while another was set up (the list of a drop-down built in setupComponent)
		// is set up now.
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			MComponent mc = (MComponent) e.nextElement();
			if (!mc.isInitialized())
				mc.initialize();
		}
		initialized = true;
		start();
	}

	/** Hands the root components to the dispatcher, starts the caret and runs onStart. */
	public void start() {
		if (started)
			return;
		started = true;
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			rootDispatcher.addListener(((MComponent) e.nextElement()).dispatcher);
		}
		startTimer(keyFocus, 500);
		onStart();
		flushScreen();
	}

	public void destroy() {
		initialized = false;
		started = false;
		for (Enumeration e = timers.elements(); e.hasMoreElements();) {
			((TickEvent) e.nextElement()).cancel();
		}
		timers.removeAllElements();
		for (Enumeration e = components.elements(); e.hasMoreElements();) {
			((MComponent) e.nextElement()).destroy();
		}
		if (offscreenGraphics != null)
			offscreenGraphics.dispose();
		if (screenGraphics != null)
			screenGraphics.dispose();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isStarted() {
		return started;
	}

	/** Keeps width and height with the applet's size. */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		width = w;
		height = h;
	}

	/** The size set on the applet, so a layout (the game of life frames' panels) keeps it. */
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(width, height);
	}

	public void setAppletMode(boolean mode) {
		appletMode = mode;
	}

	public void setCodeBaseUrl(String url) {
		codeBase = toUrl(url);
	}

	public void setResourceUrl(String url) {
		resourceBase = toUrl(url);
	}

	private URL toUrl(String url) {
		try {
			return new URL(url);
		} catch (MalformedURLException ex) {
			System.out.println("Bad URL " + url + ": " + ex.getMessage());
			return null;
		}
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	/** The parameters the host set; in applet mode the page's parameters otherwise. */
	public String getParameter(String name) {
		String value = (String) parameters.get(name);
		return value != null || !appletMode ? value : super.getParameter(name);
	}

	public URL getCodeBase() {
		return codeBase != null || !appletMode ? codeBase : super.getCodeBase();
	}

	/** Without an AppletStub the document is taken to lie at the code base. */
	public URL getDocumentBase() {
		return appletMode ? super.getDocumentBase() : getCodeBase();
	}

	/**
	 * Without an AppletStub, a context whose showDocument opens the page in the system browser;
	 * its other calls do nothing and return null.
	 */
	public AppletContext getAppletContext() {
		if (appletMode)
			return super.getAppletContext();
		return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AppletContext.class }, (proxy, method, args) -> {
					if (method.getName().equals("showDocument")) {
						try {
							Desktop.getDesktop().browse(((URL) args[0]).toURI());
						} catch (Exception ex) {
							System.out.println("Cannot show " + args[0] + ": " + ex);
						}
					}
					return null;
				});
	}

	public void paint(Graphics g) {
		if (offscreenImage != null)
			g.drawImage(offscreenImage, 0, 0, this);
	}

	public void update(Graphics g) {
		paint(g);
	}

	/** Copies the whole offscreen image to the screen. */
	public void flushScreen() {
		if (screenGraphics != null && offscreenImage != null)
			screenGraphics.drawImage(offscreenImage, 0, 0, null);
	}

	/** Repaints every root component, the first last (on top). */
	public void refresh() {
		for (Enumeration e = components.enumerateReverse(); e.hasMoreElements();) {
			((MComponent) e.nextElement()).repaint();
		}
	}

	/**
	 * Paints the applet into g as the screen shows it, from the offscreen image, so pictures that
	 * were drawn up over time print too (the printers use this).
	 */
	public void paintApplet(Graphics g) {
		paint(g);
	}

	/** A painter on the offscreen image, e.g. to measure text. */
	public Painter getPainter() {
		return new Painter(offscreenGraphics);
	}

	/** Forgets the root components so createComponents can build them anew. */
	public void clearComponents() {
		components.removeAllElements();
	}

	/** Moves a root component to the front of the list: on top, it gets the mouse first. */
	public void addChild(MComponent mc) {
		MathUtils.moveToFront(components, mc);
	}

	public void setBackgroundColor(MColor color) {
		appletColor = color;
		setBackground(color.toColor());
	}

	/** The applet's colour, which components fill with to blend in. */
	public MColor getForegroundColor() {
		return appletColor;
	}

	public boolean isRightToLeft() {
		return !getComponentOrientation().isLeftToRight();
	}

	/** Painter draws numbers ahead of their units unless the text runs right to left. */
	public boolean isMirrorText() {
		return !isRightToLeft();
	}

	/** Reads an image from the resource folder and waits for it. */
	public ImageHolder loadImage(String name) {
		ImageHolder image = (ImageHolder) imageCache.get(name);
		if (image == null) {
			image = readImage(name);
			new ImageLoader(image, this).waitUntilLoaded();
		}
		return image;
	}

	/**
	 * Starts reading an image for comp and returns at once; comp is repainted when the image is
	 * in. Until then the image's size is -1.
	 */
	public ImageHolder loadImage(MComponent comp, String name) {
		ImageHolder image = (ImageHolder) imageCache.get(name);
		if (image == null) {
			image = readImage(name);
			final ImageLoader loader = new ImageLoader(image, comp);
			new Thread() {
				public void run() {
					loader.waitUntilLoaded();
				}
			}.start();
		}
		return image;
	}

	private ImageHolder readImage(String name) {
		URL base = resourceBase != null ? resourceBase : getCodeBase();
		ImageHolder image;
		try {
			image = new ImageHolder(getToolkit().getImage(new URL(base, name)));
		} catch (MalformedURLException ex) {
			image = new ImageHolder(getToolkit().getImage(name));
		}
		imageCache.put(name, image);
		return image;
	}

	/** Calls the listener back on the AWT event thread every ms milliseconds until stopped. */
	public TickEvent startTimer(TickListener listener, int ms) {
		TickEvent event = new TickEvent(listener, ms);
		timers.addElement(event);
		return event;
	}

	public void stopTicker(TickEvent event) {
		event.cancel();
		timers.removeElement(event);
	}

	public boolean isTranslating() {
		return translator != null;
	}

	/** The translation of text, or text itself when there is none. */
	public String translate(String text) {
		String translation = isTranslating() ? (String) translator.get(text) : null;
		return translation != null ? translation : text;
	}

	/** The word separator of the text language. */
	public char getSeparator() {
		return ' ';
	}

	public String format(String template, int p0) {
		return format(template, new Object[] { new Integer(p0) });
	}

	public String format(String template, int p0, int p1) {
		return format(template, new Object[] { new Integer(p0), new Integer(p1) });
	}

	public String format(String template, String p0) {
		return format(template, new Object[] { p0 });
	}

	/** Translates the template and puts params[i] in place of each {pi}. */
	public String format(String template, Object[] params) {
		String text = translate(template);
		for (int i = 0; i < params.length; i++) {
			text = text.replace("{p" + i + "}", String.valueOf(params[i]));
		}
		return text;
	}

	public Object getSettings() {
		return settings;
	}

	public Hashtable getTranslator() {
		return translator;
	}

	public Hashtable getImageCache() {
		return imageCache;
	}

	public String getLanguage() {
		return language;
	}

	/** Registers a component that can take the key focus; Tab moves the focus between them. */
	public void registerComponent(KeyListener kl) {
		if (!keyComponents.contains(kl))
			keyComponents.addElement(kl);
	}

	/** Moves the key focus to kl (null clears it). */
	public void setKeyFocus(KeyListener kl) {
		KeyListener old = keyFocus.owner;
		if (old == kl)
			return;
		if (old != null)
			old.loseFocus();
		keyFocus.owner = kl;
		if (kl != null)
			kl.gainFocus();
	}

	/** Gives the focus to the next registered component that can take it. */
	private void moveKeyFocus() {
		int n = keyComponents.size();
		int at = keyComponents.indexOf(keyFocus.owner);
		for (int i = 1; i <= n; i++) {
			KeyListener kl = (KeyListener) keyComponents.elementAt((at + i) % n);
			if (kl.canGainFocus()) {
				setKeyFocus(kl);
				return;
			}
		}
	}

	public boolean isShiftDown() {
		return shiftDown;
	}

	public boolean isControlDown() {
		return controlDown;
	}

	public boolean isAltDown() {
		return altDown;
	}

	/**
	 * Mouse events go to the root dispatcher as types 1 pressed, 2 released, 3 dragged (the
	 * components take drags in mouseDoubleClicked), 4 clicked (a release with no drag since the
	 * press), 5 moved, 6 entered and 7 exited. Keys go to the focused component, Tab moves the
	 * focus.
	 */
	public boolean handleEvent(Event evt) {
		if (!started)
			return false;
		shiftDown = evt.shiftDown();
		controlDown = evt.controlDown() || evt.metaDown();
		altDown = (evt.modifiers & Event.ALT_MASK) != 0;
		switch (evt.id) {
		case Event.MOUSE_DOWN:
			// The applet takes the keys, so the component clicked into gets them.
			requestFocus();
			dragged = false;
			dispatch(1, evt);
			return true;
		case Event.MOUSE_UP:
			dispatch(2, evt);
			if (!dragged)
				dispatch(4, evt);
			return true;
		case Event.MOUSE_DRAG:
			dragged = true;
			dispatch(3, evt);
			return true;
		case Event.MOUSE_MOVE:
			dispatch(5, evt);
			return true;
		case Event.MOUSE_ENTER:
			dispatch(6, evt);
			return true;
		case Event.MOUSE_EXIT:
			dispatch(7, evt);
			return true;
		case Event.KEY_PRESS:
		case Event.KEY_ACTION:
			// A focused KeyTarget that takes input gets Tab itself (the grid's cell editor).
			if (evt.key == '\t' && !keyComponents.isEmpty() && !(keyFocus.owner instanceof KeyTarget
					&& ((KeyTarget) keyFocus.owner).acceptsInput(true))) {
				moveKeyFocus();
			} else if (keyFocus.owner != null) {
				keyFocus.owner.processKeyEvent(new KeyEvent(evt));
			}
			return true;
		}
		return false;
	}

	private void dispatch(int type, Event evt) {
		rootDispatcher.handleEvent(new MouseEvent(type, new IntPoint(evt.x, evt.y), shiftDown,
				controlDown));
	}
}
