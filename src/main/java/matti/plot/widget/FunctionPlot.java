package matti.plot.widget;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.math.expression.Expression;
import matti.plot.expression.model.Model;
import matti.plot.expression.node.ModelProbe;

/** A curve plot that receives its input (the independent variable x) 
 *  and output (the dependent variable y) from an evaluable model */
public class FunctionPlot extends CurvePlot{

	protected Model model;
	private boolean markerVisible = true;
	boolean autoRange = true;
	
	public Circle marker = new Circle(new Vector2(0.0, 0.0), 5.0 );
	private MColor style = MColor.DEFAULT_STYLE;
	
	public boolean isAutoRange(){return autoRange;}
	
	public void paint(Painter pen){
		pen.setColorTheme(style);
		if(autoRange)
			super.setRange(viewport.getXMin(), viewport.getXMax());
		
		computeSamples(viewport.getYMin(), viewport.getYMax());
		super.paint(pen);

		// The radius is reset on every paint from the pen's scale; the 5.0 in the field is only
		// the starting value.
		if(isMarkerInRange() && markerVisible){	
			marker.radius = pen.getScale() * 5.0;
			pen.fillCircle(marker);					
		}
	}
	
	/** If set to false, the marker is never visible. */
	public void setMarkerVisible(boolean markerVisible){
		this.markerVisible = markerVisible;
	}
	
	/** Visual style of this widget */
	public MColor getStyle(){
		return style;
	}

	/** The range on the X axis where the function is plotted. */	
	public Vector2 getRangeBounds(){
		return new Vector2(minX, maxX);}
	
	/** Returns a copy of the marker's center: (x, value of curve at x) */
	public Vector2 getMarkerPosition(){
		return new Vector2(marker.center);
	}
	public double valueAt(double x){		
		return sampleAt(x).point.y;
	}	
	public void clearProbe(){
		// Clearing also drops the sampler and x source, and the plot stops being visible, since
		// isVisible needs a y source.
		this.setProbe((Expression)(null));
	}
	/** Returns true if the marker is both in the function's domain and visible. */
	public boolean isMarkerInRange(){
		if(markerVisible == false) return false;
		
		double x = getMarkerPosition().x;	
		if(!sampleAt(x).valid) return false;
		
		// With auto range the x bounds are ignored; otherwise x equal to minX or maxX still counts
		// as inside.
		if(!autoRange && (minX > x || maxX < x))
			return false;
		return true;
	}
	/** Sets marker position to the given x and the computed y value  */
	public void placeMarker(double x){
		// No validity check here; isMarkerInRange hides the marker if the curve is invalid at x.
		double y = valueAt(x);
		marker.center.set(x, y);
	}
	/** Visual style of this widget */
	public void setStyle(MColor style){
		this.style = style;
	}
	/** Makes the x range cover the current view. */
	public void enableAutoRange() {      autoRange = true;      }
	public void setRange			 (double min, double max){	
		// Auto range is turned off even when the base class rejects min >= max and keeps the old
		// range.
		this.autoRange = false;
		super.setRange(min, max);
	}
	/** Sets the y source; when present, the x source follows the model's "x" variable. */
	public void setProbe(Expression probe){	
		this.ySource = probe;		
		
		if(probe != null){
			// A model must be set before a non-null probe; x values are fed through the model's
			// "x" variable.
			this.sampler  = model.annotate("x");
			this.xSource 		 = new ModelProbe(sampler);
		} else {
			this.sampler = null;
			this.xSource = null;
		}
	}	
	public void setModel(Model model){
		this.model   = model;
	}	
	public void moveMarker(double x){
		double y = valueAt(x);
		marker.center.set(x, y);
	}
	public void setMarkerShown(boolean shown){ this.markerVisible = shown; }
	
	// CONSTRUCTOR 	
	public FunctionPlot( Viewport viewport, 
						 Model model 
			   ){
		super(viewport);
		this.setModel(model);
		// The plot registers itself with the viewport during construction, after the model is set.
		viewport.addItem2(this);
	}
	
	
}
