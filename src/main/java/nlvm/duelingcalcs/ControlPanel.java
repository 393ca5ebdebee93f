/*
 * Shows two fixed-width calculations side by side: an input value in a 10-character and a
 * 9-character form, the selected function applied to each, and arrows that lead each result back
 * to its input. setValues fills the two input labels and, through formatFunctionValue, the two
 * ValueBox displays. getCalculationValues hands those display texts back so the applet can feed
 * them in as the next inputs. Releasing the slider or picking a function resets the applet and
 * restarts from the slider value. setupComponent must run before painting, since it builds the
 * children and calls layoutControls, which fills the point arrays that paintContent draws from.
 */
package nlvm.duelingcalcs;

import java.awt.Font;
import java.math.BigDecimal;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.graphic.TextLabel;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.SliderListener;
import matti.gui.slider.VerticalSlider;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.DropDownListBoxListener;
import brilara.gui.lists.ListItem;

/**
 * Listens to its own slider and function list, but only a slider release or a list selection does
 * any work.
 */
public class ControlPanel extends MComponent implements SliderListener, DropDownListBoxListener {


    final static private MFont titleFont = new MFont("SansSerif", Font.BOLD, 14);
    final static private MFont labelFont = new MFont("SansSerif", Font.PLAIN, 12);

    final private static int GAP = 3;
    final private static int DEFAULT_WIDTH = 100;
    final private static int ROW_HEIGHT = 30;

    /**
     * Indexes into the function list; they follow the order in which SIN_LABEL and QUAD_LABEL are
     * added in setupComponent, so setSelected(FUNC_SIN) selects the sine entry.
     */
    final private static int FUNC_SIN = 0;
    final private static int FUNC_QUAD = 1;

    /**
     * Used both as the list item text and as the values that listItemSelected compares item names
     * against.
     */
    final private static String SIN_LABEL = " f ( x ) = sin ( 180 * x )";
    final private static String QUAD_LABEL = " f ( x ) = 4x ( 1 - x )";

    private TextLabel nineDigitLabel;
    private TextLabel eightDigitLabel;
    private TextLabel nineDigitOutput;
    private TextLabel eightDigitOutput;
    private TextLabel functionLabel;
    private ValueBox nineDigitBox;
    private ValueBox eightDigitBox;
    /**
     * Row height for the labels and outputs; it is ROW_HEIGHT until setupComponent replaces it
     * with the title font's line height.
     */
    private int textHeight = ROW_HEIGHT;
    /**
     * Arrow tails set by layoutControls: 0 and 1 are the bottoms of the two output labels, and 2
     * and 3 the bottom of the function row. Each joins by an arrow to the same index in
     * functionJoinPoints.
     */
    private IntPoint [] inputJoinPoints = new IntPoint[4];
    /**
     * Arrow tips: 0 and 1 are on the function row's top edge, and 2 and 3 just above the boxes,
     * each at the x of its inputJoinPoints partner so every arrow is vertical.
     */
    private IntPoint [] functionJoinPoints = new IntPoint[4];
    private IntPoint [] eightDigitPoints = new IntPoint[4];
    private IntPoint [] nineDigitPoints = new IntPoint[4];
    private DropDownListBox functionSelector;
    private TextLabel initialValueLabel;
    private VerticalSlider initialValueSlider;
    /**
     * Selects the formula that formatFunctionValue applies; listItemSelected changes it.
     */
    private int functionIndex = FUNC_SIN;

    /**
     * Pressing and moving the slider do nothing; only sliderReleased recalculates.
     */
    public void sliderPressed(BaseSlider s) {
    }

