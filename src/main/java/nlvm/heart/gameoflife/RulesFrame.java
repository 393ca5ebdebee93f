package nlvm.heart.gameoflife;

import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowEvent;

/**
  A frame in which a guide to the rules of the game of life are described.

  There is also a single-step runthrough of how each cell is effected by its neighbors; also a handy way of checking what a 3x3 grid on the original board looks like.
*/

public class RulesFrame extends Frame {
	private GameOfLifeApplet parent;
	private PredictionApplet rulesBoard;

	public boolean handleEvent(Event event) {
		if (event.id == Event.WINDOW_DESTROY) {
			// The parent's reference is cleared first, so showRules builds a new frame next time.
			// The embedded applet is destroyed before the frame is disposed.
			parent.rulesFrame = null;
			rulesBoard.destroy();
			dispose();
			// Returning true marks the close event as handled.
			return true;
		}
		return super.handleEvent(event);
	}

	public void onWindowActivated(WindowEvent event) {
		repaint();
	}

  public void onWindowOpened(WindowEvent event) {
  }

  public void onWindowClosing(WindowEvent event) {
		// Follows the same close path as handleEvent.
		parent.rulesFrame = null;
		rulesBoard.destroy();
		dispose();
  }

  public void onWindowClosed(WindowEvent event) {
  }

  public void onWindowGainedFocus(WindowEvent event) {
  }

  public void onWindowStateChanged(WindowEvent event) {
  }

  public void onWindowDeactivated(WindowEvent event) {
		repaint();
  }

	public RulesFrame(GameOfLifeApplet parent) {
		super(parent.translate("Master the Rules"));
		this.parent = parent;
		int border = 20, width = 440, height = 490;
		// The frame is 460x550, giving the 440x490 applet a 20-pixel border, plus extra height for
		// the title bar.
		int frameWidth = width + border, frameHeight = height + border*3;
		setBackground(Color.lightGray);
		resize(frameWidth, frameHeight);
		rulesBoard = new PredictionApplet(parent);
		rulesBoard.setSize(width, height);
		Container cp = new Panel();
		cp.add(rulesBoard);
		add(cp);
		setVisible(true);
		// init runs last, after the applet is sized, added and the frame is shown.
		rulesBoard.init();
	}
}
