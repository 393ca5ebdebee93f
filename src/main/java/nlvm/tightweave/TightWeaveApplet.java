/*
 * Applet that shows the fractal view, a stage button and the area panel. The button walks stage
 * from 0 up to maxStage, and each click advances the view one level. The click after the last
 * stage resets stage to 0 and calls prepare on the view. initComponents creates the parts, and
 * onStart prepares the view.
 */
package nlvm.tightweave;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;

public class TightWeaveApplet extends MApplet implements ButtonListener, CheckListener
{
    private MTextField titleLabel;
    private KochWeaveView kochView;
    private AreaPanel areaPanel;
    private Button stageButton;
    private Button resetButton;

    private boolean ready = false;
    private final int maxStage = 5;
    private int stage = 0;

    public void buttonPressed(Pressable b) { }

    public void buttonReleased(Pressable b)
    {
        if (b == stageButton) advanceStage();
    }

    private final void advanceStage()
    {
    	// Five stages match the five expansions the view allows, from level 1 to 6. For example,
    	// at stage 4 a click makes 5, labels the button Reset and expands. The next click makes 6,
    	// which fails this test, so stage returns to 0 and the label becomes Go to Stage 1.
    	if (++stage <= maxStage)
    	{
    		updateStageButton();
    		kochView.nextLevel();
    		kochView.repaint();
    	}
    	else 
    	{
    		stage = 0;
    		updateStageButton();
    		kochView.prepare();
    	}
    }

    public void onStart()
    {
        kochView.prepare();
    }

    public void checkChanged(IconCheckBox icb) {}

    private final void updateStageButton()
    {
    	String s;
    	if (stage < maxStage) 
    	{
    		s = format("Go to Stage {p0}", stage + 1);
    	}
    	else
    	{
    		s = "Reset";
    	}
    	stageButton.setText(s);
    }

    protected void initComponents()
    {
        int m = 10;
        int x = m, y = m, w = 330, h = 330;

        titleLabel = new MTextField(this, "Tight Weave");
        titleLabel.setBounds2(x, y, w, 35);
        titleLabel.setFont(new MFont("Serif", 1, 24));
        y += 35 + m;
        
        int oy = y, ox = x;

        kochView = new KochWeaveView(this);
        kochView.setBounds2(ox, oy, w, h);
        kochView.onItem(MColor.PRIMARY);
        kochView.setBorderColor(MColor.OUTLINE);
        kochView.setHighlightColor(MColor.PRIMARY);
        y += h;

        int bw = 140, bh = 30;
        x += w + m;
        // center the button in the space right of the view
        int bx = x + (width - x - bw) / 2;
        stageButton = new Button(this, "");
        stageButton.setBounds2(bx, oy, bw, bh);
        stageButton.addListener(this);
        y += bh + 20;
        updateStageButton();
        
        // The area panel fills the column right of the view, down to the bottom margin. With width
        // 550 and height 425 it sits at x 350, y 215 and is 190 wide.
        w = width - x - m;
        h = 200;
        y = height - h - m;
        areaPanel = new AreaPanel(this);
        areaPanel.setBounds2(x, y, w, h);
        areaPanel.setBorder(Border.RAISED);
    }

    public TightWeaveApplet()
    {
        setSize(550, 425);
    }
}
