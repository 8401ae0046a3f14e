/*
 * Uploads one local file to the server over an HttpURLConnection, resuming from a byte offset when
 * one is given. Callers get an instance from a factory, which fixes the login type (plain or
 * backup) and an optional Context. They then call setRequestData, which reads the source and
 * destination names and offset, checks that the source exists and is non-empty, and records its
 * length. doBackground then builds the URL from those fields and streams the bytes. Below API 30
 * the source is read as a plain path. From API 30 it may also be a SAF tree or document URI.
 * Progress and the final event go to mOnContentsListener, or to onSendNetworkListener when there
 * is no listener.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHPutFileDataSet;
import lg.webhard.utils.SafFileUtils;

/**
 * An upload request whose state is filled in by setRequestData and then used by doBackground, so
 * the two must run in that order on one instance.
 */
public class WHPutFile extends WHNetwork {

    /**
     * 24 KiB (24576 bytes) is both the read buffer size and the chunk size when chunked streaming
     * is turned on.
     */
    private static int BUFFER = 1024 * 24;
    /**
     * Holds null or LOGIN_MODE_BACKUPHARD as set by the factories. It selects the backup URL
     * builder, the cookie and the user-agent.
     */
    private String mLoginType;
    /**
     * Keys returned by getRequestParamtable; setRequestData reads these, and also reads
     * MODIFYDATE.
     */
    static final String[] sParamTable = {
            "SRC_NAME",
            "DEST_NAME",
            "OFFSET",
            "ALIAS",
    };
    /**
     * Handed to the listener on every completion except cancel.
     */
    private WHPutFileDataSet mDataSet;
    private String mDestFileName = null;
    private String mSrcFileName = null;
    /**
     * Bytes already on the server. Reading starts after them, and progress and sendLength start
     * from this value.
     */
    private int mOffset = 0;
    /**
     * Full source size taken in setRequestData, not the remaining bytes. Content-Length subtracts
     * mOffset from it, and the empty-body success check compares it against sendLength.
     */
    private long mLength = 0;
    /**
     * Never null after setRequestData, because a missing or empty ALIAS becomes an empty string.
     */
    private String mAlias = null;
    /**
     * Only passed to the backup URL builder.
     */
    private String mModifyDate = null;
    /**
     * Set at the start of doBackground and read by whichever upload method runs.
     */
    private String mUrl = null;
    /**
     * Stays null for instances made without a Context. The SAF URI paths on API 30 and later call
     * into it, so those paths need the Context factories.
     */
    private Context mContext;

    /**
     * Builds an instance with no Context, usable only for plain file paths.
     */
    protected WHPutFile(String loginType) {
        mContext = null;
        mLoginType = loginType;
    }

    /**
     * Keeps the Context so SAF URIs can be resolved and opened through its ContentResolver.
     */
    protected WHPutFile(String loginType, Context context) {

        mLoginType = loginType;
        mContext = context;
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    /**
     * Plain login type, so the non-backup URL and cookie are used.
     */
    public static WHPutFile newPutFile() {
        return new WHPutFile(null);
    }

    public static WHPutFile newPutFile(Context context) {
        return new WHPutFile(null, context);
    }

    /**
     * Backup login type, so getUrl uses getUrlBK and the backup cookie is sent.
     */
    public static WHPutFile newPutFileBK() {
        return new WHPutFile(LOGIN_MODE_BACKUPHARD);
    }

    public static WHPutFile newPutFileBK(Context context) {
        return new WHPutFile(LOGIN_MODE_BACKUPHARD, context);
    }

    public WHPutFileDataSet getDataSet() {
        return mDataSet;
    }

    public String getSrcFileName() {
        return mSrcFileName;
    }

    public String getDstFileName() {
        return mDestFileName;
    }

    /**
     * Total source size recorded by setRequestData, or 0 before it has succeeded.
     */
    public long getLength() {
        return mLength;
    }

    public long getOffset() {
        return mOffset;
    }

    public String getModifyDate() {
        return mModifyDate;
    }

    /**
     * Returns 1 when the source exists and is non-empty, and 7 otherwise. It also stores the
     * fields that getUrl and the upload methods use later.
     */
    @Override
    public int setRequestData(WHRequestParam param) {
        Log.p("setRequestData()");

        mSrcFileName = (String) param.getParam("SRC_NAME");
        mDestFileName = (String) param.getParam("DEST_NAME");

        // The assignment inside the test stores ALIAS first, then replaces null or empty with an
        // empty string.
        if (TextUtils.isEmpty(mAlias = (String) param.getParam("ALIAS")))
            mAlias = "";

        // The cast unboxes the value, so OFFSET must be present as an Integer.
        mOffset = (int) param.getParam("OFFSET");
        mModifyDate = (String) param.getParam("MODIFYDATE");

        Log.p("mSrcFileName: " + mSrcFileName);
        Log.p("mDestFileName: " + mDestFileName);

        // From API 30 the source name may be a content URI rather than a path, so validation moves
        // to the method that understands both.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return checkFileMoreThanSDK30();
        }else {
            File file = new File(mSrcFileName);
            if (!file.exists()) {
                Log.p("파일이 없음");
                return 7;
            }

            // An unreadable path gives length 0 here, so it is also rejected as empty below.
            mLength = file.length();

            if (mLength < 1) {
                Log.p("파일이 비었음");
                return 7;
            }

            return 1;
        }
    }

