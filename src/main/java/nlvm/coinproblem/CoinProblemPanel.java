package nlvm.coinproblem;

import java.applet.AudioClip;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.PieceListener;
import matti.shape.Tool;
import matti.shape.composite.Composite;
import matti.shape.composite.StyledGroup;

/**
 * The panel that is used for arranging and weighing coins.
 */
public class CoinProblemPanel extends Model
	implements ButtonListener, PieceListener  {

	/**
	 * A parent desktop class.
	 */
	private CoinProblemApplet applet;
	
	/**
	 * The coins in the game.
	 * The array contains a field for each coin, initialized to null.
	 * Coins are created when a new game is started.
	 * 
	 */
	private CoinPan[] coins = null;

	/**
	 * The group of coins that has just been selected.
	 * Normally null.
	 */
	private Composite selection = null;
	
	/**
	 * A rack for holding unplaced coins.
	 */
	private CoinRack bank;
	
	/**
	 * A rack for holding the coins judged to be good.
	 */
    private CoinRack leftPan;
    
    /**
     * A rack for holding the coin judged to be counterfeit.
     */
    private CoinRack rightPan;
	
	/**
	 * The actual scale used for the weighings. 
	 */
	private BalanceScale scale;
	
	/**
	 * The panel for choosing the relative weight of the counterfeit coin.
	 */
	private CoinSelector choicePanel;
	 
	/**
	 * The number of coins in the game.
	 */
	private int coinCount;
	
	/**
	 * A flag to indicate what kind of counterfeit coin is used:
	 * If true, the counterfeit coin is lighter than the others.
	 * If false, the counterfeit coin is heavier than the others.
	 */
	private boolean lighterOnly;
	
	/**
	 * A flag to indicate that the counterfeit coin may be lighter or heavier,
	 * and the player has to choose which.
	 */
	private boolean hasChoice;
	
	/**
	 * The lowest possible number of weighings for finding the coin.
	 */
    private int optimalWeighings;
    
    /**
     * A flag given with the game settings for hints.
     */
    private boolean useHints;
    
    /**
     * A variable to indicate the number of weighings performed.
     */
    private int weighingCount;
    
    /**
     * A variable to indicate the number of coins put on the counterfeit rack.
     */
    private int testCount;
    
    /**
     * The type of a plain, normal weight coin. 
     */
    private final int plainCoinKind = 10;
	
    /**
     * The type of a lighter counterfeit coin.
     */
    private final int markedCoinKind = 9;
    
    /**
     * The type of a heavier counterfeit coin.
     */
    private final int altCoinKind = 11;
    
	/**
	 * The coin width is fixed.
	 */
	private final int coinWidth = 45;
	
	/**
	 * The coin height is fixed.
	 */
	private final int coinHeight = 15;
	
	/**
	 * A flag that indicates that the counterfeit coin was found.
	 */
	private boolean showCorrect;
	
	/**
	 * A flag that indicates that a wrong coin was picked as counterfeit.
	 */
	private boolean showIncorrect;

	/**
	 * A flag that indicates that a coin was picked before any weighing.
	 */
	private boolean showGuessing;
	
	/**
	 * A flag that indicates that extra information
	 * about the heavy or light coin is shown.
	 */
	private boolean showDirectionHint;

	/**
	 * A flag that indicates that the selection of heavy or light 
	 * should be shown.
	 */
	private boolean askHeavyLight;
		
	private MFont boldFont;
	private MFont plainFont;
	
	private AudioClip correctSound;
	private AudioClip wrongSound;
	private AudioClip clickSound;

    private String lockedLabel;
    private String goodLabel;
    private String badLabel;
    private String weighingsLabel;
    private String correctText;
    private String incorrectText;
    private String foundInText;
    private String foundFastText;
    private String testedTooFewText;
    private String luckyText;
    private String guessingText;
    private String tryAgainText;
    private String fewerText;
    private String heavyOrLightText;
    private String lighterText;
    private String heavierText;
    
	public void onPieceMoved(Item item) {
				
				CoinPan coin = (CoinPan)item;
				coin.keepAnchor();
				CoinPan []coins = coin.getStack().getCoinsAfter(coin);
				// With no coins after this one, no group is made and finishMove places the single
				// coin.
				if (coins==null) return;
				
				// The previous group is disposed before a new one replaces it.
				if (this.selection!=null) this.selection.dispose();
	
				this.selection = new StyledGroup(this);
				selection.add(coin);		
				 // The array from getCoinsAfter must hold a null after its last coin, because the
				 // loop stops only there.
				 for (int i =0;coins[i]!=null;i++) {
					selection.add(coins[i]);	 
					coins[i].keepAnchor();
				 }
				Tool tool = getTool();
				tool.addItem(selection);	
				tool.begin(tool.getStart());
			}
			
    public void buttonPressed(Pressable button) {
		
        if (button == choicePanel) {
	        updateAnswerState();
	        repaint();
        }
    }
	
    public void buttonReleased(Pressable button) {
		// do nothing
    }
	
	
	private final void updateAnswerState() {
		clearFlags();
		if (rightPan.getTotalValue() > 0) {			
			// Any pick made before the first weighing counts as guessing, even if it is the
			// counterfeit coin.
			if (weighingCount == 0) {
				// too soon! too anxious!
				showGuessing = true;
			}
			else if (rightPan.getTotalValue() > 0) {
				showGuessing = false;
				// rightPan is created with room for one coin, so its total is one coin's kind: 10
				// (plainCoinKind) means a plain coin was picked, 9 or 11 means the counterfeit.
				if (rightPan.getTotalValue() != 10) {
					showCorrect = true;
					showIncorrect = false;
				}
				else {
					showCorrect = false;
					showIncorrect = true;
				}
			} 
		}
	
		if (showCorrect) {

			// The selector is usable only while the answer is correct; every other state disables
			// it again.
			if (choicePanel!=null) choicePanel.setEnabled(true);
			showDirectionHint = false;			
			askHeavyLight = false;			

			if (hasChoice) {
				int chosen = choicePanel.getSelection();				
	
				// Selection 1 is paired with a lighter coin (total below 10) and 2 with a heavier
				// one; any other selection, including none yet, keeps asking heavy or light.
				if (rightPan.getTotalValue() < 10 && chosen == 1) {
					showDirectionHint = true;
				}	
				else if (rightPan.getTotalValue() > 10 && chosen == 2) {
					showDirectionHint = true;				
				} 
				else {
					askHeavyLight = true;
				} 
			}	
		} 
		else {
			if (choicePanel!=null) choicePanel.setEnabled(false);	
		}	
	}

	private final void clearFlags() {
		showCorrect = false;
		showIncorrect = false;
		showGuessing = false;
		showDirectionHint = false;
		askHeavyLight = false;
	}
	
	public void clearBoard()	{
		
		select(null);
		
		clearFlags();
		
		if (bank!=null) bank.clearCoins();
		if (leftPan!=null) leftPan.clearCoins();
		if (rightPan!=null) rightPan.clearCoins();
		// Entries are nulled only up to coinCount; the array itself is kept.
		if (coins!=null) {
			for (int i = 0; i < coinCount; i++) {
				coins[i] = null;
			}
		} 
	}
    
    /**
     * Paints the desktop surface.
     */
    protected void paintContent(Painter painter)
    {			
		paintStatus(painter);
		
		// draw the number of weighings
		int width = 270;
		// This centres the label on x = 270. A 100-wide label starts at 220.
		double x = width - painter.stringWidth(weighingsLabel) / 2;
		int y = 250;
		painter.setColorTheme(MColor.TEXT);
		painter.setFontSpec(plainFont);
		painter.drawLabel(weighingsLabel, (int)x, y);		
		
		// draw text and arrows for left pan
		if (leftPan!=null) {	 
			painter.setColorTheme(MColor.TEXT);
		    painter.setFontSpec(plainFont);
			Rectangle2 r = leftPan.getBoard();
			// The label is centred over the rack, one line height above its top edge.
			int leftX = (int) (r.getMinX() + (r.getWidth() - painter.stringWidth(goodLabel)) / 2.0);
			int leftY = (int) (r.getMinY() - painter.getLineHeight());
			painter.drawTextAt(goodLabel, new Vector2(leftX, leftY));
			leftPan.drawArrows(painter);
		}
		
		// draw text and arrows for right pan
		if (rightPan!=null) {
			painter.setColorTheme(MColor.ALERT);
			painter.setFontSpec(plainFont);
			Rectangle2 r = rightPan.getBoard();
			int leftX = (int) (r.getMinX() + (r.getWidth() - painter.stringWidth(badLabel)) / 2.0);
			int leftY = (int) (r.getMinY() - painter.getLineHeight());
			painter.drawTextAt(badLabel, new Vector2(leftX, leftY));			
			rightPan.drawArrows(painter);		
		}
		
		if (scale!=null) scale.paint(painter);
		
		// The locked-area text is shown only once the scale reports it is finished.
		if (scale.isFinished()) {
			
			// draw text that explains the locked area
			painter.setColorTheme(MColor.TEXT);
		    painter.setFontSpec(boldFont);
			x = width - painter.stringWidth(lockedLabel) / 2;
			painter.drawLabel(lockedLabel, (int)x, 175);		
		}

		if (choicePanel!=null) choicePanel.paint(painter);
		
        super.paintContent(painter);
    }	  
	
	
	public void paintStatus(Painter painter) {
		
		int width = 100;
		int height = 20;
		int action = 0;

		painter.setColorTheme(MColor.MESSAGE);
		painter.setFontSpec(plainFont);	
		
		if (showGuessing) {
			painter.drawLabel(guessingText, width, height + action * 20);
			action++;
		}
		else if (showCorrect) {
			painter.drawLabel(correctText, width, height + action * 20);
			action++;
				
				String first = "";
				String second = ""; 
				String third = ""; 
						
				
				// Fewer weighings than optimal with one test suggests luck; with several tests, it
				// suggests guessing.
				if (weighingCount < optimalWeighings) {					
					first = foundFastText;
					if (testCount == 1) {
						second = luckyText;
						third = "";
					}
					else {
						second = testedTooFewText;
						third = tryAgainText;					
					}
				
				}
				else if (weighingCount == optimalWeighings) {
					first = foundFastText;
					// At the optimal count, only extra tests draw a remark.
					if (testCount > 1) {
						second = testedTooFewText;
						third = tryAgainText;
					}
					else {
						second = "";
						third = "";
					}
				}
				else { //weighingCount > optimalWeighings
					first = foundInText;
				 	second = fewerText;
					third = "";
				}

				// All three lines are always drawn, so empty strings still take up their rows.
				painter.drawLabel(first, width, height + action * 20);			
					action++;
				painter.drawLabel(second, width, height + action * 20);			
					action++;
				painter.drawLabel(third, width, height + action * 20);			
					action++;

			
		}
		else if (showIncorrect) {
			painter.drawLabel(incorrectText, width, height + action * 20);
			action++;
		}
		
		if (showCorrect && hasChoice) {
			// This leaves a blank row before the heavy or light line.
			action++;
			String cond = "";			
			
			if (askHeavyLight) {
				cond = heavyOrLightText;
			}
			else {
				if (showDirectionHint) {
					// A total below plainCoinKind means the counterfeit was lighter.
					if (rightPan.getTotalValue() < 10) {
						cond = lighterText;
					} 
					else {
						cond = heavierText;
					}
				}
			}
			painter.drawLabel(cond, width, height + action * 20);
			action++;
		}
	}	

    public void finishMove(Item item)
    {
		// Emptying the counterfeit rack clears any shown verdict before the piece is placed.
		if (rightPan.isEmpty()) {

			showGuessing = false;
			showCorrect = false;
			showIncorrect = false;		
		}

		if (selection!=null) {
			placeSelection(getTool().getLocation());
		}
		else {
			placePiece();
		}
		// The group exists only for one drag; it is taken apart after every drop.
		if (selection!=null) {
			selection.dispose();
			removeComposite(selection);
			selection = null;
			select(null);
		}	
    }

    /**
     * Makes the coin racks. 
     */
    public void createPans()
    {
	    bank = new CoinRack(this, new Rectangle2(420.0, 590.0, 20.0, 230.0), coinCount, coinWidth, coinHeight);
	    bank.setFreePlacement(true);
	    bank.setCompact(true);

	    // The good rack grows 15 per coin. For example, 12 coins give a height of 160 + 180 = 340.
	    leftPan = new CoinRack(this, new Rectangle2(20.0, 85.0,  140.0, 160 + coinCount*15), coinCount, coinWidth, coinHeight);

	    // Capacity 1: only one coin can be named counterfeit at a time.
	    rightPan = new CoinRack(this, new Rectangle2(20.0, 85.0, 80.0, 115.0), 1, coinWidth, coinHeight);	
    }
	
    /**
     * Creates the coins in shuffled colours, with the counterfeit
     * coin at a random place, and puts them in the bank.
     */
	private final void placeCoins() {
		
		removeAll();
		
		select(null);
		int kind = plainCoinKind; 
		// coinNo must stay in 0..coinCount-1, since it indexes the coin that becomes counterfeit.
		int coinNo = (int)(Math.random() * coinCount);
		if (coinNo == coinCount) {
			coinNo--;
		}
		
		int colCount = 16;
		MColor []colours = new MColor[colCount];
		
		colours[0]  = MColor.BASE;
		colours[1]  = new MColor(200, 240, 255); // ice blue	
		colours[2]  = MColor.ACCENT;
		colours[3]  = MColor.HIGHLIGHT; 	
		colours[4]  = MColor.SHADE;  
		colours[5]  = new MColor(150, 0, 0); // dark red 
		colours[6]  = new MColor(0,150,0); // dark green 
		colours[7]  = new MColor(255,100,100); // lighter red  
		colours[8]  = new MColor(100,200,0); // lighter green
		colours[9]  = new MColor(0,100,200); // lighter blue
	
		colours[10] = new MColor(150, 100, 100); // dull red
		colours[11] = new MColor(150, 100, 150); // dull magenta
		colours[12] = new MColor(0, 200, 255);   // sky blue
		colours[13] = new MColor(100, 150, 150); // greyish teal
		colours[14] = MColor.TINT;	
		colours[15] = MColor.TONE;			
		
		// The offset is 0..7, and the first offset colours swap with the next offset. For example,
		// offset 3 swaps 0↔3, 1↔4 and 2↔5. The largest index touched is 13.
		int offset = (int)(Math.random() * colCount / 2);
		for (int i = 0; i < offset; i++) {
			MColor temp = colours[offset + i];
			colours[offset + i] = colours[i];
			colours[i] = temp;
		}

		coins = new CoinPan[coinCount];
		for (int i = 0; i < coinCount; i++) {				
			if (i == coinNo ) {
				// With a choice game, the counterfeit is lighter or heavier with even odds.
				if (hasChoice) {					
					kind = markedCoinKind;
					if (Math.random() < 0.5) {
						kind = altCoinKind;
					}
				}
				else if (lighterOnly) {
					kind = markedCoinKind; // coin is lighter
				}
				else {
					kind = altCoinKind; // coin is heavier
				}
				coins[i] = new CoinPan(this, kind, coinWidth, coinHeight);
			}
			else {
				coins[i] = new CoinPan(this, plainCoinKind, coinWidth, coinHeight);
			}
			// There are only 16 colours, so coinCount must not exceed 16.
			coins[i].setFill(colours[i]);
			addItem2(coins[i]);
			bank.placeCoin(coins[i], false);
		}
	}
		
	/**
	 * Starts a new game.
	 */
	public void startGame() {
		
		weighingCount = 0;
		testCount = 0;
		showCorrect = false;
		showIncorrect = false;
		showGuessing = false;
		showDirectionHint = false;
		askHeavyLight = false;
	
		createPans();
		placeCoins();
		
		// The selector is created once and kept across games with a choice. It is dropped when a
		// game has no choice.
		if (hasChoice) {
			if (choicePanel == null) {

				String lightCoin  = applet.translate("Light");
				String heavyCoin = applet.translate("Heavy");
				choicePanel = new CoinSelector(this, new Rectangle2(10.0, 95.0, 10.0, 45.0),
														lightCoin, heavyCoin);
				choicePanel.addListener(this);
				// It starts disabled until a correct coin is picked.
				choicePanel.setEnabled(false);
			}
		}
		else {
			choicePanel = null;
		}
		updateLabels();
		updateHintText();
	}
	
	public void onExit(Vector2 p) {
		// Clicks on the selector go to it before the board's own handling.
		if (choicePanel != null && choicePanel.contains(p)) {
			choicePanel.onClick(p);
		}
		else {
			super.onExit(p);
		}
	}
	
	
	/**
	 * Puts the selected coin where it was dropped.
	 */
	private final void placePiece() {
		
		CoinPan coin = (CoinPan)getSelection();
		if (coin==null) return;

		clearFlags();		
		Vector2 p = coin.getAnchor();
		int status = 0;
		boolean placed = false;
		boolean checkScale = false;
		CoinRack origin = coin.getStack();
		
		// Drop targets are tried in this order; a point matching none of them returns the coin to
		// the bank.
		if (leftPan.containsPoint(p)) {
			if (origin!=null) origin.removeCoin(coin);	
			placed = leftPan.placeCoin(coin, false);
		} 
		else if (scale.contains(p)) {
			origin.removeCoin(coin);	
			placed = scale.tryMove(coin, p);
			checkScale = placed;
		}
		else if (rightPan.containsPoint(p)) {
			if (origin!=null) origin.removeCoin(coin);
			placed = rightPan.placeCoin(coin, false);
			// Every drop onto the counterfeit rack counts as a test, even when placeCoin fails.
			testCount++;
			updateHintText();
			updateAnswerState();
		} 
		else {
			if (origin!=null) origin.removeCoin(coin);
			placed = bank.placeCoin(coin, true);
		}
		
		// A coin that found no place goes back to its rack, where it was picked up.
		if (!placed) {
			coin.move(coin.getAnchor2());
			origin.placeCoin(coin, true);
		}
		
		// A weighing ends when a coin lands on the scale or leaves a place that is none of the
		// three racks, such as the scale.
		if (checkScale || (placed && origin!=bank && origin!=leftPan && origin!=rightPan)) {
			applet.finishWeighing();
		}	
	}
	
	/**
	 * Puts the dragged group of coins where it was dropped.
	 */
	private final void placeSelection(Vector2 p) {
							
		boolean checkScale = false;
		boolean placed = false;
		int noCoins = selection.size();
		// All coins in the group come from the same stack, so the first child's stack stands for
		// the whole group.
		CoinRack origin = ((CoinPan)selection.getChild(0)).getStack();
		
		for (int i = 0; i < noCoins; i++) {						
						
			CoinPan coin = (CoinPan)selection.getChild(i);			

			// The drop point is the same for every coin, so each takes the same branch. Groups can
			// go only to the good rack, the scale or the bank; anywhere else, each coin goes back.
			if (leftPan.containsPoint(p)) {	
				if (origin!=null) { 
					origin.removeCoin(coin);
					coin.setStack(null);
				}
			    placed = leftPan.placeCoin(coin, false);
			} 
			else if (scale.contains(p)) {	
				if (origin!=null) { 
					origin.removeCoin(coin);
					coin.setStack(null);
				}  
				placed = scale.tryMove(coin, p);
				checkScale = placed;
			}
			else if (bank.containsPoint(p)) {	
				if (origin!=null) {
					origin.removeCoin(coin);
					coin.setStack(null);
				}		
				placed = bank.placeCoin(coin, false);
			}


			// A coin already taken off its origin is put back there before it snaps back to its
			// anchor.
			if (!placed) { 
				if (coin.getStack()==null) {
					origin.placeCoin(coin, false);
				}
				coin.move(coin.getAnchor2());
			}									
		}		

		if (checkScale || (placed && origin!=bank && origin!=leftPan && origin!=rightPan)) {
			applet.finishWeighing();
		}	
	}

	public void resetGame() {
		
		weighingCount = 0;
		testCount = 0;
		
		showGuessing = false;
		showCorrect = false;
		showIncorrect = false;		
		
		// startGame also resets the counters and flags, rebuilds the racks and coins and refreshes
		// the labels.
		startGame();
		scale.settle();
		if (choicePanel!=null) {
			choicePanel.reset();
			choicePanel.setEnabled(false);
		}
		
		updateLabels();
		repaint();
	}

	public void redrawScale() {
		scale.beginWeighing();
	}
	
	/**
	 * Initialises the desktop. The weighing and number of coins is given,
	 * as well as the type of the counterfeit coin.  
	 */
	public void configure(	int noCoins, int weighings, 
							boolean onlyLighter,
							boolean hasChoice,
							boolean useHints) {
	
	// This must run before setupComponent, since the scale, racks and coins are all sized from
	// coinCount.
	this.coinCount = noCoins;
	this.lighterOnly = onlyLighter;
	this.hasChoice = hasChoice;
	this.optimalWeighings = weighings;
	this.useHints = useHints;
	}
	
	/**
	 * Creates the scale and starts the game.
	 */ 
	  
	protected void setupComponent() {
	 	
		// The scale exists before startGame, so it can be created once while the racks and coins
		// are rebuilt each game.
		scale = new BalanceScale(this, new Rectangle2(130.0, 430.0, 65.0, 180.0), coinCount, coinWidth, coinHeight);
		startGame();
		repaint();	
    }

	public void onPieceTapped(Item item) {
	}
	
	public boolean isScaleFull()
	{
	  return scale.advanceBalance();
    }

	private final void updateHintText() {
	
		// The test count is part of the text, so this must rerun whenever testCount changes.
		testedTooFewText = applet.format("But you tested {p0} coins. Maybe you were guessing.", testCount);
	}
	
	
	private final void updateLabels() {	
		// These texts embed weighingCount, so they must be rebuilt after every change to it.
		weighingsLabel = applet.format("Number of weighings: {p0}", weighingCount);
		foundInText = applet.format("You found the counterfeit coin in {p0} weighings!", weighingCount);
		foundFastText = applet.format("You found the counterfeit coin in only {p0} weighings!", weighingCount);	 
	}
	
	
	public void advanceWeighing() {			
		showGuessing = false;
		showCorrect = false;			
		showIncorrect = false;	
	
		scale.endWeighing();
		// The count rises only after the scale ends its weighing, and the labels follow it.
		weighingCount++;
		updateLabels();
	}
	
	public CoinProblemPanel(CoinProblemApplet applet, int index)
    {
        super(applet);
		
		this.applet = applet;   		
		
		setXBoundsLinear(0.0, index, 0.0);
		setBorder(Border.SUNKEN);
		setPieceListener(this);
		setScrollable(false);
		setSnappingEnabled(false);
		
		boldFont = new MFont("TimesRoman", 1, 18);
		plainFont = new MFont("TimesRoman", 0, 18);

	 	lockedLabel = this.applet.translate("Locked");
		goodLabel = this.applet.translate("Good");
		badLabel = this.applet.translate("Bad");
        correctText = this.applet.translate("That's correct!");
		incorrectText = this.applet.translate("No, that isn't correct.");
		luckyText = this.applet.translate("However, maybe you got lucky. Can you do it again?");
		guessingText = this.applet.translate("You're just guessing!");
		tryAgainText = this.applet.translate("Can you do it again?");
		fewerText = this.applet.translate("Can you find it with fewer?");
		heavyOrLightText = this.applet.translate("Is the coin heavy or light?");
		lighterText = this.applet.translate("Yes, the counterfeit coin is lighter.");
		heavierText = this.applet.translate("Yes, the counterfeit coin is heavier.");	
	}
}
