/*
 * Animates an iterated-function-system chaos game on a unit-square viewport. start runs warm-up
 * iterations and starts a 5-unit timer whose ticks repaint without clearing the background, so
 * each paintContent call adds ten more dots that pile up into the attractor. halt and pause clear
 * the canvas and stop drawing, after which the next tick cancels the timer. Each preset selector
 * halts first, so start must be called again to draw the new map set from the current point.
 */
package nlvm.heart.ifschaosgame;

import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.gui.widget.ItemListener;
import matti.projection.TickEvent;
import matti.projection.TickListener;

public class IfsGameCanvas extends Viewport implements ItemListener, TickListener {

  private IfsPresets presets;
  private IntRect dot;
  private Vector2 point;
  private boolean running;
  private boolean stopped;
  private boolean pendingResume;
  private MColor color;
  private final double minScale;
  private final double maxScale;
  private final double scaleStep;
  private final double initialScale;

  public void pause() {
    setDrawBackground(true);
    repaint();
    running = false;
    pendingResume = true;
  }

  public void paintContent(Painter painter) {
    // The stopped flag blocks drawing even while the timer still ticks, until start clears it.
    if(!running || stopped) {
      return;
    }
    painter.setColorTheme(color);

    // Each point is fed back into iterate and plotted as a 1x1 box at its screen position, ten
    // points per repaint.
    for(int i = 0; i < 10; i++) {
      point = presets.iterate(point);
      dot.setPosition(toScreenPoint(point));
      painter.fillRectBox(dot);
    }
  }

  public void setStopped() {
    stopped = true;
  }

  public void onItem(MColor newColor) {
    color = newColor;
  }

  public void selectFourMapsA() {
    halt();
    presets.loadFourMapsA();
  }

  public void selectFourMapsB() {
    halt();
    presets.loadFourMapsB();
  }

  public void selectThreeMapsA() {
    halt();
    presets.loadThreeMapsA();
  }

  public void selectThreeMapsB() {
    halt();
    presets.loadThreeMapsB();
  }

  public void selectThreeMapsC() {
    halt();
    presets.loadThreeMapsC();
  }

  public void selectFiveMaps() {
    halt();
    presets.loadFiveMaps();
  }

  public void start() {
    stopped = false;
    pendingResume = false;
    if(running) {
      return;
    }
    running = true;
    // The warm-up lets the point settle near the attractor before any dots are drawn; returning
    // early when already running avoids a second timer.
    for(int i = 0; i < 20; i++) {    // Warm-up iterations; these points are not drawn
      point = presets.iterate(point);
    }
    getApplet().startTimer(this, 5);
  }

  public void halt() {
    running = false;
    setDrawBackground(true);
    repaint();
  }

  /**
   * While running, the background is not redrawn, so dots from earlier ticks stay on screen.
   * Otherwise the timer cancels itself, and after pause one more background repaint clears the
   * canvas.
   */
  public void onTick(TickEvent event) {
    if(running) {
      setDrawBackground(false);
      repaint();
      return;
    }
    event.cancel();
    if(pendingResume) {
      setDrawBackground(true);
      repaint();
      return;
    }
  }

  public IfsGameCanvas(MApplet applet) {
    super(applet);

    presets = new IfsPresets();
    dot = new IntRect(0, 0, 1, 1);
    point = new Vector2();
    running = false;
    stopped = false;
    pendingResume = false;
    color = MColor.PLOT_COLOR;
    minScale = 0.1;
    maxScale = 0.9;
    scaleStep = 0.1;
    initialScale = 1.0;
    // The world range is the unit square, and the preset offsets mostly place their points inside
    // it.
    setRange(0.0, 1.0, 0.0, 1.0);
    setForegroundColor(MColor.CANVAS_COLOR);
    setRaisedBorder(false);
  }

}
