/*
 * Base activity that wraps each screen's layout in a shared WHRootLayout holding the title, path
 * bar, action menu, contextual menu, overlap list and progress. getBaseLayout creates the root
 * layout lazily. setContentView inflates the screen's layout into the root's main view and then
 * installs the root as content, and the public accessors delegate to that root. unbindDrawables is
 * a static helper for tearing down a view tree.
 */
package lg.webhard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHMainPathLayout;
import lg.webhard.view.WHRootLayout;
import lg.webhard.view.WHTitleDropListLayout;
import lg.webhard.view.WHTitleLayout;

public class WHActivity extends WHNoTitleActivity {
	
	private WHRootLayout mRootLayout = null;

	/**
	 * Root paths: the master user's server root, the guest folder, and the local download box
	 * under external storage.
	 */
	public static final String ROOT_PATH_MASTER_USER_ID = "/";
	public static final String ROOT_PATH_GUESTID = "/GUEST폴더";
	public static final String ROOT_PATH_DOWNLOAD_FILE_BOX = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Webhard";
	
	public WHActivity() {
		super();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflation comes first so the screen's views sit inside the root's main view before the
		// whole root becomes the activity content.
		View.inflate(this, layoutResID, getBaseLayout().getMainView());
		super.setContentView(getBaseLayout());
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBaseLayout().setTestTest(false);
	}
    
	@Override
	protected void onDestroy() {
	    // Dropping the reference means a later getBaseLayout call would build a fresh, empty root
	    // layout.
	    mRootLayout = null;
		super.onDestroy();
	}
	
    public void setTitle(String strTitle) {
    	getBaseLayout().setTitle(strTitle);
    }
    
    public WHTitleLayout getTitleView() {
    	return getBaseLayout().getTitleView();
    }
    
    public ViewGroup getMainView() {
    	return getBaseLayout().getMainView();
    }
    
    public void setActionEnable(boolean enable) {
    	getBaseLayout().setActionEnable(enable);
    }
    
    public WHActionMenuView getActionMenu() {
    	return getBaseLayout().getActionMenu();
    }
    
    public WHMakeProgress getProgress() {
    	return getBaseLayout().getProgress();
    }
   
    public WHContextualMenuView getContextual() {
    	return getBaseLayout().getContextualMenu();
    }
    
    public WHTitleDropListLayout getOverlapView() {
    	return getBaseLayout().getOverlapView();
    }
    
    public void setPathEnable(boolean enable) {
    	getBaseLayout().setPathEnable(enable);
    }
    
    public WHMainPathLayout getPathView() {
    	return getBaseLayout().getPathView();
    }

    /**
     * Starts an activity by class; the Intent is built from the application context but launched
     * from this activity.
     */
    public void startActivity(Class action) {
    	Intent intent = new Intent(getApplicationContext(), action);
    	startActivity(intent);
    }
    
    public void setTitleEnable(boolean enable) {
    	getBaseLayout().setTitleEnable(enable);
    }
    
    protected WHRootLayout getBaseLayout() {
    	// Lazy creation lets any accessor run before or after setContentView and still get the
    	// same instance.
    	if (mRootLayout==null){ mRootLayout = new WHRootLayout(this);}
    	return mRootLayout;
    }
    
    /**
     * Recursively clears a view's listeners and background drawable callback, then empties each
     * ViewGroup after its children are processed; null is ignored and exceptions from the listener
     * setters are swallowed.
     */
    public static void unbindDrawables(View view) {
    	if ( view!=null ) {
        String objectInformation = "unbindView, id = " + view.getId();

        try {
        	view.setOnClickListener(null);
        } catch (Throwable t) {
        }
        try {
        	view.setOnCreateContextMenuListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable t) {
        }
        try {
        	view.setOnLongClickListener(null);
        } catch (Throwable t) {
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable t) {
        }
        if (view.getBackground() != null) {
        	objectInformation += ", setBackgroundCallback(null)";
        	view.getBackground().setCallback(null);
        }
        // Children are unbound before removeAllViews so their listeners and callbacks are cleared
        // while still reachable.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            try {
            	((ViewGroup) view).removeAllViews();
            } catch (Exception e) {
            }
        }
    		}
    }
    
}
