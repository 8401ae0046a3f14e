/*
 * Fragment base that builds its own WHRootLayout in onAttach and returns it from onCreateView,
 * after inflating the subclass's layout (chosen via setContentView) into the root's main view.
 * Shared models such as contents, properties, login result and authority data are read from the
 * host activity, which must be a WHNoTitleActivity. Title, path, action, contextual, guide and
 * progress views are reached through null-checked delegation to the root layout. References held
 * by the layout are unbound in onDestroyView, onDetach and onDestroy, and drawables are also
 * unbound in onDestroy.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import lg.webhard.model.WHProperties;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.authority.WHSideMenuData;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHEventFlipperLayout;
import lg.webhard.view.WHMainPathLayout;
import lg.webhard.view.WHRootLayout;
import lg.webhard.view.WHTitleDropListLayout;
import lg.webhard.view.WHTitleLayout;

/**
 * 
 * Activity : Fragment = 1 : n 개 일때 Activity에 종속된 데이터 및 View 제어의
 * 일부를 설정하는 클래스 입니다
 * 
 */
public class WHFragment extends Fragment {

    /**
     * Weak handle to the root layout; mBaseLayoutHolder keeps the layout reachable. The accessors
     * still check getBaseLayout for null.
     */
    private WeakReference<WHRootLayout> mBaseLayout = null;
    /**
     * Reassigned in onAttach together with mBaseLayout, so each new attach gets a fresh root
     * layout.
     */
    private WHRootLayout mBaseLayoutHolder = null;
    /**
     * -1 means no content layout, in which case onCreateView returns the root layout with an empty
     * main view.
     */
    private int mLayoutResId = -1;
    /**
     * Only stored and returned by setFocus/getFocus; nothing in this class acts on it.
     */
    private boolean mHasFocus;

    /**
     * Casts the host activity, so all the model getters below work only while the fragment is
     * attached to a WHNoTitleActivity.
     */
    public WHNoTitleActivity getWHActivity() {
        return (WHNoTitleActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
        // Runs after super.onDestroy and after destroy() has unbound references, releasing
        // drawables of the same root layout.
        WHActivity.unbindDrawables(getBaseLayout());
    }

    @Override
    public void onDestroyView() {
        // The same unbind runs in onDestroyView, onDetach and onDestroy, so one layout may be
        // unbound more than once during teardown.
        destroy();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        destroy();
        super.onDetach();
    }

    private void destroy() {
        ViewUnbindHelper.unbindReferences(getBaseLayout());
    }

    public WHContentFactory getContentsFactory() {
        return getWHActivity().getContentsFactory();
    }

    public WHContents getContents() {
        return getWHActivity().getContents();
    }

    public WHContents getLocalContents() {
        return getWHActivity().getLocalContents();
    }

    public WHContents getBackuphardContents() {
        return getWHActivity().getBackuphardContents();
    }

    public WHLoginResultDataSet getLoginResult() {
        return getWHActivity().getLoginResult();
    }

    public WHProperties getProperties() {
        return getWHActivity().getProperties();
    }

    public WHAuthorityData getAuthorityWebhard() {
        return getWHActivity().getAuthorityWebhard();
    }

    public WHAuthorityData getAuthorityBackuphard() {
        return getWHActivity().getAuthorityBackuphard();
    }

    public WHAuthorityData getDownloadFilebox() {
        return getWHActivity().getDownloadFilebox();
    }

    public WHSideMenuData getSideMenu() {
        return getWHActivity().getSideMenu();
    }

    /**
     * Only records the resource ID; it takes effect only if called before onCreateView runs.
     */
    public void setContentView(int res) {
        mLayoutResId = res;
    }

    public void setTitleEnable(boolean isView) {
        if (getBaseLayout() != null)
            getBaseLayout().setTitleEnable(isView);
    }

    public void setPathEnable(boolean isView) {
        if (getBaseLayout() != null)
            getBaseLayout().setPathEnable(isView);
    }

    public void setTitle(String title) {
        if (getBaseLayout() != null)
            getBaseLayout().setTitle(title);
    }

    public WHTitleLayout getTitleView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getTitleView();
        } else {
            return null;
        }
    }

    public WHEventFlipperLayout getEventFlipper() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getEventFlipper();
        } else {
            return null;
        }
    }

    public void setStartGuideEnable(boolean isView) {
        // Defaults to showing or hiding the guide without the logo animation.
        setStartGuideEnable(isView, false);
    }

    public void setStartGuideEnable(boolean isView, boolean isAnimation) {
        if (getBaseLayout() != null)
            getBaseLayout().setStartGuideEnable(isView);
        // The logo animation starts only when requested, after visibility has been applied.
        if (isAnimation && getBaseLayout() != null)
            getBaseLayout().startGuideLogoAnimation();
    }

    public ViewGroup getStartGuideView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getStartGuideView();
        } else {
            return null;
        }
    }

    public ViewGroup getMainView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getMainView();
        } else {
            return null;
        }
    }

    public ViewGroup getOverlapAreaView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getOverlapAreaView();
        } else {
            return null;
        }
    }

    public WHTitleDropListLayout getOverlapView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getOverlapView();
        } else {
            return null;
        }
    }

    public void setActionEnable(boolean isView) {
        if (getBaseLayout() != null)
            getBaseLayout().setActionEnable(isView);
    }

    public WHMakeProgress getProgress() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getProgress();
        } else {
            return null;
        }
    }

    public WHActionMenuView getActionMenu() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getActionMenu();
        } else {
            return null;
        }
    }

    public void InitActionButton() {
        if (getBaseLayout() != null)
            getBaseLayout().InitActionButton();
    }

    public void setContextualEnable(boolean isView) {
        if (getBaseLayout() != null)
            getBaseLayout().setContextualEnable(isView);
    }

    public WHContextualMenuView getContextual() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getContextualMenu();
        } else {
            return null;
        }
    }

    public WHMainPathLayout getPathView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getPathView();
        } else {
            return null;
        }
    }

    public ViewGroup getPathAreaView() {
        if (getBaseLayout() != null) {
            return getBaseLayout().getPathAreaView();
        } else {
            return null;
        }
    }

    public void setFocus(boolean isFocus) {
        mHasFocus = isFocus;
    }

    public boolean getFocus() {
        return mHasFocus;
    }

    /**
     * Final, so subclasses supply layouts through setContentView and initialise views in
     * onCreatedView instead of overriding this. The layout is attached into the main view and the
     * root layout is always the returned view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (mLayoutResId != -1)
            inflater.inflate(mLayoutResId, getMainView(), true);
        return getBaseLayout();
    }

    /**
     * mBaseLayout starts null and is set only in onAttach, so this and every accessor that calls
     * it need onAttach to have run first.
     */
    protected synchronized WHRootLayout getBaseLayout() {
        return mBaseLayout.get();
    }

    @Override
    public void onAttach(Activity activity) {
        // Built from the application context rather than the activity, before super.onAttach runs.
        mBaseLayoutHolder = new WHRootLayout(activity.getApplicationContext());
        mBaseLayout = new WeakReference<WHRootLayout>(mBaseLayoutHolder);
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Subclass view setup and setTestTest(false) run only on a fresh creation; when the
        // fragment is restored from saved state, neither runs.
        if (savedInstanceState == null) {
            onCreatedView();
            getBaseLayout().setTestTest(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 하위 프레그먼트로 구현하는 화면 초기화를 위한 메소드입니다.
     */
    protected void onCreatedView() {
    }
}
