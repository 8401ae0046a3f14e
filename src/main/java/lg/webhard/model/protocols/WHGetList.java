package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.model.dataset.WHGetListDataSet;

/**
 * 파일목록 정보를 가져오기 위한 클래스
 *
 */
public class WHGetList extends WHNetwork {

    /**
     * Keys read by setRequestData, in request order; returned as the parameter table.
     */
    static final String[] sParamTable =
            {
                    "SRC_NAME",             // 목록을 가져올 현재폴더이름
                    "SRC_ALIAS",
                    "SUBTREE",
                    "DIR_MODE"

            };

    private WHGetListDataSet mDataSet;          // 현재폴더 데이터

    private String mCurrentFolderName = null;   // 현재폴더 위치
    private String mUrl = null;                 // 폴더 목록 Url
    private boolean mDirmode = false;
    private String mAlias = null;
    private boolean mSubtree = false;

    public WHGetList(){

    }

    /**
     * 각각의 환경에 적합한 인스턴스를 리턴한다.
     *
     * @param url		    파일목록을 가져올 url
     * @param login_mode	로그인 모드(PLUS, BACKUP_HARD)
     */
    protected WHGetList(String url, String login_mode) {
        mUrl = url;
        mLoginMode = login_mode;
    }

    public static WHGetList newPlus() {
        return new WHGetList(WHGetListDataSet.Constants.getGroupListUrl(null), LOGIN_MODE_PLUS);
    }
    public static WHGetList newCoWorkAndSmartWare(){
        return new WHGetList(WHGetListDataSet.Constants.getListUrl(null),LOGIN_MODE_PLUS);
    }
    public static WHGetList newBackuphard() {
        return new WHGetList(WHGetListDataSet.Constants.getListUrlBk(null), LOGIN_MODE_BACKUPHARD);
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }
    /**
     * 현재폴더 이름을 셋팅한다.
     *
     * @param name		현재폴더 이름(/, /폴더, /폴더/하위폴더1, ...)
     */
    protected void setCurrentFolderName(String name) {
        mCurrentFolderName = name;
    }

    /**
     * 현재폴더 이름을 리턴한다.
     *
     * @return 현재폴더 이름(/, /폴더, /폴더/하위폴더1, ...)
     */
    public String getCurrentFolderName() {
        return mCurrentFolderName;
    }

    public boolean getDirmode() {
        return mDirmode;
    }

    public boolean getSubtree() {
        return mSubtree;
    }


    @Override
    public int setRequestData(WHRequestParam wp) {
        final String folderName =
                (String)wp.getParam("SRC_NAME");
        // Stored before validation so onCompleted reports the same folder the request was made
        // for.
        setCurrentFolderName(folderName);

        mAlias =
                (String)wp.getParam("SRC_ALIAS");
        // A missing or empty alias becomes "", so the post data never carries a null alias.
        if (TextUtils.isEmpty(mAlias)) {
            mAlias = "";
        }

        // SUBTREE and DIR_MODE must be present as Boolean values; a missing value fails when
        // unboxed to boolean.
        mSubtree =
                (Boolean) wp.getParam("SUBTREE");

        mDirmode =
                (Boolean) wp.getParam("DIR_MODE");


        // Returns 3 when no folder name is given, 1 otherwise; alias and flags are assigned either
        // way.
        if(TextUtils.isEmpty(mCurrentFolderName)) return 3 ;

        return 1 ;
    }

    /**
     * 파일목록을 가져오기 위해 Post방식으로 전달할 HashMap 데이터셋을 구성하여 리턴한다.
     *
     * @return	파일목록을 가져오기 위해 Post방식으로 전달할 HashMap 데이터셋
     */
    protected HashMap<String, Object> getPostDataSet() {
        // 백업하드일 경우 파라미터가 다름.
        if (LOGIN_MODE_BACKUPHARD == mLoginMode) {
            // Only the backup hard request carries the dir mode flag; the other modes send folder,
            // alias and subtree only.
            return WHGetListDataSet.Constants.getListHashMapBk(mCurrentFolderName, mAlias, mSubtree, mDirmode);
        } else {
            return WHGetListDataSet.Constants.getListHashMap(mCurrentFolderName, mAlias, mSubtree);
        }
    }

    /**
     * 파일목록 데이터셋 객체를 리턴한다.
     *
     * @return	파일목록 데이터셋 객체
     */
    public WHGetListDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    protected void doBackground() {
        // 파일목록을 가져오기 위해 Post방식으로 전달할 HashMap 데이터셋을 구성
        mHashMap = getPostDataSet();

        Log.d("LoginMode : "+mLoginMode);

        try {
            // 파일목록 정보를 가져오기 위해 등록된 Url로 Post방식의 요청을 보낸 후 해당 응답정보를 List에 담아서 가져온다.
            if(LOGIN_MODE_BACKUPHARD == mLoginMode) {
                // 백업하드일 경우 쿠키받아오는 주소 다름.
                ArrayList<String> listBk = queryGetListHtmlEncoding(mUrl, WHGetListDataSet.Constants.getListCookieBk(), mHashMap, ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, null);
                // Backup hard has no shared list, so the dataset gets null for it.
                mDataSet = new WHGetListDataSet(listBk, null);
            } else {
                ArrayList<String> list = queryGetListHtmlEncoding(mUrl, WHGetListDataSet.Constants.getListCookie(), mHashMap, ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, null);
                ArrayList<String> sharedList = null;

                // 루트 폴더일 때만 공유 목록도 함께 가져온다.
                boolean isRoot = mCurrentFolderName.equals("/");
                // The shared list is fetched only when the folder is exactly "/", and that request
                // sends no post data.
                if (isRoot) sharedList = queryGetListHtmlEncoding(WHGetListDataSet.Constants.getSharedListUrl(null), WHGetListDataSet.Constants.getSharedListCookie(), null, ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, null);

                // 응답받은 List의 내용을 데이터셋으로 구성하여 리턴한다.
                mDataSet = new WHGetListDataSet(list, sharedList);
            }
            // Cleared only after the dataset is built; if a query throws, this is skipped and
            // mDataSet is not assigned.
            mHashMap.clear();
        } catch(Exception e) {
            Log.e(e.getMessage());
        }
    }

    @Override
    protected void doPostExecute() {
        // A dataset that was never built is reported as result 0.
        if(null == mDataSet) {
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
        } else {
            onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
        }

    }

    @Override
    protected void doCancelled() {
        onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
    }

    @Override
    protected void dofinalize() {
        Log.p("dofinalize()");
    }

    @Override
    public void onCompleted(int eventType) {
        Log.p("onCompleted() is called, eventType:"+eventType);

        if( mOnContentsListener != null ) {
            // Event 2 (cancelled) hands the listener a null dataset, but still passes the folder
            // name.
            mOnContentsListener.onGetList(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet, mCurrentFolderName);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }
}
