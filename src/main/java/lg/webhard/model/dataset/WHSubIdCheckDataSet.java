/*
 * Keeps each non-empty CRLF-separated line of the reply as a sub-id entry, after the base class
 * has stored the raw reply. The request side reads the server address and cookie from the login
 * singleton and sends no form fields.
 */
package lg.webhard.model.dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WHSubIdCheckDataSet extends WHDataSet {
	private static final long serialVersionUID = 1L;
    private List<Data> mList = null;

	public WHSubIdCheckDataSet(String data) {
		this.setData(data);
	}

	@Override
	protected void setData(String data) {
		super.setData(data);
        // Only "\r\n" separates entries, so a bare "\n" stays inside an id. For "a\r\n\r\nb\r\n"
        // the split gives "a", "" and "b", and the empty part is skipped.
        String[] ids = data.split("\r\n");
        mList = new ArrayList<Data>();
        for(String id : ids){
            if(id!=null && id.length()>0){
                Data d = new Data();
                d.id = id;
                mList.add(d);
            }
        }
	}

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up here.
     */
    public List<Data> getSubIdList() {
        return mList;
    }

    public static class Data {
        public String id;
    }

	@Override
	public String getErrorMessage() {
		// This data set always reports a null error message.
		return null;
	}

	public static final class Constants {
		/** 총 용량 */
		public static final String TOTAL_STORAGE = "TOTAL_STORAGE";
		/** 사용 용량 */
		public static final String CURRENT_USE = "CURRENT_USE";

		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileAppSub/SubIdCheck.php";
		}

		public static String getCookie() {
			// Unlike the backup cookie getters in the rename data sets, this one has no try/catch,
			// so a null stored cookie throws NullPointerException to the caller.
			return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
		}

		public static HashMap<String, Object> getHashMap() {
			return new HashMap<String, Object>();
		}
	}

}
