/*
 * Lets tilt drive a cursor. start asks the listener for the content size, centers the cursor,
 * watches the view's touches and registers for accelerometer readings. Each reading moves the
 * cursor, clamped to that size, and reports it. Releasing a touch clicks at the cursor, and stop
 * undoes the registrations. The listener must be set before start or stop, since both call it
 * without a check.
 */
package motion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a cursor over a content area by tilting the device: each accelerometer reading is reported
 * and tilts the cursor, which stays inside the content size the listener gives; a tap on the
 * watched view clicks at the cursor. Capture runs from start to stop.
 */
public final class MotionRecognizer implements SensorEventListener, View.OnTouchListener {
	/** Cursor pixels per m/s² of tilt per reading. */
	public static final double CURSOR_SPEED = 2.0;

	/**
	 * Hears the recognizer: the content size the cursor moves over, capture start (1) and stop
	 * (0), clicks at the cursor, cursor moves (the first argument is 1 while the view is touched)
	 * and every accelerometer reading.
	 */
	public interface MotionRecognizerListener {
		void onNeedScrollContentSize(Point contentSize);
		void onCaptureMotion(int status);
		void onControlPadClick(int cursorX, int cursorY);
		void onUpdateCursorPos(int left, double x, double y);
		void onAccelerated(double x, double y, double z);
	}

	public MotionRecognizerListener listener;
	public SensorManager sensorManager;
	public View view;
	public final Point contentSize = new Point();
	public double cursorX;
	public double cursorY;
	public boolean touched;

	public void setMotionRecognizerListener(MotionRecognizerListener listener) {
		this.listener = listener;
	}

	public void start(Activity activity, View view) {
		this.view = view;
		listener.onNeedScrollContentSize(contentSize);
		// The cursor starts centered: a 1080 by 1920 content size puts it at 540, 960, and a size
		// the listener leaves at 0 pins it to 0.
		cursorX = contentSize.x / 2.0;
		cursorY = contentSize.y / 2.0;
		view.setOnTouchListener(this);
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing registers, so the cursor stays centered and only taps
		// report.
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		listener.onCaptureMotion(1);
	}

	public void stop() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
		// Cleared so a second stop skips the unregister; the listener still hears status 0 each
		// time.
		sensorManager = null;
		if (view != null)
			view.setOnTouchListener(null);
		view = null;
		listener.onCaptureMotion(0);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		double x = event.values[0], y = event.values[1], z = event.values[2];
		listener.onAccelerated(x, y, z);
		// Tilting right (negative x) moves the cursor right, tilting towards the user moves it down.
		cursorX = Math.max(0, Math.min(contentSize.x, cursorX - x * CURSOR_SPEED));
		cursorY = Math.max(0, Math.min(contentSize.y, cursorY + y * CURSOR_SPEED));
		listener.onUpdateCursorPos(touched ? 1 : 0, cursorX, cursorY);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touched = true;
			// Returning true for a view that neither clicks nor long-clicks keeps the gesture
			// here, so the matching ACTION_UP arrives and clicks; a clickable view consumes the
			// down itself, and the up still passes through this listener first.
			return !v.isClickable() && !v.isLongClickable();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			touched = false;
			// The cast truncates, so a cursor at 546.9 clicks at 546.
			listener.onControlPadClick((int) cursorX, (int) cursorY);
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			touched = false;
		}
		return false;
	}
}
