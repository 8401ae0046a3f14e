/*
 * Fetches the event list from the main server and parses a successful reply into seq and title
 * pairs. The constructor runs the overridden setData, which first calls the base parser for the
 * success flag. On success it splits the reply on tabs and each record on a pipe. getEventList
 * exposes the parsed list, and getErrorMessage turns session errors into fixed texts.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 이벤트  데이터셋 입니다.
 * 
 *
 */
public class WHEventListDataSet extends WHDataSet
{
    private static final long serialVersionUID = 1L;   
    /**
     * Stays null until a successful reply is parsed. The field initializer runs before the
     * constructor body, so it does not clear what setData builds.
     */
    private List<Data> mEventList = null;    
    
    public WHEventListDataSet(String str){
        setData(str);
    }    
    
    /**
     * One event: the numeric seq and its title, parsed from a "seq|title" record.
     */
    public static class Data
    {
        public int seq = 0;
        public String title = null;
    }
    
    /**
     * 웹하드 내 이벤트 CONST
     *
     * 
     */
    public static final class Constants
    {
        /**
         * Shadows the base ERROR_MESSAGE key, so getErrorMessage here reads the value stored under
         * "XXX".
         */
        public static final String ERROR_MESSAGE = "XXX";
        
        public static String getUrl()
        {
            return WHEventListDataSet.getMainServerHost() + "/webII/page/main/app_event_rolling.php"; 
        }
        
        /**
         * The event request carries no cookie.
         */
        public static String getCookie()
        {            
            return "";
        }
    }
    
	/**
	 * Hides the base static method and returns the same host.
	 */
	public static String getMainServerHost() {
		return WHDataSet.getMainServerHost() ;	
	}	
    
    /**
     * 에러 메세지를 정리해서 리턴합니다.
     */
    @Override
    public String getErrorMessage()
    {
        if(containsKey(Constants.ERROR_MESSAGE))
        {
            String str = (String) get(Constants.ERROR_MESSAGE);
            
            // Session timeout is tested before session missing, and both before the unparsed tag,
            // so a typed session error always gets the fixed text.
            if(isSessionTimeOut()){
                str = "일시적인 네트워크 문제로 연결이 종료됩니다. 다시 로그인해주세요.";
            }else if(isSessionMissing()){
                str = "연결 허용갯수를 초과하였습니다. 기존 접속을 끊고 잠시후에 접속하세요.";
            }else if(str.contains(ERROR_MESSAGE_NOT_PARSE_TAG))
            {
                // Shows the first raw line that follows the unparsed tag.
                str = str.split("\n", -1)[1];
            }

            return str;
            
        }
        else
        {
            Log.e(STR_NOT_FOUND_HASH_KEY);
            return "";
        }
    }
    
    /**
     * 데이터 셋을 지정합니다
     */
    @Override
    public void setData(String str){
       // Sets the success flag and error message first; the list is built only when the reply
       // starts with SUCCESS in any letter case.
       super.setData(str);
       
       if(isSuccess())
       {
           if(TextUtils.isEmpty(str))
           {
               return;
           }
           
           String[] tempSrcDatas = null;
           
           
           try{
               // The first tab field begins with the success word. For example,
               // "SUCCESS\t3|Spring\t5|Summer" gives "SUCCESS", "3|Spring" and "5|Summer". The
               // first fails Integer.parseInt and is skipped, which leaves two entries.
               tempSrcDatas = str.split("\t");      
           }catch(Exception e){
           }              
           
           
           if(tempSrcDatas != null && tempSrcDatas.length > 0 )
           {                              
               mEventList = new ArrayList<Data>();
               Data data;
               String seqNo;
               String title;
               
               int count = tempSrcDatas.length;
               for(int i = 0; i < count; i++)
               {
                   String srcData = tempSrcDatas[i];
                   
                   // A record with a non-numeric seq or no title is skipped silently, so after
                   // success the list can be empty but is not null.
                   try
                   {
                       String[] srcDatas = srcData.split("\\|");
 
                       seqNo = srcDatas[0];
                       
                       data = new Data();
                       data.seq = Integer.parseInt(seqNo);
                       title = srcDatas[1]; 
                       data.title = title;
                       
                       mEventList.add(data);
                   }
                   catch(Exception e)
                   {
                   }
               }
           }
       }     
    }
    
    public List<Data> getEventList()
    {
        return mEventList;
    }    
}
