/*
 * Hosts the two fractal views and the controls that drive whichever one is current.
 * createComponents lays out sticky start and pause buttons, a stop button, two check boxes that
 * pick the snowflake or the carpet, a color palette, and both fractal views with the same bounds.
 * Button releases are turned into start, pause or stop calls on currentFractal, and checkChanged
 * swaps which view is shown. The fractals call resetButtons back when their last level finishes.
 */
package nlvm.koch;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.ItemListener;
import matti.gui.widget.Pressable;

public class KochApplet extends MApplet implements ButtonListener, ItemListener, CheckListener {
	private Fractal currentFractal;
	private SnowflakeFractal snowflake;
	private CarpetFractal carpet;

	private Button startButton;
	private Button stopButton;
	private Button pauseButton;
	private IconCheckBox snowflakeBox;
	private IconCheckBox carpetBox;
	
	/**
	 * Mirrors the pause button; it only flips while start is pressed and is cleared by start and
	 * stop.
	 */
	private boolean paused = false;

	@Override
	public void buttonPressed(Pressable caller) {}
	
	@Override
	public void buttonReleased(Pressable caller) {
		if (caller == this.startButton) {
			this.pauseButton.setSelected(false);
			this.paused = false;
			// The start button is sticky, so pressing it calls start(), which resumes a running
			// fractal or starts a fresh one; releasing it only pauses.
			this.startOrResume(this.startButton.isPressed());
		} else if (caller == this.stopButton) {
			this.stopFractal();
			this.pauseButton.setSelected(false);
			this.startButton.setSelected(false);
			this.paused = false;
		} else if (caller == this.pauseButton) {
			// Pausing means nothing unless start is held, so otherwise the pause button is forced
			// back to unselected.
			if (this.startButton.isPressed()) {
				this.paused = !this.paused;
				this.setPaused(this.paused);
				this.pauseButton.setSelected(this.paused);
			} else
				this.pauseButton.setSelected(false);
		}
	}
	
	@Override
	protected void createComponents() {
		// Play button
		this.startButton = new StartButton(this, this.width - 125, 25, 110, 50);
		this.startButton.addListener(this);
		// Pause button
		this.pauseButton = new PauseButton(this, this.width - 125, 80, 50, 40); 
		this.pauseButton.addListener(this);
		// Stop button
		this.stopButton = new StopButton(this, this.width - 65, 80, 50, 40); 
		this.stopButton.addListener(this);
		
		// Selection buttons
		Painter context;
		final int _horizontalSpacing = 10;
		final int _width = _horizontalSpacing + 125;
		int _x = this.width - _width;
		final int _itemsHeight = 20;
		int _y = 140;
		MFont font = new MFont("Serif", 1, 16);
		
		// Compute widths of the buttons
		context = getPainter();
		context.setFontSpec(font);
		
		String snowflakeLabel = translate("Snowflake");
		String carpetLabel = translate("Carpet");
		
		// Horizontal padding inside every button
		final int _padding = 20;
		
		int sw = _padding + context.stringWidth(snowflakeLabel);
		int cw = _padding + context.stringWidth(carpetLabel);
		// Both boxes get the wider label's width so they line up; with labels measuring 80 and 50
		// pixels, w is 100.
		int w = (sw > cw) ? sw : cw;
		
		// Centers the boxes in the 135-pixel control column: with a width of 550 and w of 100, _x
		// is 415 + 17 = 432.
		_x += (_width - w) / 2;
		this.snowflakeBox = new IconCheckBox(this, snowflakeLabel);
		this.snowflakeBox.setBounds2(_x, _y, w, _itemsHeight);
		this.snowflakeBox.setFont(font);
		this.snowflakeBox.setChecked(true);
		this.snowflakeBox.addIconListener(this);
		
		_y += _itemsHeight + _horizontalSpacing;
		this.carpetBox = new IconCheckBox(this, carpetLabel);
		this.carpetBox.setBounds2(_x, _y, w, _itemsHeight);
		this.carpetBox.setFont(font);
		this.carpetBox.setChecked(false);
		this.carpetBox.addIconListener(this);
		
		_y += _itemsHeight + _horizontalSpacing;
		
		ButtonGroup group = new ButtonGroup();
		group.addMember(this.snowflakeBox);
		group.addMember(this.carpetBox);
		
		// Color selector
		MColor[] colors = {
			new MColor(87, 238, 79), 
			new MColor(78, 200, 108), 
			new MColor(255, 255, 0), 
			new MColor(0, 0, 255), 
			new MColor(100, 191, 255),
			new MColor(255, 0, 0),
		};
		ColorPalette selector = new ColorPalette(this, colors);
		selector.setSelection(true, 3);
		selector.setCellSize(55, 30);
		selector.setBounds2(this.width - 95, this.height - 210, 55, 200);
		selector.addColorListener((ItemListener) this);
		
		// Selected fractal (or what is left of the window)
		_x = 5;
		_y = 5;
		// The fractal takes the window minus the 140-pixel control column, e.g. 410 by 415 for a
		// 550 by 425 window.
		w = this.width - 140;
		int h = this.height - 10;
		
		// Both fractals get the same bounds; the carpet starts hidden and checkChanged decides
		// which one is visible.
		this.snowflake = new SnowflakeFractal(this);
		this.snowflake.setBounds2(_x, _y, w, h);
		this.carpet = new CarpetFractal(this);
		this.carpet.setBounds2(_x, _y, w, h);
		this.carpet.setBorderColor(MColor.DEFAULT_LINE);
		this.carpet.setHighlightColor(MColor.HIGHLIGHT);
		this.carpet.setVisible(false);
		
		this.currentFractal = this.snowflake;
	}

	protected void setPaused(boolean pause) { this.currentFractal.setPaused3(pause); }
	
	public void checkChanged(IconCheckBox sender) {
		// The old fractal is stopped and reset before it is hidden, so its timer no longer drives
		// steps; a sender matching neither box just shows the same fractal again.
		this.currentFractal.stop();
		this.currentFractal.reset();
		this.currentFractal.setVisible(false);
		if (sender == this.snowflakeBox)
			this.currentFractal = this.snowflake;
		else if (sender == this.carpetBox)
			this.currentFractal = this.carpet;
		this.currentFractal.setVisible(true);
		// The newly shown fractal is not running, so the start and pause buttons are released.
		this.resetButtons();
	}

	@Override
	public void onItem(MColor item) { 
		// Both fractals get the color, so the hidden one already has it when selected.
		this.snowflake.onItem(item); 
		this.carpet.onItem(item);
	}

	/* Releases the start and pause buttons.
	 */
	public void resetButtons() {
		this.startButton.setSelected(false);
		this.pauseButton.setSelected(false);
	}

	protected void startOrResume(boolean runIt) {
		if (runIt)
			this.currentFractal.start();
		else
			this.currentFractal.setPaused3(true);
	}

	protected void stopFractal() {
		this.currentFractal.stop();
		// stop cancels the timer before reset clears the drawing area.
		this.currentFractal.reset();
	}
	
	public KochApplet() {
		this.setSize(550, 425);
	}
}
