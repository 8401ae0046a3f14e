/*
 * Builds a decelerating animation that slides a view straight down by the given pixel height and
 * leaves it at the lowered position.
 */
package lg.webhard.utils;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	public static AnimationFactory getInstance() {
		return new AnimationFactory();
	}

	public TranslateAnimation getTranslateDownAnimation(int height,
			int duration) {
		TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				height);
		translate.setDuration(duration);
		translate.setInterpolator(new DecelerateInterpolator());
		// Fill after keeps the final downward offset once the animation ends; with fill before
		// off, no offset is drawn before it starts.
		translate.setFillEnabled(true);
		translate.setFillBefore(false);
		translate.setFillAfter(true);
		return translate;
	}
}
