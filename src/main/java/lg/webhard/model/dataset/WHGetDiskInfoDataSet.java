/*
 * Parses a disk-usage reply in one of two formats, selected by which static factory creates the
 * object, because the constructor is private. The plus/cowork form reads total and used values
 * from fixed lines. The backup-hard form reads pipe-marked text with the used value first. The
 * getters convert the stored strings to numbers and return 0 when a key is missing or the text
 * does not parse.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHGetDiskInfoDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;

	private static final int MODE_PLUS_COWORK = 0;
	private static final int MODE_BACKUPHARD = 1;
	
	/**
	 * Only the two factories call this, passing mode 0 or 1; any other mode only logs and leaves
	 * the map without parsed values.
	 */
	private WHGetDiskInfoDataSet(String data, int mode) {
		if(mode == MODE_PLUS_COWORK) {
			setData(data);
			
		} else if(MODE_BACKUPHARD == mode) {
			setDataBK(data);
			
		} else {
			Log.e("Error Create, mode:" + mode);
		}
	}

	@Override
	public String getErrorMessage() {
		String revErrorMessage = super.getPasseredErrorMessage();
		if (revErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + revErrorMessage.split("\n", -1)[1]);
			return WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}
		return revErrorMessage;
	}
	
	public static WHGetDiskInfoDataSet newPlusCowork(String data) {
		return new WHGetDiskInfoDataSet(data, MODE_PLUS_COWORK);
	}
	
	public static WHGetDiskInfoDataSet newBackupHard(String data) {
		return new WHGetDiskInfoDataSet(data, MODE_BACKUPHARD);
	}
	
	/** 플러스/코워크용 설정 */
	@Override
	protected void setData(String data) {
		super.setData(data);
		if(isSuccess()) {
			// The line after the first holds total storage and the one after that holds current
			// use, so a reply of status, "1024", "300" stores total "1024" and use "300".
			String[] array = data.replace("\r", "").split("\n");
			put(Constants.TOTAL_STORAGE, array[1]);
			put(Constants.CURRENT_USE, array[2]);
			
		} else {
			put(Constants.TOTAL_STORAGE, "0");
			put(Constants.CURRENT_USE, "0");
		}
	}
	
	/** 백업하드용 설정 */
	private void setDataBK(String data) {
		super.setData(data);
		// The result is forced to success before parsing, so a backup-hard reply never reports
		// failure through the login-result flag.
		put(WHDataSet.Constants.LOGIN_RESULT, true);
		try {
			// A reply without any "|" stores "0" for both values.
			if (data == null || !data.contains("|")) {
				put(Constants.CURRENT_USE, "0");
				put(Constants.TOTAL_STORAGE, "0");
				return;
			}
			
			// 파싱하기
			String temp = data.replace("\\r", "").replace("\r", "").replace("|", "");
			String[] result = temp.split("\n");
			Log.p("Error Create, CURRENT_USE:" + result[0]);
			put(Constants.CURRENT_USE, result[0]);
			// A single-line reply leaves TOTAL_STORAGE unset, so getTotalStorage then logs the
			// missing key and returns 0.
			if (result.length > 1) {
				Log.p("Error Create, TOTAL_STORAGE:" + result[1]);
				put(Constants.TOTAL_STORAGE, result[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getTotalStorage() {
		if (containsKey(Constants.TOTAL_STORAGE)) {
			try {
				// Total storage is parsed as an int, so a value such as "1024.5" throws and yields
				// 0, while current use is parsed as a double.
				return Integer.parseInt((String) get(Constants.TOTAL_STORAGE));
			} catch (Exception e) {
				return 0;
			}
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}

	public double getCurrentUse() {
		if (containsKey(Constants.CURRENT_USE)) {
			try {
				return Double.parseDouble((String) get(Constants.CURRENT_USE));
			} catch (Exception e) {
				return 0;
			}
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return 0;
		}
	}
	
	public static final class Constants {
		// Common
		public static final String TOTAL_STORAGE = "TOTAL_STORAGE";
		public static final String CURRENT_USE = "CURRENT_USE";
		
		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/GetDiskInfo.php";
		}
		
		public static String getCookie() {
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			// Builds the cookie from individual login fields, each ending in ";", then strips CR
			// and LF so that stored values cannot break the header.
			return ("User=" + dataSet.getAuthInfo() + ";" + "Session="
					+ dataSet.getSession() + ";" + "GroupList="
					+ dataSet.getGroupList() + ";" + "COID="
					+ dataSet.getCOID() + ";" + "UserClass="
					+ dataSet.getUserClass() + ";" + "CoGroup="
					+ dataSet.getCoGroup() + ";").replace("\r", "").replace("\n", "");
		}

		public static HashMap<String, Object> getHashMap() {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// The endpoint receives an empty srcalias as its only parameter.
			param.put("srcalias", "");
			return param;
		}
		
		public static String getUrlBK() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/webII/bk/MobileApp/GetHddSize.php";
		}

		public static String getCookieBK() {
			try {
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
