package nlvm.globe;

/**
 * Told by a TickThread, on that thread, each time its delay has passed.
 */
public interface TickListener {

  void onTick(TickThread t);
}
