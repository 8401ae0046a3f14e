/*
 * Counts the session failures that WHOnContentsListener.checkTimeOut reports. Once the count
 * reaches two, it logs in again in the background with the credentials given to setLoginData, at
 * most once per ten-second window. All state is static, and the singleton instance only gives
 * access to it. The refresh path depends on the stored login type and, for non-backup logins, on
 * whether the id contains '@'.
 */
package lg.webhard.model.contents;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHLogin;
import lg.webhard.model.protocols.WHNetworkListener;

public class WHSessionChecker {
	/**
	 * BACKUPHARD sends a refresh through WHLogin.newBackupHard. WEBHARD_COWORK, the default, picks
	 * the Cowork or Plus login from the id.
	 */
	public enum LOGIN_TYPE {
		WEBHARD_COWORK,
		BACKUPHARD
	}

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance. The constructor therefore runs only once.
     */
    private static volatile WHSessionChecker mSelf;
    private static String mId;
    private static String mPwd;
    private static int mTimeoutCounter;
    private static final int LIMIT_TIMEOUT_COUNT = 2;
    private static LOGIN_TYPE mLoginType = LOGIN_TYPE.WEBHARD_COWORK;
    /**
     * Set when the class loads, so no refresh can run within ten seconds of the class first being
     * used.
     */
    private static long mLast_Refresh_time = System.currentTimeMillis();
    private static final long REFRESH_LIMITE_TIME = 10 * 1000; 
    
    
    private WHSessionChecker() {
        Log.d("WHSessionChecker()");
        mId = "";
        mPwd = "";
    }
    
    public static WHSessionChecker getInstance() {
        if(mSelf == null) {
            synchronized (WHSessionChecker.class) {
                if(mSelf == null) {
                    mSelf = new WHSessionChecker();
                }
            }
        }
        return mSelf;
    }
    
    
    /**
     * A refresh reuses only the values stored here most recently. clear does not reset loginType.
     */
    public void setLoginData(LOGIN_TYPE loginType, String id, String pwd) {
        mId = id;
        mPwd = pwd;
        mLoginType = loginType;
    }
    
    /**
     * Resets the credentials and the counter but not the login type or the last refresh time.
     */
    public void clear() {
        mId = "";
        mPwd = "";
        mTimeoutCounter = 0;
    }

    /**
     * Example: the first flagged failure takes the count from 0 to 1 and only logs. The second
     * reaches 2 and tries refreshSession. If the time window blocks it, the count stays at 2 or
     * above, so the next failure tries again.
     */
    public void addCounter() {
        mTimeoutCounter++;
        Log.d("Time out Count :" + mTimeoutCounter);
        if(mTimeoutCounter >= LIMIT_TIMEOUT_COUNT) {
            if(mId == null || mPwd == null) {
                return;
            }
            refreshSession();
        }
    }
    
    private void refreshSession() {
        Log.e("refreshSession()");
        
        // A blocked refresh leaves both the counter and the timestamp unchanged.
        if(refreshValidCheck() == false) {
            Log.w("refreshSession time is too fast.. ");
            return;
        }
        // Reset before the login call, so failures reported during the new login start counting
        // from zero.
        mTimeoutCounter = 0;
        if(LOGIN_TYPE.BACKUPHARD == mLoginType) {
            loginBackuphard(mId, mPwd);
        } else {
            login(mId, mPwd);
        }
        
        // Stamped once the login call returns, which starts the next ten-second window.
        setLastRefreshTime();
    }
    
    private boolean refreshValidCheck() {
        Log.d("refreshValidCheck()");
        long current_time = System.currentTimeMillis();
        Log.d("current_time:" + current_time);
        Log.d("mLast_Refresh_time:" + mLast_Refresh_time);
        Log.d("REFRESH_LIMITE_TIME:" + REFRESH_LIMITE_TIME);
        
        long diff;
        
        // Absolute difference, so a clock set back still needs a full gap. Example: last 100000
        // and now 105000 gives 5000, which is refused; now 111000 gives 11000, which is allowed.
        if(current_time > mLast_Refresh_time) {
            diff = current_time - mLast_Refresh_time;
        } else {
            diff = mLast_Refresh_time - current_time; 
        }
        
        Log.d("diff:" + diff);
        
        // The comparison is strict, so a gap of exactly 10000 ms is still refused.
        if(diff > REFRESH_LIMITE_TIME) {
            return true;
        }
        return false;
    }
    
    private void setLastRefreshTime() {
        mLast_Refresh_time = System.currentTimeMillis();
        Log.d("mLast_Refresh_time:" + mLast_Refresh_time);
        return;
    }
    
    
    private void login(String id, String pwd) {
        // An id containing '@' uses the Cowork login; any other id uses the Plus login.
        if (id.contains("@")){
            Log.d("Start.. Cowork login");
            
            WHLogin whLogin = WHLogin.newCowork();
            // Overriding onLogin replaces the default checkTimeOut. A failed refresh login
            // therefore cannot add to the counter and start another refresh. Only result 1 is
            // logged as success.
            whLogin.setOnContentsListener(new WHOnContentsListener() {
                @Override
                public void onLogin(int result, WHLoginResultDataSet loginResult, WHLoginFileServerDataSet loginFileServerResult) {
                    Log.d("[Cowork] login.setOnContentsListener onLogin() is called");
                    if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
                        Log.d("[Cowork] login.setOnContentsListener is success!!");
                    } else {
                        Log.d("[Cowork] login.setOnContentsListener is onFail!!");
                    }
                }
            });
            whLogin.doLogin(id, pwd);
        } else {
            Log.d("Start..Plus login");
            WHLogin whLogin = WHLogin.newPlus();
            whLogin.setOnContentsListener(new WHOnContentsListener() {
                @Override
                public void onLogin(int result,  WHLoginResultDataSet loginResult, WHLoginFileServerDataSet loginFileServerResult) {
                    Log.d("[Plus] login.setOnContentsListener is called");
                    if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
                        Log.d("[Plus] login.setOnContentsListener is onSuccess!!");
                    } else {
                        Log.d("[Plus] login.setOnContentsListener is onFail!!");
                    }
                }
            });
            whLogin.doLogin(id, pwd);
        }
    }

    private void loginBackuphard(String id, String pwd) {
        Log.d("loginBackuphard()");
        WHLogin whLogin = WHLogin.newBackupHard();
        // The backup login reports through a WHNetworkListener whose only effect is a log line, so
        // its outcome never reaches this class's counter.
        whLogin.setOnNetworkListener(new WHNetworkListener() {
            @Override
            public void onCompleted(int result) {
                Log.d("[Backuphard] onCompleted() is called");
                if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
                    Log.d("[Backuphard] is onSuccess!!");
                } else {
                    Log.d("[Backuphard] is onFail!!");
                }
            }
        });
        whLogin.doLogin(id, pwd);
    }

    
}
