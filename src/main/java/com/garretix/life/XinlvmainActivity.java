/*
 * Runs the camera preview as a sampler. onResume opens the camera and registers previewCallback,
 * the surface callbacks attach the display and start the preview with the torch on, and onPause
 * detaches and releases the camera. Each frame becomes one red average, which is compared with the
 * mean of the previous four frames to count beats; every ten seconds the count becomes one
 * reading. The counters and arrays change only in onResume and onPreviewFrame, and both run on the
 * main thread, because the camera is opened there and delivers its preview callbacks on that
 * looper.
 */
package com.garretix.life;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garretix.parameter.Shared;
import com.garretix.util.ImageProcessing;
import com.ly.smarthome.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Heart rate from the camera preview: with a finger on the lens (torch on), each frame's red
 * average rises and falls with the pulse. Every fall below the recent average counts a beat; every
 * 10 seconds the beats are turned into beats per minute, and the last three readings averaged are
 * shown.
 */
public class XinlvmainActivity extends Activity {
	/** Below this red average no finger covers the lens. */
	private static final int RED_MIN = 150;
	/** Seconds of frames in one reading. */
	private static final int SECONDS = 10;

	private RelativeLayout skin_xinlv_bg;
	private RelativeLayout skin_xinlv_title;
	private Button xinlv_back;
	private SurfaceView preview;
	private TextView text;
	private Camera camera;

	/**
	 * Holds the last four frame averages, written round-robin. A 0 slot has not been filled yet
	 * and is left out of the mean.
	 */
	private final int[] averageArray = new int[4];
	private int averageIndex = 0;
	/**
	 * Holds the last three accepted readings, written round-robin. A 0 marks an empty slot, so the
	 * value shown averages only the filled slots.
	 */
	private final int[] beatsArray = new int[3];
	private int beatsIndex = 0;
	/**
	 * True while frames stay below the rolling average. A beat is counted only when this turns
	 * from false to true.
	 */
	private boolean falling = false;
	private int beats = 0;
	private long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinlv_activity_main);
		skin_xinlv_bg = (RelativeLayout) findViewById(R.id.skin_xinlv_bg);
		skin_xinlv_title = (RelativeLayout) findViewById(R.id.skin_xinlv_title);
		text = (TextView) findViewById(R.id.text);
		preview = (SurfaceView) findViewById(R.id.preview);
		preview.getHolder().addCallback(surfaceCallback);
		xinlv_back = (Button) findViewById(R.id.xinlv_back);
		xinlv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Shared.hidTITLE_BG(skin_xinlv_title);
		Shared.hidBG(skin_xinlv_bg);
		MobclickAgent.onResume(this);
		camera = Camera.open();
		camera.setPreviewCallback(previewCallback);
		// Restarting the clock here keeps time spent paused out of the first reading.
		startTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The callback is cleared before release, so no frame is delivered for a released camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			Camera.Size smallest = null;
			for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
				// Keeps the size with the smallest area, for example 176x144 over 640x480, so each
				// frame has fewer pixels to decode. Only the red average is used, so the lower
				// resolution costs nothing.
				if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
					smallest = size;
				}
			}
			if (smallest != null) {
				parameters.setPreviewSize(smallest.width, smallest.height);
			}
			camera.setParameters(parameters);
			camera.startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			Camera.Size size = cam.getParameters().getPreviewSize();
			int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(data, size.width, size.height);
			long now = SystemClock.elapsedRealtime();
			if (imgAvg < RED_MIN) {
				// 没有手指: start counting again
				beats = 0;
				startTime = now;
				return;
			}
			int sum = 0;
			int count = 0;
			for (int v : averageArray) {
				if (v > 0) {
					sum += v;
					count++;
				}
			}
			// With no frame stored yet the mean is 0. The first covered frame (at least 150) lies
			// above it, so it counts no beat.
			int rollingAverage = count > 0 ? sum / count : 0;
			// For example, stored averages 200, 204, 206 and 202 give 203. A frame of 199 starts a
			// fall and counts a beat, later lower frames add none, and the next frame above 203
			// ends the fall. A frame equal to the mean leaves the state as it is.
			if (imgAvg < rollingAverage) {
				if (!falling) {
					beats++;
				}
				falling = true;
			} else if (imgAvg > rollingAverage) {
				falling = false;
			}
			// This is stored after the comparison, so the current frame doesn't pull the mean it
			// was compared with.
			averageArray[averageIndex++ % averageArray.length] = imgAvg;

			double seconds = (now - startTime) / 1000d;
			if (seconds >= SECONDS) {
				// For example, 12 beats over 10.2 s give 12 / 10.2 * 60 = 70.6, which is truncated
				// to 70.
				int dpm = (int) (beats / seconds * 60d);
				beats = 0;
				startTime = now;
				// The counters are reset before this check, so a reading outside 30 to 180 is
				// dropped and the next ten seconds start fresh.
				if (dpm < 30 || dpm > 180) {
					return;
				}
				beatsArray[beatsIndex++ % beatsArray.length] = dpm;
				int beatsSum = 0;
				int beatsCount = 0;
				for (int v : beatsArray) {
					if (v > 0) {
						beatsSum += v;
						beatsCount++;
					}
				}
				// beatsCount is at least 1 here, because the value just stored is at least 30.
				text.setText(String.valueOf(beatsSum / beatsCount));
			}
		}
	};
}
