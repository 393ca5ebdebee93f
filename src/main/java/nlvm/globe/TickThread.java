/*
 * Calls its listener's onTick on its own thread every delay milliseconds, starting as soon as it
 * is constructed, until cancel clears the volatile running flag or interrupts the sleep. Listeners
 * therefore run off the AWT thread and receive this object so they can cancel it.
 */
package nlvm.globe;

public class TickThread implements Runnable {


  private TickListener listener;
  Thread thread;
  private int delay;
  private volatile boolean running =  true;
  

  public synchronized void run() 
  {
    try {
      while (running) {
        Thread.sleep(delay);
        listener.onTick(this);
      }
    }
    catch (InterruptedException _ex) { }
    if (thread != null) {
      thread.stop();
    }
    thread = null;
  }
  

  /**
   * Clearing running ends the loop even if the interrupt does not land.
   */
  public void cancel() {
    running = false;
    if (thread != null) {
      Thread old = thread;
      thread = null;
      old.interrupt();
    }
  }
  

  public TickThread(TickListener listener, int delay) {
    this.listener = listener;
    this.delay = delay;
    thread = new Thread(this);
    thread.start();

  }
  

}
