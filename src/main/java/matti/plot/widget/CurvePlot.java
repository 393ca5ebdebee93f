package matti.plot.widget;

import matti.geometry.Vector2;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.math.expression.Expression;
import matti.plot.expression.model.Variable;

public class CurvePlot extends PaintableItem{

	protected Expression xSource,
							 ySource;
	
	protected Variable sampler;
	
	protected Viewport viewport;
	
	/** The default sampling range */
	protected double minX = -10, 
				  	 maxX =  10;
	
	private double tolerance = 0.05;
	
	private int sampleCount = 400;
	private Sample samples[] = null;
	
	/** Provides an array of computed samples meant to be drawn as a curve using adjacent samples. */
	protected void computeSamples(double minY, double maxY){
		// The array is reused across paints and replaced only when it is smaller than sampleCount.
		if(samples == null || samples.length < sampleCount)
			samples = new Sample[sampleCount];
		// A new detector per call, so jump state never carries over between paints.
		PeakDetector detector = 
				new PeakDetector(new Vector2(minY, maxY));
		double Xmax = Math.max(viewport.getXMin(), this.minX);
		double Xmin = Math.min(viewport.getXMax(), this.maxX);
		double dX 	= (Xmin - Math.max(viewport.getXMin(), this.minX)) / (double)sampleCount;
		boolean Z_prime;
		// e.g. minY=-1 and maxY=1 keep samples strictly between -9 and 9.
		double 	M = minY - 4* (maxY-minY), // samples farther than four ranges outside [minY,maxY] are dropped
				N = maxY + 4* (maxY-minY); 
		
		double x = Xmax;
		for(int i = 0 ; i < sampleCount ; i++){
			Sample s = sampleAt(x);
						
			// Reject points where the detector sees a jump 			
			Z_prime = s.valid; 			
			// &= does not short-circuit, so the detector is fed every sample, valid or not, and
			// its state stays in step with x.
			Z_prime &= ! detector.feed(s.point.y);
			
			// ensure the accepted ys are within the given bounds		
			if(Z_prime) 
				Z_prime &= (M < s.point.y) && (s.point.y < N);						
						
			// store the point's properties 
			s.valid = Z_prime;
			samples[i] = s;
			
			x += dX;
		}
	}
	
	public void paint(Painter pen){
		Sample last = samples[0],
			    cur   = samples[0];
		// computeSamples must run first; samples is null until then.
		pen.setLastWorldPoint(last.point);
		
		for(int i = 1; i < sampleCount; i++){
			cur = samples[i];
			
			// A line is drawn to a point only from a valid previous point.
			if(cur.valid  &&  last.valid){             
				pen.drawLineToWorld(cur.point);
			} else 
			// Keep the pen's position at the last computed sample.
			// This ensures a new line starts from the point after an invalid one.
				pen.setLastWorldPoint(cur.point);
			
			last = cur;  // remember only the last sample 
		}
		if(cur.valid)
			pen.drawLineToWorld(cur.point);
	}			
	/** Required by isVisible */
	public boolean hasYSource(){  return ySource != null; }
	public boolean isVisible(){ 
		return super.isVisible() && hasYSource(); 
	}
	
	public void setRange(double xMin, double xMax){
		// Empty or inverted ranges are ignored silently and the previous range stays.
		if(xMin < xMax){
			this.minX = xMin;
			this.maxX = xMax;
		}
	}	
	public void setSampleCount(int count){
		// Counts outside 21..999 are ignored.
		if(20 < count &&  count < 1000){
			this.sampleCount = count;
		}	
	}
	
	Sample samplePointX(double x){
		if(xSource == null)
			return new Sample( new Vector2(), false);
		else {
			// Setting the shared variable before reading both sources keeps x and y from the same
			// step.
			sampler.setValue(x);
			double valueX = xSource.getValue();
			return new Sample( new Vector2(valueX, ySource.getValue()), 
							   xSource.isSimplified());
		}
	}
	Sample samplePoint(double x){
		// Valid only if both sources are simplified; the sampler and both sources must be set.
		sampler.setValue(x);
		Vector2 point = new Vector2(xSource.getValue(), ySource.getValue());
		boolean valid = ySource.isSimplified() && xSource.isSimplified(); 
		
		return new Sample(point, valid);
	}
	/** Returns the point and validity of the curve at the given x. */
	Sample sampleAt(double x){
		double valueY;		
		if(ySource == null)
			return new Sample( new Vector2(), false);
		else {
			// Validity follows the y source only; a null y source always gives an invalid sample.
			sampler.setValue(x);
			valueY = ySource.getValue();
			return new Sample( new Vector2(xSource.getValue(), valueY), 
							   ySource.isSimplified());
		}		
	}

	
	
	public CurvePlot(Viewport viewport){
		this.viewport = viewport;
	}
}
