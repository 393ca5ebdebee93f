package matti.projection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A running timer: calls its listener's onTick with itself every interval, on the AWT event
 * thread, until it is stopped.
 */
public class TickEvent implements ActionListener
{
   private TickListener listener;
   private Timer timer;

   public TickEvent(TickListener listener, int ms)
   {
      this.listener = listener;
      timer = new Timer(ms, this);
      timer.start();
   }

   public void actionPerformed(ActionEvent e)
   {
      if (timer.isRunning())
         listener.onTick(this);
   }

   public void cancel()
   {
      timer.stop();
   }
}
