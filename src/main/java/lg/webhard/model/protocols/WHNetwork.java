/*
 * Runs one HTTP request per subclass instance on a worker thread and reports its stages back on
 * the thread whose looper was current when the instance was built. request() starts a
 * RequestThread that calls doBackground(), then queues messages that mEventHandler turns into
 * doPostExecute(), dofinalize() or doCancelled() calls on the looper thread. Subclasses do their
 * network work inside doBackground() through the static helpers here, which POST form data over
 * HTTP or HTTPS, log the exchange and return raw bytes, a decoded string, a list of lines or an
 * open stream. The remaining static helpers build the User-agent header, encrypt and decrypt
 * credentials and URL-encode text as euc-kr.
 */
package lg.webhard.model.protocols;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdafen.library.util.CryptString;
import com.valdafen.library.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lg.webhard.HostSetConfig;
import lg.webhard.model.contents.WHOnContentsListener;

public abstract class WHNetwork {
    /**
     * Message codes that RequestThread and cancel() send to mEventHandler; the worker always sends
     * PREEXECUTE first and FINAL last, with POSTEXECUTE between them only when doBackground()
     * finished without an interrupt or exception.
     */
    private static final int THREAD_POSTEXECUTE = 0x0001;
    private static final int THREAD_FINAL = 0x0002;
    private static final int THREAD_CANCEL = 0x0003;
    private static final int THREAD_PREEXECUTE = 0x0000;

    /**
     * Connect and read timeouts in milliseconds; each one is passed to both setConnectTimeout and
     * setReadTimeout, so the connect phase and the read phase each get the full value.
     */
    protected static final int MILLISEC_QUERY_HTML = 20000;
    protected static final int MILLISEC_QUERY_XML = 3000;
    protected static final int MILLISEC_DOWNLOAD_FILE = 7000;
    protected static final int MILLISEC_DOWNLOAD_IMAGE = 5000;
    protected static final int MILLISEC_UPLOAD_IMAGE = 7000;

    protected static final String ENCORDING_EUC_KR = "euc-kr";

    /**
     * Growth step for getBytesFromInputStream: its buffer starts at 512 KiB (524288 bytes) and
     * grows by this amount whenever the bytes read so far would overflow it.
     */
    private static final int ONE_CLUSTER_SIZE = 512*1024;

    /**
     * Login mode tags passed through the query helpers as LOGINMODE; in the code shown, only
     * LOGIN_MODE_BACKUPHARD changes anything, and that is the type word at the end of the
     * User-agent header.
     */
    protected static final String LOGIN_MODE_NONE = "NONE";
    protected static final String LOGIN_MODE_BACKUPHARD_WEB = "LOGIN_BACKUPHARD_WEB";
    protected static final String LOGIN_MODE_SMARTWARE = "LOGIN_SMARTWARE";
    protected static final String LOGIN_MODE_BACKUPHARD = "BACKUP_HARD";
    protected static final String LOGIN_MODE_COWORK = "COWORK";
    protected static final String LOGIN_MODE_PLUS = "PLUS";
    protected String mLoginMode = LOGIN_MODE_NONE;
    /**
     * Set and cleared by the worker thread and read by cancel() on the caller's thread; volatile
     * so cancel() sees the worker's latest write.
     */
    private volatile boolean mIsRun;
    protected String mUrl = null;
    protected String mResponse_html = null;
    protected WHOnContentsListener mOnContentsListener = null;
    private RequestThread mThread = null;
    /**
     * Subclass-owned parameter map; the handler clears it right after doPostExecute() returns or
     * throws, so its contents last only until the post-execute step.
     */
    protected HashMap<String, Object> mHashMap = null;
    /**
     * Static, so one value is shared by every WHNetwork instance in the process.
     */
    protected static boolean mIsBackupHardUser = false;


    /**
     * Hands the request parameters to the subclass before request() is called; the meaning of the
     * returned int is set by each subclass.
     */
    public abstract int setRequestData(WHRequestParam whRequestParam);

    /**
     * name: request
     * function: 요청 스레드를 생성하여 시작
     * @return int 1:success, 0:fail.
     */
    public int request() {
        // Each call builds and starts a new thread and overwrites mThread, so cancel() and
        // getIsCanceled() only ever see the most recent request.
        try {
            mThread = new RequestThread();
            mThread.setName("WHNetwork Thread");
            mThread.start();

            return 1;
        } catch (Exception e) {
            Log.e("request() Exception...");
            e.printStackTrace();

            return 0;
        }
    }

