package lg.webhard.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.authority.MenuAuthority;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHEventFlipperLayout;
import lg.webhard.view.WHMainPathLayout;
import lg.webhard.view.WHRootLayout;
import lg.webhard.view.WHTitleDropListLayout;
import lg.webhard.view.WHTitleLayout;

/**
 * activity > fragment, dialog 연결 baseFragment
 */
public class BaseFragment extends Fragment {

	/**
	 * The root layout is held only weakly, so it can be collected while the fragment lives; every
	 * accessor below must handle getBaseLayout() returning null.
	 */
	private WeakReference<WHRootLayout> baseLayoutRef = null;
	private int contentViewId = -1;
	private boolean focus;

	@Override
	public void onAttach(Context context) {
		// Built from the application context, so the root layout does not hold a reference to the
		// activity.
		baseLayoutRef = new WeakReference<>(new WHRootLayout(requireActivity().getApplicationContext()));
		super.onAttach(context);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The weak reference may have been cleared since onAttach; rebuild the root so
		// onCreateView never returns null.
		if (baseLayoutRef.get() == null) {
			Log.d("mBaseLayout is null");
			baseLayoutRef = new WeakReference<>(new WHRootLayout(requireActivity().getApplicationContext()));
		}
		// -1 means setContentView was not called, and only the bare root layout is shown;
		// setContentView must run before this point to take effect.
		if (contentViewId != -1)
			inflater.inflate(contentViewId, getMainView(), true);
		return getBaseLayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreatedView runs only on a fresh creation, not when restoring from saved state, so
		// subclasses must not rely on it after a restore.
		if(savedInstanceState==null){
			onCreatedView();
			getBaseLayout().setTestServerTextVisible(false);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// The same root layout is unbound in onDestroyView, onDestroy and onDetach, so
		// BaseActivity.unbindView may run on it more than once.
		cleanBaseLayout();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		cleanBaseLayout();
		super.onDestroy();
		// Runs after super.onDestroy(); getBaseLayout() may already be null here if the weak
		// reference was cleared.
		BaseActivity.unbindView(getBaseLayout());
	}

	@Override
	public void onDetach() {
		cleanBaseLayout();
		super.onDetach();
	}

	/**
	 * getActivity() is null while detached, so this and every delegate below fail outside
	 * attach/detach; the cast fails if the host is another activity type.
	 */
	public WebhardHostActivity getWHActivity(){
		return (WebhardHostActivity) getActivity();
	}

	private void cleanBaseLayout(){
		BaseActivity.unbindView(getBaseLayout());
		baseLayoutRef.clear();
	}

	/**
	 * content factory
	 * @return
	 */
	public WHContentFactory getContentsFactory(){
		return getWHActivity().getContentsFactory();
	}

	/**
	 * 현위치 webhard timeline
	 * @return
	 */
	public WHContents getContents(){
		return getWHActivity().getContents();
	}

	/**
	 * 현위치 local timeline
	 * @return
	 */
	public WHContents getLocalContents(){
		return getWHActivity().getLocalContents();
	}

	/**
	 * 현위치 backuphard timeline
	 * @return
	 */
	public WHContents getBackuphardContents(){
		return getWHActivity().getBackuphardContents();
	}

	/**
	 * 현위치 login dataset
	 * @return
	 */
	public WHLoginResultDataSet getLoginResult(){
		return getWHActivity().getLoginResult();
	}
	
	/**
	 * property 접근 객체
	 * @return
	 */
	public AppPreferences getProperties(){
		return getWHActivity().getProperties();
	}
	 
	/**
	 * 현위치 authority menu set
	 * @return
	 */
	public AuthorityMenuSet getAuthorityWebhard() {
		return getWHActivity().getAuthorityWebhard();
	}

	/**
	 * 현위치(backuphard) authority menu set
	 * @return
	 */
	public AuthorityMenuSet getAuthorityBackuphard() {
		return getWHActivity().getAuthorityBackuphard();
	}

	/**
	 * download&filebox authority menu set
	 * @return
	 */
	public AuthorityMenuSet getDownloadFilebox() {
		return getWHActivity().getDownloadFilebox();
	}

	/**
	 * sidemenu set
	 * @return
	 */
	public MenuAuthority getSideMenu() {
		return getWHActivity().getSideMenu();
	}
	
	/**
	 * Hook for subclasses, called from onActivityCreated only when there is no saved state.
	 */
	protected void onCreatedView() {}
	
	/**
	 * 하위 view layout을 가져간다.
	 * @param resId
	 */
	public void setContentView(int resId){
		// Only stores the id; the layout is inflated into the main view in onCreateView.
		this.contentViewId = resId;
	}
	
    /**
     * title 사용 여부
     * @param visible, 
     */
	public void setTitleEnable(boolean visible) {
		// Each setter is a no-op and each getter returns null once the root layout has been
		// collected.
		if (getBaseLayout() != null) {
			getBaseLayout().setTitleEnable(visible);
		}
	}

    /**
     * index view 사용 여부
     * @param visible, 
     */
	public void setPathEnable(boolean visible) {
		if (getBaseLayout() != null) {
			getBaseLayout().setPathEnable(visible);
		}
	}

	/**
	 * title set
	 * @param str
	 */
	public void setTitle(String str){
		if (getBaseLayout() != null) {
			getBaseLayout().setTitle(str);
		}
	}
	
	/**
	 * title view
	 * @return
	 */
	public WHTitleLayout getTitleView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getTitleView();
		}
		return null;
	}
	
	/**
	 * view flip load image view
	 * @return
	 */
	public WHEventFlipperLayout getEventFlipper(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getEventFlipper();
		}
		return null;
	}
	
	/**
	 * start guide logo movie
	 * @param enable
	 */
	public void setStartGuideEnable(boolean enable){
		setStartGuideEnable(enable, false);
	}

    /**
     * BaseLayout StartGuide setting
     * @param safemode - true면 guide logo animation 실행
     */
	public void setStartGuideEnable(boolean enable, boolean safemode){
		// enable is always applied; the logo animation starts only when safemode is true.
		if (getBaseLayout() != null) {
			getBaseLayout().setStartGuideEnable(enable);
		}
		if(safemode && getBaseLayout() != null)
			getBaseLayout().startGuideLogoAnimation();

	}
	
    /**
     * start guide logo movie view
     * @return
     */
	public ViewGroup getStartGuideView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getStartGuideView();
		}
		return null;
	}
	
	/**
	 * main view
	 * @return
	 */
	public ViewGroup getMainView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getMainView();
		}
		return null;
	}
	
	/**
	 * overlap area view
	 * @return
	 */
	public ViewGroup getOverlapAreaView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getOverlapAreaView();
		}
		return null;
	}
	
    /**
     * Overlap Layout 화면
     * @return
     */
	public WHTitleDropListLayout getOverlapView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getOverlapView();
		}
		return null;
	}
	
    /**
     * action button 사용 설정
     * @param enable
     */
	public void setActionEnable(boolean enable) {
		if (getBaseLayout() != null) {
			getBaseLayout().setActionEnable(enable);
		}
	}
	
    /**
     * progress layout 사용
     * @return
     */
	public WHMakeProgress getProgress(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getProgress();
		}
		return null;
	}
	
	/**
	 * title action menu view
	 * @return
	 */
	public WHActionMenuView getActionMenu(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getActionMenu();
		}
		return null;
	}
	
	/**
	 * title ActionButton layout init
	 */
	public void InitActionButton(){
		if (getBaseLayout() != null) {
			getBaseLayout().InitActionButton();
		}
	}
	
	/**
	 * title contextual menu 사용 설정
	 */
	public void setContextualEnable(boolean enable) {
		if (getBaseLayout() != null) {
			getBaseLayout().setContextualEnable(enable);
		}
	}
	
	/**
	 * contextual menu view
	 * @return
	 */
	public WHContextualMenuView getContextual(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getContextualMenu();
		}
		return null;
	}
	
	/**
	 * current path layout 사용
	 * @return
	 */
	public WHMainPathLayout getPathView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getPathView();
		}
		return null;
	}	
	
	/**
	 * path area view
	 * @return
	 */
	public ViewGroup getPathAreaView(){
		if (getBaseLayout() != null) {
			return getBaseLayout().getPathAreaView();
		}
		return null;
	}

	/**
	 * 하위 fragment에서 focus;
	 * @param focus
	 */
	public void setFocus(boolean focus) {
		this.focus = focus;
	}
	
	public boolean getFocus(){
		return this.focus;
	}
	
	/**
	 * Synchronized so the reference is read under the fragment's lock.
	 */
	protected synchronized WHRootLayout getBaseLayout(){
		return baseLayoutRef.get();
	}

}
