package obretra.voice.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import obretra.voice.services.RecorderService;

/**
 * Eight-band level meter with a draggable noise-threshold line. The line is shown only in
 * skip-silence mode "2".
 */
public class SpectrumView extends View {
	public SharedPreferences app_preferences;
	public SharedPreferences.Editor editor;
	
	private int thresholdY = 0;
	private int maxBarHeight = 0;
	
	// Upper frequency bounds of the eight bands, in Hz
	private float bandEdge1 = 150.0f;
	private float bandEdge2 = 500.0f;
	private float bandEdge3 = 1000.0f;
	private float bandEdge4 = 2000.0f;
	private float bandEdge5 = 4000.0f;
	private float bandEdge6 = 8000.0f;
	private float bandEdge7 = 16000.0f;
	private float bandEdge8 = 31000.0f;

	private Paint fillPaint, strokePaint;
	
	private float[] spectrumData;
	private int bufferIndex = 0;
	private int lastIndex = 0;
	private int viewWidth = 0, viewHeight = 0;
	private Bitmap bitmap = null;
	private Canvas canvas = null;

	private float barSpacing;
	private float barPadding;
	private int sampleRate;
	
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
	
	public SpectrumView(Context context, AttributeSet attrs){
		super(context,attrs);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = app_preferences.edit();
		
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.RED);
		
		barSpacing = this.getPixelsByDeviceDensity(5);
		barPadding = this.getPixelsByDeviceDensity(5);
		
		// lastIndex is 0 here, so maxBarHeight starts at 0 and updateNoiseThreshold leaves
		// thresholdY at 0. drawGrid sets a real height and then places the line.
		maxBarHeight = lastIndex;
		updateNoiseThreshold();
		
