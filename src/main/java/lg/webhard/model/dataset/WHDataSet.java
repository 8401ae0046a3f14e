/*
 * Holds one parsed server response as a string-keyed map and turns the raw reply text into a
 * success flag, an error message and, when known, an error type. Subclasses pass the reply to
 * setData, which checks for a leading SUCCESS. On failure, getParseError strips a known prefix
 * tag, maps a known phrase through the message table, or marks the text as unparsed with the NOT
 * tag. The is...() checks then read the stored error type, and each subclass's getErrorMessage
 * post-processes the stored message. Static helpers supply server hosts and EUC-KR URL encoding
 * for request parameters.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import lg.webhard.HostSetConfig;

public abstract class WHDataSet extends HashMap<String, Object> {

    private static final long serialVersionUID = -2662432124161835224L;

    /**
     * Logged when a getter finds its key absent from the map.
     */
    protected static final String STR_NOT_FOUND_HASH_KEY = "Not found hash key.";

    /**
     * Prefix that getParseError puts before a reply it could not classify. Subclasses find it with
     * contains and take index 1 of split on newline, which is the first line of the raw reply.
     */
    protected static final String ERROR_MESSAGE_NOT_PARSE_TAG = "NOT|\n";

    protected static final String ENCORDING_EUC_KR = "euc-kr";
    /**
     * Each row pairs an English phrase looked for in a reply with the Korean text shown to the
     * user. Rows are searched in array order with a case-sensitive contains, so the first matching
     * row wins. Column 0 also becomes the stored error type that the is...() checks match against.
     */
    private String[][] mErrorMessagTable = {
            {"Busy", "연결 허용갯수를 초과하였습니다. 기존 접속을 끊고 잠시후에 다시 접속하세요"},
            {"User Missing", "인증정보가 부족합니다."},
            {"Not Exists", "경로에 파일 혹은 폴더가 없습니다."},
            {"Incorrect Rights", "권한이 없습니다."},
            {"Bad Response", "서버상태가 불안정합니다."},
            {"Share Folder", "이폴더는 다른사용자에게 공유되어있습니다. 계속하면 공유가 해제됩니다."},
            {"Name Collision", "자기폴더는 선택할 수 없습니다."},
            {"Access Denied", "이곳에는 올릴 수 없습니다."},
            {"Overflow", "용량초과"},
            {"OverSize", "10M 이상의 파일은 미리보기 할 수 없습니다."},
            {"Already Exists", "이미 존재하는 파일 혹은 폴더 입니다."},
            {"File Not Opend", "연결이 끊어졌습니다."},
            {"Session Timeout", "연결이 종료 되었습니다. 다시 로그인해 주십시오."},
            {"TimeOut", "데이터 네트워크 접속이 차단되어 있습니다. 차단해제 후 다시 실행 해 주세요."},
            {"Being Used", "현재 업로드중인 파일입니다."},
    		{"Session Missing", "연결이 종료 되었습니다. 다시 로그인해 주십시오."}
    };
    /**
     * 웹하드 데이터 CONST
     *
     */
    public static final class Constants {

        /**
         * isResultOk upper-cases only the reply, so a constant must itself be upper case to match;
         * setData passes REUSLT_OK1.
         */
        public static final String REUSLT_OK = "Success";
        public static final String REUSLT_OK1 = "SUCCESS";                

        /**
         * Map keys shared by every data set: the Boolean success flag, the user-facing message,
         * and the error type taken from the message table.
         */
        public static final String LOGIN_RESULT = "LOGIN_RESULT";
        public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
        public static final String ERROR_MESSAGE_TYPE = "ERROR_TYPE";
    }

    public static String getMainServerHost() {
            return "https://app.storage-service.example:444" ;
    }

    public static final boolean TEST_SERVER = false;
    
    public static final boolean TEST_SERVER_FOR_WEBVIEW_EVENT = TEST_SERVER;    

    /**
     * 웹뷰 이벤트 페이지용 서버 주소
     * 
     * @return
     */
    public static String getMainServerForWebViewHost() {
    	
    	// Picks the event-page host from the host set configured in HostSetConfig: set 2 gets a
    	// fixed host, and any other value gets the default one.
    	if(HostSetConfig.defaultHostSet == 2) {
    		return "http://203.0.113.70";
    	}
    	else {
			return "http://app.storage-service.example";
    	}
    }
    


    /**
     * 내부 메소드 입니다.
     *
     * @param str
     */
    protected void setData(final String str) {
        // The null check keeps isResultOk from running on a missing reply. A null reply falls to
        // the failure branch, where getParseError returns the empty-message text. LOGIN_RESULT is
        // written on both paths, so isSuccess afterwards reflects this reply.
        if(str != null && isResultOk(str, Constants.REUSLT_OK1)) {
            put(Constants.LOGIN_RESULT, true);
        } else {
            put(Constants.LOGIN_RESULT, false);
            put(Constants.ERROR_MESSAGE, getParseError(str));
        }
    }

    /**
     * 인자와 비교해서 맞는경우에 true를 return합니다.(대문자 비교)
     *
     * @param retVal
     * @param constant
     * @return
     */
    protected boolean isResultOk(final String retVal, final String constant) {
        // Compares the first constant.length() characters of the upper-cased reply, so
        // "Success\tdata" passes for "SUCCESS". A reply shorter than the constant fails the length
        // check before substring could throw.
        return retVal != null && constant!= null && retVal.length() >= constant.length()
               && retVal.toUpperCase().substring(0, constant.length()).indexOf(constant) == 0;
    }

    /**
     * 해당 data가 성공한 data인지 확인할 수 있습니다.
     *
     * @return
     */
    public boolean isSuccess() {
        // A data set built without setData has no flag and counts as failed.
        if(containsKey(Constants.LOGIN_RESULT)) {
            return (Boolean) get(Constants.LOGIN_RESULT);
        } else {
            return false;
        }
    }

    /**
     * 현재 data가 가지고 있는 에러메세지를 return합니다. (parsering된 메세지)
     *
     * @return
     */
    protected String getPasseredErrorMessage() {
        if(containsKey(Constants.ERROR_MESSAGE)) {
            return (String) get(Constants.ERROR_MESSAGE);
        } else {
            Log.e(STR_NOT_FOUND_HASH_KEY);
            return "";
        }
    }

    /**
     * 에러 메시지 타입을 가져 오는 메소드 입니다.
     *
     * @return string
     */
    public String getErrorMessageType() {
        // A key that is present but holds null, as getParseError stores before classifying,
        // returns null without logging.
        if(containsKey(Constants.ERROR_MESSAGE_TYPE)) {
            return (String) get(Constants.ERROR_MESSAGE_TYPE);
        } else {
            Log.e(STR_NOT_FOUND_HASH_KEY);
            return null;
        }
    }

    /**
     * 세션타임 아웃인지 체크
     *
     * @return
     */
    public boolean isSessionTimeOut() {
        // Matching is on the lower-cased stored type, so "Session Timeout" becomes "session
        // timeout", which contains "session tim"; a partial phrase is enough.
        return compareMessage("session tim");
    }
    
    /**
     * 세션 누락(연결 종료)인지 체크
     *
     * @return
     */
    public boolean isSessionMissing() {
        return compareMessage("session mis");
    }    
    
    /**
     * 사용자 부족(인증정보 오류)
     *
     * @return
     */
    public boolean isUserMissing() {
        return compareMessage("user mis");
    }
    
    /**
     * 권한 에러(권한이 없습니다.)
     *
     * @return
     */
    public boolean isIncorrectRights() {
        return compareMessage("incorrect rig");
    }
    
    /**
     * 접근 거부 에러(이곳에는 올릴 수 없습니다.)
     *
     * @return
     */
    public boolean isAccessDenied() {
        return compareMessage("access deni");
    }    

    /**
     * 메시지 비교
     *
     * @param str
     * @return
     */
    private boolean compareMessage(final String str) {
        // The type is null when none was stored or the reply matched a prefix tag instead of a
        // table row, which makes every is...() check false.
        return getErrorMessageType() != null
               && getErrorMessageType().toLowerCase().contains(str);
    }

    /**
     * euc-kr 인코딩 시켜주는 함수
     *
     * @param str
     * @return
     */
    public static String encodeWithEuckr(final String str) {
        try {
        	/* 공백 replace 처리 */
            return (URLEncoder.encode(str, ENCORDING_EUC_KR).replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Message table 비교
     *
     * @param str
     * @return
     */
    protected String getParseError(final String str) {
        // 메시지 형식이 없는 경우
        if(TextUtils.isEmpty(str)) {
        	// An empty or null reply returns here, before ERROR_MESSAGE_TYPE is written, so the
        	// type key stays absent.
        	String err = WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
        	Log.p("Empty message: " + err);
            return err;
        }
        // Clears the type first, so a reply handled by a prefix tag below leaves no type from
        // earlier data.
        put(Constants.ERROR_MESSAGE_TYPE, null);

        
        // "-ERR|" must be tested before "ERR|" because it contains "ERR|": removing only that
        // would turn "-ERR|No file" into "-No file" instead of "No file". Each tag is removed
        // wherever it occurs in the reply, not just at the start.
        if(str.contains("-ERR|")) {
            Log.p("-ERR|: " + str.replace("-ERR|", ""));
        	return str.replace("-ERR|", "");
        }
        if(str.contains("ERR|")) {
        	Log.p("ERR|: " + str.replace("ERR|", ""));
        	return str.replace("ERR|", "");
        }
        if(str.contains("PM|")) {
        	Log.p("PM|: " + str.replace("PM|", ""));
        	return str.replace("PM|", "");
        }
        if(str.contains("EXP :")) {
        	Log.p("EXP : " + str.replace("EXP :", ""));
        	return str.replace("EXP :", "");
        }
        if(str.contains("MSG|")) {
        	Log.p("MSG|: " + str.replace("MSG|", ""));
        	return str.replace("MSG|", "");
        }
        if(str.contains("XXX|")) {
        	Log.p("XXX|: " + str.replace("XXX|", ""));
        	return str.replace("XXX|", "");
        }        

        // table에서 일치하는 문구를 찾아서 해당 문구를 return
        for(int i = 0; i < mErrorMessagTable.length; i++) {
            if(str.contains(mErrorMessagTable[i][0])) {
                put(Constants.ERROR_MESSAGE_TYPE, mErrorMessagTable[i][0]);
                Log.p("Err Message tables: " + mErrorMessagTable[i][1]);
                return mErrorMessagTable[i][1];
            }
        }
        // Unrecognized replies keep their full text behind the NOT tag, so subclasses can log or
        // replace it.
        Log.p("Not parse: " + ERROR_MESSAGE_NOT_PARSE_TAG + str);
        return ERROR_MESSAGE_NOT_PARSE_TAG + str;
    }

    /**
     * data의 가진 에러메세지를 return합니다.
     *
     * @return
     */
    public abstract String getErrorMessage();

}
