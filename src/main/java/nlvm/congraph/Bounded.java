/*
 * One four-int setBounds method; CountPanel implements it to receive graph counts.
 */
package nlvm.congraph;

public interface Bounded {

    void setBounds(int x, int y, int w, int h);
}