    /**
     * Cuts src to numDigits+1 characters (numDigits digits and the point), applies the function, and keeps at most numDigits+1
     * characters of the result. Null, too short or unparsable input, or any exception, yields "".
     */
    private final String formatFunctionValue(String src, int numDigits) {
        if (src == null)
            return "";

        // A source exactly numDigits long passes this check and is used whole.
        if (src.length() < numDigits)
            return "";

        String s = src.substring(0, Math.min(src.length(), numDigits+1));

        try {

            double val = new Double(s).doubleValue();

            double res;

            // The function runs on the truncated value. With the quadratic, for example,
            // "0.25000000" gives res 0.75, which is returned padded as "0.75000000".
            if (functionIndex == FUNC_SIN)
                res = Math.sin(Math.PI*val);
            else // FUNC_QUAD
                res = 4*val*(1-val);

            // Double.toString switches to E notation for magnitudes below 10^-3, and the block
            // below rewrites that form so the final cut keeps digits rather than an exponent.
            s = ""+res;

            // expand scientific notation (e.g. 1.5E-5) into plain decimal digits
            int ei = s.indexOf("E-");

            if (ei != -1) {
                // The buffer holds all the zeros and every mantissa digit. For example, "1.2345678E-5"
                // becomes "0.000012345678": exponent minus one zeros, then the mantissa digits
                // without the point. An unparsable exponent throws and is caught as
                // "".
                char[] original = s.toCharArray();
                // Length ei+1+exponent holds "0.", exponent-1 zeros and the ei-1 mantissa digits.
                // These add up to ei+exponent, leaving one spare slot; pos records how much of the
                // buffer is filled.
                char[] buffer = new char[ei + 1 + Integer.parseInt(s.substring(ei+2))];
                buffer[0] = '0';
                buffer[1] = '.';

                int pos = 2;
                int place = 0;

                String valueStr = s.substring(ei+2,s.length());
                int numZeroes = Integer.parseInt(valueStr);
                for (int i=0; i<numZeroes-1; i++) {
                    buffer[pos++] = '0';
                }

                // Copies the mantissa characters up to the E, skipping the point; the pos bound
                // also stops the copy if the buffer fills.
                while (pos < buffer.length && place < ei) {
                    if (original[place] != '.') {
                        buffer[pos++] = original[place];
                    }
                    place++;
                }

                s = new String(buffer, 0, pos);
            }

            // For numDigits 9, this keeps "0." plus eight digits; a short result (0.4375, 1.0) is padded with zeros.
            s = (s+"0000000000").substring(0, numDigits+1);

        } catch (Exception e) {
            // Reached on a bad number string from Double, a bad exponent from Integer.parseInt, or
            // an index past a string's end.
            return "";
        }
        return s;
    }

    /**
     * Draws only the connecting arrows. It needs layoutControls to have filled all four point
     * arrays, whose entries start out null.
     */
    public void paintContent(Painter g) {
        super.paintContent(g);
        g.setColorTheme(MColor.INK);

        // Downward arrows: from the outputs into the function row, then from the function row into
        // the two boxes.
        g.drawArrow(inputJoinPoints[0].xCoord,inputJoinPoints[0].yCoord,functionJoinPoints[0].xCoord,functionJoinPoints[0].yCoord);
        g.drawArrow(inputJoinPoints[1].xCoord,inputJoinPoints[1].yCoord,functionJoinPoints[1].xCoord,functionJoinPoints[1].yCoord);
        g.drawArrow(inputJoinPoints[2].xCoord,inputJoinPoints[2].yCoord,functionJoinPoints[2].xCoord,functionJoinPoints[2].yCoord);
        g.drawArrow(inputJoinPoints[3].xCoord,inputJoinPoints[3].yCoord,functionJoinPoints[3].xCoord,functionJoinPoints[3].yCoord);

        // Left loop: out of the 9-digit box, up the left side and into its input label.
        g.drawLine(nineDigitPoints[0],nineDigitPoints[1]);
        g.drawLine(nineDigitPoints[1],nineDigitPoints[2]);
        g.drawArrow(nineDigitPoints[2].xCoord,nineDigitPoints[2].yCoord,nineDigitPoints[3].xCoord,nineDigitPoints[3].yCoord);

        // Right loop: the same path for the 8-digit column.
        g.drawLine(eightDigitPoints[0],eightDigitPoints[1]);
        g.drawLine(eightDigitPoints[1],eightDigitPoints[2]);
        g.drawArrow(eightDigitPoints[2].xCoord,eightDigitPoints[2].yCoord,eightDigitPoints[3].xCoord,eightDigitPoints[3].yCoord);

    }

    public void sliderMoved(BaseSlider slider) {
    }

    /**
     * Takes the exact BigDecimal difference, then calls setScale without a rounding mode. Raising
     * the scale never rounds: "0.75000000" minus "0.6000000" at 9 gives "0.150000000". An operand
     * with more than roundTo decimals would throw ArithmeticException, and an empty string throws
     * NumberFormatException.
     */
    public String subtract(String s1, String s2,int roundTo) {
        BigDecimal b1 = new BigDecimal(s1);
        BigDecimal b2 = new BigDecimal(s2);
        BigDecimal diff = b1.subtract(b2);
        return diff.setScale(roundTo).toString();
    }

