/*
 * A FrameLayout with the three standard view constructors, so it can be built from code or
 * inflated from XML; its touch override passes each event unchanged to FrameLayout's handling.
 */
package lg.webhard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class WHNotiPopupCloseButton extends FrameLayout{


	public WHNotiPopupCloseButton(Context context) {
		super(context);
	}

	public WHNotiPopupCloseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WHNotiPopupCloseButton(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
