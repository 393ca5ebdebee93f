/*
 * Draws a rectangle split into two halves that act as a pick-one-of-two button, each half with an
 * optional label. A click sets the half it hits as selected and the other as not, repaints the
 * viewport and notifies every registered ButtonListener; getSelection then reports the choice and
 * reset clears it. A state of 0 marks the selected half and 1 an unselected one.
 */
package nlvm.coinproblem;

import matti.geometry.IntRect;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;

public class CoinSelector implements Pressable {
	
	private Viewport panel;
	
	private int topState;
	private int bottomState;
	
	private Rectangle2 topArea;
	private Rectangle2 bottomArea;
	private Rectangle2 bounds;
	
	private String topLabel;
	private String bottomLabel;
	
	private MFont plainFont;
	private MFont boldFont;
	
	private ButtonListener [] listeners;
	private int listenerCount = 0;
	
	private boolean enabled;

	public void addListener (ButtonListener listener) {
		
		int i;
		
		// Grows the array by 10 when full, e.g. the eleventh listener moves the ten into a
		// 20-entry array.
		if (listenerCount == listeners.length) {
			ButtonListener [] tmp = new ButtonListener [listenerCount + 10]; 
			i = 0;
			while (i < listenerCount) {
				tmp [i] = listeners [i];
				i++;
			}
			listeners = tmp;
		}
				
		listeners [listenerCount++] = listener;
	}
	
	// Kontroluje zda je bod uvnitr tlacitka
	public boolean contains (Vector2 point) {
		return bounds.containsPoint(point);
	}
	
	// Vykreslim selektor a zvyraznim prislusnou cast
	public void paint (Painter painter) {
		
		if (!enabled) return;
		
		IntRect enclosure;
		int pad;
		int px, py;
		int len;
		int xOffset = 0;
		int yOffset = 0;
		
		painter.setColorTheme(MColor.BLACK);
		painter.drawRectWorld(bounds);
		
		// The selected half is filled with the highlight colour; an unselected one gets a 3D
		// border.
		if (topState == 0) {
			painter.setColorTheme(MColor.HIGHLIGHT_COLOR);
			painter.fillRectWorld(topArea);
		}
		else {
			painter.setColorTheme(MColor.BLACK);
			painter.draw3DBorderWorld(topArea, true);
		}
		
		if (bottomState == 0) {
			painter.setColorTheme(MColor.HIGHLIGHT_COLOR);
			painter.fillRectWorld(bottomArea);
		}
		else {
			painter.setColorTheme(MColor.BLACK);
			painter.draw3DBorderWorld(bottomArea, true);
		}
		
		// Nyni vykreslim popisky
		painter.setColorTheme(MColor.BLACK);
		
		if (topLabel != null) {
			if (topState == 0) painter.setFontSpec(boldFont);
			else painter.setFontSpec(plainFont);
			enclosure = panel.toScreenBox(topArea);
			len = painter.stringWidth(topLabel);
			px = enclosure.width;
			pad = 0;
			// Label is centred when narrower than the box, else starts at its left; baseline at
			// three quarters height, e.g. width 100, label 40, height 20 gives pad 30 and baseline
			// 15 below the box's y.
			if (len < px) {
				pad = (px - len) / 2;
			}
			py = 3 * enclosure.height / 4;
			painter.drawLabel(topLabel, enclosure.x + pad + xOffset, enclosure.y + py + yOffset);
		}
		
		if (bottomLabel != null) {
			if (bottomState == 0) painter.setFontSpec(boldFont);
			else painter.setFontSpec(plainFont);
			enclosure = panel.toScreenBox(bottomArea);
			len = painter.stringWidth(bottomLabel);
			px = enclosure.width;
			py = enclosure.height;
			pad = 0;
			if (len < px) {
				pad = (px - len) / 2;
			}
			py = 3 * py / 4;
			painter.drawLabel(bottomLabel, enclosure.x + pad + xOffset, enclosure.y + py + yOffset);
		}
	}

	// Vraci cislo ktere je zvolene:
	// 0 - nic, 1 - horni cast, 2 - dolni cast
	public int getSelection() {
		
		// 1 when top is selected, 2 for bottom, 0 after construction or reset.
		int res = 0;
		
		if (topState == 0) res = 1;
		else if (bottomState == 0) res = 2;
		
		return res;
	}
	
	public boolean isPressed() {
		return false;
	}
	
	void onClick (Vector2 spot) {
	
		// Any spot outside the top half, not just in the bottom half, selects the bottom.
		if (topArea.containsPoint(spot)) {
			topState = 0;
			bottomState = 1;
		}
		else {
			topState = 1;
			bottomState = 0;
		}
		
		// Repaint happens before listeners run, so they see the new selection via getSelection.
		panel.repaint();
		
		// Signalizace ze tlacitko bylo zmacknuto
		for (int i=0; i < listenerCount; i++)
			listeners [i].buttonPressed(this);
	}
	
	void onRelease (Vector2 spot) {
		;
	}
	
	/**
	 * Clears both halves without repainting.
	 */
	public void reset() {
		topState = 1;
		bottomState = 1;
	}
	
	public void setEnabled (boolean value) {
		enabled = value;
	}
	
	// Konstruktor ///////////////////////////////////////////////////////////

	public CoinSelector (Viewport pan, Rectangle2 bound, String top, String bottm) {
		
		panel = pan;
		bounds = bound;
		topLabel = top;
		bottomLabel = bottm;
		
		listeners = new ButtonListener [10];
		
		double height = bounds.getMaxY() - bounds.getMinY();
		double xMin = bounds.getMinX();
		double xMax = bounds.getMaxX();
		double yMin = bounds.getMinY();
		double yMed = yMin + (height/2.0);
		double yMax = yMin + height;
		
		// The top half has the larger y values: bounds y 0..40 gives top 20..40 and bottom 0..20.
		topArea = new Rectangle2(xMin, xMax, yMed, yMax);
		bottomArea = new Rectangle2(xMin, xMax, yMin, yMed);
		
		topState = 1;
		bottomState = 1;
		
		enabled = true;
		
		plainFont = new MFont("TimesRoman", 0, 12);
		boldFont = new MFont("TimesRoman", 1, 12);
	}
}
