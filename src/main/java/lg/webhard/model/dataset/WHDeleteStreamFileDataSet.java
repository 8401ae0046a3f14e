/*
 * Holds the result of deleting streamed files and builds the request for it. Constants picks the
 * URL by host set, builds a cookie from the login and file-server sessions, and encodes paired
 * thumbnail sequences and source names as form data. After the base setData runs, a failed reply's
 * first line replaces the parsed error message. getErrorMessage returns that message unless it
 * carries the unparsed tag.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.HostSetConfig;

public class WHDeleteStreamFileDataSet extends WHDataSet {

    private static final long serialVersionUID = 1L;
    
    public static final class Params
    {    	
        public static final String THUMBNAIL_SEQ = "THUMBNAIL_SEQ";    	
        public static final String SRC_NAME = "SRC_NAME";        
    }  
    
    /**
     * 웹하드 스트림 파일 삭제 CONST
     *
     * 
     */
    public static final class Constants {
    	
    	public static final String Success = "Success";
    	public static final String IS_SUCCESS = "IS_SUCCESS";
    	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";       

        public static String getUrl() {
             // Host set 2 uses a fixed host; any other value uses the server address from the
             // login data set.
             if(HostSetConfig.defaultHostSet == 2) {
            	 return "http://203.0.113.72" + "/client/whexplorer/DeleteStreamFile.php";
             }
             else {
            	 return ("http://" + WHLoginResultDataSet.getInstance().getServerAddress()) + "/client/whexplorer/DeleteStreamFile.php";
             }       	
        }   
        
        /**
         * Session comes from the file-server login singleton, while the other fields come from the
         * main login. Line breaks are not stripped here.
         */
        public static String getCookie() {
            WHLoginResultDataSet whLoginResultDataSet = WHLoginResultDataSet.getInstance();
            return (
                        "User=" + whLoginResultDataSet.getAuthInfo() + ";" +                    
                        "Session=" + WHLoginFileServerDataSet.getInstance().getSession() + ";" +  //session
                        "GroupList=" + (whLoginResultDataSet.getGroupList()) + ";" + 
                        "COID=" + whLoginResultDataSet.getCOID() + ";" + 
                        "UserClass=" + whLoginResultDataSet.getUserClass() + ";" +
                        "WebCookie=" + whLoginResultDataSet.getWSession() + ";" 
                    ); 
        }
        
        /**
         * getPostData
         * 
         * @param srcNames
         * @param thumbnailSeqs
         * @return
         */
        public static String getPostData(final ArrayList<String> srcNames,
               final ArrayList<String> thumbnailSeqs) {         
         
            String postData ="";
            String srcName ="";
            // Pairs entries by index and emits a pair only while thumbnailSeqs has an entry at
            // that index, so extra names are dropped. For names [a, b] and seqs [7] the result is
            // "thumbnailSeq[]=7&srcName[]=a". Values are sent as given, without encoding.
            for(int i = 0; i < srcNames.size(); i++) {                 
                srcName = srcNames.get(i);
                if(thumbnailSeqs.size() > i){
                    postData +=  "thumbnailSeq[]=" + thumbnailSeqs.get(i) + "&" +
                                "srcName[]=" + srcName + "&";
                }
            }      
            
            // Drops the trailing "&"; an empty result stays empty.
            if(postData.length() > 1){
                postData = postData.substring(0,postData.length()-1);
            }
            return postData;
        }
    }   
    
    /**
     * 데이터셋 생성자
     *
     * @param str
     */   
    public WHDeleteStreamFileDataSet(String str) {
        super.setData(str);
        // On failure, the first line of the raw reply, with carriage returns removed, overwrites
        // the message getParseError stored under the same key.
        if(!isSuccess()){
            // 실패 시 응답의 첫 줄을 에러 메세지로 저장
            String[] tempSrcDatas = str.replace("\r", "").split("\n");            
            try{
                put(Constants.ERROR_MESSAGE, tempSrcDatas[0]);
            }catch(Exception e){
                e.printStackTrace();
            }          
        }
    }  
    
    /**
     * 에러 메세지를 정리해서 리턴합니다.
     */
    @Override
    public String getErrorMessage() {
        String str = super.getPasseredErrorMessage();
        
        // A tagged message logs the line after the tag and falls back to the generic failure text.
        if(str.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
            Log.p("Error:" + str.split("\n", -1)[1]);
            str = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
        }

        return str;
    }  
}
