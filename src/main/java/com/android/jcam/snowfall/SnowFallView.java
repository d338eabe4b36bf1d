/*
 * Draws a continuous fall of flake sprites over whatever lies beneath the view. The constructor
 * loads six flake drawables of growing size. resetSnowFall, run when the size or debounced device
 * orientation changes, builds start points and repeating translate animations matched to the view
 * size and direction. onDraw paints every flake into an off-screen bitmap, copies it to the screen
 * and invalidates again, so frames follow one another without pause.
 */
package com.android.jcam.snowfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.facevideo.utils.DisplayUtil;
import com.drarerix.selfie.snappy.sticker.camera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnowFallView extends View {
	private static final String TAG = "SnowFallView";
	
	/**
	 * A changed orientation must keep being reported for more than this many milliseconds before
	 * the flakes are rebuilt.
	 */
	private static final int ORIENTATION_SKIP_DURATION = 1000;
	
	/**
	 * Multiplied by the view height to give the base fall time in ms: a height of 1000 gives 3000
	 * ms before the random extra.
	 */
	private static final int DURATION = 3;
	private static final int SNOW_SIZE_DP = 15;
	/**
	 * Flake i is SNOW_SIZE_DP + i * SNOW_SIZE_UP_DP dp wide, so the six templates run from 15 to
	 * 20 dp.
	 */
	private static final int SNOW_SIZE_UP_DP = 1;

	// Definition of internal state
	public enum SnowFallState {
		STOP, PAUSE, PLAY
	};

	private SnowFallState mState = SnowFallState.STOP;

	/**
	 * Start offset {x, y} for each flake, rebuilt in resetSnowFall with one row per flake.
	 */
	private int[][] coords;
	/**
	 * Set to max(width, height) / 40 in resetSnowFall; onDraw reads exactly this many entries from
	 * coords and drawables.
	 */
	private int snow_flake_count = 10;
	private final List<Drawable> drawables = new ArrayList<Drawable>();
	/**
	 * Six size templates, one per drawable id; resetSnowFall cycles flakes through them.
	 */
	private final Drawable[] snow_flake = new Drawable[6];

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int mDeviceOrientation;
	/**
	 * Time the pending orientation was first seen; 0 means no change is pending.
	 */
	private long mOrientationSkipTimeStamp;
	
	public SnowFallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);
		setFocusableInTouchMode(true);
		final int snow_size = DisplayUtil.dpToPixel(SNOW_SIZE_DP);//dp to px.
		final int snow_size_up = DisplayUtil.dpToPixel(SNOW_SIZE_UP_DP);//dp to px.
		
		int flakeDrawableIds[] = new int[] { R.drawable.home_macroncolor1, R.drawable.home_macroncolor2,
				R.drawable.home_macroncolor3, R.drawable.home_macroncolor4, R.drawable.home_macroncolor5,
				R.drawable.home_macroncolor6 };

		for (int i = 0; i < snow_flake.length; i++) {
			 // each flake is one step larger than the previous
			 int flakeSize= snow_size_up* i + snow_size;
			
			 Drawable flake = context.getResources().getDrawable(flakeDrawableIds[i]);
			 flake.setBounds(0, 0,flakeSize,flakeSize);
			 // 0x96 is 150 of 255, so every flake is drawn at about 59% opacity.
			 flake.setAlpha(0x96);
			snow_flake[i] = flake;
		}
	}

	public void setSnowFallState(final SnowFallState state) {
		mState = state;
	}

	/**
	 * Debounces orientation: the first differing value only stamps the time, and a later call
	 * applies it once more than ORIENTATION_SKIP_DURATION has passed.
	 */
	public void setDeviceOrientation(final int orientation) {
		if (orientation != mDeviceOrientation) {
			if (mOrientationSkipTimeStamp == 0) {
				mOrientationSkipTimeStamp = System.currentTimeMillis();
			} else {
				final long current = System.currentTimeMillis();
				if (current - mOrientationSkipTimeStamp > ORIENTATION_SKIP_DURATION) {
					mDeviceOrientation = orientation;
					resetSnowFall();
					mOrientationSkipTimeStamp = 0;
				}
			}
		} else {
			// Getting the current orientation again cancels any pending change, so a brief tilt
			// that returns does not rebuild the flakes.
			mOrientationSkipTimeStamp = 0;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bitmap and flake paths depend on the view size, so they are created here; onDraw
		// needs this to have run first.
		resetSnowFall();
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		// Clears the last frame to transparent before the flakes are drawn again.
		mBitmap.eraseColor(0);
		for (int i = 0; i < snow_flake_count; ++i) {
			final Drawable d = drawables.get(i);
			mCanvas.save();
			mCanvas.translate(coords[i][0], coords[i][1]);
			d.draw(mCanvas);
			mCanvas.restore();
		}
		canvas.drawBitmap(mBitmap, 0, 0, null);
		// Invalidating from inside onDraw schedules the next frame at once, which keeps the
		// animation running.
		invalidate();
	}

	private void resetSnowFall() {
		// Construct new set of SnowFlakes
		int orientation = mDeviceOrientation;
		final int width = getWidth();
		final int height = getHeight();

		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);

		final Random rnd = new Random();
		final LinearInterpolator interpolator = new LinearInterpolator();

		// For example a 1080x1920 view gets 1920 / 40 = 48 flakes.
		snow_flake_count = Math.max(width, height) / 40;
		coords = new int[snow_flake_count][];
		drawables.clear();

		for (int i = 0; i < snow_flake_count; ++i) {
			final Drawable d = snow_flake[i % snow_flake.length];
			final int size = d.getBounds().width();
			// With height 1920: dur is 5760 ms plus up to 9599 ms, and ofs delays the start by up
			// to 38399 ms.
			final int dur = height * DURATION + rnd.nextInt(5 * height);
			final int ofs = rnd.nextInt(20 * height);

			float fromX = 0;
			float fromY = 0;
			float toX = 0;
			float toY = 0;
			// 90 maps to 1, 180 to 2, 270 to 3, and 0 or any other value below 90 falls to default
			// (downward fall from above the top edge with sideways drift of up to height/10).
			switch (orientation / 90) {
			case 1:
				// nextInt needs a positive bound, so the view must be taller (or wider, below)
				// than the flake.
				coords[i] = new int[] { -size, rnd.nextInt(height - size) };
				fromX = 0f;
				fromY = 0f;
				toX = width + size;
				toY = width / 10 - rnd.nextInt(width / 5);
				break;
			case 2:
				coords[i] = new int[] { rnd.nextInt(width - size), -size };
				fromX = height / 10 - rnd.nextInt(height / 5);
				fromY = height + size;
				toX = 0f;
				toY = 0f;
				break;
			case 3:
				coords[i] = new int[] { -size, rnd.nextInt(height - size) };
				fromX = width + size;
				fromY = width / 10 - rnd.nextInt(width / 5);
				toX = 0f;
				toY = 0f;
				break;
			default:
				coords[i] = new int[] { rnd.nextInt(width - size), -size };
				fromX = 0f;
				fromY = 0f;
				toX = height / 10 - rnd.nextInt(height / 5);
				toY = height + size;
				break;
			}

			final TranslateAnimation translate = new TranslateAnimation(fromX, toX, fromY, toY);
			translate.setDuration(dur);
			translate.setRepeatCount(Animation.INFINITE);
			// The float constructor takes absolute pixel deltas, so the sizes given here do not
			// change the travel distance.
			translate.initialize(10, 10, 10, 10);
			translate.setInterpolator(interpolator);
			drawables.add(new AnimateDrawable(d, translate));
			// The random start offset staggers the flakes so they do not all appear at once.
			translate.setStartOffset(ofs);
			translate.startNow();
		}
	}

}
