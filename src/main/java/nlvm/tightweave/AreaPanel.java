/*
 * Lets the user type a stage number and shows the value 1 - (8/9)^n for it, formatted to six
 * decimals. setupComponent builds the question text, prompt, number field, button and result area,
 * then places them with layoutComponents, so it must run before any button event. Releasing the
 * button runs calculateArea, which checks the field, writes either an error message or the result
 * into the result area, and repaints.
 */
package nlvm.tightweave;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;
import matti.text.TextArea;
import matti.text.TextField;

public class AreaPanel extends MComponent implements ButtonListener
{
    private TextArea questionField;
    private TextLabel promptLabel;
    private TextField stageNumberField;
    private Button calculateButton;
    private TextArea resultLabel;

    /**
     * Nothing happens on press; the calculation runs on release only.
     */
    public void buttonPressed(Pressable b) { }

    public void buttonReleased(Pressable b)
    {
        if (b == calculateButton) calculateArea();
    }

    private final void calculateArea()
    {
        Integer stageNumber = stageNumberField.getIntegerValue();
        // A null value means the field does not hold an integer, so the result area shows a
        // message and no area is computed.
        if (stageNumber == null)
        {
            resultLabel.setHorizontalAlign(MColor.ERROR);
            resultLabel.setTextValue("Please, enter an integer number.");
            repaint();
            return;
        }
        // Zero and negative stages are rejected with their own message.
        if (stageNumber.intValue() <= 0)
        {
            resultLabel.setHorizontalAlign(MColor.ERROR);
            resultLabel.setTextValue("Please, enter a positive number.");
            repaint();
            return;
        }
        // Each stage keeps 8/9 of what was left before, so the area is 1 - (8/9)^n: stage 1 gives
        // 1/9, about 0.111111, and stage 2 gives 17/81, about 0.209877.
        double area = 1.0 - Math.pow(8.0 / 9.0, stageNumberField.getDoubleValue().doubleValue());
        String decimalString = MathUtils.formatDecimals(area, 6);
        // For large stages the six-decimal text starts with 1, so it is replaced to show that the
        // area stays below one.
        if (decimalString.startsWith("1")) decimalString = "0.99999...";
        resultLabel.setHorizontalAlign(MColor.NORMAL);
        resultLabel.formatMessage("The area is {p0}", decimalString);
        repaint();
    }

    private final void layoutComponents()
    {
        // Stacks the parts top to bottom with 4-pixel gaps: the question at y 8, the prompt at 52,
        // the 40-wide field at 81, the 140-wide button at 114 and the result at 152. The field and
        // the button are centred within w.
        int m = 4;
        int x = m, y = m * 2;
        int w = width - x * 2;
        int h = 40;
        questionField.setBounds2(x, y, w, h); y += h + m;
        h = 25;
        promptLabel.setBounds(x, y, w, h); y += h + m;
        int tw = 40;
        x = (w - tw) / 2;
        stageNumberField.setBounds2(x, y, tw, h); y += h + m * 2;
        int bw = 140, bh = 30;
        x = (w - bw) / 2;
        calculateButton.setBounds2(x, y, bw, bh); y += bh + m * 2;
        resultLabel.setBounds2(m, y, w, 40);
    }

    public void setupComponent()
    {
        MFont titleFontSpec = new MFont("Serif", 1, 16);
        MFont fontSpec = new MFont("Serif", 0, 14);
        MFont labelFontSpec = new MFont("Serif", 1, 14);

        questionField = new TextArea(this, "How many square yards of gold?");
        questionField.setFont(titleFontSpec);
        questionField.setBorder(Border.NONE);
        questionField.setForegroundColor(getForegroundColor());
        questionField.setAutoResize(false);
        questionField.setMargins(new IntPoint(5, 15));
        questionField.setHighlight(true);
        promptLabel = new TextLabel("Enter the stage number:");
        promptLabel.setFont(fontSpec);
        addItem2(promptLabel);
        stageNumberField = new TextField(this);
        stageNumberField.setColumns(4);
        calculateButton = new Button(this, "Calculate Area");
        calculateButton.addListener(this);
        resultLabel = new TextArea(this);
        resultLabel.setFont(labelFontSpec);
        resultLabel.setBorder(Border.NONE);
        resultLabel.setForegroundColor(getForegroundColor());
        resultLabel.setAutoResize(false);
        resultLabel.setMargins(new IntPoint(5, 15));
        resultLabel.setHighlight(true);

        layoutComponents();
    }

    public AreaPanel(MApplet a)
    {
        super(a);
    }

    public AreaPanel(MComponent cmp)
    {
        super(cmp);
    }
}
