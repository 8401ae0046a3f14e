/*
 * Gates entry to the backup area behind a password check. start asks isNeedBkAuth whether a check
 * is needed; if not, it posts the go-to-backup message at once, otherwise it shows a dialog whose
 * OK callback runs requestAuth. requestAuth shows progress and calls contents.getAuth, whose reply
 * reaches contentsListener. On success, and if saving was chosen, that listener appends userId to
 * the stored tab-separated list so later checks skip the dialog. It then posts to handler, which
 * relays to the Listener that only the five-argument constructor sets.
 */
package lg.webhard.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetAuthDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;

public class BackupHardAuthController {

    public interface PopupListener {
        public void onOk(String pw, boolean isCheckSave);
    }

    private final String passwordErrorMessage = "비밀번호가 맞지 않습니다.";

    public interface Listener {
        public void onGotoBackupHard();
        public void onFail(String errorMsg);
    }

    /**
     * Constant ints, so they can serve as case labels in handleMessage.
     */
    private final int messageGotoBackup = 0;
    private final int messageFail = 1;

    private Context context = null;
    private WHContents contents = null;
    private AppPreferences userInfo = null;
    private String userId = null;
    private Listener listener = null;

    /**
     * Holds the checkbox value from the latest requestAuth, so the reply callback can decide
     * whether to persist userId.
     */
    private boolean saveAuthChecked = false;
    private WHMakeProgress progress = null;

    /**
     * Each saved id is followed by this tab, so appending "b" to "a\t" gives "a\tb\t", and split
     * yields ["a","b"] because trailing empty strings are dropped.
     */
    private final String separator = "\t";

    private PopupListener popupListener = new PopupListener() {

        @Override
        public void onOk(String pw, boolean isCheckSave) {
            requestAuth(pw, isCheckSave);
        }
    };

    private WHOnContentsListener contentsListener = new WHOnContentsListener() {
        @Override
        public void onGetAuth(int ret, WHGetAuthDataSet dataSet) {
            if(dataSet.isSuccess()) {
                handler.sendEmptyMessage(messageGotoBackup);
                // Persists only after a successful check with the save box ticked, so a wrong
                // password never adds the user.
                if(saveAuthChecked) {
                    WHLoginResultDataSet.getInstance().setNeedBkAuth(false);
                    // A null list means no user has been saved yet, so a fresh entry is started
                    // instead of concatenating onto null.
                    if(userInfo.getBackuphardAuthUsers() == null) {
                        userInfo.setBackuphardAuthUsers(userId + separator);
                    } else {
                        userInfo.setBackuphardAuthUsers(userInfo.getBackuphardAuthUsers() + userId + separator);
                    }
                }
            } else {
                // Failures carry the fixed password error text in obj, which handleMessage casts
                // back to String.
                Message message = new Message();
                message.what = messageFail;
                message.obj = passwordErrorMessage;
                handler.sendMessage(message);
            }
            dismissProgress();
            super.onGetAuth(ret, dataSet);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so
     * Listener callbacks run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int messageId = msg.what;
            // Without a Listener, every message is dropped.
            if(listener != null) {
                switch(messageId) {
                case messageGotoBackup:
                    listener.onGotoBackupHard();
                    break;
                case messageFail:
                    listener.onFail((String)msg.obj);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    public BackupHardAuthController() {}

    public BackupHardAuthController(WHContents contents, AppPreferences userInfo, String userId) {
        this.contents = contents;
        this.userInfo = userInfo;
        this.userId = userId;
    }

    public BackupHardAuthController(Context context, WHContents contents, AppPreferences userInfo, String userId, Listener listener) {
        this.context = context;
        this.contents = contents;
        this.userInfo = userInfo;
        this.userId = userId;
        this.listener = listener;
    }

    public void start() {
        // Either path reports through the handler, so onGotoBackupHard always arrives
        // asynchronously.
        if(isNeedBkAuth())
            showBackupCitationDialog();
        else
            handler.sendEmptyMessage(messageGotoBackup);
    }

    // True unless userId is already in the tab-separated list of authorized users
    private boolean isBackupAuthMissing() {
        boolean isMissing = true;
        
        if(userInfo != null && userInfo.getBackuphardAuthUsers() != null) {
            String[] userList = userInfo.getBackuphardAuthUsers().split(separator);
            for(String u : userList) {
                if(u == null)
                    continue;
                // userId must be non-null whenever a saved list exists, or this throws.
                if(userId.equals(u)) {
                    isMissing = false;
                    break;
                }
            }
        }
        
        return isMissing;
    }

    public boolean isNeedBkAuth() {
        // Needs all four: userId not saved, contents present, isMaster true and a login permission
        // of exactly 1.
        if(isBackupAuthMissing() && contents != null && contents.isMaster() && (WHLoginResultDataSet.getInstance().getLoginPermission() == 1)) {
            return true;
        } else {
            return false;
        }
    }

    private void showBackupCitationDialog() {
        WebhardDialogBuilder wdb = new WebhardDialogBuilder(context);
        // progress exists only once the dialog has been shown, so showProgress and dismissProgress
        // do nothing before that.
        progress = new WHMakeProgress(context);
        wdb.backuphardCitationDialog(popupListener);
    }

    private void dismissProgress() {
        if(progress != null)
            progress.dismiss();
    }

    private void showProgress() {
        if(progress != null)
            progress.show();
    }

    private void requestAuth(String pw, boolean isCheckSave) {
        showProgress();
        // Stored before the request so the asynchronous reply reads the matching value.
        saveAuthChecked = isCheckSave;
        contents.getAuth(contentsListener, pw, isCheckSave);
    }
}
