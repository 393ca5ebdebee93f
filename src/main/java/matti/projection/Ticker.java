package matti.projection;

import matti.gui.MApplet;

/**
 * A timer an applet's part starts on its own; it ticks from construction on.
 */
public class Ticker extends TickEvent
{
   public Ticker(MApplet applet, TickListener listener, int ms)
   {
      super(listener, ms);
   }
}