    /**
     * name: cancel
     * function: 요청 스레드를 중단하고, 실행 중이면 취소 이벤트를 전송
     * @return int 1:success, 0:fail.
     */
    public int cancel() {
        Log.p("cancel()");

        // Interrupting does not stop doBackground() on its own; the subclass must poll
        // getIsCanceled(), and RequestThread checks the interrupt flag after doBackground()
        // returns so that doPostExecute() is skipped.
        if (mThread != null) {
            mThread.interrupt();
            // doCancelled() is queued only while doBackground() is still running; the worker still
            // sends THREAD_FINAL, so dofinalize() runs after a cancel as well.
            if (mIsRun == true) {
                mEventHandler.sendEmptyMessage(THREAD_CANCEL);
            }
            return 1;
        } else {
            Log.e("cancel() mThread is null...");
            return 0;
        }
    }

    /**
     * Lifecycle hooks for subclasses: doBackground() runs on the worker thread, and the other
     * three run on the looper thread through mEventHandler.
     */
    protected abstract void doBackground();
    protected abstract void doPostExecute();
    protected abstract void dofinalize();
    protected abstract void doCancelled();

    /**
     * Built during instance construction, so it binds to the constructing thread's looper when
     * that thread has one, and to the main looper otherwise; the do* callbacks run on that thread
     * in the order the messages were queued.
     */
    private Handler mEventHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THREAD_PREEXECUTE:
                    break;
                case THREAD_POSTEXECUTE:
                    // An exception from doPostExecute() is only printed, so the map clearing below
                    // and the later THREAD_FINAL message still happen.
                    try {
                        doPostExecute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mHashMap != null) {
                        mHashMap.clear();
                    }
                    break;

                case THREAD_FINAL:
                    dofinalize();
                    break;

                case THREAD_CANCEL:
                    doCancelled();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Worker body: marks the run active, calls doBackground(), and routes the outcome to the
     * handler; any exception, including one thrown by doBackground(), skips post-execute but not
     * finalize.
     */
    private class RequestThread extends Thread {
        public void run() {
            try {
                mIsRun = true;
                mEventHandler.sendEmptyMessage(THREAD_PREEXECUTE);
                doBackground();
                mIsRun = false;

                // Turns a cancel() that arrived during doBackground() into the catch path, so
                // THREAD_POSTEXECUTE is never sent for a cancelled request.
                if (isInterrupted()) throw new InterruptedException();

                mEventHandler.sendEmptyMessage(THREAD_POSTEXECUTE);

            } catch (Exception e) {
                mIsRun = false;
                e.printStackTrace();
            } finally {
                // In finally, so dofinalize() is queued on success, on cancellation and on any
                // exception.
                mEventHandler.sendEmptyMessage(THREAD_FINAL);
            }
            super.run();
        }
    }

    private WHNetworkListener mOnNetworkListener = null;

    public void setOnNetworkListener(WHNetworkListener listener) {
        mOnNetworkListener = listener;
    }

    /**
     * Forwards the result to the registered network listener; returns 1 when a listener received
     * it and 0 when none was set.
     */
    protected int onSendNetworkListener(int result){
        if (mOnNetworkListener != null) {
            mOnNetworkListener.onCompleted(result);
            return 1;
        } else {
            Log.e("NetworkListener is null");
            return 0;
        }
    }

    protected abstract void onCompleted(int result);

    public void setOnContentsListener(WHOnContentsListener listener) {
        mOnContentsListener = listener;
    }

    /**
     * Wraps the subclass's parameter-name table from getRequestParamtable() in a new
     * WHRequestParam each time it is called.
     */
    public WHRequestParam getRequestParamTable() {
        return new WHRequestParam(getRequestParamtable());
    }

    protected abstract String[] getRequestParamtable();

    /* 플랫폼 기본 인증서 검증을 따르는 trust manager를 생성하여 기본 SSL socket factory로 설치하는 메서드.*/
    private static void installDefaultTrustManager() {

        // Create a trust manager that validates server certificate chains with the platform default
        TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
            // Server chains are passed to the platform default X509 trust manager in
            // checkServerTrusted, and a GeneralSecurityException from looking that manager up is
            // rethrown as a CertificateException, so the handshake fails.
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[] {};
            }

            @SuppressLint("TrustAllX509TrustManager")
            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws java.security.cert.CertificateException {
            }