		invalidate();
	}

	public SpectrumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public int getPixelsByDeviceDensity(int dips) {
	    final float scale = getResources().getDisplayMetrics().density;
		
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives (int)(7.5 + 0.5) = 8.
		return (int)(dips * scale + 0.5f);
	}
	
	private void updateNoiseThreshold() {
		int noiseThreshold = app_preferences.getInt("noise_thresh_hold", 15);

		if (maxBarHeight!=0) {
			// The inverse of onTouchEvent's threshold: maxBarHeight 200 with threshold 15 gives
			// 200 × 85 / 100 = 170. A threshold above 100 gives a negative value, clamped to 0 below.
			thresholdY = (int)(maxBarHeight * (100 - noiseThreshold) / 100.0);
		}
		
		if (thresholdY<0) {
			thresholdY = 0;
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Initialize the canvas
		this.canvas = canvas;
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		
		if (spectrumData!=null) {
			drawSpectrum(this.spectrumData, this.canvas, fillPaint);
		} else {
			drawGrid(this.canvas, fillPaint);			
		}
		
		// The line is drawn only when skip_silence is true and skip_silence_mode is "2".
		if (!app_preferences.getString("skip_silence_mode", "1").equals("2") || !app_preferences.getBoolean("skip_silence", false)) {
			return;
		}
		
		this.canvas.drawLine(0, thresholdY, viewWidth, thresholdY, strokePaint);
	}
	
	private void drawGrid(Canvas canvas, Paint paint) {
		paint.setColor(Color.GRAY);
		
		for (int xBar = 0; xBar < 8; xBar ++) {
			float xpos = ((float)xBar * (float)getWidth()) / 8;
			
			for (int i = 0; i < 8; i ++) {
				float ypos = ((float)i * (float)getHeight()) / 8;
				
				// Row alpha runs 0, 32, … 224, so the top row is fully transparent and the 255
				// check never trips for eight rows.
				int alpha = i * 32;
			
				if (alpha < 255) {
					paint.setAlpha(alpha);
				}
				
				canvas.drawRect(xpos, ypos, xpos + (((float)getWidth() - barSpacing * 8)) / 8,
						ypos + ((float)getHeight() - barSpacing * 8) / 8, paint);
				
				// maxBarHeight becomes the top of the last row, 7/8 of the height; a height of 400
				// px gives 350. It is set only on frames drawn without spectrum data, and a new
				// height places the stored threshold's line.
				if (i == 7 && maxBarHeight != (int)ypos) {
					maxBarHeight = (int)ypos;
					updateNoiseThreshold();
				}
			}
		}		
	}
	
	public final void setSpectrumData(float[] data) {
		this.spectrumData = data;
		// Repaint
		invalidate();
	}
	
	private void drawSpectrum(float[] data, Canvas canvas, Paint paint) {
		paint.setColor(Color.RED);
		
		int dataLength = data.length;
		
		//Initialize each dataValue for the 8 divisions
		float[] dataValues = new float[8];
		
		// For each sample, keep the peak value of the band its frequency falls into
		for(int dataPt = 0; dataPt < data.length; dataPt ++) {
			// Index-to-frequency uses a fixed 44100 Hz, not sampleRate. With 1024 points, index 10
			// maps to about 430.7 Hz and lands in band 2 (150–500 Hz).
			float freqPt = dataPt * 44100.0f / dataLength;
			if (freqPt < bandEdge1 && 
					data[dataPt] > dataValues[0])
			{
				dataValues[0] = data[dataPt];
			} 
			if (freqPt < bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[1])
			{
				dataValues[1] = data[dataPt];
			}
			if (freqPt < bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[2])
			{
				dataValues[2] = data[dataPt];
			} 
			if (freqPt < bandEdge4 && freqPt > bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[3])
			{
				dataValues[3] = data[dataPt];
			}
			if (freqPt < bandEdge5 && freqPt > bandEdge4 && freqPt > bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[4])
			{
				dataValues[4] = data[dataPt];
			}
			if (freqPt < bandEdge6 && freqPt > bandEdge5 && freqPt > bandEdge4 && freqPt > bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[5])
			{
				dataValues[5] = data[dataPt];
			}
			if (freqPt < bandEdge7 && freqPt > bandEdge6 && freqPt > bandEdge5 && freqPt > bandEdge4 && freqPt > bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[6])
			{
				dataValues[6] = data[dataPt];
			}
			if (freqPt < bandEdge8 && freqPt > bandEdge7 && freqPt > bandEdge6 && freqPt > bandEdge5 && freqPt > bandEdge4 && freqPt > bandEdge3 && freqPt > bandEdge2 && freqPt > bandEdge1 && 
					data[dataPt] > dataValues[7])
			{
				dataValues[7] = data[dataPt];
			}
		}

		float sampleHeight = (float)getHeight() / dataValues.length;
		
		for (int level = 0; level < dataValues.length; level++) {
			// log10 spans six decades: a level of 1.0 fills the height, 0.001 fills half, and 1e-6
			// or less gives 0 or below. An empty band gives log10(0) = -Infinity; below 0 counts as 0.
			float height = Math.max(0, (float)(Math.log10(dataValues[level])/6 + 1) * getHeight());
			float xpos = (float)level * getWidth() / 8;
			
			// Number of grey cells from the top. A half-height bar gives 8 − 4 = 4 grey, then one
			// red and three green. A height of 0 makes the count 8, so every cell is grey.
			int maxGreyBars = dataValues.length - (int)(height / sampleHeight);
			boolean isSet = false;
			
			for (int i = 0; i < dataValues.length; i ++) {		
				if (i < maxGreyBars) {
					paint.setColor(Color.GRAY);
				} else if (!isSet) {
					isSet = true;
					paint.setColor(Color.RED);
				}
				else {
					paint.setColor(Color.GREEN);
				}

				int alpha = i * 32;
				
				if (alpha < 255) {
					paint.setAlpha(alpha);
				}
				
				float ypos = ((float)i * (float)getHeight()) / 8;
				
				canvas.drawRect(xpos, ypos, xpos + (((float)getWidth() - barSpacing * 8)) / 8,
						ypos + ((float)getHeight() - barSpacing * 8) / 8, paint);
			}
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		int evY = (int)event.getY();
        int action = event.getAction();
        
        // Touches only move the line inside (0, maxBarHeight). ACTION_UP computes the threshold
        // from the line, so a lift outside that range keeps the last position.
        if (evY>0&&evY<maxBarHeight) {
            thresholdY = evY;    
        }

        if (action==MotionEvent.ACTION_DOWN) {
        	strokePaint.setStrokeWidth(2);
            this.invalidate();
        }

        if (action==MotionEvent.ACTION_MOVE) {
        	strokePaint.setStrokeWidth(4);
            this.invalidate();
        }

        if (action==MotionEvent.ACTION_UP) {
        	strokePaint.setStrokeWidth(2);
            this.invalidate();
            // Nothing is sent before a grid has been drawn, while maxBarHeight is still 0.
            if (app_preferences.getString("skip_silence_mode", "1").equals("2") && maxBarHeight > 0) {
            	// This inverts the line position; y = 100 with maxBarHeight 200 gives 50.
            	int noiseThreshold = (int)(((double)(maxBarHeight-thresholdY)/(double)maxBarHeight)*100);

            	Intent intent = new Intent(RecorderService.RECORDER_ACTION);
        		intent.putExtra(RecorderService.RECORDER_EXTRA, 6);
        		intent.putExtra("noise_thresh_hold", noiseThreshold);

                getContext().startService(intent);
                
            }
        }
		
        return true;
	}
}
