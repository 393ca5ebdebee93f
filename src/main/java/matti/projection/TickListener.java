package matti.projection;

/**
 * Receives the ticks of a timer.
 */
public interface TickListener
{
   public void onTick(TickEvent event);
}
