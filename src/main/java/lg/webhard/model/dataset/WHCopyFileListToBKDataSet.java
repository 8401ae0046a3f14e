/*
 * Models the reply to copying a list of files into the bk area and builds the request pieces for
 * it. The constructor stores the raw reply, and getErrorMessage maps not-parse replies to the
 * copy-failure text. The cookie is the login data set's cookie with CoGroup appended. The form map
 * carries the login session as a body field. getHashMapSubid reuses getHashMap and adds a
 * destination alias, so both variants share the same list join and encoding.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;
import java.util.List;

public class WHCopyFileListToBKDataSet extends WHDataSet{

    private static final long serialVersionUID	= -2662432124161835224L;

    public WHCopyFileListToBKDataSet(String data) {
        super.setData(data);
    }

    @Override
    public String getErrorMessage() {
        String errorMessage = super.getPasseredErrorMessage();

        if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            String[] msg	= errorMessage.split("\n", -1);

            Log.p("Error:" + msg[1]);
            // NOT 케이스에는 고정으로 '이름변경이 실패했습니다.'라는 메시지만 출력
            errorMessage	= WHProtocolErrorMessageDataSet.ERR_MSG_COPY_FAIL;
        }
        return errorMessage;
    }

    public static final class Constants {

        public final static String getUrl() {
            return 	"http://" +
                    WHLoginResultDataSet.getInstance().getServerAddress() +
                    "/client/whexplorer/CopyFileListToBK.php";
        }

        /**
         * This is the same path that WHCopyFileListDataSet.Constants.getUrlBk builds.
         */
        public final static String getUrlSubId() {
            return 	"http://" +
                    WHLoginResultDataSet.getInstance().getServerAddress() +
                    "/webII/bk/MobileApp/CopyFileList.php";
        }

        /**
         * There is no try/catch here, so an exception from getCookie propagates. The text
         * "CoGroup=x;" is appended directly after the newline-stripped cookie.
         */
        public final static String getCookie() {

            WHLoginResultDataSet	dataSet = WHLoginResultDataSet.getInstance();

            String cookie = dataSet.getCookie().replace("\n","");
            cookie += "CoGroup=" + dataSet.getCoGroup() + ";";

            return cookie;
        }

        /**
         * Unlike the list builder in WHCopyFileListDataSet, srcAlias is encoded here. There is no
         * dstalias key, and the session is read from the login singleton on each call. srcNames
         * must be non-null.
         */
        public static HashMap<String, Object> getHashMap(String srcName, String dstName, List<String>srcNames, String srcAlias, String isCopy) {
            HashMap<String, Object> message = new HashMap<String, Object>();


            String srcname	= TextUtils.isEmpty(srcName)?""
                    :WHDataSet.encodeWithEuckr(srcName);
            String dstname	= TextUtils.isEmpty(dstName)?""
                    :WHDataSet.encodeWithEuckr(dstName);

            String temp;
            // Joins the encoded names with "&flist[]=". For example, two names give
            // enc(first)+"&flist[]="+enc(second), and an empty list gives "".
            if (srcNames.size() > 0) {
                temp = null;
                for(int i=0; i<srcNames.size(); i++) {
                    if (i == 0) {
                        temp = WHDataSet.encodeWithEuckr(srcNames.get(i));
                    } else {
                        temp += "&flist[]=" + WHDataSet.encodeWithEuckr(srcNames.get(i));
                    }
                }

                message.put("flist[]", temp);
            } else {
                message.put("flist[]", "");
            }

            String srcalias = TextUtils.isEmpty(srcAlias) ? ""
                    :WHDataSet.encodeWithEuckr(srcAlias);
            String session = WHLoginResultDataSet.getInstance().getSession();

            String overWrite = TextUtils.isEmpty(isCopy) ? "" : isCopy;

            message.put("srcname", srcname);
            message.put("dstname", dstname);
            message.put("srcalias", srcalias);
            message.put("session", session);
            message.put("overwrite", overWrite);

            return message;
        }

        /**
         * Puts dstAlias into the map unchanged, with no encoding and no empty check, so a null
         * alias is stored as null.
         */
        public static HashMap<String, Object> getHashMapSubid(String srcName, String dstName, List<String>srcNames, String srcAlias, String dstAlias, String isCopy) {
            HashMap<String, Object> message = getHashMap(srcName,dstName,srcNames,srcAlias,isCopy);
            message.put("dstalias",dstAlias);
            return message;
        }
    }

    /**
     * Lists input key names. None of them is read inside this class.
     */
    public static final class Params {
        public static final String SRC_NAME		= "SRC_NAME";
        public static final String DST_NAME		= "DST_NAME";
        public static final String FILE_LIST	= "FILE_LIST";
        public static final String SRC_ALIAS		= "SRC_ALIAS";
        public static final String SRC_USER		= "SRC_USER";
        public static final String OVER_WRITE	= "OVER_WRITE";
    }
}
