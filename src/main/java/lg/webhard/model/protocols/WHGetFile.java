/*
 * Downloads one server file into a local folder, resuming by sending the current local file length
 * as the offset and appending the new bytes. Factories pick the regular or backup URL, the login
 * mode and the target folder, and setRequestData fills the names, alias and expected size that
 * doBackground reads. doBackground empties the preview folder when it is the target and resolves
 * the local File. It then reads a 13-byte status header and copies the stream in 8 KiB chunks
 * under a watchdog timer. Outcomes go through onCompleted to onAppPreview or onGetFile, and
 * progress goes to onGetFile.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.dataset.WHGetFileDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;

public class WHGetFile extends WHNetwork
{
	/**
	 * These values are looked for with contains inside the status header from getResult, not
	 * compared whole. The session value is 13 characters, exactly the header length getResult
	 * reads.
	 */
	public static final String REUSLT_OK = "Success";
	public static final String RESULT_BUSY = "Busy";
	public static final String RESULT_SETTION_TIMEOUT = "Session Timeo";
	public static final String RESULT_NOT_EXISTS = "Not Exists";

	private Context mContext = null;
	/**
	 * Concatenating with an empty string turns the external storage File into its path string;
	 * below API 30 this becomes mPath.
	 */
	public static final String STORAGE_FOLDER_ROOT = Environment
			.getExternalStorageDirectory()+"";
	private static final String STORAGE_FOLDER_APP_PREVIEW = ".PREVIEW_TEMP";
	/**
	 * Below API 30 this same String object becomes mPreviewPath, so the preview factories' folder
	 * matches it by identity.
	 */
	public static final String STORAGE_FOLDER_APP_PREVIEW_PATH = Environment
			.getExternalStorageDirectory() + "/" + STORAGE_FOLDER_APP_PREVIEW;

	// Used from API 30 on: downloads go to the public Downloads folder
	public static final String STORAGE_FOLDER_ROOT_PUBLIC = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	/**
	 * On API 30 and up the constructor swaps this folder for the app-specific preview folder.
	 */
	public static final String STORAGE_FOLDER_APP_PREVIEW_PATH_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + STORAGE_FOLDER_APP_PREVIEW;

	/**
	 * Compared by reference (==) against mPreviewPath and mPath throughout. Only the very objects
	 * assigned by the constructor or passed as those constants match, and an equal string built
	 * elsewhere is handled as an ordinary folder.
	 */
	private String mDownloadFolder = null;
	private String mSrcFileName = null;
	private String mDestFileName = null;
	private int mOffset = 0;
	private long mSize = 0;
	private String mAlias = null;
	private String mUrl = null;
	private String mLoginType = null;
	private String mPath = null;
	private String mPreviewPath = null;

	/**
	 * Keeps the application context rather than the caller's. On API 30 and up the root is the
	 * public Downloads folder and previews go to the app's external files folder plus
	 * .PREVIEW_TEMP. A request for the public preview folder is matched by equals and replaced by
	 * that mPreviewPath object, so later identity checks see it as the preview folder.
	 */
	protected WHGetFile(Context context, String downloadFolder, String url,
			String loginType)
	{
		mContext = context.getApplicationContext();
		mDataSet = WHGetFileDataSet.getInstance();

		mDownloadFolder = downloadFolder;
		mUrl = url;
		mLoginType = loginType;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			mPath = STORAGE_FOLDER_ROOT_PUBLIC;
			mPreviewPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/" + STORAGE_FOLDER_APP_PREVIEW;
			// previews are kept in the app-specific folder instead of the public one
			if(mDownloadFolder.equals(STORAGE_FOLDER_APP_PREVIEW_PATH_PUBLIC)) {
				mDownloadFolder = mPreviewPath;
			}
		}else{
			mPath = STORAGE_FOLDER_ROOT;
			mPreviewPath = STORAGE_FOLDER_APP_PREVIEW_PATH;
		}
	}

	/**
	 * Regular mode: default URL and a null login mode, which getPostDataSet and getCookie handle
	 * as the non-backup branch.
	 */
	public static WHGetFile newPlus(Context context, String downloadFolder)
	{
		return new WHGetFile(context, downloadFolder,
				WHGetFileDataSet.Constants.getUrl(null), null);
	}

	/**
	 * Backup mode: the backup URL and LOGIN_MODE_BACKUPHARD, which switch the post data to the
	 * upper-cased login id and the cookie to the backup one.
	 */
	public static WHGetFile newBK(Context context, String downloadFolder)
	{
		return new WHGetFile(context, downloadFolder,
				WHGetFileDataSet.Constants.getUrlBK(), LOGIN_MODE_BACKUPHARD);
	}

	/**
	 * At either API level the folder ends up identical to mPreviewPath, so doBackground empties
	 * the preview folder first and onCompleted reports a local preview path.
	 */
	public static WHGetFile newAppPreview(Context context)
	{
			String path = STORAGE_FOLDER_APP_PREVIEW_PATH;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				path = STORAGE_FOLDER_APP_PREVIEW_PATH_PUBLIC;
		}
		return new WHGetFile(context,
				path,
				WHGetFileDataSet.Constants.getUrl(null), null);
	}
	/**
	 * Same as newAppPreview, with the backup URL and login mode.
	 */
	public static WHGetFile newAppPreviewBk(Context context)
	{
			String path = STORAGE_FOLDER_APP_PREVIEW_PATH;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				path = STORAGE_FOLDER_APP_PREVIEW_PATH_PUBLIC;
		}
		return new WHGetFile(context,
				path,
				WHGetFileDataSet.Constants.getUrlBK(), LOGIN_MODE_BACKUPHARD);
	}

	/**
	 * Runs only when downloading into the preview folder. It resets WHAppPreviewFiles with the new
	 * source name, then makes sure mPreviewPath is an empty directory. It creates the directory
	 * when it is missing, replaces a plain file with a directory, or calls delete on each entry of
	 * an existing directory.
	 */
	private void makeAppPreviewTemp()
	{
		WHAppPreviewFiles.getInstance().delete();
		if (mSrcFileName == null)
		{
			Log.p("preview mSrcFileName null !! , result:Fail");
		}
		else
		{
			WHAppPreviewFiles.getInstance().add(mSrcFileName);
		}

		File previewTempFolder = new File(mPreviewPath);
		if (!previewTempFolder.exists())
		{
			if (previewTempFolder.isFile())
			{
				boolean result = previewTempFolder.delete();
				Log.p("Delete files. preview temp folder !! , result:"
						+ (result ? REUSLT_OK : "Fail"));
			}
			boolean result = previewTempFolder.mkdir();

			// If the folder still cannot be made, the download falls back to mPath. doBackground
			// reads mDownloadFolder again after this call, so the file lands there and onCompleted
			// reports a path there.
			if (!previewTempFolder.exists()){
				mDownloadFolder = mPath;
			}

			Log.p("Make preview temp folder : "
					+ (result ? REUSLT_OK : "Fail"));
		}
		else
		{
			if (previewTempFolder.isFile())
			{
				boolean result = previewTempFolder.delete();
				Log.p("Delete files. preview temp folder !! , result:"
						+ (result ? REUSLT_OK : "Fail"));

				result = previewTempFolder.mkdir();
				Log.p("Make preview temp folder : "
						+ (result ? REUSLT_OK : "Fail"));
			}
			else
			{			
				File[] files = previewTempFolder.listFiles();
				// Only the last entry's delete outcome reaches the log, and an empty folder logs
				// Fail.
				boolean result = false;
				for (File file : files)
				{
					result = file.delete();
				}
				
				Log.p("Delete files. preview temp folder !! , result:"
						+ (result ? REUSLT_OK : "Fail"));
			}
		}
	}

	/**
	 * Request parameter keys, the same ones setRequestData reads.
	 */
	static final String sParamTable[] = new String[]
	{ "SRC_NAME", "DST_NAME", "SRC_ALIAS", "OFFSET", "SIZE" };

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	private WHGetFileDataSet mDataSet = null;

	/**
	 * Watchdog for the copy loop, created with 10000. It is kicked before the loop and after each
	 * chunk and stopped in the finally block. When it fires it reports event code 8 and cancels
	 * this task.
	 */
	private TimeoutTimer mTimeout = new TimeoutTimer(10000)
	{

		@Override
		protected void onTimeout()
		{
			Log.p("getFile timeout");
			WHGetFile.this.onCompleted(8);
			WHGetFile.this.cancel();
		}
	};

	/**
	 * OFFSET must be an Integer and SIZE a Long: the casts unbox them, so a missing or other-typed
	 * value throws. Returns 3 when the source name is null or empty and 1 otherwise. A null
	 * DST_NAME saves the file under the source name.
	 */
	@Override
	public int setRequestData(WHRequestParam param)
	{
		mSrcFileName = (String) param.getParam("SRC_NAME");
		mDestFileName = (String) param.getParam("DST_NAME");
		mAlias = (String) param.getParam("SRC_ALIAS");
		mOffset = (Integer) param.getParam("OFFSET");
		mSize = (Long) param.getParam("SIZE");

		if (TextUtils.isEmpty(mSrcFileName))
			return 3;

		return 1;
	}

	public WHGetFileDataSet getDataSet()
	{
		return mDataSet;
	}

	/**
	 * Appends the name straight to mDownloadFolder with no separator, so the name should start
	 * with '/'. Returns 0 when nothing exists there or the path is a directory.
	 */
	public long getDonwloadedFileSize(String downloadFile)
	{
		String fullPath = mDownloadFolder + downloadFile;
		File fileDir = new File(fullPath);
		if (fileDir.exists() && fileDir.isFile())
		{
			return fileDir.length();
		}

		return 0;
	}

	@Override
	protected void doBackground()
	{
		if (mDownloadFolder == mPreviewPath){
			makeAppPreviewTemp();
		}

		if (mDestFileName == null)
		{
			downloadFile(mSrcFileName, mSrcFileName, mDownloadFolder);
		}
		else
			downloadFile(mSrcFileName, mDestFileName, mDownloadFolder);
	}

	@Override
	protected void doPostExecute()
	{

	}

	@Override
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize()
	{
		Log.p("dofinalize()");
	}

	/**
	 * The offset is sent as a decimal string, e.g. 4096 becomes "4096". Backup mode sends the
	 * upper-cased login id, which is null when none is stored, and regular mode sends the alias
	 * from SRC_ALIAS.
	 */
	protected HashMap<String, Object> getPostDataSet(String fileName, int offset)
	{
		HashMap<String, Object> postData = null;

		// Matches only the LOGIN_MODE_BACKUPHARD constant passed by the backup factories.
		if (LOGIN_MODE_BACKUPHARD == mLoginType)
		{
			String userId = WHLoginResultDataSet.getInstance().getLoginId();

			if (userId != null)
			{
				userId = userId.toUpperCase();
			}

			postData = WHGetFileDataSet.Constants.getFileHashMapBK(fileName,
					userId, String.valueOf(offset));
		}
		else
		{
			postData = WHGetFileDataSet.Constants.getFileHashMap(fileName,
					mAlias, String.valueOf(offset));
		}

		return postData;
	}

	/**
	 * Backup mode uses the backup cookie from WHGetFileDataSet.Constants; regular mode uses the
	 * cookie held by the shared dataset instance.
	 */
	public String getCookie()
	{
		String cookie;
		if (LOGIN_MODE_BACKUPHARD == mLoginType)
		{
			String userId = WHLoginResultDataSet.getInstance().getLoginId();

			if (userId != null)
			{
				userId = userId.toUpperCase();
			}

			cookie = WHGetFileDataSet.Constants.getCookieBK();
		}
		else
		{
			cookie = mDataSet.getCookie();
		}

		return cookie;
	}

	/**
	 * Opens the stream for the full server path with the resume offset in the post data;
	 * downloadFile copes with a null stream.
	 */
	private InputStream newInputStream(String fullfileName, int downloadedFileLen)
	{
		Log.p("fullName : " + fullfileName);
		HashMap<String, Object> postData = getPostDataSet(fullfileName,
				downloadedFileLen);
		String cookie = getCookie();

		Log.p("url : " + mUrl);
		Log.p("hash : " + postData);
		Log.p("mCookie : " + cookie);

		return getDownloadStream(mUrl, cookie, postData, null, mLoginType);
	}

	/**
	 * Example: name a/b.txt with filePath /sd/Download. It gains a leading slash, giving the full
	 * path /sd/Download/a/b.txt (20 chars) and the leaf b.txt, so the folder part is the first 15
	 * chars, /sd/Download/a/. A name containing '#' uses the whole name with every '/' removed as
	 * the leaf. Returns null when the file would fall outside filePath or already exists as a
	 * directory; mkdirs runs only after the containment check.
	 */
	private File newFile(String fileName, String filePath)
	{
		if (fileName.indexOf("/") != 0)
			fileName = "/" + fileName;

		Log.p("fileName: " + fileName);
		String fullPath = filePath + fileName;
		Log.p("fullPath: " + fullPath);

		int lastPos = fileName.lastIndexOf("/") + 1;
		String fileString = fileName.substring(lastPos);
		Log.i("fileString: " + fileString);

		if (fileName.contains("#"))
		{
			fileString = fileName.replace("/", "");
		}

		int pathlen = fullPath.length() - fileString.length();
		String path = fullPath.substring(0, pathlen);

		File file = new File(path, fileString);
		if (!isInsideFolder(new File(filePath), file))
		{
			Log.e("file outside download folder: " + fullPath);
			return null;
		}
		new File(path).mkdirs();

		if (file.exists() && file.isDirectory())
		{
			return null;
		}

		return file;
	}

	/**
	 * Canonical paths resolve '..' and symlinks before comparing. The trailing separator keeps a
	 * sibling like /sd/Download2 from passing as inside /sd/Download. An IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator))
				folderPath = folderPath + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Reads the status header until 13 bytes are in, never reading past them, within the
	 * 128-byte buffer. The whole buffer is decoded with the default
	 * charset, and a read error gives null.
	 */
	private String getResult(InputStream inputStream)
	{
		int index = 0;
		int len = 0;
		int maxLen = 13;
		int readLen = 13;
		byte[] resultBytes = new byte[128];

		try
		{
			// Stopping on interrupt or cancel before 13 bytes arrive leaves the rest of the buffer
			// zero, so the string holds NUL characters and no Success marker, and the caller takes
			// that as a failure.
			while (!Thread.interrupted() && !getIsCanceled() && index < maxLen)
			{

				readLen = maxLen - index;
				len = inputStream.read(resultBytes, index, readLen);

				if (len < 0) // EOF
				{
					break;
				}

				index += len;
			}
		}
		catch (Exception e)
		{
			// This also covers a null stream: the read throws NullPointerException and the result
			// is null.
			return null;
		}

		return new String(resultBytes);
	}

	private void downloadFile(String fullFileName, String dstFileName,
			String filePath)
	{
		WHLoginResultDataSet loginResultDataSet = WHLoginResultDataSet
				.getInstance();

		String ip = loginResultDataSet.getServerAddress();

		// Without a server address in the login data the transfer ends with FAIL before any file
		// or request is made.
		if (ip == null)
		{
			onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
			return;
		}

		Log.p("fullName: " + fullFileName);
		Log.p("dstFileName: " + dstFileName);
		Log.p("filePath: " + filePath);

		File downloadFile = null;

		// Preview and root folders keep only the last segment of the name, slash included, e.g.
		// docs/x/a.jpg becomes /a.jpg. Other folders keep the full relative path as subfolders.
		if (mDownloadFolder == mPreviewPath || mDownloadFolder == mPath)
			downloadFile = newFile(
					dstFileName.substring(dstFileName.lastIndexOf("/")),
					filePath);
		else
			downloadFile = newFile(dstFileName, filePath);

		if (downloadFile == null)
		{
			onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_STORAGE);
			return;
		}

		// The bytes already on disk (0 for a new file) are both the offset asked of the server and
		// the starting count, so a partial file resumes rather than restarts.
		int downloadedFileLen = (int) downloadFile.length();

		InputStream dowloadFileIS = newInputStream(fullFileName, downloadedFileLen);

		String resultCatcher = getResult(dowloadFileIS);

		Log.p("resultCatcher : " + resultCatcher);

		boolean isFailed = resultCatcher == null
				|| !resultCatcher.contains(REUSLT_OK);

		if (isFailed)
		{
			// Checked in the order session timeout, not exists, busy; a header matching none of
			// them reports plain FAIL.
			try
			{
				// a null result throws here and ends as a plain failure below
				if (resultCatcher.contains(RESULT_SETTION_TIMEOUT))
				{
					onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_SESSION_TIMEOUT);
				}
				else if (resultCatcher.contains(RESULT_NOT_EXISTS))
					onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NOT_EXIST);
				else if (resultCatcher.contains(RESULT_BUSY))
					onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_BUSY);
				else
					onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);

				if (dowloadFileIS != null)
				{
					try
					{
						dowloadFileIS.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
				}
			}
			catch (Exception e)
			{
				onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
				if (dowloadFileIS != null)
				{
					try
					{
						dowloadFileIS.close();
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
					}
				}
			}
			// This early return skips the stream close at the end of the method, so both paths
			// above close the stream themselves.
			return;
		}
		else
		{
			Log.p("downloadedFileLen : " + downloadedFileLen);
			Log.p("file : " + downloadFile);

			FileOutputStream fos = null;

			if (dowloadFileIS != null)
			{

				try
				{
					// Append mode puts the new bytes after the resumed part. If opening fails the
					// event is ERROR_STORAGE and fos stays null, which skips the copy.
					fos = new FileOutputStream(downloadFile, true);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_STORAGE);

				}

				if (fos != null)
				{
					byte[] buffer = new byte[1024 * 8];

					int len;
					long onProgressLen = 0;

					// Counting from the resumed length makes progress and the size check use the
					// whole file, not just this session's bytes.
					long totalLength = 0 + downloadedFileLen;

					onProgress(0);

					mTimeout.kick();

					try
					{
						Log.p("GetFile loop [[");

						// Ends on end of stream, interrupt or cancel; an early stop still falls
						// through to the size check below.
						while (!Thread.interrupted() && !getIsCanceled())
						{
							len = dowloadFileIS.read(buffer, 0, buffer.length);

							if (len < 0)
								break;

							totalLength += len;
							fos.write(buffer, 0, len);

							// A report goes out once more than 102400 bytes have arrived since the
							// last one, e.g. at 106496 after thirteen 8 KiB reads from zero.
							if (totalLength - onProgressLen > 100 * 1024)
							{
								onProgress(totalLength);
								onProgressLen = totalLength;
							}

							mTimeout.kick();
						}

						Log.p("GetFile loop ]]");

						onProgress(totalLength);

						
						Log.p("mSize :" + mSize
								+ "   totalLength :" + totalLength);
						Log.p("mSize-totalLength = "
								+ (mSize - totalLength));

						// Preview downloads pass when within 1023 bytes of mSize either way: with
						// mSize 50000, receiving 49100 (diff 900) succeeds and 48900 (diff 1100)
						// fails. Other downloads fail only when short, so extra bytes still count
						// as success.
						if (mDownloadFolder == mPreviewPath)
						{
							if (mSize - totalLength >= 1024
									|| mSize - totalLength <= -1024)
								onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
							else
								onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
						}
						else
						{
							if (mSize > totalLength)
								onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
							else
								onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
						}
					}
					catch (SocketTimeoutException e)
					{
						e.printStackTrace();

						onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);
					}
					catch (SocketException e)
					{
						e.printStackTrace();

						onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);
					}
					catch (IOException e)
					{
						e.printStackTrace();

						onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
					}
					finally
					{
						// Flush and close each have their own try so the file is still closed when
						// flushing fails.
						mTimeout.stop();

						try
						{
							fos.flush();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}

						try
						{
							fos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
			}
		}

		// Reached on the success path; the failure branch returned after closing the stream
		// itself.
		if (dowloadFileIS != null)
		{
			try
			{
				dowloadFileIS.close();
				Log.p("dowloadFileIS.close");

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Preview and root-folder downloads report onAppPreview with a local path built from the last
	 * segment of the saved name. Others report onGetFile with size 0. Listener exceptions are caught.
	 */
	@Override
	public void onCompleted(int eventType)
	{
		Log.p("onCompleted() is called, eventType:" + eventType);

		if (mOnContentsListener != null)
		{
			try{
				String savedName = mDestFileName == null ? mSrcFileName : mDestFileName;
				// savedName follows the same rule as doBackground, so the reported path is the
				// file downloadFile wrote, e.g. the preview folder plus /a.jpg.
				if (mDownloadFolder == mPreviewPath)
				{
					String localPatch = mPreviewPath + savedName.substring(savedName.lastIndexOf("/"));
					mOnContentsListener.onAppPreview(eventType, localPatch);
				}
				else
				{
					if(mDownloadFolder == mPath){
						String localPatch = mPath + savedName.substring(savedName.lastIndexOf("/"));
						mOnContentsListener.onAppPreview(eventType, localPatch);
					}else {
						mOnContentsListener.onGetFile(eventType, mSrcFileName, 0);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		else
		{
			Log.e("WHContentsListener is null!!");
			// Without a content listener the event goes to the generic network listener instead.
			onSendNetworkListener(eventType);
		}
	}

	/**
	 * Sends the absolute byte count as a PROGRESS event through onGetFile. With no content
	 * listener, progress is dropped, unlike onCompleted, which falls back to the network listener.
	 */
	private void onProgress(long size)
	{
		if (mOnContentsListener != null)
		{
			mOnContentsListener.onGetFile(WHNetworkListener.EVENT_TYPE_PROGRESS,
					mSrcFileName, size);
		}
	}
}
