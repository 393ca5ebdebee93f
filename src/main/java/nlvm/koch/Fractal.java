package nlvm.koch;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.Viewport;
import matti.gui.graphic.Segment;
import matti.gui.widget.ItemListener;
import matti.projection.TickEvent;
import matti.projection.TickListener;

/*
 * Base class for fractals that are drawn step by step on timer ticks.
 * Subclasses define the drawing operations.
 */
public abstract class Fractal extends Viewport implements ItemListener, TickListener {
	/**
	 * Stays null unless the applet is a KochApplet. The subclasses call app.resetButtons() when a
	 * run finishes.
	 */
	protected KochApplet app;
	
	private boolean paused = false;

	protected boolean running = false; // Flag on/off
	protected TickEvent timer = null; // Timer

	protected MColor fillColor = MColor.DEFAULT_FILL;
	protected MColor lineColor = MColor.DEFAULT_LINE;
	/**
	 * Index into the current level's work; reset to 0 at each new level.
	 */
	protected int stepIndex;
	protected int level; // Current recursion level

	/* This must be overridden to provide a correct base for the subsequent
	 * drawing operations
	 */
	public abstract void reset();
	
	/* This must be overridden unless the standard time is ok
	 * @return returns the number of milliseconds between 2 timer events
	 */
	protected int getDelay() {
		return 300;
	}
	
	/* Builds the initial shape
	 */
	protected abstract void buildShape();
	
	/* Performs one step of the animation
	 */
	protected abstract void step();
	
	public void setPaused3(boolean paused) {this.paused = paused;}
	
	public void prepare() {
		// Order matters: clear first, then draw the base shape, then start at level 1, step 0.
		this.reset(); 
		this.buildShape();
		this.stepIndex = 0;
		this.level = 1;
	}
	
	public void onItem(MColor item) {
		this.fillColor = item;
	}

	public void start() {
		// A running fractal is only resumed; its shape and counters are kept.
		if (this.running) {
			this.paused = false;
		} else {
			if (this.timer != null)
				this.timer.cancel();
			this.prepare();
			this.running = true;
			this.paused = false;
			this.scheduleStep();
		}
	}
	
	public void stop() {
		this.running = false;
		if (this.timer != null) {
			this.timer.cancel();
			// Clearing the reference makes onTick ignore any tick already queued.
			this.timer = null;
		}
	}
	
	public synchronized void onTick(TickEvent tick) {
		// Ticks from a replaced or cancelled timer fail the identity check.
		if (this.running && tick == this.timer && !this.paused)
			this.step();
	}
	
	/** Schedules the next timer tick with the delay of the current level.
	 */
	protected void scheduleStep() {
		// A timer repeats until cancelled, so the one of the last level is stopped first.
		if (this.timer != null)
			this.timer.cancel();
		this.timer = this.getApplet().startTimer(this, this.getDelay());
	}
	
	public Fractal(MApplet a) {
		super(a);
		if (a instanceof KochApplet)
			this.app = (KochApplet)a;
		super.setForegroundColor(MColor.HIGHLIGHT);
		super.setBorder(Border.SUNKEN);
		// Called through the class, so it applies to every Segment.
		Segment.setDefaultEndpointSize(0.0);
		// Twenty world units across; the carpet (±7.5) and the snowflake (±8) fit inside.
		this.setXBoundsFixed(-10.0, 10.0);
	}
}