    /**
     * Tries the source as a SAF tree URI, then as a single document URI, then as a plain path. In
     * each case it stores the size in mLength. Any exception, including a null document, is caught
     * and reported as 7.
     */
    private int checkFileMoreThanSDK30() {

        File file = null;
        DocumentFile docFile = null;

        Log.p("mSrcFileName: " + mSrcFileName);

        try
        {
            // A tree URI is resolved against the tree granted to the app, which
            // SafFileUtils.getTreeUri supplies.
            if(DocumentsContract.isTreeUri(Uri.parse(mSrcFileName))) {

                Uri treeUri = SafFileUtils.getTreeUri(mContext);
                Uri uri = Uri.parse(mSrcFileName);

                Log.p("treeUri: " + treeUri);
                Log.p("file path: " + mSrcFileName);

                // If the lookup returns null, the getName call below throws, and the catch turns
                // that into 7.
                docFile = SafFileUtils.findDocumentFile(mContext, treeUri, uri);

                Log.p("Name of upload file: " + docFile.getName());

                if (!docFile.exists()) {
                    Log.p("파일이 없음");
                    return 7;
                }

                mLength = docFile.length();

            }else if(DocumentsContract.isDocumentUri(mContext, Uri.parse(mSrcFileName))) {
                Uri uri = Uri.parse(mSrcFileName);

                Log.p("file path: " + mSrcFileName);

                docFile = DocumentFile.fromSingleUri(mContext, uri);
                Log.p("Name of upload file: " + docFile.getName());

                if (!docFile.exists()) {
                    Log.p("파일이 없음");
                    return 7;
                }

                mLength = docFile.length();

            }else{

                file = new File(mSrcFileName);

                if (!file.exists()) {
                    Log.p("파일이 없음");
                    return 7;
                }

                mLength = file.length();
            }

            // A zero-byte source is rejected on every branch, so the upload methods can assume
            // mLength is at least 1 when validation passed.
            if (mLength < 1) {
                Log.p("파일이 비었음");
                return 7;
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            return 7;
        }

    }

    /**
     * mLoginType is compared by reference, which matches only the constant stored by the backup
     * factories. Only backup requests pass the modify date.
     */
    protected String getUrl() {
        return LOGIN_MODE_BACKUPHARD == mLoginType ? WHPutFileDataSet.Constants.getUrlBK(mDestFileName, mAlias, mLength, mOffset, mModifyDate)
                : WHPutFileDataSet.Constants.getUrl(mDestFileName, mAlias, mLength, mOffset);
    }

    @Override
    protected void doBackground() {

        // The URL is built here, after setRequestData, because it needs mLength and mOffset.
        mUrl = getUrl();
        Log.p("url:" + mUrl);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            uploadFileMoreThanSDK30();
        }else {
            uploadFile();
        }
    }


    @Override
    protected void doCancelled() {
        onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
    }

    @Override
    protected void doPostExecute() {

    }

    @Override
    protected void dofinalize() {
        Log.p("dofinalize()");
    }

