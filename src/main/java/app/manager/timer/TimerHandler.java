/*
 * Dispatches timer control messages by their code to overridable hooks that do nothing here, so
 * subclasses override only the ones they need.
 */
package app.manager.timer;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {

  @Override
  public void handleMessage(Message msg) {
    // SET_TIME and SKIP cast msg.obj to Timer, and unknown codes fall through the switch without
    // effect.
    switch(msg.what) {
      case Timer.TIMER_CANCEL:
        onCancel();
        break;

      case Timer.TIMER_SET_TIME:
        onSetTime((Timer) msg.obj);
        break;
        
      case Timer.TIMER_PAUSE:
        onPause();
        break;
      
      case Timer.TIMER_RESUME:
        onResume();
        break;
        
      case Timer.TIMER_SKIP:
        onSkip((Timer) msg.obj);
        break;
    }
  }
  
  public void onCancel() {
    
  }
  
  public void onSetTime(Timer timer) {
    
  }
  
  public void onPause() {
    
  }
  
  public void onResume() {
    
  }
  
  public void onSkip(Timer timer) {
    
  }
  
}
