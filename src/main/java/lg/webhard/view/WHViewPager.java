package lg.webhard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 메인 화면의 사이드 메뉴(0)와 콘텐츠 리스트(1) 페이지를 넘기는 뷰페이저.
 * The constructors cover code and XML inflation.
 */
public class WHViewPager extends ViewPager {

	public WHViewPager(Context context) {
		super(context);
	}

	public WHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