            @SuppressLint("TrustAllX509TrustManager")
            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws java.security.cert.CertificateException {
                X509TrustManager defaultTm;
                try {
                    defaultTm = getDefaultTrustManager();
                } catch (java.security.GeneralSecurityException e) {
                    throw new java.security.cert.CertificateException(e);
                }
                defaultTm.checkServerTrusted(chain, authType);
            }
        } };

        // Install the trust manager
        try {
            // setDefaultSSLSocketFactory is process-wide: every HttpsURLConnection opened
            // afterwards, including the plain openConnection in getDownloadStream, uses this
            // factory. A new SSLContext is built on every HTTPS query, and a failure here is only
            // printed, which leaves the previous default factory in place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing a null KeyStore to init makes the factory use the platform's default trust store;
     * the first X509TrustManager it returns is used, and an exception is thrown if it has none.
     */
    private static X509TrustManager getDefaultTrustManager() throws java.security.GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((java.security.KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new java.security.GeneralSecurityException("No X509TrustManager");
    }

    /**
     * Used in the finally blocks after the explicit close and disconnect; closing a closed stream
     * or disconnecting twice does no harm, so this covers the paths where an exception skipped
     * those steps.
     */
    private static void closeQuietly(InputStream is, HttpURLConnection conn) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    // check host names with the platform default verifier
    final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        // Looks up the platform default verifier on each call instead of caching it, so hostname
        // checking follows whatever default is current at handshake time.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Must be set through setAppVersion before requests are sent; while it is null, string
     * concatenation puts the text "null" into the User-agent.
     */
    protected static String mAppVersion = null;




    /**
     * name : getWebViewUserAgent
     * function : 디바이스 사양정보와 클라이언트 버전을 서버에 전송하도록 제작된 함수
     *
     * @param LOGIN_MODE 로그인 모드 ( backuphard / smartware )
     * @return result : 헤더에 담길 디바이스 사양 정보와 클라이언트 버전
     */
    protected static String getWebViewUserAgent(String LOGIN_MODE) {
        // Example: with release "10" and mAppVersion "1.2", a matching mode yields "MOBILE
        // OS=Android 10 Client-version=1.2 MultiID BackupHard"; any other mode ends in
        // "GuestSupport".
        String result = "MOBILE OS=Android " + Build.VERSION.RELEASE +
                " Client-version=" + mAppVersion + " MultiID ";
        String type = "";
        if (LOGIN_MODE == LOGIN_MODE_BACKUPHARD) {
            type = "BackupHard";
        } else {
            type = "GuestSupport";
        }
        result = result + type;
        Log.p( "agent : "+  result);
        return result;
    }

    /**
     * name : getEncPair
     * function : 평문을 암호화하는 함수.
     *              암호화 값 또는 암호화 키값에 +가 있을 경우 다시 암호화 진행.
     *              +값이 없을 경우에만 암호화된 값과 암호화 키값 리턴
     *
     * @param plainText = 평문 아이디 or 비밀번호
     * @return result[0] = 암호화된 아이디 or 비밀번호, result[1] = 아이디, 비밀번호에 대한 암호키값
     */
    protected static String[] getEncPair(String plainText) {
        // Encrypts repeatedly until neither the ciphertext nor the encrypted key contains '+'. The
        // POST builders here insert values without escaping, and form-urlencoded decoding reads a
        // '+' as a space.
        String result[] = new String[2];
        do {
            result[0] = CryptString.Encrypt(plainText);
            result[1] = CryptString.EncryptKey(CryptString.m_strKey);
        } while (result[0].contains("+") || result[1].contains("+"));
        return result;
    }

    /**
     * name : getDecryptKey
     * function : 암호화 된 값을 복호화 하는 함수.
     *
     * @param pass = 암호화되어 있는 패스워드
     * @param key = 패스워드 암호에 사용된 암호키
     * @return result = 암호화되어 있는 패스워드를 복호한 값
     */
    protected static String getDecryptKey(String pass, String key){
        // The stored key is decrypted first, and the result is then used to decrypt the password.
        return CryptString.Decrypt(pass, CryptString.DecryptKey(key));
    }

    /**
     * name: queryHtml
     * function: web server에 post 방식으로 param을 전송하고, http 응답 본문을 byte 배열로 return
     * @param urlString
     * @param cookie
     * @param postDatas
     * @return return로 넘겨 받은 http 응답
     */
    protected static byte[] queryHtml(String urlString, String cookie, HashMap<String, Object> postDatas, Map<String, List<String>> headers, int millisec, String LOGINMODE) {
        // Returns the raw response body; the euc-kr decode at the end only feeds the log. It
        // returns null for a malformed URL or an IOException. Other runtime exceptions are not
        // caught here and reach the caller.
        byte[] byteList = null;
        String html = "";
        URL url = null;
        StringBuilder log = new StringBuilder();

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        // A malformed URL is only printed in the catch above, so this null check is what ends the
        // call.
        if (url == null) {
            return null;
        }

        log.append("\n- ").append(urlString);

        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            // HTTPS connections get the default-validating trust manager and hostname verifier;
            // plain http uses an ordinary HttpURLConnection.
            if(url.getProtocol().toLowerCase().equals("https")){
                installDefaultTrustManager();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                conn = https;
            } else {
                // Open a HTTP connection to the URL
                conn = (HttpURLConnection) url.openConnection();
            }
            // Allow Inputs
            conn.setDoInput(true);
            // Allow Outputs
            conn.setDoOutput(true);
            conn.setConnectTimeout(millisec);
            conn.setReadTimeout(millisec);

            // Enable POST method
            conn.setRequestMethod("POST");

            // The body is written as form-urlencoded, but values are concatenated as given, so
            // callers must encode them first, for example with encodeWithEuckr.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-agent", getWebViewUserAgent(LOGINMODE));
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            log.append(printHeaders(null, conn.getRequestProperties()));

            String postDatasString = "";

            // Builds "k1=v1&k2=v2" in HashMap iteration order, which is unspecified; the trailing
            // '&' is cut off. With one pair a=1, the string "a=1&" becomes "a=1". A null or empty
            // map sends an empty body.
            if (postDatas != null) {
                Iterator<String> keys = postDatas.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    postDatasString += key + "=" + postDatas.get(key) + "&";
                }
                if (postDatasString.length() > 1) {
                    postDatasString = postDatasString.substring(0, postDatasString.length() - 1);
                }
            }

            log.append("\n- ").append(postDatasString);

            // The request body must be fully written and closed before getHeaderFields() or
            // getInputStream(), which wait for the response.
            conn.connect();

            OutputStream os = conn.getOutputStream();
            os.write(postDatasString.getBytes());
            os.flush();
            os.close();

            log.append("\n- RESPONSE ");

            Map<String, List<String>> map = conn.getHeaderFields();

            if (map == null) {
                map = conn.getHeaderFields();
            }

            Iterator<String> i = map.keySet().iterator();
            while (i.hasNext()) {
                String key = i.next();
                List<String> value = map.get(key);

                for (int j = 0; j < value.size(); j++) {
                    log.append("\n- ").append(key).append(":").append(value.get(j));
                }
            }

            // headers is an optional out-parameter: the response header map, including the status
            // line that HttpURLConnection keeps under a null key, is copied into it.
            if (headers != null) {
                headers.putAll(map);
            }

            int length = conn.getContentLength();
            log.append("\n- length ").append(length);

            is = conn.getInputStream();
            if (is == null) {
                return null;
            }
            // A known Content-Length fills an array of exactly that size, looping because read()
            // may return fewer bytes than asked; if the stream ends early, the array keeps its
            // full length. A length of -1 (unknown) or 0 falls back to reading until end of
            // stream.
            if (length > 0) {
                byteList = new byte[length];

                for (int offset = 0, bytesRead = -1; offset < length && (bytesRead = is.read(byteList, offset, length - offset)) >= 0; ) {
                    offset += bytesRead;
                }
            } else {
                byteList = getBytesFromInputStream(is);
            }

            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            byteList = null;
        } finally {
            closeQuietly(is, conn);
        }

        try {
            // byteList is null after an IOException, so this line throws and the catch below skips
            // the decode; the null is still returned to the caller.
            if (byteList.length > 0) {
                html = new String(byteList, ENCORDING_EUC_KR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(log.append("\n- ").append(html).toString());

        return byteList;
    }

    /**
     * name: queryHtmlforMuti
     * function: QueryHtml함수와 일부기능이 다름. 전송할 파라미터를 문자열로 받음
     * @param urlString= 접속 주소
     * @param cookie = 쿠키
     * @param postDatas = 전송할 파라미터 값
     * @param headers = 응답 결과의 heder 정보에 대한 데이터
     * @param millisec = 1000 * sec
     * @param LOGINMODE = 로그인 모드 (백업하드 / 스마트웨어)
     * @return result
     */
    protected static byte[] queryHtmlforMulti(String urlString, String cookie, String postDatas, Map<String, List<String>> headers, int millisec, String LOGINMODE) {
        // Same flow as queryHtml, except the caller passes the form body as a ready-made string. A
        // null postDatas throws NullPointerException at getBytes(), which is not an IOException
        // and so propagates to the caller.
        byte[] byteList = null;
        InputStream is = null;
        String html = "";
        URL url = null;
        StringBuilder log = new StringBuilder();

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        if (url == null) {
            return null;
        }

        log.append("\n- ").append(urlString);

        HttpURLConnection conn = null;

        try {
            if(url.getProtocol().toLowerCase().equals("https")){
                installDefaultTrustManager();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                conn = https;
            } else {
                // Open a HTTP connection to the URL
                conn = (HttpURLConnection) url.openConnection();
            }
            // Allow Inputs
            conn.setDoInput(true);
            // Allow Outputs
            conn.setDoOutput(true);
            conn.setConnectTimeout(millisec);
            conn.setReadTimeout(millisec);

            // Enable POST method
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "*/*");

            conn.setRequestProperty("User-agent", getWebViewUserAgent(LOGINMODE));
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            log.append(printHeaders(null, conn.getRequestProperties()));

            log.append("\n- ").append(postDatas);

            conn.connect();

            OutputStream os = conn.getOutputStream();
            os.write(postDatas.getBytes());
            os.flush();
            os.close();

            log.append("\n- RESPONSE ");

            Map<String, List<String>> map = conn.getHeaderFields();

            if (map == null) {
                map = conn.getHeaderFields();
            }

            Iterator<String> i = map.keySet().iterator();
            while (i.hasNext()) {
                String key = i.next();
                List<String> value = map.get(key);

                for (int j = 0; j < value.size(); j++) {
                    log.append("\n- ").append(key).append(":").append(value.get(j));
                }
            }

            if (headers != null) {
                headers.putAll(map);
            }

            log.append("\n- ").append(postDatas);
            int length = conn.getContentLength();

            is = conn.getInputStream();
            if (is == null) {
                return null;
            }
            if (length > 0) {
                byteList = new byte[length];

                for (int offset = 0, bytesRead = -1; offset < length && (bytesRead = is.read(byteList, offset, length - offset)) >= 0; ) {
                    offset += bytesRead;
                }
            } else {
                byteList = getBytesFromInputStream(is);
            }

            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            byteList = null;
        } finally {
            closeQuietly(is, conn);
        }

        try {
            // For logging only; if byteList is null, the exception is printed and html stays
            // empty.
            html = new String(byteList, ENCORDING_EUC_KR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(log.append("\n- ").append(html).toString());;

        return byteList;
    }

    /**
     * name: queryGetListHtmlEncoding
     * function: web server에 post 방식으로 param을 전송하고, http 응답을 줄 단위 String 목록으로 return
     * @param urlString
     * @param cookie
     * @param postDatas
     * @param encoding
     * @param millisec
     * @param LOGINMODE
     * @return return로 넘겨 받은 http 응답
     */
    protected static ArrayList<String> queryGetListHtmlEncoding(String urlString, String cookie, HashMap<String, Object> postDatas, String encoding, int millisec, String LOGINMODE) {
        // Wraps getListqueryHtml with euc-kr-agnostic handling: an exception or a null result (bad
        // URL or OutOfMemoryError) becomes the single line "TimeOut". An IOException inside
        // getListqueryHtml returns an empty list instead, which is passed through unchanged.
        ArrayList<String> result = null;

        try {
            result = getListqueryHtml(urlString, cookie, postDatas, null, millisec, LOGINMODE, encoding);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<String>();
            result.clear();
            result.add("TimeOut");
            Log.e(result.get(0));
        }

        if (result == null) {
            result = new ArrayList<String>();
            result.add("TimeOut");
        }

        if (HostSetConfig.defaultToggle == HostSetConfig.ON) {
            int i = 0;
            Iterator<String> icheck = result.iterator();
            while (icheck.hasNext()) {
                Log.d("html (" + i + ") :" + icheck.next());
                i++;
            }
        } else {
            int i = 5;

            if (result.size() <= 5) {
                i = result.size();
            }

            for (int j = 0; j < i; j++) {
                Log.d("html " + j + " :" + result.get(j));
            }
        }

        return result;
    }

    /**
     * name: getListqueryHtml
     * function: web server에 post 방식으로 param을 전송하고, http 응답을 줄 단위로 나누어 return
     * @param urlString 서버 url
     * @param cookie
     * @param postDatas POST방식으로 보낸 데이터의 Map
     * @param headers
     * @param millisec
     * @param LOGINMODE
     * @return 서버 response 중 HTML String을 모아서 ArrayList<String>로 넘겨줌.
     */
    protected static ArrayList<String> getListqueryHtml(String urlString, String cookie, HashMap<String, Object> postDatas, Map<String, List<String>> headers, int millisec, String LOGINMODE, String encoding) {
        // Returns the body split into lines, or null for a malformed URL or an OutOfMemoryError.
        // An IOException returns whatever the list holds, which is empty because lines are added
        // only after the whole body is read.
        byte[] byteList = null;
        InputStream is = null;
        StringBuilder log = new StringBuilder();
        URL url = null;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        if (url == null) {
            return null;
        }

        ArrayList<String> listString = new ArrayList<String>();

        log.append("\n- ").append(urlString);

        HttpURLConnection conn = null;

        try {
            if(url.getProtocol().toLowerCase().equals("https")){
                installDefaultTrustManager();
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
                conn = https;
            } else {
                // Open a HTTP connection to the URL
                conn = (HttpURLConnection) url.openConnection();
            }
            // Allow Inputs
            conn.setDoInput(true);
            // Allow Outputs
            conn.setDoOutput(true);
            conn.setConnectTimeout(millisec);
            conn.setReadTimeout(millisec);

            // Enable POST method
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-agent", getWebViewUserAgent(LOGINMODE));
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            log.append(printHeaders(null, conn.getRequestProperties()));

            String postDatasString = "";

            if (postDatas != null) {
                Iterator<String> keys = postDatas.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    postDatasString += key + "=" + postDatas.get(key) + "&";
                }
                if (postDatasString.length() > 1) {
                    postDatasString = postDatasString.substring(0, postDatasString.length() - 1);
                }
            }

            log.append("\n- ").append(postDatasString);

            conn.connect();

            OutputStream os = conn.getOutputStream();
            os.write(postDatasString.getBytes());
            os.flush();
            os.close();

            log.append("\n- ").append("RESPONSE ");

            Map<String, List<String>> map = conn.getHeaderFields();

            if (map == null) {
                map = conn.getHeaderFields();
            }

            Iterator<String> i = map.keySet().iterator();

            while (i.hasNext()) {
                String key = i.next();
                List<String> value = map.get(key);

                for (int j = 0; j < value.size(); j++) {
                    log.append("\n- ").append(key).append(":").append(value.get(j));
                }
            }

            if (headers != null) {
                headers.putAll(map);
            }

            // The length is read but not used; the body is always read to end of stream below.
            conn.getContentLength();

            is = conn.getInputStream();
            if (is == null) {
                return null;
            }
            byteList = getBytesFromInputStream(is);
            String getString = "";
            StringBuffer lineBuffer = new StringBuffer();

            int count = 0;
            // a last line without a line break gets one; an empty reply is retried up to 10 times
            while (true) {
                // Carriage returns are removed before splitting, so CRLF and LF line endings give
                // the same lines. Example: "a\r\nb" becomes "a\nb", gets a closing "\n", and
                // splits into ["a","b"]. String.split drops trailing empty strings but keeps blank
                // lines in the middle as "".
                lineBuffer.append(new String(byteList, encoding).replace("\r",""));
                getString = new String(lineBuffer);
                if (!getString.isEmpty() && !getString.endsWith("\n")) {
                    getString += "\n";
                }

                if (getString.endsWith("\n")) {
                    String[] args = getString.split("\n");
                    for (String string : args) {
                        if (string == null) {
                            continue;
                        }
                        listString.add(string.replace("\n", ""));
                    }
                    break;
                }
                lineBuffer.delete(0, lineBuffer.length());

                // After ten passes without a line-terminated string, the list is replaced with the
                // same MSG line used for an unsupported encoding.
                if (++count >= 10) {
                    listString.clear();
                    listString.add("MSG|지원하지 않는 인코딩입니다.");
                    Log.e(listString.get(0));
                    break;
                }
                Log.d("new String failed! : " + count);
            }

            if (os != null) {
                os.close();
            }

            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listString.clear();
            listString.add("MSG|지원하지 않는 인코딩입니다.");
            Log.e(listString.get(0));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is, conn);
        }
        Log.d(log.append("\n- ").append(Arrays.toString(listString.toArray())).toString());


        return listString;
    }


    /**
     * Reads the stream to its end in 8 KiB chunks into a buffer that grows by ONE_CLUSTER_SIZE,
     * then trims the result to the bytes read. Example: a 600000-byte body passes 524288 during
     * reading, so the buffer grows to 1048576, and a 600000-byte copy is returned. It returns null
     * on IOException and an empty array for an empty stream.
     */
    protected static byte[] getBytesFromInputStream(InputStream is){
        byte[] result = new byte[ONE_CLUSTER_SIZE];
        byte[] buf = new byte[1024 * 8];
        int bytesRead = 0;
        int sumRead = 0;
        try {
            while ((bytesRead=is.read(buf)) >= 0) {
                sumRead += bytesRead;
                // sumRead already includes the new chunk, so the old contents span
                // sumRead-bytesRead bytes. Since a chunk (8 KiB) is far smaller than the step (512
                // KiB), one growth step always makes room.
                if(sumRead > result.length){
                    byte[] resultTmp = new byte[result.length+ONE_CLUSTER_SIZE];
                    System.arraycopy(result, 0, resultTmp, 0, sumRead-bytesRead);
                    result = resultTmp;
                }
                System.arraycopy(buf, 0, result, sumRead-bytesRead, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] resultTmp = new byte[sumRead];
        System.arraycopy(result, 0, resultTmp, 0, sumRead);
        result = resultTmp;
        return result;
    }

    /**
     * name: queryHtmlEncoding
     * function: web server에 post 방식으로 param을 전송하고, http 응답 값 중 html 정보만 String으로 return
     * @param urlString
     * @param cookie
     * @param postDatas
     * @param encoding
     * @param millisec
     * @param LOGINMODE
     * @return response 받은 html String
     */
    private static String queryHtmlEncoding(String urlString, String cookie, HashMap<String, Object> postDatas, String encoding, int millisec, String LOGINMODE) {
        // A null from queryHtml makes new String(null, ...) throw, so a malformed URL or an
        // IOException both end up as the string "TimeOut". An unknown charset gives the MSG line
        // instead.
        String html = "";

        try {
            html = new String(queryHtml(urlString, cookie, postDatas, null, millisec, LOGINMODE), encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            html = "MSG|지원하지 않는 인코딩입니다.";
            Log.e(html);
        } catch (Exception e) {
            e.printStackTrace();
            html = "TimeOut";
            Log.e(html);
        }
        Log.p("html : " + html);

        return html;
    }

    /**
     * name: queryHtmlEncodingforMulti
     * function: queryHtmlEncoding 메서드에서 일부 차이가 나는 부분이 있는 메서드.
     *               전송할 파라미터를 문자열로 받음
     * @param urlString = 접속 주소
     * @param cookie = 쿠키
     * @param postDatas = 전송할 파라미터 값
     * @param encoding = 인코딩 값
     * @param millisec = 1000 * sec
     * @param LOGINMODE = 로그인 모드 (백업하드 / 스마트웨어)
     * @return result
     */
    private static String queryHtmlEncodingforMulti(String urlString, String cookie, String postDatas, String encoding, int millisec, String LOGINMODE) {
        // Same mapping as queryHtmlEncoding: a null body or any runtime exception from
        // queryHtmlforMulti, such as a null postDatas, becomes "TimeOut".
        String html = "";

        try {
            html = new String(queryHtmlforMulti(urlString, cookie, postDatas, null, millisec, LOGINMODE), encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            html = "MSG|지원하지 않는 인코딩입니다.";
            Log.e(html);
        } catch (Exception e) {
            e.printStackTrace();
            html = "TimeOut";
            Log.e(html);
        }
        Log.p("html : " + html);

        return html;
    }

    /**
     * name: queryHtmlEncoding
     * function: queryHtmlEncoding함수의 오버로딩, 변수 encoding, millisec의 기본 값을 대입
     * @param urlString = 접속 주소
     * @param cookie = 쿠키
     * @param postDatas = 전송할 파라미터 값
     * @param LOGINMODE = 로그인 모드 (백업하드 / 스마트웨어)
     * @return URL 요청 후 서버로부터 수신되는 String
     *
     */
    protected static String queryHtmlEncoding(String urlString, String cookie, HashMap<String, Object> postDatas, String LOGINMODE) {
        // Defaults to euc-kr decoding and the 20-second HTML timeout.
        return queryHtmlEncoding(urlString, cookie, postDatas, ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, LOGINMODE);
    }

    /**
     * name: queryHtmlEncodingforMulti
     * function: queryHtmlEncodingforMulti함수 오버로딩, 변수 encoding, millisec의 기본 값을 대입.
     * @param urlString = 접속 주소
     * @param cookie = 쿠키
     * @param postDatas = 전송할 파라미터 값
     * @param LOGINMODE = 로그인 모드 (백업하드 / 스마트웨어)
     * @return URL 요청 후 서버로부터 수신되는 String
     *
     */
    protected static String queryHtmlEncodingforMulti(String urlString, String cookie, String postDatas, String LOGINMODE) {
        // Defaults to euc-kr decoding and the 20-second HTML timeout.
        return queryHtmlEncodingforMulti(urlString, cookie, postDatas, ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, LOGINMODE);
    }

    /**
     * name: getDownloadStream
     * function: url에 post 방식으로 param을 전송하고, 응답의 InputStream을 return하는 함수.
     *
     * @param URLString = 접속 주소
     * @param cookie = cookie
     * @param postDatas = 전송할 파라미터 값
     * @param headers = 응답 결과의 header 정보를 담은 데이터셋
     * @param LOGINMODE = 로그인 모드 (백업하드 / 스마트웨어)
     * @return download 된 url의 InputStream
     */
    protected InputStream getDownloadStream(String URLString, String cookie, HashMap<String, Object> postDatas, Map<String, List<String>> headers, String LOGINMODE) {
        // Returns the open response stream after the headers arrive, with a 5-second connect and
        // read timeout, or null on a bad URL or IOException. The caller owns the stream and must
        // close it; the connection is not disconnected here.
        int length;
        Map<String, List<String>> map;
        InputStream is = null;
        URL url = null;

        try {
            url = new URL(URLString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        if (url == null) {
            return null;
        }

        // No HTTPS branch: an https URL still opens an HttpsURLConnection, which uses the
        // process-wide default socket factory that installDefaultTrustManager may have set
        // earlier.
        try {
            // Open a HTTP connection to the URL
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Allow Inputs
            conn.setDoInput(true);
            // Allow Outputs
            conn.setDoOutput(true);
            conn.setReadTimeout(MILLISEC_DOWNLOAD_IMAGE);
            conn.setConnectTimeout(MILLISEC_DOWNLOAD_IMAGE);

            // Enable POST method
            conn.setRequestMethod("POST");

            conn.setRequestProperty("User-agent", getWebViewUserAgent(LOGINMODE));
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }

            String postDatasString = "";

            if (postDatas != null) {
                Iterator<String> keys = postDatas.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    postDatasString += key + "=" + postDatas.get(key) + "&";
                }
                if (postDatasString.length() > 1) {
                    postDatasString = postDatasString.substring(0, postDatasString.length() - 1);
                }
            }

            Log.p("postDatas size : " + (postDatas != null ? postDatas.size() : 0));

            Log.p("postDatas : " + postDatas);
            Log.p("outputString : " + postDatasString);

            conn.connect();

            // Unlike the query helpers, no Content-Type is set, and the output stream is neither
            // flushed nor closed before getHeaderFields(); reading the headers finishes sending
            // the request.
            OutputStream os = conn.getOutputStream();
            os.write(postDatasString.getBytes());
            Log.p("outputString : " + postDatasString.getBytes());

            map = conn.getHeaderFields();

            if (map != null) {
                Iterator<String> i = map.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next();
                    List<String> value = map.get(key);

                    for (int j = 0; j < value.size(); j++) {
                        Log.p("key : " + key + ", value.get(" + j + ") : " + value.get(j));
                    }
                }
            }

            // Copies the response headers into the caller's map, as in the query helpers; this
            // runs even when the logging block above skipped a null map.
            if (headers != null) {
                headers.putAll(map);
            }

            length = conn.getContentLength();

            is = conn.getInputStream();
            Log.p("is : " + is + ", length : " + length);
        } catch (IOException e) {
            is = null;
            e.printStackTrace();
        }

        return is;
    }

    //================================  Getter / Setter ================================

    /**
     * name: setAppVersion
     * function: 접속 하는 서버에 전송을 위해 App 버전 테이터 세팅
     * @param appVersion String
     */
    public static void setAppVersion(String appVersion) {
        // Static, so one version string is used in the User-agent of every later request from any
        // instance.
        mAppVersion = appVersion;
    }

    /**
     * name:getIsCanceled
     * 스레드의 중단 여부 파악하는 함수
     * @return boolean(false/true)
     */
    protected boolean getIsCanceled(){
        // Intended for polling inside doBackground(); isInterrupted() does not clear the flag, so
        // repeated calls keep returning true after cancel(). Before the first request() it returns
        // false.
        if(mThread != null){
            return mThread.isInterrupted();
        } else {
            return false;
        }
    }

    /**
     * name:encodeWithEuckr
     * 전달한 data를 euc-kr로 URL 인코딩
     * 인코딩 결과에서 공백을 나타내는 "+"를 "%20"으로 치환
     * @param data string
     * @return string
     */
    public static String encodeWithEuckr(String data) {
        String result = null;
        try {
            // URLEncoder turns each space into '+', which is then rewritten as "%20": "a b"
            // becomes "a%20b". Non-ASCII characters become percent-escaped euc-kr bytes. The
            // method returns null if the charset is unavailable.
            result = URLEncoder.encode(data, ENCORDING_EUC_KR);
            result = result.replace("+","%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * name : printHeaders
     * function :  전달한 데이터의 헤더를 읽어서 string으로 변환 시켜주는 함수
     *
     *
     * @param header
     * @param newHeader
     * @return result : 헤더에 담겨있는 데이터들을 다 붙여서 만든 string
     */
    private static String printHeaders(Map<String, String> header, Map<String, List<String>> newHeader) {
        // Every caller here passes null for header, so only the log string is built; when header
        // is non-null, it also receives each key with its values joined.
        StringBuilder result = new StringBuilder();

        try {
            if (newHeader != null) {
                StringBuilder newListValue;
                Iterator<String> i = newHeader.keySet().iterator();
                String key;
                List<String> values;
                while (i.hasNext()) {
                    key = i.next();
                    values = newHeader.get(key);
                    newListValue = new StringBuilder();

                    for (String line : values) {
                        newListValue.append(line);
                    }

                    result.append("\n- ").append(key).append(":").append(newListValue.toString());

                    if (header != null) {
                        header.put(key, newListValue.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }

        return result.toString();
    }
}
