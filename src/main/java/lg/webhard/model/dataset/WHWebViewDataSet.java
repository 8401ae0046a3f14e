/*
 * Holds the result of a web-view request as a dataset map with a success flag and a POST body, and
 * builds the URLs, parameter maps and cookie strings a web view needs to open server pages. Most
 * builders read session fields from the WHLoginResultDataSet singleton at call time, so the login
 * result must be filled before they are called. An integer mode picks the page. The
 * getWebViewSubUrl overloads turn it into either a fully percent-encoded URL or a
 * "CLIENTLOGIN=...&url=..." query string, and getWebViewHashMap turns it into a parameter map.
 * Unhandled modes give an empty string or a map without a "mode" entry, not an exception.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

public class WHWebViewDataSet extends WHDataSet
{
    private static final long serialVersionUID = -2662432124161835224L;

    /**
     * The constructor always marks the set as successful and stores the caller's body under
     * POST_DATA, where getPostData reads it back; a null body is stored as is.
     */
    public WHWebViewDataSet(String postData)
    {
        put("Success", true);
        put(WHWebViewDataSet.Constants.POST_DATA,  postData);
    }

    public static final class Params
    {
        public static final String MODE = "MODE";
    }

	@Override
	public String getErrorMessage() {
		// The base class supplies the raw message; it is only rewritten when it carries the
		// not-parse tag.
		String szMessage = super.getPasseredErrorMessage();
		
		// "NOT|\n" 코드가 포함된 경우 코드는 로그로만 남기고, 실패 메세지를 출력하게 함.
		if (szMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG))
        {
			// The limit of -1 keeps trailing empty pieces. For "TAG\nE12" this gives ["TAG",
			// "E12"], and "Error:E12" is logged; index 1 is whatever follows the first newline.
			String[] arrMessage = szMessage.split("\n", -1);
			Log.p("Error:" + arrMessage[1]);
			// The whole message is swapped for the generic failure text, so the code logged above
			// is never returned to the caller.
			szMessage = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
        }
		
		return szMessage;
	}
    
	public static final class Constants 
	{
		/**
		 * Mode values 0 to 11 are matched in the switches below, and each method handles its own
		 * subset: the three-argument getWebViewSubUrl handles modes 2, 3, 4 and 7 to 11; the
		 * two-argument one handles 0 to 7.
		 */
		public static final int MODE_MAIL = 0;
		public static final int MODE_SCHEDULE_LIST = 1;
		public static final int MODE_PROJECT_LIST = 2;
        public static final int MODE_SMS = 3;
        public static final int MODE_FAX = 4;
        public static final int MODE_JANGBU = 5;
        public static final int MODE_CUSTIM = 6;
        public static final int MODE_EVENT = 7;
        public static final int MODE_NOTICE_LIST = 8;
        public static final int MODE_GUIDE_LIST = 9;
        public static final int MODE_MYPAGE = 10;
        public static final int MODE_LASTEST = 11;
        
        /**
         * Only USER_PLUS is ever compared, so USER_COWORK, USER_BK and any other value all take
         * the non-plus branch.
         */
        public static final int USER_PLUS = 0;
        public static final int USER_COWORK = 1;
        public static final int USER_BK = 2;
        
        public static final String POST_DATA = "POST_DATA";
        
        /**
         * These labels become the "mode" entry in getWebViewHashMap(String, int).
         */
        private static final String STR_PROJECT_LIST = "project_list";
        private static final String STR_FAX = "fax";
        private static final String STR_SMS = "sms";
        private static final String STR_EVENT = "event";
        private static final String STR_NOTICE = "notice";
        private static final String STR_MYPAGE = "mypage";
        private static final String STR_GUIDE = "guide";
        private static final String STR_LSATEST = "lastest";
		
        // 키 생성 페이지 URL
        public static String getWebViewUrl()
        {        	
        	return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/app_createkey.php";
        }
 
        private static String getMainServerHost()
        {
        	return WHDataSet.getMainServerHost();
        } 
        
        public static String getUrlIphone()
        {
        	// getPostUrl uses this address as the POST target for the data set.
        	return getMainServerHost() + "/login/whexplorer/app_loginpage.php";
        } 
        
        public static String getWebViewUrl(int nType)
        {
        	// USER_PLUS resolves against the main server host; every other type gets a fixed team
        	// host.
        	if(nType == USER_PLUS)
        		return getMainServerHost() + "/login/whexplorer/client_loginpage.php";
        	else 
        		return "http://team.filebox.example/login/whexplorer/client_loginpage.php";
        }
        
        /**
         * Returns the whole target URL percent-encoded, unlike the two-argument overload, which
         * returns a query string. nType only matters for the project list and nSeq only for
         * events. Modes outside the handled set, and any exception, give "".
         */
        public static String getWebViewSubUrl(int nMode, int nType, int nSeq)
        {
            String szUrl;
            
            try 
            {
                WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
                
                switch (nMode) 
                {
	            	case MODE_PROJECT_LIST: // 프로젝트
	                {
	                	// A user whose userType is exactly "GUEST" gets the guest page; other
	                	// users get the normal list. Outside plus type, the host is built from the
	                	// company id as a subdomain.
	                	if("GUEST".equals(loginDataSet.userType()))
	                	{
	                		if(nType == USER_PLUS)
	                			szUrl = getMainServerHost() + "/webII/page/pjboard/project_list_guest.php";
	                		else
	                			szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/webII/page/pjboard/project_list_guest.php";
	                	}
	                	else
	                	{
	                		if(nType == USER_PLUS)
	                			szUrl = getMainServerHost() + "/webII/page/pjboard/project_list.php";
	                		else
	                			szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/webII/page/pjboard/project_list.php";
	                	}
	                	
	                	// URLEncoder writes spaces as "+" and a literal "+" as "%2B", so replacing
	                	// "+" afterwards turns only spaces into "%20" ("a b" becomes "a%20b").
	                	// Because ":", "/", "?" and "=" are escaped too, the result fits inside
	                	// another query string as one value.
	                	return URLEncoder.encode(szUrl).replace("+", "%20");
	                }
	            	case MODE_SMS: // SMS
    				{
    					// SMS, FAX, MYPAGE and LASTEST choose the host from isPlusMode rather than
    					// from nType.
    					if(loginDataSet.isPlusMode())
    						szUrl = getMainServerHost() + "/webII/page/sms/main_sms.php";
    					else
    						szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/webII/page/sms/main_sms.php";
    					
    					return URLEncoder.encode(szUrl).replace("+", "%20");
    				}
                	case MODE_FAX: // FAX
                	{
    					if(loginDataSet.isPlusMode())
    						szUrl = getMainServerHost() + "/webII/page/fax/fax_main.php";
    					else
    						szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/webII/page/fax/fax_main.php";
    					
    					return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	case MODE_EVENT: // 이벤트
                	{
                		// -100 이면 전체 목록, 아니면 해당 이벤트
                		if(nSeq == -100)
                			szUrl = getMainServerHost() + "/webII/page/main/app_event_list.php";
                		else
                			szUrl = getMainServerHost() + "/webII/page/main/app_event_list.php?seq=" + nSeq;
                		
                		return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	case MODE_NOTICE_LIST: // 공지
                	{
                		szUrl = getMainServerHost() + "/webII/page/main/app_notice_list.php";
                		
                		return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	case MODE_GUIDE_LIST: // 안내
                	{
                		szUrl = getMainServerHost() + "/webII/page/howto/apptour.php";
                		
                		return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	case MODE_MYPAGE: // 마이페이지
                	{
                		if(loginDataSet.isPlusMode())
                			szUrl = getMainServerHost() + "/webII/page/mypage/mypage_main.php";
                		else
                			szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/page/admin1.1/index.php";
                		
                		return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	case MODE_LASTEST: // 파일 업로드
                	{
                		if(loginDataSet.isPlusMode())
                			szUrl = getMainServerHost() + "/webII/page/latest/file_up.php?where=mobile&mode=lastest";
                		else
                			szUrl = "http://" + loginDataSet.getCOID() + ".filebox.example/webII/page/latest/file_up.php?where=mobile&mode=lastest";
                		
                		return URLEncoder.encode(szUrl).replace("+", "%20");
                	}
                	default:
                		break;
                }
            } 
            catch (Exception e) 
            {
                // Any exception, such as one from reading the login singleton, is only printed,
                // and control falls through to the empty result.
                e.printStackTrace();
            }
            return "";
        }
       
        /**
         * Passes an empty sub-URL, which only the custom mode reads; custom mode through this
         * overload therefore ends in "url=" with nothing after it.
         */
        public static String getWebViewSubUrl(int nMode)
        {
        	 return getWebViewSubUrl(nMode, "");
        }
        
        /**
         * Maps a mode to the group code placed under "gb" by getWebViewHashMap(int). Custom mode
         * and unknown modes give "".
         */
        private static String getWebViewGb(int nMode)
        {
        	switch (nMode) 
            {
            	case MODE_MAIL: // 메일
            	{
					try {
						return "SMAIL";
					} catch (Exception e1) {
						e1.printStackTrace();
						return "";
					}
            	}
                case MODE_SCHEDULE_LIST: // 스케쥴
            	{
            		try {
            			return "SCHEDULE";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	case MODE_PROJECT_LIST: // 프로젝트
                {
                	try {
                		return "BBS";
                	} catch (Exception e) {
                		e.printStackTrace();
                		return "";
                	}
                }
            	case MODE_SMS: // SMS
 				{
 					try {
 						return "SMS";
 					} catch (Exception e) {
 						e.printStackTrace();
 						return "";
 					}
 				}
            	case MODE_FAX: // FAX
            	{
            		try {
            			return "FAX";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}    
            	case MODE_JANGBU: // 장부
            	{
            		try {
            			return "ACCOUNT";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	case MODE_CUSTIM: // 커스텀
            	{
            		try {
            			return "";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}  
            	case MODE_EVENT: // 이벤트
            	{
					try {
						return "EVENT";
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
            	}
            	case MODE_NOTICE_LIST: // 공지
            	{
            		try {
            			return "NOTICE";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	case MODE_GUIDE_LIST: // 안내
            	{
            		try {
            			return "GUIDE";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	case MODE_MYPAGE: // 마이페이지
            	{
            		try {
            			return "MYPAGE";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	case MODE_LASTEST: // 파일 업로드
            	{
            		try {
            			return "LASTEST";
            		} catch (Exception e) {
            			e.printStackTrace();
            			return "";
            		}
            	}
            	default:
                	return "";
            } 
        }
        
        /**
         * Builds "CLIENTLOGIN=<cookie>&<key>=<encoded URL>". With cookie "abc" and MODE_MAIL, the
         * result starts "CLIENTLOGIN=abc&url=http%3A%2F%2Fmail.". Modes above MODE_EVENT, and any
         * exception, give "".
         */
        public static String getWebViewSubUrl(int nMode, String szSubUrl)
        {        	
            String szUrl = "";
            
            try 
            {
                StringBuilder sb;
                WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
                // The cookie goes in unencoded, and the trailing "&" lets each case append just
                // the second parameter.
                String szParam = "CLIENTLOGIN=" + loginDataSet.getCookie() + "&";
                
                switch (nMode) 
                {
                	case MODE_MAIL: // 메일
					{
						szUrl = "http://mail.filebox.example/webII/smail/mobile_home.php";
						sb = new StringBuilder();
						sb.append(szParam).append("url=")
							.append(URLEncoder.encode(szUrl).replace("+", "%20"));
						
						return sb.toString();
					}
	                case MODE_SCHEDULE_LIST: // 스케쥴
					{
	                	szUrl = "http://team.filebox.example/webII/page/schedule/schedule_list.php" ;  
						sb = new StringBuilder();
						sb.append(szParam).append("url=")
							.append(URLEncoder.encode(szUrl).replace("+", "%20"));
		                
		                return sb.toString();
					}
	            	case MODE_PROJECT_LIST: // 프로젝트
	                {
	                	// In plus mode the project, SMS and FAX cases use the mobile host;
	                	// otherwise they use the team host.
	                	if(loginDataSet.isPlusMode())
	                		szUrl = "http://m.filebox.example/webII/page/pjboard/project_list.php";
	                	else
	                		szUrl = "http://team.filebox.example/webII/page/pjboard/project_list.php" ;  
	                	
						sb = new StringBuilder();
						sb.append(szParam).append("url=")
							.append(URLEncoder.encode(szUrl).replace("+", "%20"));
		                
		                return sb.toString();
	                }
	            	case MODE_SMS: // SMS
    				{
    					if(loginDataSet.isPlusMode())
    						szUrl = "http://m.filebox.example/webII/page/sms/main_sms.php" ;
    					else
    						szUrl = "http://team.filebox.example/webII/page/sms/main_sms.php" ;
    					
    					sb = new StringBuilder();
    					sb.append(szParam).append("url=")
    						.append(URLEncoder.encode(szUrl).replace("+", "%20"));
    					
    					return sb.toString();
    				}
                	case MODE_FAX: // FAX
                	{
    					if(loginDataSet.isPlusMode())
    						szUrl = "http://m.filebox.example/webII/page/fax/fax_main.php" ;
    					else
    						szUrl = "http://team.filebox.example/webII/page/fax/fax_main.php" ;
    					
    					sb = new StringBuilder();
    					sb.append(szParam).append("url=")
    						.append(URLEncoder.encode(szUrl).replace("+", "%20"));
    					
    					return sb.toString();
                	}    
                	case MODE_JANGBU: // 장부
                	{
                    	szUrl = "http://team.filebox.example/webII/page/account/mobile/pri_01.php" ;  
                    	
						sb = new StringBuilder();
						// This case appends the target under the key "uri", not "url" as the other
						// cases do.
						sb.append(szParam).append("uri=")
							.append(URLEncoder.encode(szUrl).replace("+", "%20"));
                    	
                    	return sb.toString();
                	}
                	case MODE_CUSTIM: // 커스텀
                	{
						// Custom mode encodes the caller's szSubUrl. A null value makes encoding
						// throw, and the catch turns that into "".
						sb = new StringBuilder();
						sb.append(szParam).append("url=")
							.append(URLEncoder.encode(szSubUrl).replace("+", "%20"));
                    	
                    	return sb.toString();
                	}  
                	case MODE_EVENT: // 이벤트
                	{
                    	// Here the event target is always the full list page; no sequence number
                    	// is added, unlike the three-argument overload.
                    	szUrl = getMainServerHost() + "/webII/page/main/app_event_list.php";
                    	
						sb = new StringBuilder();
						sb.append(szParam).append("url=")
							.append(URLEncoder.encode(szUrl).replace("+", "%20"));
                    	
                    	return sb.toString();
                	}  
                	default:
                		break;
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            return "";
        }
        
        /**
         * Returns a map with "url" set to szUrl as given, an optional "mode" label and the login
         * cookie. MAIL, SCHEDULE, JANGBU, CUSTIM and unknown modes leave "mode" out.
         */
        public static HashMap<String, Object> getWebViewHashMap(String szUrl, int nMode)
        {
        	HashMap<String, Object> prevHash = new HashMap<String, Object>();
        	prevHash.put("url", szUrl);
        	
        	switch (nMode) 
        	{
            	case MODE_MAIL: // 메일
            		break;
                case MODE_SCHEDULE_LIST: // 스케쥴
            		break;
            	case MODE_PROJECT_LIST: // 프로젝트
            		prevHash.put("mode", STR_PROJECT_LIST);
            		break;
            	case MODE_SMS: // SMS
            		prevHash.put("mode", STR_SMS);
            		break;
            	case MODE_FAX: // FAX
            		prevHash.put("mode", STR_FAX);
            		break;
              	case MODE_JANGBU: // 장부
            		break;
            	case MODE_CUSTIM: // 커스텀
            		break;
            	case MODE_EVENT: // 이벤트
            		prevHash.put("mode", STR_EVENT);
            		break;
            	case MODE_NOTICE_LIST: // 공지
            		prevHash.put("mode", STR_NOTICE);
            		break;
            	case MODE_GUIDE_LIST: // 안내
            		prevHash.put("mode", STR_GUIDE);
            		break;
            	case MODE_MYPAGE: // 마이페이지
            		prevHash.put("mode", STR_MYPAGE);
            		break;
            	case MODE_LASTEST: // LASTEST
            		prevHash.put("mode", STR_LSATEST);
            		break;
    		}
        	
        	// The cookie is added after the switch, so every mode gets "CLIENTLOGIN", read fresh
        	// from the login singleton.
        	prevHash.put("CLIENTLOGIN", WHLoginResultDataSet.getInstance().getCookie());
        	
            return prevHash;
        }        
        
        /**
         * Group-code pages get a map of "gb" from getWebViewGb plus the fixed values "srcname" and
         * "Account"="GUEST"; an unknown mode gives "gb" = "".
         */
        public static HashMap<String, Object> getWebViewHashMap(int nMode)
        {
        	HashMap<String, Object> prevHash = new HashMap<String, Object>();
        	prevHash.put("gb", getWebViewGb(nMode));
        	prevHash.put("srcname", "srcname");
        	prevHash.put("Account", "GUEST");
            return prevHash;
        } 
        
        /**
         * Joins login fields into a semicolon-separated cookie string such as
         * "User=a;Session=s;COID=c;UserClass=u;CoGroup=g;Account=GUEST;". The values are not
         * escaped, and Account is always GUEST.
         */
        public static String getWebViewCookie()
        {
        	WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
        	
    		return "User="
    				+ loginDataSet.getAuthInfo() + ";Session="
	    			+ loginDataSet.getSession() + ";" + "COID="
	    			+ loginDataSet.getCOID() + ";" + "UserClass="
	    			+ loginDataSet.getUserClass() + ";" + "CoGroup="
	    			+ loginDataSet.getCoGroup() + ";" + "Account=" + "GUEST" + ";";
        }		
        
        /**
         * True only when the login CoGroup equals one of the two guest group names below.
         */
        private static boolean isGuestUser()
        {
        	WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
      	
        	if(loginDataSet.getCoGroup().equals(PLUS_GUEST))
        		return true;
        	else if(loginDataSet.getCoGroup().equals(COWORK_GUEST))
        		return true;
        	else
        		return false;
        }
        
        private static final String PLUS_GUEST = "PLUS_GUEST";
        private static final String COWORK_GUEST = "COWORK_GUEST";

		/**
		 * Removes every newline from the stored cookie and then appends the group. A stored
		 * "A=1;\n" with group "g" becomes "A=1;CoGroup=g;".
		 */
		public static final String getWebCookie() 
		{
    		WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
    		
    		return loginDataSet.getCookie().replace("\n", "") + "CoGroup="
    				+ loginDataSet.getCoGroup() + ";";
    	}

		/**
		 * Builds the same string as getWebCookie from the same two login fields.
		 */
		public static String getCookie() 
		{
    		WHLoginResultDataSet loginDataSet = WHLoginResultDataSet.getInstance();
    		
    		return loginDataSet.getCookie().replace("\n", "") + "CoGroup="
    				+ loginDataSet.getCoGroup() + ";";
    	}
    }

	/**
	 * The POST target is the fixed app login page and does not depend on the data in this set.
	 */
	public String getPostUrl() {
		return Constants.getUrlIphone();
	}

	/**
	 * Returns the body stored by the constructor, which can be null if null was stored. A missing
	 * key is logged, and "" is returned.
	 */
	public String getPostData() {
		if(containsKey(Constants.POST_DATA))
			return (String)get(Constants.POST_DATA);
		else
			Log.e(STR_NOT_FOUND_HASH_KEY);
		
		return "";
	}
}
