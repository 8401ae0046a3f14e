/*
 * Builds a shared screen frame for the app. init inflates the base layout into this frame,
 * getLayouts looks up the area containers, and all created child views except the progress view
 * are added into their areas. Callers then show or hide areas through the set...Enable methods and
 * reach the children through the getters. rootLayoutdestory passes every held view to
 * BaseActivity.unbindView, drops the progress reference and requests a garbage collection, so the
 * getters should not be relied on after it.
 */
package lg.webhard.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lg.webhard.R;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.AnimationFactory;
import lg.webhard.controller.BaseActivity;

public class WHRootLayout extends FrameLayout {

	private ViewGroup mTitleAreaView = null;
	private ViewGroup mPathAreaView = null;
	private ViewGroup mEventAreaView = null;
	private ViewGroup mActionAreaView = null;
	private ViewGroup mContextualAreaView = null;
	private ViewGroup mMainView = null;
	private ViewGroup mOverlapAreaView = null;
	
	private ViewGroup mStartGuideView = null;
	
	private RelativeLayout mStartGuideLogo = null;

	private WHTitleLayout mTitleView = null;
	private WHMainPathLayout mPathView = null;
	private WHEventFlipperLayout mEventFlipper = null;
	private WHMakeProgress mProgress = null;
	private WHTitleDropListLayout mOverlapView = null;
	private WHActionMenuView mActionMenu = null;
	private WHContextualMenuView mContextualMenu = null;
	private TextView mTestServerText = null;	
	
	private WeakReference<Context> mWeakContext = null;


