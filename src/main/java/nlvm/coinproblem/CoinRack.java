/*
 * Holds coins in a fixed number of slots laid out in rows inside a board rectangle. In fixed mode
 * a coin goes to the centre of the first free slot and, unless compact is set, removing one slides
 * later coins down; in free mode it lands at a random spot or its own anchor inside the board.
 * shift moves board, slots and coins together.
 */
package nlvm.coinproblem;

import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Model;

public class CoinRack {
	
	// Geometria
	private Rectangle2 board;
	private Rectangle2 [] slots;
	/**
	 * coins[i] is the coin in slots[i], or null when that slot is empty; both arrays have
	 * slotCount entries.
	 */
	private CoinPan [] coins;
	private int slotCount;
	
	// Kopky se kladou na nahodna mista uvnitr obdelniku
	private boolean freePlacement;
	
	// Kopky se po odstraneni jedne nesesouvaji
	private boolean compact;
	
	// Sipky
	private Polygon [] arrows;

	/**
	 * Fills the first empty slot and returns true, or false with no slot changed when all
	 * slotCount slots are taken; with anchor in free mode the coin is still moved to its anchor
	 * even then.
	 */
	public boolean placeCoin (CoinPan coin, boolean anchor) {
		
		int i = 0;
		boolean find = true;
		
		if (freePlacement) {
			if (anchor) {
				coin.move(coin.getAnchor());
				while (i < slotCount && find) {
					if (coins [i] == null) {
						find = false;
						coins [i] = coin;
						coin.setStack(this);
					}
					else
						i++;
				}
			}
			else {
				// Umistim kopku na nahodnou pozici uvnitr regalu
				while (i < slotCount && find) {
					if (coins [i] == null) {
						find = false;
						coins [i] = coin;
						
						// Vnitrek obdelniku
						int xMin = (int)board.getMinX() + 30;
						int xMax = (int)board.getMaxX() - 30;
						int yMin = (int)board.getMinY() + 15;
						int yMax = (int)board.getMaxY() - 15;
						
						// Random centre kept 30 units in from the sides and 15 from top and
						// bottom, e.g. a board x 0..200 gives x in 30..169.
						int xc = xMin + (int)(Math.random()*(double)(xMax-xMin));
						int yc = yMin + (int)(Math.random()*(double)(yMax-yMin));
						
						coin.move(new Vector2(xc, yc));
						coin.setStack(this);
					}
					else
						i++;
				}
			}
		}
		else {
			while (i < slotCount && find) {
				if (coins [i] == null) {
					find = false;
					coins [i] = coin;
					coin.move(slots [i].getCenter());
					coin.setStack(this);
				}
				else
					i++;
			}
		}
		
		return !find;
	}
		
	public void clearCoins() {
		for (int i = 0; i < slotCount; i++) {
			if (coins [i] != null) {
				coins [i] = null;
			}
		}
	}

	public boolean containsPoint (Vector2 point) {
		return board.containsPoint(point);
	}
	
	public void drawArrows (Painter painter) {
		
		painter.setColorTheme(MColor.ARROW_BODY);
		painter.fillPolygon(arrows [0]);
		painter.setColorTheme(MColor.ARROW_HEAD);
		painter.fillPolygon(arrows [2]);
		painter.setColorTheme(MColor.FOREGROUND);
		painter.drawPolygon(arrows [0]);
		painter.drawPolygon(arrows [1]);
		painter.drawPolygon(arrows [2]);
	}
	
	public Rectangle2 getBoard() {
		return board;
	}

	/**
	 * The coin must be in the rack. Returns the unbroken run of coins in the slots after it plus a
	 * trailing null, e.g. [A,B,C,null] with A gives [B,C,null]; null when none follow or in free
	 * mode.
	 */
	public CoinPan [] getCoinsAfter (CoinPan coin) {
		
		int i = 0;
		int j;
		int count = 0;
		
		if (freePlacement) return null;
		
		// Najdu index kopce
		while (coins [i] != coin) i++;
		// Ted jsem na indexu: i+1
		j = i+1;
		
		// Spocitam kolik dalsich kopek je v hromade
		i++;
		while (i < slotCount && coins [i] != null) {
			i++;
			count++;
		}
		
		if (count > 0) {
			CoinPan [] res = new CoinPan [count+1];
			
			i = 0;
			while (i < count) {
				res [i] = coins [j + i];
				i++;
			}
			res [i] = null;
			return res;
		}
		else
			return null;
	}
	
	public int getTotalValue() {
		int sum = 0;
		int i = 0;
		while (i < slotCount) {
			if (coins [i] != null)
				sum += coins [i].getHeight();
			i++;
		}
		return sum;
	}
	
