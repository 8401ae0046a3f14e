/*
 * Holds the result of emptying the recycle bin. Constants builds the request URL and cookie from
 * the logged-in data set. The constructor lets the base setData parse the reply, and
 * getErrorMessage swaps an unparsed reply for the generic failure text.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

public class WHEmptyRecycledDataSet extends WHDataSet {

    private static final long serialVersionUID = -2662432124161835224L;

    public static final class Params {
    }

    /**
     * 웹하드 휴지통 비우기 CONST
     *
     */
    public static class Constants {

        public static String getUrl() {
            return ("http://" + WHLoginResultDataSet.getInstance().getServerAddress())
                   + "/client/whexplorer/EmptyRecycled.php";
        }

        /**
         * Same cookie layout as the delete request, except that CoGroup comes from the login data
         * instead of being fixed. Line breaks are removed from the whole string.
         */
        public static String getCookie() {
            WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
            return (
                "User=" + dataSet.getAuthInfo() + ";" +
                "Session=" + dataSet.getSession() + ";" +  //session
                "GroupList=" + dataSet.getGroupList() + ";" +
                "COID=" + dataSet.getCOID() + ";" +
                "UserClass=" + dataSet.getUserClass() + ";" +
                "CoGroup=" + dataSet.getCoGroup() + ";"
               ).replace("\r", "").replace("\n", "");
        }
    }

    /**
     * 휴지통 비우기 데이터셋 입니다.
     *
     * @param str
     */
    public WHEmptyRecycledDataSet(String str) {
        super.setData(str);
    }

    /**
     * 에러 메세지를 정리해서 리턴합니다.
     */
    @Override
    public String getErrorMessage() {
        String str = super.getPasseredErrorMessage();

        // The unparsed tag ends in a newline, so index 1 of the split is the first line of the raw
        // reply, which is logged before being replaced.
        if(str.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + str.split("\n", -1)[1]);
            str = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
        }

        return str;
    }
}
