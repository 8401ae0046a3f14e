/*
 * Renames a local file or folder in three steps. setRequestData stores the two paths. doBackground
 * does the rename and writes a status string into mResponse_html. doPostExecute parses that string
 * into a WHRenameDataSet and reports success or failure. onCompleted sends the outcome to
 * mOnContentsListener when one is set.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;

import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.utils.SafFileUtils;

/**
 * Renames a local file or folder, SRC_NAME to DST_NAME (both full paths in one folder), and answers
 * as the server's rename does: on Android 11 and later the document under the granted tree, on older
 * versions the File. An existing DST_NAME is refused with "Already Exists".
 */
public class WHRenameLocal extends WHNetwork {

	static final String[] sParamTable = {"SRC_NAME", "SRC_ALIAS", "DST_NAME"};

	private WHRenameDataSet mDataSet;
	private String mSrcName = null;
	private String mDstName = null;
	private Context mContext = null;

	public WHRenameLocal() {
	}

	public WHRenameLocal(Context context) {
		mContext = context;
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	public WHRenameDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam args) {
		mSrcName = (String) args.getParam("SRC_NAME");
		mDstName = (String) args.getParam("DST_NAME");
		Log.p("src : " + mSrcName);
		Log.p("dst : " + mDstName);
		// Returns 3 when either path is null or empty, else 1; both fields are stored either way.
		return (TextUtils.isEmpty(mSrcName) || TextUtils.isEmpty(mDstName)) ? 3 : 1;
	}

	@Override
	protected void doBackground() {
		boolean exists;
		boolean renamed = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// The destination is checked first, so an existing target blocks the rename even when
			// the source cannot be found.
			exists = SafFileUtils.findExactDocumentFile(mContext, mDstName) != null;
			DocumentFile file = SafFileUtils.findExactDocumentFile(mContext, mSrcName);
			if (!exists && file != null) {
				// DocumentFile.renameTo takes a display name, not a path, so getLastDocFileName2
				// derives the name from mDstName.
				renamed = file.renameTo(SafFileUtils.getLastDocFileName2(mDstName));
			}
		} else {
			exists = new File(mDstName).exists();
			if (!exists) {
				renamed = new WHLocalFileControl().reNameFile(new File(mSrcName), new File(mDstName));
			}
		}
		// An existing destination takes precedence over the rename result; exists=false with
		// renamed=false yields the MSG| failure string.
		mResponse_html = exists ? "Already Exists" : renamed ? "Success" : "MSG|이름변경이 실패했습니다.";
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHRenameDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:" + eventType);
		if (mOnContentsListener != null) {
			// A cancelled call passes null instead of mDataSet.
			mOnContentsListener.onRename(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			// With no contents listener, the event falls back to onSendNetworkListener.
			onSendNetworkListener(eventType);
		}
	}
}
