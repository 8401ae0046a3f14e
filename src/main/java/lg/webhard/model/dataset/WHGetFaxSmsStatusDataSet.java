/*
 * Parses a fax/SMS status reply of the form "Success\t<fax>|<sms>" into two status codes. The
 * second character of each code being 'Y' means that service is set. The first character of the
 * fax code being 'M' marks a master id. A failed reply stores empty codes, which makes all three
 * checks return false.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

/**
 * 팩스/SMS 설정/해지 상태, 권한을 확인하기 위해 서버에 전송되는 데이터
 * 
 *	[응답성공]
	성공응답 [팩스 설정 상태]|[SMS 설정 상태]
	"예제(팩스, SMS 설정이 모두 되었을때) Success		MYE|MYE"

	[응답실패] 오류 내용 (2행)
 * 
 */
public class WHGetFaxSmsStatusDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
	private static final String FAX_FAIL_USER = "회원님은 FAX이용 권한이 없습니다. 관리자에게 요청해주세요.";
	private static final String FAX_FAIL_MANAGER = "회원님은 FAX이용 신청을 하지 않으셨습니다. 웹하드™ 홈페이지 (http://www.storage.example)에서 이용신청을 하면, 바로 이용하실 수 있습니다.";
	
	private static final String SMS_FAIL_USER = "회원님은 SMS이용 권한이 없습니다. 관리자에게 요청해주세요.";
	private static final String SMS_FAIL_MANAGER = "회원님은 SMS이용 신청을 하지 않으셨습니다. 웹하드™ 홈페이지 (http://www.storage.example)에서 이용신청을 하면, 바로 이용하실 수 있습니다.";

	public WHGetFaxSmsStatusDataSet(String data) {
		setData(data);
	}

	@Override
	public String getErrorMessage() {
		String revErrorMessage = super.getPasseredErrorMessage();
		if (revErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + revErrorMessage.split("\n", -1)[1]);
			// Unlike the sibling classes, a tagged error returns the server's own second line as
			// the user-facing message instead of a fixed text.
			return revErrorMessage.split("\n", -1)[1];
		}
		return revErrorMessage;
	}

	/** 성공 응답인 경우. 마스터 아이디 확인. */
	@Override
	protected void setData(String data) {
		super.setData(data);
		if (isSuccess()) {
			// Success\tTYP|MYN
			String[] array = data.replace("Success\t", "").split("(\\|)");
			put(Constants.FAX_STATUS, array[0]); // FAX
			put(Constants.SMS_STATUS, array[1]); // SMS
		} else {
			put(Constants.FAX_STATUS, "");
			put(Constants.SMS_STATUS, "");
		}
	}
	
	public boolean isFaxStatus() {
		if (containsKey(Constants.FAX_STATUS)) {
			// FAX
			String status = (String) get(Constants.FAX_STATUS);
			// For "MYE", charAt(1) is 'Y', so this returns true; an empty code returns false
			// before any character is read.
			return !status.equals("") && status != null && status.charAt(1) == 'Y';
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}
	
	public boolean isSmsStatus() {
		if (containsKey(Constants.SMS_STATUS)) {
			// SMS
			String status = (String) get(Constants.SMS_STATUS);
			return !status.equals("") && status != null && status.charAt(1) == 'Y';
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}

	public boolean isMasterId() {
		if (containsKey(Constants.FAX_STATUS)) {
			// FAX
			String status = (String) get(Constants.FAX_STATUS);
			// Master status is read only from the fax code's first character, so "MYE" gives true
			// and "TYP" gives false.
			return !status.equals("") && status != null && status.charAt(0) == 'M';
		}
		Log.e(STR_NOT_FOUND_HASH_KEY);
		return false;
	}
	
	public static final class Constants {
		public static final String FAX_STATUS = "FAX_STATUS";
		public static final String SMS_STATUS = "SMS_STATUS";
		public static final String MASTERID = "MASTERID";
		
		public static String getUrl() {
			StringBuilder sb = new StringBuilder();
			// This URL starts from getMainServerHost, not from the login server address used by
			// the other endpoints.
			return sb.append(getMainServerHost())
					.append("/webII/page/fax/faxSmsStatus.php").toString();
		}
		
		public static String getCoworkUrl(){
			WHLoginResultDataSet dataset = WHLoginResultDataSet.getInstance();
			// The cowork host is formed by putting the login COID in front of a fixed domain.
			return "http://" + dataset.getCOID() +".storage.example/webII/page/fax/faxSmsStatus.php";
		}

		public static String getCookie() {
			try {
				// Newlines are stripped from the login cookie, and any exception yields an empty
				// cookie.
				return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}
	
	public static final class Params {
	}
}