	public boolean isEmpty() {
		int i = 0;
		boolean empty = true;
		while (i < slotCount) {
			if (coins [i] != null) empty = false;
			i++;
		}
		return empty;
	}
	
	public void shift (int dx, int dy) {
		
		Vector2 delta = new Vector2(dx, dy);
		
		board = board.translated(delta);
		
		// Posunu vsechny minci
		for (int i = 0; i < slotCount; i++) {
			if (coins [i] != null) {
				Vector2 anchor = coins [i].getAnchor();
				anchor.addInPlace(delta);
				coins [i].move(anchor);
			}
			slots [i] = slots [i].translated(delta);
		}
	}

	public void removeCoin (CoinPan coin) {
		
		int i = 0;
		boolean find = true;
		
		while (i < slotCount && find) {
			if (coins [i] == coin) {
				find = false;
				coins [i] = null;
			}
			else
				i++;
		}
				
		// Compact mode leaves the gap empty.
		if (compact) return;
		
		// Musim dat mince na regal pokud tam chybi
		i = 0;
		// One pass pulls each later coin down one slot, enough to close the single gap just made:
		// [A,null,C,D] becomes [A,C,D,null], each moved coin recentred in its new slot.
		while (i < slotCount-1) {
			if (coins [i] == null) {
				coins [i] = coins [i+1];
				if (coins [i] != null) {
					coins [i].move(slots [i].getCenter());
					coins [i+1] = null;
				}
			}
			i++;
		}
	}
	
	public void setCompact (boolean value) {
		compact = value;
	}
	
	public void setFreePlacement (boolean value) {
		freePlacement = value;
	}
	
	// Konstruktor ////////////////////////////////////////////////////////////

	public CoinRack (Model model, Rectangle2 board, int slotCount,
					 int slot_width, int slot_height) {
		
		this.slotCount = slotCount;
		this.board = board;
		freePlacement = false;
		compact = false;
		
		int xStep = 10;
		int yStep = 9;
		
		coins = new CoinPan [this.slotCount];
		slots = new Rectangle2 [this.slotCount];
		
		// Geometrie regalu a prihradek
		Vector2 centre = board.getCenter();		
		// slot_width must not exceed the board width, else this is zero and the division below
		// fails.
		int slots_per_row = (int)((board.getMaxX() - board.getMinX()) / slot_width);
		int rows = slotCount / slots_per_row;
		int row = 0;
		int col = 0;
		
		double x0 = board.getMinX() + xStep;
		// y0 is the larger y edge of the current row, so the first row spans minY+9 to
		// minY+9+slot_height.
		double y0 = board.getMinY() + slot_height + yStep;
		
		double x1, x2, y1, y2;
		
		for (int i=0; i < this.slotCount; i++) {
		
			if (col >= slots_per_row) {
				row++;
				// Each new row starts just half a slot height on, so rows overlap: with height 20,
				// row two spans minY+19..39 against row one's 9..29.
				y0 += (double)(slot_height/2);
				col = 0;
			}
			
			x1 = x0 + slot_width * col;
			x2 = x0 + slot_width * (col+1);
			y1 = y0 - slot_height;
			y2 = y0;
			
			slots [i] = new Rectangle2(x1, x2, y1, y2);
			col++;
		}
		
		// Vytvoreni sipek		
		arrows = new Polygon [3];
		
		Vector2 [] points = new Vector2 [4];
		Vector2 bl = board.getBottomLeft();
		Vector2 br = board.getBottomRight();
		
		// arrows[0] is a 5-unit band along the board's bottom edge stopping 10 short of the right;
		// arrows[1] slopes beneath it and arrows[2] forms the head at the right end.
		points [0] = new Vector2(bl.x, bl.y+5);
		points [1] = new Vector2(br.x-10, br.y+5);
		points [2] = new Vector2(br.x-10, br.y);
		points [3] = new Vector2(bl.x, bl.y);
		arrows [0] = new Polygon(points, 4);
		
		points [0] = new Vector2(bl.x, bl.y+5);
		points [1] = new Vector2(bl.x+10, bl.y+15);
		points [2] = new Vector2(br.x, br.y+15);
		points [3] = new Vector2(br.x-10, br.y+5);
		arrows [1] = new Polygon(points, 4);
		
		points [0] = new Vector2(br.x-10, br.y+5);
		points [1] = new Vector2(br.x, br.y+15);
		points [2] = new Vector2(br.x, br.y+10);
		points [3] = new Vector2(br.x-10, br.y);
		arrows [2] = new Polygon(points, 4);
	}
}
