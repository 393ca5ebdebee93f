/*
 * Builds a chaos game canvas and a column of six checkboxes that act as one radio group, one per
 * fractal. It also routes run, pause, reset and color events to the canvas. createComponents sizes
 * every box to the widest translated title, checks Fern and selects the matching map set before it
 * calls super.createComponents. checkChanged keeps one box checked at a time: it refuses a
 * deselect, calls the canvas selector for the chosen index, unchecks the rest, and clears the run
 * and pause buttons.
 */
package nlvm.heart.ifschaosgame;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;

import nlvm.heart.HeartApplet;

/**
 * Visualization of the chaos game for a selection of fractals.
 */
public class IFSChaosGameApplet extends HeartApplet implements CheckListener {
    
    private IfsGameCanvas canvas;
    private IconCheckBox fractalButtons[];
    private static final int buttonCount = 6;
    
    protected void createComponents() {
        int margin = 5;
        int panelWidth = 120;
        int left = margin;
        int top = margin;
        // The canvas leaves the 120-pixel panel and a margin on each side; for example, a width of
        // 600 gives 600 - 120 - 10 = 470.
        int canvasWidth = width - panelWidth - 2 * margin;
        int canvasHeight = height - 50;
        canvas =  new IfsGameCanvas(this);
        canvas.setBounds2(left,top,canvasWidth,canvasHeight);
        int button1Y =  95,
        button1H =  30;
        // The boxes stack downward from y = 140 in steps of 32 (30 high plus a 2-pixel gap), so
        // the sixth one sits at y = 300.
        button1Y = 140;
        MFont font = new MFont("Serif",0,15);
        //make all buttons same width
        String fractal1 = translate("Tree"),
        fractal2 = translate("Triangles"),
        fractal3 = translate("Parsley"),
        fractal4 = translate("Enterprise"),
        fractal5 = translate("Fern"),
        fractal6 = translate("Crystal");
        // The order of this array fixes the box index that the switch in checkChanged uses.
        String[]  fractalTitles  =   {fractal1,fractal2,fractal3,fractal4,
        fractal5, fractal6};
        //get longest string width
        Painter painter = getPainter();
        painter.setFont(font);
        // Each title is measured in the same font the boxes use, so one width fits all of them.
        int maxW = painter.stringWidth(fractal1);
        for (int a = 1; a < fractalTitles.length; ++a) {
            int tmpw = painter.stringWidth(fractalTitles[a]);
            if (maxW < tmpw) maxW = tmpw;
        }
        int button1W = 20 + maxW;
        // This centers the boxes in the right panel. With a width of 600 and maxW 80, button1W is
        // 100 and x = 600 - 120 - 5 + 20 / 2 = 485.
        int button1X = width - panelWidth - margin + (panelWidth - button1W) / 2;
        fractalButtons =   new   IconCheckBox[buttonCount];
        for (int a = 0; a < buttonCount; ++a) {
            fractalButtons[a] = new IconCheckBox(this,fractalTitles[a]);
            fractalButtons[a].setFont(font);
            fractalButtons[a].setBounds2(button1X,button1Y,button1W,button1H);
            fractalButtons[a].addIconListener(this);
            button1Y += button1H + 2;
        }
        // Index 4 is Fern, the title order being Tree, Triangles, Parsley, Enterprise, Fern,
        // Crystal.
        fractalButtons[4].setChecked(true);
        // The canvas starts on the checked fractal, Fern.
        canvas.selectFourMapsB();
        super.createComponents();
    }
    
    protected void resumeScene() {
        canvas.setStopped();
    }
    
    protected void onRunStateChanged(boolean alt) {
        // A true run state means paused.
        if (alt) {
            canvas.setStopped(); //no run while pausing
        } else canvas.start();    //otherwise resume
    }
    
    public void checkChanged(IconCheckBox button) {
        int a = 0;
        for (; a < buttonCount; ++a) {
            if (fractalButtons[a] == button) {
                // A click on the already-checked box unchecks it; checking it again and returning
                // keeps the selection from becoming empty.
                if (fractalButtons[a].isChecked()) {
                    break;
                } else {
                    //reject de-select event programmatically
                    fractalButtons[a].setChecked(true);
                    return;
                }
            }
        }
        // Crystal, at index 5, reaches the default branch.
        switch (a) {
            case 0:
                canvas.selectFiveMaps();
                break;
            
            case 1:
                canvas.selectThreeMapsC();
                break;
            
            case 2:
                canvas.selectThreeMapsA();
                break;
            
            case 3:
                canvas.selectThreeMapsB();
                break;
            
            case 4:
                canvas.selectFourMapsB();
                break;
            
            default:
                canvas.selectFourMapsA();
        }
        
        //deselect all other buttons
        for (int b = 0; b < buttonCount; ++b) {
            if (b != a) {
                fractalButtons[b].setChecked(false);
            }
        }
        // After the fractal changes, both the run button and the pause button are shown as not
        // selected.
        runButton.setSelected(false);
        pauseButton.setSelected(false);
    }
    
    public void onItem(MColor col) {
        canvas.onItem(col);
    }
    
    protected void onRunButtonChanged(boolean runButtonSelected) {
        if (runButtonSelected) canvas.start(); //start
        else                  canvas.setStopped();    //pause
    }
    
    protected void onReset() {
        canvas.halt();
    }
}
