/*
 * Holds the intent extra key under which the service reads a Timer.
 */
package app.manager.timer;

public class TimerKeys {
  
  public static String TIMER = "Timer";

}
