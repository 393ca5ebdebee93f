package matti.plot.widget;

import matti.geometry.Vector2;

/** Remembers the previous sample and slope, and reports a jump:
 *  a reversal of the slope's sign that is steeper than half the range. */
class PeakDetector{
	private double lastSample = 0, // previous sample 
				   lastSlope  = 0,	
				   range 	  = 20,
				   minBound = -10, // defaults
				   maxBound =  10;
	/**
	 * 0 means no sample yet, 1 means one sample, 2 means a slope is known. After a jump it
	 * restarts at 0, so the next two samples are never reported.
	 */
	private int phase = 0; 			
	
	boolean feed(double newSample){
		switch(phase){
		case 0  :
			// remember arbitrary sample, return false 
			lastSample = newSample; 
			phase = 1;
			return false;
		
		case 1:
			// get the initial slope, remember newSample, return false	
			double nextSlope = newSample - lastSample ;			
			lastSlope = nextSlope;
			lastSample = newSample;
			phase = 2;
			return false;

		case 2:
				
				double slope = newSample - lastSample;				 

				// A jump is a sign reversal with |slope| above half the range; e.g. range 20,
				// slope going from +3 to -12. A previous slope of 0 only flags a positive slope.
				if( range < (slope > 0 ? 2.0 * slope : -2.0 * slope)
					&& 
					(lastSlope > 0 ? 											
									 slope < 0 
									 : 
									 slope > 0
									 )
				  ){
					phase = 0;
					return true;
				}
				lastSlope  = slope;
				
				lastSample = newSample;
						     
			return false; 
		}
		return false;			
	}
	
	PeakDetector(double minY, double maxY){
		this.minBound = minY;
		this.maxBound = maxY;
		// If maxY < minY, range is negative and every slope reversal counts as a jump.
		this.range = maxY - minY;
	}
	PeakDetector(Vector2 range){
		this(range.x, range.y);
	} 	
}