    /**
     * Reads the current box texts, which setValues set from the previous step's function results;
     * the third element is their difference to 9 places.
     */
    public String [] getCalculationValues() {
        String s9 = nineDigitBox.getText();
        String s8 = eightDigitBox.getText();
        return new String [] {s9,s8,subtract(s9, s8, 9)};
    }

    /**
     * Stacks rows from top to bottom: the slider row, the column titles, the input labels, the
     * function row with 24-pixel gaps above and below, and the two boxes filling the remaining
     * height. Columns are w wide, with a ROW_HEIGHT margin on each side and GAP between them. For
     * width 400, w is (400-63)/2 = 168, which places the columns at x 30 and 201 and the feedback
     * lines at x 10 and 389.
     */
    protected void layoutControls() {

        int ix = (width-DEFAULT_WIDTH)/2;
        int iy = 0;

        int bw = DEFAULT_WIDTH;
        int bh = textHeight;

        int w = (width-(2*ROW_HEIGHT+GAP))/2;
        int h = ROW_HEIGHT;
        int x = h;

        int	boxh = 20;

        Painter g = getBufferGraphics();
        g.setFontSpec(labelFont);
        String label = getApplet().translate("Initial Value: ");
        int fw = g.stringWidth(label);
        int fh = ROW_HEIGHT;
        initialValueLabel.setBounds(GAP, iy, fw, fh);
        initialValueSlider.setBounds2(GAP+fw+GAP, iy,
                                      width-(GAP+fw+GAP)-9, fh);

        iy += fh+GAP;
        nineDigitLabel.setBounds(x, iy, w, textHeight);
        eightDigitLabel.setBounds(x + w+GAP, iy, w, textHeight);

        iy += textHeight + GAP;
        nineDigitOutput.setBounds(x, iy, w, textHeight);
        // Arrow tails sit at one and two thirds of the panel width, 2 pixels below the outputs;
        // the function row's arrows reuse these x values.
        inputJoinPoints[0] = new IntPoint(width/3,
                iy+textHeight+2);
        nineDigitPoints[3] = new IntPoint(x-2,
                iy+textHeight/2);
        nineDigitPoints[2] = new IntPoint(x-20,
                iy+textHeight/2);
        eightDigitOutput.setBounds(x + w+GAP, iy, w, textHeight);
        inputJoinPoints[1] = new IntPoint(width*2/3,
                iy+textHeight+2);
        eightDigitPoints[3] = new IntPoint(x+w+GAP+w+2,
                iy+textHeight/2);
        eightDigitPoints[2] = new IntPoint(x+w+GAP+w+20,
                iy+textHeight/2);


        ix = 24;
        iy+= textHeight + 24;
        g.setFontSpec(titleFont);
        // Measured with titleFont, the font functionLabel uses, so the selector starts just past
        // the label's text.
        fw = g.stringWidth(getApplet().translate("Function: "));
        fh = textHeight;
        functionJoinPoints[0] = new IntPoint(inputJoinPoints[0].xCoord,
                iy);
        functionJoinPoints[1] = new IntPoint(inputJoinPoints[1].xCoord,
                iy);
        functionLabel.setBounds(ix, iy, fw, fh);
        inputJoinPoints[2] = new IntPoint(width/3,
                iy+fh);

        inputJoinPoints[3] = new IntPoint(width*2/3,
                iy+fh);

        functionSelector.setBounds2(ix+fw+GAP, iy, width-(fw+ix+GAP)-24, fh+5);

        iy+= textHeight + 24;
        x= h;
        w = (width-(2*ROW_HEIGHT+GAP))/2;
        // The boxes take all the height left below the function row.
        boxh = height-(iy+1);
        functionJoinPoints[2] = new IntPoint(inputJoinPoints[2].xCoord,
                iy-3);
        nineDigitBox.setArea(x, iy, w, boxh);
        // The box-side corners of both loops lie textHeight below the boxes' top edge.
        nineDigitPoints[1] = new IntPoint(nineDigitPoints[2].xCoord,
                iy+textHeight);
        nineDigitPoints[0] = new IntPoint(nineDigitPoints[3].xCoord-2,
                iy+textHeight);

        functionJoinPoints[3] = new IntPoint(inputJoinPoints[3].xCoord,
                iy-3);
        eightDigitBox.setArea(x + w+GAP, iy, w, boxh);
        eightDigitPoints[1] = new IntPoint(eightDigitPoints[2].xCoord,
                iy+textHeight);
        eightDigitPoints[0] = new IntPoint(eightDigitPoints[3].xCoord+2,
                iy+textHeight);

    }

