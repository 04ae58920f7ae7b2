package app.manager.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * ViewFlipper sub-class to provide intercepting touch events.
 */
public class ClipboardFlipper extends ViewFlipper {
	
	/**
	 * Null means touches go straight to the default interception.
	 */
	private OnTouchListener touchListener = null;
	
	public ClipboardFlipper(Context context) {
		super(context);
	}
	public ClipboardFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Registers {@link OnTouchListener} which intercepts touch events.
	 * @param listener
	 */
	public void setInterceptTouchListener(OnTouchListener listener) {
		this.touchListener = listener;
	}
	
	/**
	 * Passes every touch event to the registered listener before
	 * the default interception handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener gets a null view and its return value is ignored, so it can only observe
		// the event, never consume it.
		if (touchListener != null) {
			// first intercept
			touchListener.onTouch(null, ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

}