	public WHRootLayout(Context context) {
		// The frame itself is built on the application context, but init receives the caller's
		// context, so the inflated layout and the created child views use the caller's context
		// instead.
		super(context.getApplicationContext());
		init(context);
	}

	
	public WHRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	
	public WHRootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	public void setTitleEnable(boolean flag){	
		
		// GONE removes the title area from layout so the space below moves up; the action,
		// contextual and start guide toggles use INVISIBLE, which keeps their space.
		if(flag == true){
			getTitleAreaView().setVisibility(View.VISIBLE);
		}else {
			getTitleAreaView().setVisibility(View.GONE);
		}
	}
	
	
	public void setTitle(String title){

		// A null title changes neither the text nor the visibility; a non-null title also forces
		// the title area visible.
		if(title != null){
			getTitleAreaView().setVisibility(View.VISIBLE);
			getTitleView().setTitleText(title);
		}
	}
	
	
	public void setActionEnable(boolean flag){

		if(flag == true){
			// This toggles the menu view itself, not its area container, so the area keeps
			// whatever visibility it already has.
			mActionMenu.setVisibility(View.VISIBLE);
		}else {
			mActionMenu.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void setContextualEnable(boolean flag){

		if(flag == true){
			mContextualMenu.setVisibility(View.VISIBLE);
		}else {
			mContextualMenu.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void setPathEnable(boolean flag){
		
		if(flag == true){
			getPathAreaView().setVisibility(View.VISIBLE);
		}else {
			getPathAreaView().setVisibility(View.GONE);
		}
	}	
	

	public void setEventViewEnable(boolean flag) {
		
		if (flag == true) {
			
			getEventAreaView().setVisibility(View.VISIBLE);
			
		} else {
			getEventAreaView().setVisibility(View.GONE);	
		}
	}	
	
	
	public void setStartGuideEnable(boolean flag) {
		
		if (flag) {
			mStartGuideView.setVisibility(VISIBLE);
		} else {
			mStartGuideView.setVisibility(View.INVISIBLE);	
		}
	}
	
	
	/**
	 * Does nothing when the logo was not found in the layout.
	 */
	public void startGuideLogoAnimation() {

		if(mStartGuideLogo != null) {
			
			// Handler() binds to the calling thread's Looper, so this must run on a thread that
			// has one, normally the UI thread; the animation starts after a 30 ms delay.
			new Handler().postDelayed(new Runnable() {
				public void run() { 
					
					mStartGuideLogo.startAnimation(AnimationFactory.getInstance().getTranslateDownAnimation(120, 800));
				} 
			}, 30);
		}	  
	}
	
	
	public ViewGroup getTitleAreaView() {
		return mTitleAreaView;
	}
	

	public ViewGroup getMainView() {
		return mMainView;
	}


	public ViewGroup getOverlapAreaView() {
		return mOverlapAreaView;
	}
	

	public ViewGroup getActionAreaView() {
		return mActionAreaView;
	}

	
	public ViewGroup getContextualAreaView() {
		return mContextualAreaView;
	}

	
	public WHTitleLayout getTitleView() {
		return mTitleView;
	}


	public ViewGroup getEventAreaView() {
		return mEventAreaView;
	}


	public WHEventFlipperLayout getEventFlipper() {
		return mEventFlipper;
	}

	
	public WHActionMenuView getActionMenu() {
		return mActionMenu;
	}

	
	public ViewGroup getStartGuideView() {
		return mStartGuideView;
	}

	
	/**
	 * Forwards to the action menu's own reset only when the menu exists.
	 */
	public void InitActionButton() {
		
		if (mActionMenu != null) {			
			mActionMenu.InitActionButton();
		}
	}
	

	public WHContextualMenuView getContextualMenu() {
		return mContextualMenu;
	}


	public WHTitleDropListLayout getOverlapView() {
		return mOverlapView;
	}


	public ViewGroup getPathAreaView() {
		return mPathAreaView;
	}


	public WHMakeProgress getProgress() {
		return mProgress;
	}


	public WHMainPathLayout getPathView() {
		return mPathView;
	}

	
	public void setTestServerTextVisible(boolean enable) {
		
		if (enable) {
			// mTestServerText comes from the inflated layout; hiding it with GONE releases its
			// space.
			mTestServerText.setVisibility(View.VISIBLE);
		} else {
			mTestServerText.setVisibility(View.GONE);
		}
	}


	/**************************************************************
	 * private Method
	 **************************************************************
	 */
	private void init(Context context) {
			
		// The reference is read right away while the caller still holds the context, so get() is
		// non-null throughout init.
		mWeakContext = new WeakReference<Context>(context);
		
	    // Inflating with this as the root attaches the layout's views directly under this frame.
	    View.inflate(mWeakContext.get(), R.layout.webhard_base_layout, this);
	        
		mTitleView = new WHTitleLayout(mWeakContext.get());
		mOverlapView = new WHTitleDropListLayout(mWeakContext.get());
		mActionMenu = new WHActionMenuView(mWeakContext.get());
		mContextualMenu = new WHContextualMenuView(mWeakContext.get());
		mPathView = new WHMainPathLayout(mWeakContext.get());
		mProgress = new WHMakeProgress(mWeakContext.get());
		mEventFlipper = new WHEventFlipperLayout(mWeakContext.get());
		
		// Must run after the inflate, or findViewById finds nothing, and before the addView calls
		// below, which would otherwise hit null area fields.
		getLayouts();
		
		getTitleAreaView().setVisibility(View.GONE);		
		getTitleAreaView().addView(mTitleView);
		
		getOverlapAreaView().addView(mOverlapView);
		
		getActionAreaView().addView(mActionMenu);
		
		getContextualAreaView().addView(mContextualMenu);
		
		// Only the flipper is hidden here; the event area's own visibility comes from the layout
		// until setEventViewEnable changes it.
		mEventFlipper.setVisibility(View.GONE);		
		mEventAreaView.addView(mEventFlipper);
		
		getPathAreaView().setVisibility(View.GONE);
		getPathAreaView().addView(mPathView);	
		
		// Both menus start hidden, so screens must enable them explicitly.
		setActionEnable(false);
		setContextualEnable(false); 
	}


	private void getLayouts() {
		
		mTitleAreaView = (ViewGroup)findViewById(R.id.base_layout_title_view);
		mEventAreaView = (ViewGroup)findViewById(R.id.base_layout_event_view);
		mPathAreaView = (ViewGroup)findViewById(R.id.base_layout_path_view);
		
		mMainView = (ViewGroup)findViewById(R.id.base_layout_main_view);
		mOverlapAreaView = (ViewGroup)findViewById(R.id.base_layout_overlap_view);
		mActionAreaView = (ViewGroup)findViewById(R.id.base_layout_action_view);
		mContextualAreaView = (ViewGroup)findViewById(R.id.base_layout_contextual_view);
		
		mTestServerText = (TextView)findViewById(R.id.base_layout_test_server);
		
		// The layout must declare this view as a RelativeLayout, or the cast fails; the logo is
		// then looked up inside it.
		mStartGuideView = (RelativeLayout)findViewById(R.id.base_layout_start_guide_layout);
		mStartGuideLogo = (RelativeLayout)mStartGuideView.findViewById(R.id.startguide_webhard_logo);		
	}
	
	
	public void rootLayoutdestory(){
		
		// The progress view is never added to an area, so it is only dropped here rather than
		// unbound.
		mProgress = null;
		BaseActivity.unbindView(mOverlapAreaView);
		BaseActivity.unbindView(mTestServerText);
		BaseActivity.unbindView(mTitleAreaView);
		BaseActivity.unbindView(mPathAreaView);
		BaseActivity.unbindView(mEventAreaView);		
		BaseActivity.unbindView(mActionAreaView);
		BaseActivity.unbindView(mContextualAreaView);
		BaseActivity.unbindView(mMainView);		
		BaseActivity.unbindView(mTitleView);
		BaseActivity.unbindView(mOverlapView);
		BaseActivity.unbindView(mActionMenu);
		BaseActivity.unbindView(mContextualMenu);
		BaseActivity.unbindView(mPathView);
		BaseActivity.unbindView(mEventFlipper);
		BaseActivity.unbindView(mStartGuideView);
		System.gc();
	}
}
