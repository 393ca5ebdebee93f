package matti.projection;

import javax.swing.Timer;

/**
 * A running timer: calls its listener's onTick with itself every interval, on the AWT event
 * thread, until it is cancelled.
 */
public class TickEvent
{
   private Timer timer;

   public TickEvent(TickListener listener, int ms)
   {
      timer = new Timer(ms, e -> {
         // A tick already queued when the timer was cancelled is dropped.
         if (timer.isRunning())
            listener.onTick(this);
      });
      timer.start();
   }

   public void cancel()
   {
      timer.stop();
   }
}