    /**
     * Resets first, so the table, graph and run buttons start over. It then sets functionIndex
     * before calling calculate, because calculate reaches formatFunctionValue through setValues
     * and must see the new function. A name equal to neither constant keeps the current function.
     */
    public void listItemSelected(DropDownListBox lb,
                                 ListItem listItem) {
        if (listItem == null) return; // a click below the list's last line

        ((DuelingCalcsApplet)getApplet()).reset();

        if (listItem.name == SIN_LABEL) {
            functionIndex = FUNC_SIN;
        } else if (listItem.name == QUAD_LABEL) {
            functionIndex = FUNC_QUAD;
        }

        ((DuelingCalcsApplet)getApplet()).calculate(initialValueSlider.getValue());

    }

    /**
     * The labels show the inputs as given. The boxes show the function of each, cut to 9 and 8
     * digits, and those texts become the next inputs through getCalculationValues.
     */
    public void setValues(String v1, String v2) {
        nineDigitOutput.setText(v1);
        eightDigitOutput.setText(v2);
        nineDigitBox.setText(formatFunctionValue(v1, 9));
        eightDigitBox.setText(formatFunctionValue(v2, 8));
        repaint();
    }

    /**
     * Builds the children, measures the title font's line height into textHeight, and then lays
     * out; layoutControls relies on textHeight and on every child already existing.
     */
    public void setupComponent() {

        setBorder(Border.NONE);

        initialValueLabel = new TextLabel("Initial value:");
        initialValueLabel.setFont(labelFont);
        addItem2(initialValueLabel);

        initialValueSlider = new VerticalSlider(this);
        initialValueSlider.addListener(this);
        initialValueSlider.setRange(0.0,1.0);
        // 0.7391 matches the value that runDefault starts from in the applet.
        initialValueSlider.setValue(0.7391);

        nineDigitLabel = new TextLabel("9-digit input:");
        nineDigitLabel.setFont(titleFont);
        addItem2(nineDigitLabel);

        eightDigitLabel = new TextLabel("8-digit input:");
        eightDigitLabel.setFont(titleFont);
        addItem2(eightDigitLabel);

        nineDigitOutput = new TextLabel();
        nineDigitOutput.setFont(labelFont);
        nineDigitOutput.setDecorationOutline();
        nineDigitOutput.setBackground(MColor.FIELD_FILL);
        nineDigitOutput.setTransparent(false);
        addItem2(nineDigitOutput);
        eightDigitOutput = new TextLabel();
        eightDigitOutput.setFont(labelFont);
        eightDigitOutput.setDecorationOutline();
        eightDigitOutput.setBackground(MColor.FIELD_FILL);
        eightDigitOutput.setTransparent(false);
        addItem2(eightDigitOutput);

        functionLabel = new TextLabel("Function: ");
        functionLabel.setFont(titleFont);
        addItem2(functionLabel);

        functionSelector = new DropDownListBox(this);
        functionSelector.addItem(SIN_LABEL, null);
        functionSelector.addItem(QUAD_LABEL, null);
        // FUNC_SIN selects the first item, matching functionIndex's starting value.
        functionSelector.setSelected(FUNC_SIN);
        functionSelector.addListener(this);

        nineDigitBox = new ValueBox(this);
        nineDigitBox.setFont(labelFont);
        addItem2(nineDigitBox);

        eightDigitBox = new ValueBox(this);
        eightDigitBox.setFont(labelFont);
        addItem2(eightDigitBox);

        Painter g = getBufferGraphics();
        g.setFontSpec(titleFont);
        textHeight = g.getLineHeight();
        layoutControls();
    }

    /**
     * Each release discards the run so far and restarts from the slider's value with the current
     * function.
     */
    public void sliderReleased(BaseSlider s) {
        ((DuelingCalcsApplet)getApplet()).reset();
        ((DuelingCalcsApplet)getApplet()).calculate(s.getValue());
    }

    public ControlPanel(MApplet mapplet) {
        super(mapplet);
    }

    public ControlPanel(MComponent mcomponent) {
        super(mcomponent);
    }
}
