/*
 * Background service that runs one countdown at a time and controls it through intents.
 * onStartCommand maps each action to a method. start runs a new TimerTask on a single-thread
 * executor, and the other controls post messages to that task's input handler instead of touching
 * its state. The chosen length is kept in default shared preferences so the next start uses it.
 */
package app.manager.timer;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.manager.io.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimerService extends Service {
  private TimerTask timerTask;
  
  private ExecutorService executor;

  private SharedPreferences prefs;
  
  private SharedPreferences.Editor editor;
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if(intent != null) {
      Timer timer = null;
      
      Bundle data = intent.getExtras();
      
      if(data != null) {
        timer = (Timer) data.get(TimerKeys.TIMER);
      }
      
      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_START_ACTION)) {
        start();
      }
      
      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_SET_TIME_ACTION)) {
        setTime(timer);
      }
      
      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_PAUSE_ACTION)) {
        pause();
      }
      
      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_RESUME_ACTION)) {
        resume();
      }

      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_SKIP_ACTION)) {
        skip(timer);
      }
      
      if(intent.getAction().equals(Constants.Actions.Timer.Service.TIMER_STOP_ACTION)) {
        stop();
        
        return START_NOT_STICKY;
      }
    }
    
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  public void start() {
    // Cancels any running task first, and because stop shuts the executor down, a fresh one is
    // made below.
    stop();
    
    if(executor == null || executor.isShutdown()) {
      executor = Executors.newFixedThreadPool(1);
    }
    
    timerTask = new TimerTask(this);
    
    // Uses the last saved length, or 60000 ms when none was saved.
    timerTask.setTimeLength(prefs.getLong(
      Timer.TIMER_SET_TIME_KEY, 
      Timer.TIMER_DEFAULT_LENGTH
    ));
    
    executor.execute(timerTask);
  }
  
  public void setTime(Timer timer) {
    if(timerTask != null) {
      Handler handler = timerTask.getInHandler();
      
      handler.sendMessage(handler.obtainMessage(Timer.TIMER_SET_TIME, timer));
    }
    
    // Saves the length even with no running task, and commit writes it before returning.
    editor.putLong(Timer.TIMER_SET_TIME_KEY, timer.getTime());
    editor.commit();
  }
  
  public void stop() {
    if(timerTask != null) {
      Handler handler = timerTask.getInHandler();
    
      handler.sendEmptyMessage(Timer.TIMER_CANCEL);
      
      // shutdown does not interrupt the running task, so the cancel message is what ends its loop.
      if(!executor.isShutdown()) executor.shutdown();
    }
  }
  
  public void skip(Timer timer) {
    if(timerTask != null) {
      Handler handler = timerTask.getInHandler();
      
      handler.sendMessage(handler.obtainMessage(Timer.TIMER_SKIP, timer));
    }
  }
  
  public void pause() {
    if(timerTask != null) {
      Handler handler = timerTask.getInHandler();
    
      handler.sendEmptyMessage(Timer.TIMER_PAUSE);
    }
  }
  
  public void resume() {
    if(timerTask != null) {
      Handler handler = timerTask.getInHandler();
    
      handler.sendEmptyMessage(Timer.TIMER_RESUME);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    
    // onCreate runs before any onStartCommand, so prefs and editor are set before start or setTime
    // use them.
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    editor = prefs.edit();
  }
  
  @Override
  public void onDestroy() {
    stop();
  }

}