    @Override
    public void onCompleted(int eventType) {
        Log.p("onCompleted() is called, eventType:" + eventType);
        if (mOnContentsListener != null) {
            boolean isCanceled = eventType == WHNetworkListener.EVENT_TYPE_CANCEL;

            mOnContentsListener.onPutFile(eventType, isCanceled ? null : mDataSet, mSrcFileName, 0);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }

    /**
     * Streams a plain file path (used below API 30), then reads the server's text reply and maps
     * it to an event. Exceptions are mapped to events by their type.
     */
    private void uploadFile() {
        long sendLength = 0;

        HttpURLConnection conn=null;
        OutputStream outStream = null;
        FileInputStream srcFileStream = null;
        InputStream is = null;

        try {

            URL myFileUrl = new URL(mUrl);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(20 * 1000);
            conn.setConnectTimeout(20 * 1000);

            // Chooses the method from the offset: GET when resuming from a non-zero offset, PUT
            // when starting from zero.
            if (mOffset > 0) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("PUT");
            }

            // The header carries the number of bytes still to send, which is less than the file
            // length when the upload resumes from mOffset.
            conn.setRequestProperty("Content-Length", String.valueOf(mLength - mOffset));
            conn.setRequestProperty("User-agent", getWebViewUserAgent(mLoginType));

            // In chunked mode, bytes are sent in chunks of BUFFER size instead of with a fixed
            // length.
            if(WHLoginFileServerDataSet.getInstance().isSupportVeryLargeStorageMode()){
                conn.setChunkedStreamingMode(BUFFER);
            }

            // The factories pass this same constant, so only instances from newPutFileBK take the
            // backup cookie.
            if (LOGIN_MODE_BACKUPHARD == mLoginType) {
                if (WHPutFileDataSet.Constants.getCookieBK() != null) {
                    Log.p("cookie:" + WHPutFileDataSet.Constants.getCookieBK());
                    conn.setRequestProperty("Cookie", WHPutFileDataSet.Constants.getCookieBK());
                }
            } else {

                if (WHPutFileDataSet.Constants.getCookie() != null) {
                    Log.p("cookie:" + WHPutFileDataSet.Constants.getCookie());
                    conn.setRequestProperty("Cookie", WHPutFileDataSet.Constants.getCookie());
                }
            }

            // The file is reopened by path, so its current size decides below whether any bytes
            // are sent.
            File file = new File(mSrcFileName);
            conn.connect();

            outStream = conn.getOutputStream();
            // true when the upload was interrupted
            boolean interrupted = false;

            // An empty file sends no body and emits no progress. The reply is still read.
            if (file.length() > 0) {
                byte[] buffer = new byte[BUFFER];
                onProgress(0);
                srcFileStream = new FileInputStream(file);

                // Skipping the already-uploaded bytes keeps byte positions in line with the
                // server. For example, a 100000-byte file with offset 40000 has a Content-Length
                // of 60000, and sendLength runs from 40000 to 100000.
                if (mOffset > 0) {
                    srcFileStream.skip(mOffset);
                    onProgress(mOffset);
                    sendLength += mOffset;
                }
                while (true) {
                    int len = srcFileStream.read(buffer);
                    if(len < 0) {
                        interrupted = false;
                        break;
                    }
                    // Thread.interrupted clears the flag as it reads it, and the check runs after
                    // a read but before that block is written.
                    if (Thread.interrupted()) {
                        interrupted = true;
                        break;
                    }
                    outStream.write(buffer, 0, len);
                    outStream.flush();
                    sendLength += len;
                    // Progress reports the absolute byte position, not the bytes sent in this
                    // request.
                    onProgress((int) sendLength);
                }
            }

            Log.p("[mLength]filesize : "+mLength + "   sendLength :"+sendLength);
            String result = null;

            // After an interrupt, no reply is read and no completion event is sent from this
            // method. The finally block still closes everything.
            if (!interrupted) {

                // The response headers are only logged.
                Map<String, List<String>> map = conn.getHeaderFields();
                if (map != null) {
                    Iterator<String> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        List<String> value = map.get(key);
                        for (int i = 0; i < value.size(); i++) {
                            Log.p("key : " + key + ", value.get(" + i + ") : " + value.get(i));
                        }
                    }
                }

                // Returns -1 when the server gives no length, and then the else branch reads the
                // stream to its end.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                Log.p("is : " + is + ", length : " + length);
                // read may return fewer bytes than asked, so the loop continues until the buffer
                // is full or the stream ends.
                if (length > 0) {
                    byte[] bytes = new byte[length];
                    int offset = 0;
                    do {
                        int read = is.read(bytes, offset, length - offset);
                        if (read < 0) {
                            break;
                        }
                        offset += read;
                    } while (offset < length);

                    result = new String(bytes).replace("\r", "");

                } else {
                    result = new String(getBytesFromInputStream(is)).replace("\r", "");
                }

                // Reply text is matched by substring, and Success is tested before the error
                // phrases.
                if (result != null && result.contains("Success")) {
                    onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);

                } else if (!TextUtils.isEmpty(result)) {

                    // A file that already exists counts as a successful upload.
                    if (result.contains("Already Exists"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
                    else if (result.contains("Session Timeout"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_SESSION_TIMEOUT);
                    else if (result.contains("Overflow"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_SERVER_STORAGE_FULL);
                    else if (result.contains("Busy"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_BUSY);
                    else if (result.contains("Being Used"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_BEING_USED);
                    else if (result.contains("Access Denied"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ACCESS_DENIED);
                    else if (result.contains("Bad Response"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_BAD_RESPONSE);
                    else
                        onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
                } else {
                    // With an empty reply, success depends only on whether the byte position
                    // reached the file size. For example, mLength 5000 with sendLength 5000 gives
                    // success, while 4096 gives fail.
                    if(mLength == sendLength)
                        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
                    else
                        onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
                }
            }

        } catch (MalformedURLException e) {
            // Thrown by new URL when getUrl produced a malformed string.
            Log.e("myFileUrl Error " + e.getMessage());
            e.printStackTrace();

            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
        } catch (ConnectException e) {
            // ConnectException is a subclass of SocketException, and both are IOExceptions, so
            // these catches must stay above the IOException catch to map them to a network error.
            Log.e("ConnectException " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);

        } catch (SocketException se) {

            Log.e("SocketException " + se.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);
        } catch (IOException e) {
            Log.e("IOException " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);

        } catch (Exception e) {
            Log.e("Exception " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);

        } finally{
            // Each close is guarded separately, so one failure does not skip the others.
            // disconnect comes last.
            try { if(srcFileStream != null) srcFileStream.close(); } catch (IOException e) {e.printStackTrace();}
            try { if(outStream != null) outStream.close(); } catch (IOException e) {e.printStackTrace();}
            try { if(is != null) is.close();        } catch (IOException e) {e.printStackTrace();}
            if(conn!= null)try{conn.disconnect();}catch(Exception e){e.printStackTrace();}
        }
    }

    /**
     * Progress events carry no data set, and are dropped when there is no listener.
     */
    private void onProgress(int sentBytes) {
        if (mOnContentsListener != null) {
            mOnContentsListener.onPutFile(WHNetworkListener.EVENT_TYPE_PROGRESS, null, mSrcFileName, sentBytes);
        }
    }

    /**
     * The API 30 and later form of uploadFile. The request setup, reply parsing and error mapping
     * are the same. It opens document URIs and tree URIs through the ContentResolver, and falls
     * back to a plain path.
     */
    private void uploadFileMoreThanSDK30() {
        long sendLength = 0;

        HttpURLConnection conn=null;

        OutputStream outStream = null;
        FileInputStream srcFileStream = null;
        InputStream is = null;

        try {

            URL myFileUrl = new URL(mUrl);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(20 * 1000);
            conn.setConnectTimeout(20 * 1000);

            if (mOffset > 0) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("PUT");
            }

            conn.setRequestProperty("Content-Length", String.valueOf(mLength - mOffset));
            conn.setRequestProperty("User-agent", getWebViewUserAgent(mLoginType));

            if(WHLoginFileServerDataSet.getInstance().isSupportVeryLargeStorageMode()){
                conn.setChunkedStreamingMode(BUFFER);
            }

            if (LOGIN_MODE_BACKUPHARD == mLoginType) {
                if (WHPutFileDataSet.Constants.getCookieBK() != null) {
                    Log.p("cookie:" + WHPutFileDataSet.Constants.getCookieBK());
                    conn.setRequestProperty("Cookie", WHPutFileDataSet.Constants.getCookieBK());
                }
            } else {
                if (WHPutFileDataSet.Constants.getCookie() != null) {
                    Log.p("cookie:" + WHPutFileDataSet.Constants.getCookie());
                    conn.setRequestProperty("Cookie", WHPutFileDataSet.Constants.getCookie());
                }
            }

            // true when the upload was interrupted
            boolean interrupted = false;

            DocumentFile docFile;

            Log.p("mSrcFileName: " + mSrcFileName);

            // Here document URIs are tested before tree URIs, which is the reverse of the order in
            // checkFileMoreThanSDK30.
            if(DocumentsContract.isDocumentUri(mContext, Uri.parse(mSrcFileName))) {
                Uri uri = Uri.parse(mSrcFileName);
                Log.p("file path: " + mSrcFileName);
                docFile = DocumentFile.fromSingleUri(mContext, uri);

                // When no DocumentFile is obtained, nothing is connected or written in this
                // branch, and control moves on to reading the reply.
                if (docFile != null){

                    Log.p("Name of upload file: " + docFile.getName());

                    conn.connect();
                    outStream = conn.getOutputStream();

                    // A missing document is only logged. The connection is already open, so an
                    // empty body is sent and the reply is still handled.
                    if (docFile.exists()) {
                        Log.p("documentFile name: " + docFile.getName());
                        Log.p("documentFile.canRead(): " + docFile.canRead());

                        // The ContentResolver stream is cast to FileInputStream, so the provider
                        // must return one for the skip and read calls that follow.
                        srcFileStream = (FileInputStream) mContext.getContentResolver().openInputStream(docFile.getUri());

                        byte[] buffer = new byte[BUFFER];
                        onProgress(0);

                        // The resume skip and progress start match uploadFile, so the server sees
                        // the same byte positions.
                        if (mOffset > 0) {
                            srcFileStream.skip(mOffset);
                            onProgress(mOffset);
                            sendLength += mOffset;
                        }

                        while (true) {
                            int len = srcFileStream.read(buffer);
                            if (len < 0) {
                                interrupted = false;
                                break;
                            }
                            if (Thread.interrupted()) {
                                interrupted = true;
                                break;
                            }
                            outStream.write(buffer, 0, len);
                            outStream.flush();
                            sendLength += len;
                            onProgress((int) sendLength);
                        }
                    } else {
                        Log.e("docFile is not exists");
                    }
                }
            }else if (DocumentsContract.isTreeUri(Uri.parse(mSrcFileName))) {


                // Same lookup as in validation, resolving the URI under the app's granted tree.
                Uri treeUri = SafFileUtils.getTreeUri(mContext);
                Uri uri = Uri.parse(mSrcFileName);

                Log.p("treeUri: " + treeUri);
                Log.p("file path: " + mSrcFileName);

                docFile = SafFileUtils.findDocumentFile(mContext, treeUri, uri);

                if (docFile != null) {

                    Log.p("Name of upload file: " + docFile.getName());

                    conn.connect();
                    outStream = conn.getOutputStream();

                    // As in the document branch, a missing file is only logged, and an empty body
                    // follows.
                    if (docFile.exists()) {

                        Log.p("documentFile name: " + docFile.getName());
                        Log.p("documentFile.canRead(): " + docFile.canRead());

                        srcFileStream = (FileInputStream) mContext.getContentResolver().openInputStream(docFile.getUri());

                        byte[] buffer = new byte[BUFFER];
                        onProgress(0);

                        if (mOffset > 0) {
                            srcFileStream.skip(mOffset);
                            onProgress(mOffset);
                            sendLength += mOffset;
                        }
                        while (true) {
                            int len = srcFileStream.read(buffer);
                            if (len < 0) {
                                interrupted = false;
                                break;
                            }
                            if (Thread.interrupted()) {
                                interrupted = true;
                                break;
                            }
                            outStream.write(buffer, 0, len);
                            outStream.flush();
                            sendLength += len;
                            onProgress((int) sendLength);
                        }
                    } else {

                        Log.e("docFile is not exists");
                    }
                }
            }else{

                // Plain-path fallback, identical to uploadFile, for names that are not SAF URIs.
                File file = new File(mSrcFileName);
                conn.connect();
                outStream = conn.getOutputStream();

                if (file.length() > 0) {
                    byte[] buffer = new byte[BUFFER];
                    onProgress(0);

                    srcFileStream = new FileInputStream(file);

                    if (mOffset > 0) {
                        srcFileStream.skip(mOffset);
                        onProgress(mOffset);
                        sendLength += mOffset;
                    }
                    while (true) {
                        int len = srcFileStream.read(buffer);
                        if (len < 0) {
                            interrupted = false;
                            break;
                        }
                        if (Thread.interrupted()) {
                            interrupted = true;
                            break;
                        }
                        outStream.write(buffer, 0, len);
                        outStream.flush();
                        sendLength += len;
                        onProgress((int) sendLength);
                    }
                }

            }

            // sendLength includes mOffset, so on a complete upload it equals mLength.
            Log.p("[mLength]filesize : "+mLength + "   sendLength :"+sendLength);
            String result = null;

            // An interrupted transfer skips the reply and sends no completion event.
            if (!interrupted) {

                Map<String, List<String>> map = conn.getHeaderFields();
                if (map != null) {
                    Iterator<String> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        List<String> value = map.get(key);
                        for (int i = 0; i < value.size(); i++) {
                            Log.p("key : " + key + ", value.get(" + i + ") : " + value.get(i));
                        }
                    }
                }

                // -1 means the reply length is unknown, so the stream is read to its end instead.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                Log.p("is : " + is + ", length : " + length);
                if (length > 0) {
                    byte[] bytes = new byte[length];
                    int offset = 0;
                    do {
                        int read = is.read(bytes, offset, length - offset);
                        if (read < 0) {
                            break;
                        }
                        offset += read;
                    } while (offset < length);

                    result = new String(bytes).replace("\r", "");

                } else {
                    result = new String(getBytesFromInputStream(is)).replace("\r", "");
                }

                // The same reply phrases, in the same order, as uploadFile, so both API paths
                // report the same events.
                if (result != null && result.contains("Success")) {
                    onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);

                } else if (!TextUtils.isEmpty(result)) {

                    if (result.contains("Already Exists"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
                    else if (result.contains("Session Timeout"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_SESSION_TIMEOUT);
                    else if (result.contains("Overflow"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_SERVER_STORAGE_FULL);
                    else if (result.contains("Busy"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_BUSY);
                    else if (result.contains("Being Used"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_BEING_USED);
                    else if (result.contains("Access Denied"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_ACCESS_DENIED);
                    else if (result.contains("Bad Response"))
                        onCompleted(WHNetworkListener.EVENT_TYPE_BAD_RESPONSE);
                    else
                        onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
                } else {
                    // An empty reply succeeds only when every byte up to mLength was counted,
                    // skipped bytes included.
                    if(mLength == sendLength)
                        onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
                    else
                        onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
                }
            }

        } catch (MalformedURLException e) {
            Log.e("myFileUrl Error " + e.getMessage());
            e.printStackTrace();

            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
        } catch (ConnectException e) {
            // Connection and socket failures become network errors. Any other IOException becomes
            // a plain fail.
            Log.e("ConnectException " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);

        } catch (SocketException se) {

            Log.e("SocketException " + se.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_ERROR_NETWORK);
        } catch (IOException e) {
            Log.e("IOException " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);

        } catch (Exception e) {
            Log.e("Exception " + e.getMessage());
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);

        } finally{
            // Streams and the connection are released whether the upload succeeded, failed or was
            // interrupted.
            try { if(srcFileStream != null) srcFileStream.close(); } catch (IOException e) {e.printStackTrace();}
            try { if(outStream != null) outStream.close(); } catch (IOException e) {e.printStackTrace();}
            try { if(is != null) is.close();        } catch (IOException e) {e.printStackTrace();}
            if(conn!= null)try{conn.disconnect();}catch(Exception e){e.printStackTrace();}
        }
    }

}
