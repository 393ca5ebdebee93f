/*
 * Represents a mutable complex number. The instance methods add, multiply and square overwrite
 * this value and return it, so calls can be chained. The static sum and product build new objects
 * and leave both arguments unchanged. Use the copy constructor or copyFrom to keep a value before
 * mutating it in place.
 */
package nlvm.heart.juliaset;

import matti.geometry.Vector2;

public class Complex {

  private double re; private double im;

  public Complex add(Complex c) {
    this.re += c.re;
    this.im += c.im;
    return this;
  }

  public static Complex sum(Complex a, Complex b) {
    return new Complex(a.re + b.re, a.im + b.im);
  }

  public double distanceL1(Complex c) {
    return Math.abs(this.re - c.re) + Math.abs(this.im - c.im);
  }

  public double getImag () {
    return im;
  }

  public double magnitude () {
    // Raising to the 0.5 power gives the square root of magnitudeSquared.
    return Math.pow ((re * re) + (im * im), 0.5);
  }

  public double magnitudeSquared () {
    return (re * re) + (im * im);
  }

  public Complex multiply (Complex c) {
    // Both parts are computed from the old re and im before set stores them. For example,
    // (1+2i)(3+4i) gives re = 3*1 - 4*2 = -5 and im = 3*2 + 4*1 = 10.
    this.set((c.re * re) - (c.im * im), (c.re * im) + (c.im * re));
    return this;
  }

  public static Complex product (Complex c1, Complex c2) {
    double real = (c1.re * c2.re) - (c1.im * c2.im);
    double imag = (c1.re * c2.im) + (c1.im * c2.re);
    return new Complex (real,imag);
  }

  /**
   * Returns the same value as distanceL1 measured from zero.
   */
  public double manhattanNorm () {
    return Math.abs (re) + Math.abs (im);
  }

  public double getReal () {
    return re;
  }

  public void set (double real, double imag) {
    this.re = real;
    this.im = imag;
  }

  public void copyFrom(Complex c) {
    this.re = c.re;
    this.im = c.im;
  }

  /**
   * For example, (1+2i) squared gives re = 1 - 4 = -3 and im = 2 + 2 = 4, that is -3+4i.
   */
  public Complex square () {
    double real = (re * re) - (im * im);
    double imag = (re * im) + (im * re);
    this.set (real, imag);
    return this;
  }

  public Complex (double real, double imag) {
    this.re = real;
    this.im = imag;
  }

  public Complex (Vector2 vec2) {
    this.re = vec2.x;
    this.im = vec2.y;
  }

  public Complex (Complex that) {
    this.re = that.re;
    this.im = that.im;
  }

}
