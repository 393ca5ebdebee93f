/*
 * Lays out a polygon chaos game view with two sliders, one for the step ratio and one for the
 * vertex count, plus text fields that echo their values. Pressing a slider pauses the model, and
 * moving one only refreshes the labels. Releasing one pushes both slider values into the model,
 * restarts it, starts drawing again, selects run and clears pause. Run, pause and reset events map
 * onto the model's startDrawing, pauseDrawing, stop and restart.
 */
package nlvm.heart.ifschaosgame;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.HorizontalSlider;
import matti.gui.slider.SliderListener;
import matti.projection.MathUtils;

import nlvm.heart.HeartApplet;

/**
 * Demonstrates the chaos game for arbitrary vertex counts and 
 * step ratios.
 */
public class PolygonChaosGameApplet extends HeartApplet implements SliderListener {

    private PolygonChaosModel model;

    private HorizontalSlider probabilitySlider;
    private HorizontalSlider vertexSlider;
    private MTextField probabilityValueLabel;
    private MTextField vertexValueLabel;
    /**
     * Suspend  drawing  while sliders are dragged.
     */
    public void  sliderPressed(BaseSlider  fs)
    {
        model.pauseDrawing();
    }
    
    /**
     * Resume drawing after sliders are released.
     */
    public void sliderReleased(BaseSlider fs)
    {
        model.setProbability(probabilitySlider.getValue());
        // The vertex slider is continuous, so its value is rounded; 6.6 becomes 7.
        model.setVertexCount((int)Math.round(vertexSlider.getValue()));
        // restart clears running, and startDrawing rebuilds the polygon and starts a new timer
        // only when running is false. Reversing these two calls would leave the old polygon in
        // place.
        model.restart();
        model.startDrawing();
        runButton.setSelected(true);
        pauseButton.setSelected(false);
    }
    
    protected void createComponents()
    {
        model = new PolygonChaosModel(this);
        model.setBounds2(5,5,width  -   130,height  -   50);
        /// Probability
        probabilitySlider = new HorizontalSlider(this);
        probabilitySlider.setBounds2(width - 120, 120, 30, 190);
        probabilitySlider.addListener(this);
        probabilitySlider.setRange(0.0, 1.0);
        // Both initial slider values match the model's defaults of 0.65 and 7 and the text the
        // labels start with.
        probabilitySlider.setValue(0.65);
        /// Vertices
        vertexSlider = new HorizontalSlider(this);
        vertexSlider.setBounds2(width - 50, 120, 30, 190);
        vertexSlider.addListener(this);
        vertexSlider.setRange(3.0, 15.0);
        vertexSlider.setValue(7.0);
        /// Labels
        probabilityValueLabel = new MTextField(this, "0.65");        
        probabilityValueLabel.setBounds2(width - 125, 320, 50, 30);
        MFont font = new MFont("Serif",0,13);
        MComponent epsilonTitle = new MTextField(this,"Probability");
        epsilonTitle.setBounds2(width - 125, 320 + 30, 65, 30);
        epsilonTitle.setFont(font);        
        vertexValueLabel = new  MTextField(this, "7");        
        vertexValueLabel.setBounds2(width - 60, 320, 50, 30);
        MComponent vertexTitle =  new    MTextField(this,"Vertices"); 
        vertexTitle.setBounds2(width - 60, 320 + 30, 55, 30);
        vertexTitle.setFont(font);
        super.createComponents();
    }
    
    protected void onRunStateChanged(boolean alt)
    {
        // A true run state means paused; pauseDrawing stops plotting but leaves the timer running.
        if   (!alt) {
            model.startDrawing();      //resume
        } else {
            model.pauseDrawing(); //no run while pausing
        }
    }
    
    public  void  onItem(MColor  col)
    {
        model.onItem(col);
    }
    
    /**
     * Updates value labels.
     */
    public void sliderMoved(BaseSlider fs)
    {
        // The labels follow the knob while it moves; the model receives the values only on
        // release.
        String epsString =  MathUtils.formatDecimals(
            probabilitySlider.getValue(),2);
        probabilityValueLabel.setText(epsString);
        String vertexString =    "" +
        MathUtils.roundToInt(vertexSlider.getValue());
        vertexValueLabel.setText(vertexString);
    }
    
    protected void onRunButtonChanged(boolean 
        runButtonSelected)
    {
        if (runButtonSelected)   model.startDrawing();   //start
        else   model.pauseDrawing(); //pause
    }
    
    protected void onReset()
    {    
        // stop clears running, so the next tick cancels the timer. restart sets wasRunning, so
        // that same tick also repaints the background and clears the plot.
        model.stop();
        model.restart();
    }
    
    /**
     * Construct the chaos game applet with its preset size.
     */
    public PolygonChaosGameApplet()
    {
        // The fixed applet size used by createComponents for the layout.
        setSize(550,450);
    }
}
