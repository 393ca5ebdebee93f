package nlvm.heart.cobweb;

import matti.geometry.Vector2;
import matti.gui.MTextField;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.HorizontalSlider;
import matti.gui.slider.SliderListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.projection.MathUtils;
import nlvm.heart.HeartApplet;
import nlvm.heart.StepCounter;

/**
 Cobweb diagram applet for the tent and logistic maps.
 */
public class CobWebApplet extends HeartApplet implements CheckListener, SliderListener
{    
    /** The plot which this applet "controls" */
    private CobWebPlot plot;
    /** The items used for the Status messages */
    private MTextField statusLabel;
    
    /** The function choosing options */
    private IconCheckBox tentCheck, logisticCheck;
    /** Speed counter */
    private StepCounter counter;
    /** Labels beside the speed counter */
    private MTextField speedLabel, countLabel;
    /** Slider for the map's rate */
    private BaseSlider rateSlider;

    /** Rate slider settings for the logistic map */
    private final double tentMinRate=0.1, logisticMaxRate=4.0, logisticDefaultRate=1.8;
    /** Rate slider settings for the tent map */
    private final double sliderMin=.1, sliderMax=1, initialValue=0.65;
    
    /**
     * Each branch sets the other box to the opposite state, so exactly one box is checked. The
     * range is set before the value so the value falls inside the new range.
     */
    public void checkChanged(IconCheckBox box)
    {
        // A click on the checked box leaves it checked, so its map and slider range stay together.
        if (!box.isChecked()) { box.setChecked(true); return; }
        if (box==tentCheck) {
            logisticCheck.setChecked(!tentCheck.isChecked());
            // The tent map uses a rate range of 0.1 to 1 and starts at 0.65.
            rateSlider.setRange(sliderMin, sliderMax);
            rateSlider.setValue(initialValue);
            // The logistic map is chosen whenever the tent box ends up unchecked.
            plot.setMap(!tentCheck.isChecked(), 0.35);
            plot.setRate(initialValue);
        } else {
            tentCheck.setChecked(!logisticCheck.isChecked());
            // The logistic map uses a rate range of 0.1 to 4.0 and starts at 1.8.
            rateSlider.setRange(tentMinRate, logisticMaxRate);
            rateSlider.setValue(logisticDefaultRate);
            plot.setMap(logisticCheck.isChecked(), 2.2);
            plot.setRate(logisticDefaultRate);
        }
        // The plot was just reset, so the run button is released to match.
        disableRun();
    }
    
    public void sliderMoved(BaseSlider slider)
    {
        // Once the plot is set up, setRate also resets the cobweb, so each slider move clears the
        // trajectory.
        plot.setRate(slider.getValue());
        disableRun();
    }
    public void sliderPressed(BaseSlider slider) {}
    public void sliderReleased(BaseSlider slider) {}
    
    @Override
    public void sliderChanged(nlvm.heart.StepCounter slider)
    {
        showCount(slider.getValue());
    }
    
    /** Make label for initial "conditional" value */
    public void showInitialValue(double initialValue)
    {
        String initial=MathUtils.formatDecimals(initialValue, 4);
        statusLabel.replaceText("Initial value = {p0}", initial);
    }
    
    /** Make label for initial count choice*/
    public void showCount(int count)
    {
        String c1=""+count;
        countLabel.setText(c1);
        // A count of 5 gives a step of 0.05 per tick in the plot.
        if (isStarted()) plot.setSpeed(count);
    }
    
    /** This gets called by plot to show the point clicked at */
    void showPoint(Vector2 point)
    {
        // Null clears the status line. Points come from the diagonal, so y equals x.
        if (point==null) statusLabel.setText("");
        else showInitialValue(point.y);
    }
    
    /** Create various sub-controls */
    protected void createComponents()
    {
        int spacing=5;//spacing from applet edges
        // With a width of 550 this is 420, leaving the column from width-120 for the controls.
        int plotWidth=width-(115+3*spacing);
        plot=new CobWebPlot(this);
        plot.setBounds2(spacing, spacing, plotWidth, height-40);
        
        int controlLeft=width-120;
        //create logistic/tent checkboxes
        tentCheck=new IconCheckBox(this, "Tent");
        tentCheck.setChecked(true);
        tentCheck.setBounds2(controlLeft, 130, 90, 30);
        tentCheck.addIconListener(this);
        
        logisticCheck=new IconCheckBox(this, "Logistic");
        logisticCheck.setChecked(false);
        logisticCheck.setBounds2(controlLeft, 160, 90, 30);
        logisticCheck.addIconListener(this);
        
        //create slider
        rateSlider=new HorizontalSlider(this);
        rateSlider.setRange(sliderMin, sliderMax);
        rateSlider.setValue(initialValue);//set up initial internal value!
        rateSlider.addListener(this);
        rateSlider.setBounds2(width-80, 200, 30, 180);
        
        //step counter setup
        counter=new nlvm.heart.StepCounter(this, 5);
        counter.setBounds2(width-120, 400, 30, 45);
        
        speedLabel=new MTextField(this, "Speed");
        speedLabel.setBounds2(width-80,395,70,25);
        countLabel=new MTextField(this);
        countLabel.setBounds2(width-80,420,70,25);
        
        statusLabel=new MTextField(this);
        statusLabel.setBounds2(spacing, height-34, plotWidth, 30);
        statusLabel.clearContents();//get rid of the initial mesg!
        // Called last, so the run, stop and pause buttons are added after the plot and labels. The
        // palette stays off.
        super.createComponents();
    }

    /** 
     if not running then start trajectory else pause and continue 
     */
    protected void onRunStateChanged(boolean isNowPaused)
    {   
        // While the cobweb is running, startCobweb toggles its pause.
        if (!isNowPaused) plot.startCobweb();
        else plot.pauseCobweb();
    }
    
    /** Resets the count, the initial value label and the rate */
    protected void onStart()
    {
        // These numbers match the defaults for the plot's initial value and the tent map's rate.
        showCount(5);
        showInitialValue(.19);
        plot.setRate(.65);
    }
    
    protected void onRunButtonChanged(boolean isNowDown)
    {
      // Run down starts the trajectory, or toggles its pause if it is already running. Run up
      // pauses it.
      if (isNowDown) plot.startCobweb();
      else plot.pauseCobweb();
    }
  
    protected void onReset() {
      plot.resetCobweb();
    }
  
    {
        // Set in an initializer so it is in place before HeartApplet.createComponents reads it.
        usePalette=false;
    }
}
