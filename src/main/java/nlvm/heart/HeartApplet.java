package nlvm.heart;

import java.awt.Toolkit;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.ItemListener;
import matti.gui.widget.Pressable;

/**
 Superclass for HeartSimulator applets.
 Simplifies application building; encapsulates all basic features of these applets.
 */
public abstract class HeartApplet extends MApplet implements ItemListener, ButtonListener
{
    /** The button that runs the heart */
    protected Button runButton;
    /** The button that stops the heart */
    protected Button stopButton;
    /** The button that pauses the heart */
    protected Button pauseButton;
    /** Whether or not the heart is beating! */
    protected boolean paused=false;
    /** Whether to show the color palette */
    protected boolean usePalette=true;
    /** Whether to use run buttons */
    protected boolean useButtons=true;
    
    public void buttonReleased(Pressable source) {}
    /**
     * Run resets the pause button and the flag, stop calls onReset before releasing both buttons,
     * and pause works only while run is down.
     */
    public void buttonPressed(Pressable source)
    {
        if (source==runButton) {
            pauseButton.setSelected(false);
            onRunButtonChanged(runButton.isPressed());
            // After any run button change the flag starts false, so the next pause press sets it
            // true.
            paused = false;
        } else if (source==stopButton) {
            onReset();
            pauseButton.setSelected(false);
            runButton.setSelected(false);
            paused = false;
        } else if (source==pauseButton) {
          // Pause presses are ignored unless the run button is down.
          if (runButton.isPressed()) {
            paused = !paused;
            onRunStateChanged(paused);
            // The pause button's selection always follows the flag toggled just above.
            pauseButton.setSelected(paused);
          }
        }
    }    
    
    /** 
     * Method that is called any time the run state (play, paused) changes.
     * Just a convenience method, for subclasses to override.
     */
    protected void onRunStateChanged(boolean isNowPaused) {}
    
    /** Method that is called whenever the run button changes state */
    protected void onRunButtonChanged(boolean isNowDown) {}
    
    /** Method that is called on a hard reset */  
    protected void onReset() {}
  
    /**
     * Hook called by StepCounter after every release of one of its arrows, even when the value did
     * not change.
     */
    protected void sliderChanged(StepCounter slider) {}
    
    public void onItem(MColor i) {}
    
    /** Prefix put in front of image file names when loading images */
    String imageBase;

    /** Loads an image; if that fails, returns a placeholder image with an error message */
    public ImageHolder loadImage(String fileName, int imgWidth, int imgHeight)  {
        // If anything here throws, a placeholder with an error message is drawn and returned
        // instead.
        try {
            Toolkit toolkit=Toolkit.getDefaultToolkit();
            ImageHolder image=new ImageHolder(toolkit.getImage(imageBase+fileName));
            // prepareImage only starts loading at the given size and returns at once; a null
            // observer means no progress is reported.
            toolkit.prepareImage(image.getImage(), imgWidth, imgHeight, null);
            return(image);
        } catch(Exception e) {
            ImageHolder image=new ImageHolder(this.createImage(imgWidth, imgHeight));
            Painter painter=image.getPainter();
            painter.setColorTheme(MColor.FACE);
            painter.fillRectBox(new IntRect(0, 0, width, height));
            painter.setColorTheme(MColor.DARK);
            painter.drawLabel("Can't find image, bummer", 5, 20);
            return(image);
        }
    }

    /** Allows subclasses to create controls! */
    protected void createComponents() { 
        // Controls hang off the right edge: run spans width-120 to width-10, and pause and stop
        // share the row below it. disableRun and enableRun need these buttons to exist.
        if (useButtons) {
          runButton=new PlayButton(this, width-120, 10, 110, 50);
          runButton.addListener(this);
          stopButton=new StopButton(this, width-60, 65, 50, 40);
          stopButton.addListener(this);
          pauseButton=new PauseButton(this, width-120, 65, 50, 40);
          pauseButton.addListener(this);
        }
        if (usePalette) {
          MColor[] color={ new MColor(87, 238, 79), new MColor(78, 200, 108), 
                        new MColor(200, 255, 200), new MColor(255, 255, 0), 
                        new MColor(191, 191, 128), new MColor(0, 0, 255), 
                        new MColor(100, 191, 255), new MColor(255, 0, 0), 
                        new MColor(255, 128, 64), new MColor(255, 167, 0), 
                        new MColor(192,192,192)};
          ColorPalette palette=new ColorPalette(this, color);
          palette.enableAutoLayout();
          // Entry 5 of the eleven colours starts out selected.
          palette.setSelection(true, 5);
          // The palette fills a 35 pixel strip just above the bottom edge.
          palette.setBounds2(5, height-40, 450, 35);
          palette.addColorListener(this);
        }
    }
    
    /**
     * Releases both run and pause.
     */
    public void disableRun() {
      runButton.setSelected(false);
      pauseButton.setSelected(false);
    }
    
    /**
     * Shows run as down and pause as up, without going through buttonPressed.
     */
    public void enableRun() {
      runButton.setSelected(true);
      pauseButton.setSelected(false);
    }

    {
        // Runs for every subclass after MApplet's constructor and before the subclass's own
        // initializers.
        setSize(550, 450);
    }
}
