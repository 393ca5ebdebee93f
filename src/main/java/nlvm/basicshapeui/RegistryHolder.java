/*
 * Lets callers get a ShapeRegistry from any object that implements it.
 */
package nlvm.basicshapeui;

public interface RegistryHolder {
    ShapeRegistry getRegistry();
}
