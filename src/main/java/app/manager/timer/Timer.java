/*
 * Parcelable holder for a timer length and a skip target, passed in intents and handler messages
 * to the timer service and task. Its int constants are the message codes those handlers switch on.
 */
package app.manager.timer;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TimerCreator;

public class Timer implements Parcelable {
  
  public final static int TIMER_CANCEL		= 0;
  public final static int TIMER_PAUSE		= 1;
  public final static int TIMER_RESUME		= 2;
  public final static int TIMER_SET_TIME	= 3;

  public final static int TIMER_SKIP		= 4;
  
  /**
   * Preference key under which the service stores the chosen length.
   */
  public final static String TIMER_SET_TIME_KEY = "time_value_key";
  
  /**
   * In milliseconds, so one minute.
   */
  public final static int TIMER_DEFAULT_LENGTH = 60000;
  
  public static final Parcelable.Creator<Timer> CREATOR = new TimerCreator();
  
  private long time;
  private long skipToTime;
  
  public Timer() { }
  
  /**
   * Fields are read in the same order writeToParcel writes them, and changing one side without the
   * other breaks unparcelling.
   */
  private Timer(Parcel data) {
    this.time = data.readLong();
    this.skipToTime = data.readLong();
  }
  
  // Lets the parcel creator reach the private constructor
  public Timer(Parcel data, Timer timer) {
    this(data);
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(time);
    dest.writeLong(skipToTime);
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public long getSkipToTime() {
    return skipToTime;
  }

  public void setSkipToTime(long skipToTime) {
    this.skipToTime = skipToTime;
  }
  
}
