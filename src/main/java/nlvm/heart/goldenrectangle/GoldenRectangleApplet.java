/*
 * Connects the golden spiral scene to a turn button, two checkboxes and a size slider, and maps
 * the inherited run, pause and reset hooks onto the scene. createComponents builds the scene first
 * and then the controls whose handlers call into it. Turning the rectangle or moving the slider
 * calls disableRun before the scene's rectangle is replaced or resized. The run button starts the
 * scene's animation, and the run state is passed on as the scene's pause flag.
 */
package nlvm.heart.goldenrectangle;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.HorizontalSlider;
import matti.gui.slider.SliderListener;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.CheckListener;
import matti.gui.widget.Pressable;

import nlvm.heart.HeartApplet;

/**
 * Demonstrates geometric growth via golden rectangles.
 */
public class GoldenRectangleApplet extends HeartApplet implements CheckListener
,ButtonListener
,SliderListener
{
    private GoldenSpiralScene scene;
    private Button turnButton; //orientation button
    /**
     * True means horizontal, which matches the first rectangle the scene builds in setupComponent.
     */
    private boolean turning = true; //current spiral orientation
    private IconCheckBox outlineCheckbox; //checkbox to toggle outlines on/off
    private IconCheckBox spiralCenterCheckbox; //checkbox to toggle spiral center
    private HorizontalSlider slider; //rectangle size slider
    
    public void sliderPressed(BaseSlider slider){}
    
    public void buttonPressed(Pressable button)
    {
        super.buttonPressed(button);
    }
    
    public void buttonReleased(Pressable button)
    {
        if (button == turnButton)   {
            disableRun();
            // setOrientation builds a fresh rectangle in the new orientation and clears the drawn
            // rectangles, which also cancels a running timer.
            scene.setOrientation((turning = !turning));
            // The new rectangle is 16 wide when horizontal and 8 when vertical; the knob follows.
            slider.setValue(turning ? 16 : 8);
        }
        else    super.buttonReleased(button);
    }
    
    public void checkChanged(IconCheckBox checkbox)
    {
        // Only these two checkboxes register this listener, so any other box is taken to be the
        // spiral-center box.
        if (checkbox == outlineCheckbox)    {
            scene.setShowOutlines(outlineCheckbox.isChecked());
        }
        else    {
            scene.setShowCenter(spiralCenterCheckbox.isChecked());
        }
    }
    
    public void sliderReleased(BaseSlider slider)
    {
        
    }
    
    protected void createComponents()
    {
        super.createComponents();
        scene =  new GoldenSpiralScene(this);
        // The scene takes everything except a 145-pixel strip on the right, where the controls
        // sit.
        scene.setBounds2(5, 5,  width - 145, height - 10);
        turnButton  =   new  Button(this,   "Turn Rectangle");
        turnButton.setBounds2(width  -   135,   150,130,40);
        turnButton.addListener(this);
        turnButton.setForegroundColor(MColor.WHITE);
        turnButton.setFont(new MFont("TimesRoman",1,16));
        outlineCheckbox =   new  IconCheckBox(this,"Show Outlines");
        outlineCheckbox.setChecked(true);
        outlineCheckbox.setBounds2(width - 138,200,135,30);
        outlineCheckbox.addIconListener(  this  );
        spiralCenterCheckbox = new IconCheckBox(this,"Spiral Center");
        spiralCenterCheckbox.setChecked(false);
        spiralCenterCheckbox.setBounds2(width - 138,200 + 30,135,30);
        spiralCenterCheckbox.addIconListener(this);
        slider  =   new  HorizontalSlider(this);
        slider.setBounds2(width-80,270,25,150);
        slider.addListener(this);
        slider.setKnobLength(15);
        // The scene can still refuse a value: setRectangleScale restores the old width if the new
        // rectangle leaves the visible area or is narrower than 10 times the scale.
        slider.setRange(0.1,20.0);
        // The scene's first rectangle is 16 wide.
        slider.setValue(16.0);
    }
    
    public void sliderMoved(BaseSlider slider)
    {   
        disableRun();
        // The slider value is used directly as the rectangle width in world units.
        scene.setRectangleScale(slider.getValue());
    }
    
    protected void onRunStateChanged(boolean runState)
    {
        // This only sets the scene's pause flag; it does not restart a timer that has already
        // ended.
        scene.setPaused2(runState);
    }
    
    protected void onRunButtonChanged(boolean runButtonSelected)
    {
        // startAnimation builds a new spiral only when no timer is running; otherwise it just
        // clears the pause flag.
        if (runButtonSelected)  scene.startAnimation(); //start
        else                    scene.setPaused2(true);    //pause
    }
    
    protected void onReset()
    {
        // resetScene unpauses, cancels the timer and removes the drawn rectangles.
        scene.resetScene();
    }
    
    public GoldenRectangleApplet()
    {
        usePalette = false;
    }
}
