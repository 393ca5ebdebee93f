package nlvm.heart.cobweb;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

/**
 Curve of the tent or logistic map
 */
class MapCurve extends PaintableItem
{
    /** Step in x between the rendered points of the curve */
    private double step;
    
    public void paint(Painter painter)
    {
        painter.setColorTheme(curveColor);
        Vector2 point=new Vector2(minX, map(minX));
        painter.setLastWorldPoint(point);
        // Accumulating step in floating point means the last sample can fall just short of maxX.
        for(double i=minX+step;i<=maxX;i+=step) {
            point.x=i;
            point.y=map(i);
            painter.drawLineToWorld(point);
        }
    }
    /** The logistic map r*x*(1-x), or the tent map r*(1-2*|0.5-x|) */
    public double map(double x)
    {
        // At x=0.5 the tent map peaks at rate and is 0 at both ends. E.g. rate 0.9 and x=0.25
        // gives 0.45 for the tent map and about 0.169 for the logistic map.
        if (logistic) return(rate*x*(1-x));
        //if it's the triangular function
        else return(rate*(1-2*Math.abs(.5-x)));
    }
    
    /** If this is not set, create the tent map!! */
    private boolean logistic=false;
    /** Bifurcation rate */
    private double rate=.9;
    /** Start x and end x of the rendered curve */
    private double minX=0,maxX=1;
    private MColor curveColor=MColor.CURVE;
    /** Call this to set logistic or tent function */
    public void setLogistic(boolean flag)
    {
        logistic = flag;
    }
    /** Call this to set bifurcation rate */
    public void setRate(double r)
    {
        rate = r;
    }
    /** Instantiate by setting line rendering step */
    public MapCurve(double step)
    {
        this.step=step;
    }
}
