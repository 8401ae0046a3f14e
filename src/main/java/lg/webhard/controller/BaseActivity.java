/*
 * Every subclass's layout sits inside a shared WHRootLayout frame, which holds the title bar,
 * action menu, contextual menu, path bar, progress and overlap views. setContentView inflates the
 * caller's layout into the frame's main area and then installs the frame. The getters and setters
 * pass through to that frame. The frame is built on first use by getBaseLayout and dropped in
 * onDestroy. The static unbindView helpers walk a view tree, clearing listeners, background
 * drawable callbacks and children so that detached views hold fewer references.
 */
package lg.webhard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHMainPathLayout;
import lg.webhard.view.WHRootLayout;
import lg.webhard.view.WHTitleDropListLayout;
import lg.webhard.view.WHTitleLayout;

/**
 * <pre>
 * 상세설명     Activity proxy class
 * </pre>
 */
public class BaseActivity extends WebhardHostActivity {
	
	/**
	 * Evaluated once, when the class is loaded: the public Downloads directory path with a
	 * "/Webhard" subfolder appended.
	 */
	public static final String ROOT_PATH_DOWNLOAD_FILE_BOX = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Webhard";
	public static final String ROOT_PATH_MASTER_USER_ID = "/";
	public static final String ROOT_PATH_GUESTID = "/GUEST폴더";
   
   private WHRootLayout rootLayout = null;
   
   /**
    * Inflating with the main view as parent attaches the subclass layout inside the frame, and
    * passing the frame to super makes the whole frame the window content. The call also creates
    * the frame if it doesn't exist yet.
    */
   @Override
   public void setContentView(int layoutResID) {
	   /** proxy **/
       View.inflate(this, layoutResID, getBaseLayout().getMainView());
       super.setContentView(getBaseLayout());
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The frame is created here at the latest, so later accessors always reach the same instance
      // until onDestroy.
      super.onCreate(savedInstanceState);
      getBaseLayout().setTestServerTextVisible(false);
   }
   
   @Override
   protected void onDestroy() {
	   // After this, a further getBaseLayout call would build a new, empty frame rather than reuse
	   // the old one.
	   rootLayout = null;
	   
      super.onDestroy();
   }

   /** 타이틀바 설정 **/
   public void setTitle(String title) {
      getBaseLayout().setTitle(title);
   }
   /** 타이틀바 부모 View를 반환 **/
   public WHTitleLayout getTitleView() {
      return getBaseLayout().getTitleView();
   }
   
   public ViewGroup getMainView() {
	   return getBaseLayout().getMainView();
   }

   /** 액션바 사용유무 설정 **/
   public void setActionEnable(boolean enable) {
      getBaseLayout().setActionEnable(enable);
   }
   /** 액션바 부모 View를 반환 **/
   public WHActionMenuView getActionMenu() {
      return getBaseLayout().getActionMenu();
   }
   /** 스플래시 프로그레스를 반환 **/
   public WHMakeProgress getProgress() {
      return getBaseLayout().getProgress();
   }
   /** 컨텍스츄얼바 부모 View를 반환 **/
   public WHContextualMenuView getContextual() {
      return getBaseLayout().getContextualMenu();
   }
   /** 타이틀 드롭리스트 부모 View를 반환 **/
   public WHTitleDropListLayout getOverlapView() {
      return getBaseLayout().getOverlapView();
   }
   
   /** 패스  **/
   public void setPathEnable(boolean enable) {
      getBaseLayout().setPathEnable(enable);
   }
   /** 패스 부모 View를 반환 **/
   public WHMainPathLayout getPathView() {
      return getBaseLayout().getPathView();
   }
   
   /** 타이틀바 사용유무 설정 **/
   public void setTitleEnable(boolean enable) {
      getBaseLayout().setTitleEnable(enable);
   }
   
   /**
    * <pre>
    * 기능        액티비티 이동
    * @param cls
    * </pre>
    */
   public void startActivity(@SuppressWarnings("rawtypes") Class cls) {
      // Builds an explicit intent from the application context to the given class and starts it
      // through this activity's own startActivity(Intent).
      startActivity(new Intent(getApplicationContext(), cls));
   }
   
   /**
    * <pre>
    * 기능        공통된 서브뷰를 상속받은 최종적인 뷰 레이아웃 반환
    * </pre>
    */
   protected WHRootLayout getBaseLayout() {
	   // The lazy check creates one frame per activity between creation and onDestroy, so the
	   // setters and getters all act on the same views.
	   if(rootLayout == null) {
		   rootLayout = new WHRootLayout(this);
	   }
	   
      return rootLayout;
   }

   /**
    * <pre>
    * 기능        연동된 리스너 해제, 참조 해제 등
    * @param view
    *            해제 할 대상
    * </pre>
    */
   public static void unbindView(View view) {
      if (view != null) {
         
         new StringBuilder("unbindView, id = ").append(view.getId());
         
         // View의 리스너 해제
         try {
            // Each listener is cleared inside its own try, so a failure on one view call does not
            // stop the remaining clears.
            view.setOnClickListener(null);
         } catch (Throwable ignored) {
         }
         try {
            view.setOnCreateContextMenuListener(null);
         } catch (Throwable ignored) {
         }
         try {
            view.setOnFocusChangeListener(null);
         } catch (Throwable ignored) {
         }
         try {
            view.setOnKeyListener(null);
         } catch (Throwable ignored) {
         }
         try {
            view.setOnLongClickListener(null);
         } catch (Throwable ignored) {
         }
         try {
            view.setOnClickListener(null);
         } catch (Throwable ignored) {
         }
         // View의 drawable 해제
         if (view.getBackground() != null) {
            // Clearing the callback stops the background drawable from pointing back at the view
            // it was drawn on.
            view.getBackground().setCallback(null);
         }
         // Viewgroup의 child 해제
         if (view instanceof ViewGroup) {
            // Children are unbound before removeAllViews runs, because after removal they can no
            // longer be reached through getChildAt. The recursion covers nested groups to any
            // depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
               unbindView(((ViewGroup) view).getChildAt(i));
            }
            // A failure while removing children is swallowed, so unbinding still returns normally.
            try {
               ((ViewGroup) view).removeAllViews();
            } catch (Exception ignored) {
            }
         }
      }
   }

   /** 리스트에 모인 View를 각각 해제 **/
   public static void unbindView(List<WeakReference<View>> views) {
      // A reference whose view has already been collected yields null, and the single-view
      // overload skips null.
      for (WeakReference<View> view : views) {
         unbindView(view.get());
      }
   }
}
