/*
 * Provides a one-column pair of arrow buttons that step an integer up or down within a range, 1 to
 * 10 by default. Each release is reported to the owning HeartApplet's sliderChanged, which reads
 * getValue.
 */
package nlvm.heart;

import matti.geometry.Geometry;
import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.Vector2;
import matti.gui.widget.ButtonGrid;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.GridButton;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;

public class StepCounter extends ButtonGrid implements ButtonListener
{
    int value=5;//initialize here instead of in the constructor since the constructor
    //called can call things such as setupComponent!!
    
    private int minValue=1, maxValue=10;
    
    /**
     * Only the limits change. The current value is kept and is checked against them on the next
     * release.
     */
    public void setRange(int min, int max)
    {
        minValue=min;
        maxValue=max;
    }
    
    private HeartApplet applet;
    public StepCounter(HeartApplet applet, int startValue)
    {
        super(applet);
        this.applet=applet;
        setColumns(1);
        setCellSize(30, 20);
        value=startValue;
        addSelectionListener(this);
    }
    
    private GridButton incButton, decButton;
    
    protected void setupComponent()
    {
        IntPolygon inc=new IntPolygon();
        Vector2 delta=new Vector2(0,-6);
        // Rotating (0,-6) by 0, 120 and 240 degrees gives the corners of a radius-6 triangle. The
        // decrement triangle starts from (0,6), so it points the opposite way.
        for(int i=0;i!=3;++i) {
            double t=((i*2*Math.PI)/3);
            inc.addVertex(new IntPoint(Geometry.rotateVector(delta, t)));
        }
        incButton=new GridButton(inc.offsetBy(new IntPoint(MathUtils.roundHalf(width),10)));
        addButton(incButton);
        
        IntPolygon dec=new IntPolygon();
        delta=new Vector2(0,6);
        for(int i=0;i!=3;++i) {
            double t=((i*2*Math.PI)/3);
            dec.addVertex(new IntPoint(Geometry.rotateVector(delta, t)));
        }
        decButton=new GridButton(dec.offsetBy(new IntPoint(MathUtils.roundHalf(width),8)));
        addButton(decButton);
        
        super.setupComponent();
    }
    
    //this gets called when the state changes to down!
    public void buttonPressed(Pressable source)
    {
    }
    
    //this gets called when the state changes to up!
    public void buttonReleased(Pressable source)
    {
        // A release moves the value by at most one and never past a limit. At 10 with maximum 10,
        // an increment leaves 10, yet sliderChanged still runs.
        if (source==incButton && value<maxValue) value++;
        if (source==decButton && value>minValue) value--;
        applet.sliderChanged(this);
    }
    
    public int getValue()
    {
        return(value);
    }
}
