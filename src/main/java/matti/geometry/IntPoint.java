/*
 * Mutable integer 2D point with vector arithmetic. subtract, add, scale and their XY forms return
 * new points and leave this one unchanged. The InPlace forms, setXY and set change this point's
 * fields and return it, so calls can be chained. Distances and lengths are computed in double
 * precision.
 */
package matti.geometry;


/** A point with signed integer fields. */
public class IntPoint{
	
	public int xCoord;	
	public int yCoord;
	
	public double distanceTo(IntPoint other){		
		// Euclidean distance with a square root taken as Math.pow(..., 0.5); for example, (0,0) to
		// (3,4) gives 5.0.
		return Math.pow(Math.pow(other.xCoord - this.xCoord, 2) + Math.pow(other.yCoord - this.yCoord, 2), 0.5);
	}		
	public double length(){	
		return Math.pow(Math.pow(this.xCoord, 2) + Math.pow(this.yCoord, 2), 0.5);
	}	
	/** Returns true if the field values match the given ones. */
	public boolean isAt(int x, int y){
		return (xCoord == x) && (yCoord == y);		 
	}
	public boolean equalsPoint(IntPoint other){
		return (xCoord == other.xCoord) && (yCoord == other.yCoord);
	}
	public IntPoint subtractXY(int x, int y){
		return new IntPoint(xCoord - x , yCoord - y);	
	}	
	public IntPoint subtract  (IntPoint other){
		return new IntPoint(xCoord - other.xCoord, yCoord - other.yCoord);
	}	
	public IntPoint subtractInPlace  (IntPoint other){
		// If other is this same object, both fields become 0.
		xCoord -= other.xCoord;
		yCoord -= other.yCoord;
		return this;
	}	
	public IntPoint addXY	(int x, int y){
		return new IntPoint(xCoord + x, yCoord + y);		
	}
	public IntPoint add 	 (IntPoint other){
		return new IntPoint(xCoord + other.xCoord, yCoord + other.yCoord);	
	}	
	public IntPoint addInPlaceXY 	 (int x, int y){
		xCoord += x;
		yCoord += y;
		return this;	
	}	
	public IntPoint addInPlace 	 (IntPoint other){
		xCoord += other.xCoord;
		yCoord += other.yCoord;
		return this;	
	}	
	public IntPoint setXY(int x, int y){
		xCoord = x;
		yCoord = y;
		return this;
	}
	public IntPoint set(IntPoint other){
		xCoord = other.xCoord;
		yCoord = other.yCoord;
		return this;
	}
	public IntPoint scale(int factor){
		return new IntPoint(xCoord * factor, yCoord * factor);	
	}
	public IntPoint scaleInPlace(int factor){
		xCoord *= factor;
		yCoord *= factor;
		return this;	
	}
	public String toString(){ 
		// Prepends Object's default identity string, then puts the coordinates on a new, indented
		// line.
		return super.toString() + 
			   "\n   (" + this.xCoord + "," + this.yCoord + ")";}

	// constructors
	
	/** Allocates an integer point whose coordinates are both 0. */
	public IntPoint(){
		yCoord = 0;
		xCoord = 0;
	}
	public IntPoint(int x, int y){
		xCoord = x;
		yCoord = y;			
	}
	/**
	 * Rounds each real coordinate to the nearest integer; for example, (1.5, -2.5) becomes (2,
	 * -2).
	 */
	public IntPoint(Vector2 p){	setXY((int)Math.round(p.x), (int)Math.round(p.y)); }
	public IntPoint(IntPoint other){
		this.set(other);
	}
}
