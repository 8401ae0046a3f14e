/*
 * Holds screen metrics and helpers for building spaced rows of views. The constructor stores the
 * display density and usable screen width in static fields, which the static dp/pixel conversions
 * read, so a WHtemView must be constructed before those conversions give real values. The
 * addWeightView and addStartEndView helpers append empty spacer views to a LinearLayout.
 */
package lg.webhard.view;

import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WHtemView extends RelativeLayout {
	private Context mContext;
	/**
	 * Zero until the first constructor call; each new instance overwrites it.
	 */
	private static float mScale;
	public static int sDisWitdh;

	public WHtemView(Context context) {
		super(context);
		mContext = context;
		
		mScale = mContext.getResources().getDisplayMetrics().density;

		// On API 30 and later, the width is the window bounds minus the left and right system bar
		// insets; older versions use the default display width in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics =((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
			Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
					WindowInsets.Type.systemBars());
			sDisWitdh = windowMetrics.getBounds().width() - insets.left - insets.right;
		} else {
			sDisWitdh = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		}
	}

	/**
	 * Rounds to nearest by adding 0.5 before truncating; for example, density 2.0 and dp 10.3 give
	 * 20.6 + 0.5 = 21.1, returned as 21.
	 */
	public static int pixelFromDP(float dp) {
		return (int) ((dp * mScale) + 0.5f);
	}
	
	public static int dpFromPixel(int px) {
		return (int) ((px/mScale) + 0.5f);
	}

	/**
	 * Adds a fixed-width spacer, with width in dp, only while count < max - 1, so spacers go
	 * between items but not after the last one: with max 3, counts 0 and 1 add a spacer and count
	 * 2 does not.
	 */
	public static void addWeightView(int count , int max , int width, LinearLayout layout,
			Context context) {

		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				pixelFromDP(width), LinearLayout.LayoutParams.MATCH_PARENT,
				0.0f);
		View view = new View(context);
		view.setLayoutParams(lpView);
		// setOnClickListener makes the view clickable even with a null listener, so the spacer
		// takes taps instead of passing them to the layout.
		view.setOnClickListener(null);
		if( count < (max-1)){
			layout.addView(view);
		}
	}
	
	/**
	 * Same count rule, but with width 0 and weight 1, so the spacers share the leftover space
	 * equally.
	 */
	public static void addWeightView(int count , int max , LinearLayout layout,
			Context context) {

		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		View view = new View(context);
		view.setLayoutParams(lpView);
		view.setOnClickListener(null);
		if (count < (max - 1)) {
			layout.addView(view);
		}
	}

	public static void addWeightView(LinearLayout layout, Context context) {

		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		View view = new View(context);
		view.setLayoutParams(lpView);
		view.setOnClickListener(null);
		layout.addView(view);
	}
	
	/**
	 * Here the width is in raw pixels, unlike the dp width of the first addWeightView, and the
	 * view is always added.
	 */
	public static void addStartEndView(int width, LinearLayout layout,
			Context context) {

		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
		View view = new View(context);
		view.setLayoutParams(lpView);
		view.setOnClickListener(null);
		layout.addView(view);
	}
}
