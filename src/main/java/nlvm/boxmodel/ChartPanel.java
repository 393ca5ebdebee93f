/*
 * Histogram of the drawn results with one bin per box label, drawn over fixed grid lines at 0.2 to
 * 0.8 of the plot height. When enabled, outlines of the theoretical probabilities are drawn on top
 * from theoryProbs, the array BoxPanel fills. Bin colours come from the owner's boxColors.
 */
package nlvm.boxmodel;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.projection.MathUtils;
import matti.stats.histogram.Bin;
import matti.stats.histogram.Histogram;

//------------ HISTOGRAM

/**
 * A simple class used in the box model applets to show
 * experimental and theoretical probabilities.
 */

public class ChartPanel extends Histogram {
    
    private BoxModelApplet owner;
    private boolean theoryVisible = false;
    
    double theoryProbs [];
    
    protected void paintContent (Painter g) {
        g.setColorTheme (MColor.DARK_GREEN);
        int y = getPlotHeight ();
        int startY = getPlotBottom ();
        double prob = 0.2;
        
        // Grid lines step up by 0.2 of the plot height from the bottom; on a plot 100 high they
        // sit 20, 40, 60 and 80 pixels up, labelled 0.2 to 0.8.
        int labelY = startY - MathUtils.roundToInt ((double) y * prob);
        g.setColorTheme (new MColor (79, 174, 124));
        for (int i = 0; i < 4; i++) {
            g.drawLabel (MathUtils.formatNumber (prob, 1, false), 5, labelY);
            g.drawLineXY (30, labelY, 700, labelY);
            prob += 0.2;
            labelY -= MathUtils.roundToInt ((double) y * 0.2);
        }
        
        super.paintContent (g);
        if (!theoryVisible) 
            return;
        
        g.setColorTheme (MColor.BLACK);
        // Bins are recomputed so each outline uses the current bin rectangle; a probability of
        // 0.25 on a plot 100 high gives a box 25 high resting on the bottom.
        computeBins ();
        
        for (int j = 0; j < theoryProbs.length; j++) {
            IntRect bin = new IntRect (getBins () [j]);
            bin.height = MathUtils.roundToInt (theoryProbs [j] * getPlotHeight ());
            bin.y = getPlotBottom () - bin.height;
            g.drawRectBox (bin);
        }
    }
    
    public void setBounds (int x, int y, int newWidth, int newHeight) {
        // The plot area is inset 30 from the left and 10 from the top, and is 40 narrower and 45
        // shorter than the panel; for example, a 365-wide panel gets a 325-wide plot.
        setArea (new IntRect (30, 10, newWidth - 40, newHeight - 45));
        super.setBounds2 (x, y, newWidth, newHeight);
    }
    
    protected void setupComponent () {
        super.setupComponent ();
        
        Bin bins [] = getBins ();
        
        // The bin count must not exceed the number of colours in boxColors.
        for (int i = 0; i < getBinCount (); i++)
            bins [i].setColor (owner.boxColors [i]);
    }
    
    //******************************************************** Public Methods
    
    void setShowTheory (boolean value) {
    	theoryVisible = value;
    	if (theoryProbs != null)
    		repaint () ;		
    }
    
    //******************************************************** Constructor
    
    public ChartPanel (BoxModelApplet app) {
        super (app);
        
        setFont (new MFont ("sans serif", 1, 16));
        
        setBinCount (app.boxCount);
        // Half-unit offsets centre each integer label in its own unit-wide bin; 16 labels span
        // -0.5 to 15.5.
        setRange (-0.5, app.boxCount - 0.5);
        setRaisedBorder (false);
        setShowValueLabel (false);
        setProportional (false);
        setProportionMode ();
        setHighlightColor (MColor.WHITE);
        setTextColor (MColor.BLACK);
        
        owner = app;
    }
    
}
