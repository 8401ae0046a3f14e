/*
 * Holds the reply of a big-mail send that shares files, and builds the send and preview URLs, the
 * cookie and the form. The cookie and the sender fields both read the login singleton, so login
 * must come first. getErrorMessage differs from the rename data sets: for unparsed text it returns
 * the server's own second line instead of a fixed message.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class WHSendBigmailDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
	public WHSendBigmailDataSet(String data) {
		super.setData(data);
	}

	@Override
	public String getErrorMessage() {
		String errMsg = super.getPasseredErrorMessage();

		// Given "TAG\nQuota exceeded", the message becomes "Quota exceeded". Text without a
		// newline would throw on index 1.
		if(errMsg.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String[] errorMessage = errMsg.split("\n", -1);
			Log.p("Error:" + errorMessage[1]);
			errMsg = errorMessage[1];

		}

		return errMsg;
	}

	public static final class Params {
		public static final String EMAIL_TO = "EMAIL_TO";
		public static final String EMAIL_CC = "EMAIL_CC";
		public static final String EMAIL_BCC = "EMAIL_BCC";
		public static final String FLIST2 = "FLIST2";
		public static final String SUBJECT = "SUBJECT";
		public static final String TEXT = "TEXT";
		public static final String LOC = "LOC";
	}
	
	public static class Constants {
		public static final String getSendBigmailUrl() { 
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bigmail/client_bigmail_proc.php";
		}
		
		public static final String getPreviewBigmailUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bigmail/explorer_main_preview.php";
		}
		
		public static final String getSendBigmailCookie() {
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			
			// Each pair ends with ";". STATUS is always ADMIN, and the values are concatenated as
			// returned by the login result.
			return "USERID=" + loginResult.getAuthInfo() + ";" +
				   "GROUPLIST=" +loginResult.getGroupList() + ";" +
				   "COID=" + loginResult.getCOID()+ ";" +
				   "USERCLASS=" + loginResult.getUserClass()+ ";" +
				   "STATUS=ADMIN;" +
				   "NAME=" + loginResult.getUserNameWithEncording()+ ";" +
				   "EMAIL=" + loginResult.getUserEmail()+ ";" +
				   "SERVERID=" + loginResult.getServerNumber()+ ";" +
				   "COGROUP=" + loginResult.getCoGroup() + ";";
		}
		
		public static final HashMap<String, Object> getSendBigmailHashMap(String shareMode, String emailTo, 
				String emailCc, String emailBcc, String loc, ArrayList<String> fileList, String subject, String text) {
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			HashMap<String, Object> map = new HashMap<String, Object>();
			// shareMode is sent twice, under fileshare_mode here and under mode further down.
			map.put("fileshare_mode", TextUtils.isEmpty(shareMode) ? "" : encodeWithEuckr(shareMode));
			map.put("email_to", TextUtils.isEmpty(emailTo) ? "" : encodeWithEuckr(emailTo));
			map.put("email_cc", TextUtils.isEmpty(emailCc) ? "" : encodeWithEuckr(emailCc));
			map.put("email_bcc", TextUtils.isEmpty(emailBcc) ? "" : encodeWithEuckr(emailBcc));
			// fileList must not be null. Every name gets a trailing ";" and the joined string is
			// encoded once, so ["a","b"] sends enc("a;b;").
			if(fileList.size() > 0) {
				String tempFLIST2 = "";
				for(int i=0; i<fileList.size(); i++) {
					tempFLIST2 += fileList.get(i) + ";";
				}
				map.put("flist2", encodeWithEuckr(tempFLIST2));
			} else {
				map.put("flist2", "");
			}
			// use_type and lang_sel are fixed values, not taken from any parameter.
			map.put("use_type", "0");
			map.put("subject", TextUtils.isEmpty(subject) ? "" : encodeWithEuckr(subject));
			map.put("text", TextUtils.isEmpty(text) ? "" : encodeWithEuckr(text));
			// The sender's email and name come from the login result, not from the arguments. Each
			// is encoded only when non-empty.
			map.put("email_from", TextUtils.isEmpty(loginResult.getUserEmail()) ? "" : encodeWithEuckr(loginResult.getUserEmail()));
			map.put("name_from", TextUtils.isEmpty(loginResult.getUserName()) ? "" : encodeWithEuckr(loginResult.getUserName()));
			map.put("lang_sel", "ko");
			map.put("mode", TextUtils.isEmpty(shareMode) ? "" : encodeWithEuckr(shareMode));
			map.put("loc", TextUtils.isEmpty(loc) ? "" : encodeWithEuckr(loc));
			
			return map;
		}
	}
}
