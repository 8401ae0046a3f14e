/*
 * Decides whether the current user must enter a password before entering the backup hard area and,
 * if so, runs that check. start() either shows the password popup or reports success at once; the
 * popup's OK button calls requestAuth, which shows a progress dialog and asks WHContents to verify
 * the password with mContentsListener as the callback. Every outcome is posted to mHandler, which
 * forwards it to the Listener as onGotoBackupHard or onFail. When the popup option is set and the
 * check succeeds, the user ID is appended to a tab-separated list in WHProperties so later checks
 * skip the popup for that user.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import lg.webhard.model.WHProperties;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetAuthDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeProgress;

public class WHBackupHardAuth {
    /**
     * Passed to Listener.onFail whenever the server reports that the auth check did not succeed.
     */
    final private String FAIL_MESSAGE = "비밀번호가 맞지 않습니다.";

    /**
     * OK and FAIL are the Message.what codes that mHandler switches on.
     */
    final private int OK = 0;
    final private int FAIL = 1;

    public interface Listener {
        public void onGotoBackupHard();
        public void onFail(String message);
    }

    public interface PopupListener {
        public void onOk(String password, boolean option);
    }

    private Context mContext = null;
    private WHContents mContents = null;
    private WHProperties mProperties = null;
    /**
     * Compared against, and appended to, the tab-separated list of remembered users kept in
     * WHProperties.
     */
    private String mLoginUserID = null;
    private Listener mListener = null;
    /**
     * Holds the popup option from the latest requestAuth, so the async result can decide whether
     * to remember this user.
     */
    private boolean mOption = false;

    private WHMakeProgress mProgressDialog = null;
    private final String STR_TAP = "\t";

    public WHBackupHardAuth() {
    }

    public WHBackupHardAuth(Context context, WHContents contents, WHProperties properties, String userID,
                            Listener listener) {
        mContext = context;
        mContents = contents;
        mProperties = properties;
        mLoginUserID = userID;
        mListener = listener;
    }

    /**
     * Leaves the context and listener null, so messages posted to mHandler reach no listener.
     */
    public WHBackupHardAuth(WHContents contents, WHProperties properties, String userID) {
        mContents = contents;
        mProperties = properties;
        mLoginUserID = userID;
    }

    public void start() {
        if (isNeedBkAuth()) {
            showAuthPopup();
        } else {
            // Even when no password is needed, the result goes through the handler, so the
            // listener is always called later, never inside start().
            mHandler.sendEmptyMessage(OK);
        }
    }

    private PopupListener mPopupClick = new PopupListener() {
        @Override
        public void onOk(String password, boolean option) {
            requestAuth(password, option);
        }
    };

    private WHOnContentsListener mContentsListener = new WHOnContentsListener() {
        public void onGetAuth(int requestNo, WHGetAuthDataSet data) {
            if (data.isSuccess()) {
                mHandler.sendEmptyMessage(OK);

                // Remembering appends the ID plus a tab; with stored "u1\t" and user u2 the value
                // becomes "u1\tu2\t".
                if (mOption == true) {
                    WHLoginResultDataSet.getInstance().setNeedBkAuth(false);

                    String users = mProperties.getBackuphardAuthUsers();
                    if (users == null) {
                        mProperties.setBackuphardAuthUsers(mLoginUserID + STR_TAP);
                    } else {
                        mProperties.setBackuphardAuthUsers(mProperties.getBackuphardAuthUsers() + mLoginUserID + STR_TAP);
                    }
                }
            } else {
                Message message = new Message();
                message.what = FAIL;
                message.obj = FAIL_MESSAGE;
                mHandler.sendMessage(message);
            }

            // Runs on both branches; it does nothing if the popup was never shown, because the
            // progress dialog is only created there.
            progressDismiss();
            super.onGetAuth(requestNo, data);
        }
    };

    private boolean isNeedBkAuthUser() {
        if (mProperties != null && mProperties.getBackuphardAuthUsers() != null) {
            String usersID = mProperties.getBackuphardAuthUsers();
            // With "u1\tu2\t" split gives ["u1", "u2"]; the trailing tab adds no empty entry. A
            // match means no auth is needed.
            String users[] = usersID.split(STR_TAP);
            for (String user : users) {
                if (user == null) continue;
                if (mLoginUserID.equals(user)) {
                    return false;
                }
            }

            return true;
        }
        return true;
    }

    public boolean isNeedBkAuth() {
        // Auth is needed only if all four hold: the user is not remembered, contents exist,
        // contents report master, and the login permission equals 1.
        if (isNeedBkAuthUser() && mContents != null && mContents.isMaster() && WHLoginResultDataSet.getInstance().getLoginPermission() == 1) {
            return true;
        } else {
            return false;
        }
    }

    private void showAuthPopup() {
        WHMakeDialog dialog = new WHMakeDialog(mContext);
        // The progress dialog exists only after the popup path runs, so progressShow and
        // progressDismiss are no-ops otherwise.
        mProgressDialog = new WHMakeProgress(mContext);
        dialog.backuphardCitationDialog(mPopupClick);
    }

    private void progressDismiss() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void progressShow() {
        if (mProgressDialog != null)
            mProgressDialog.show();
    }

    private void requestAuth(String password, boolean option) {
        progressShow();
        mOption = option;
        mContents.getAuth(mContentsListener, password, option);
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs this object, and
     * listener callbacks run there. Message codes other than OK and FAIL are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {

            int msg = message.what;

            if (mListener != null) {
                switch (msg) {
                    case OK :
                        mListener.onGotoBackupHard();
                        break;
                    case FAIL :
                        mListener.onFail((String) message.obj);
                        break;
                }
            }
            super.handleMessage(message);
        }
    };
}
