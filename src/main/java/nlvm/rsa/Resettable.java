/*
 * Declares a single no-argument reset callback, implemented by RSAApplet.
 */
package nlvm.rsa;

public interface Resettable {
  public void reset();
}
