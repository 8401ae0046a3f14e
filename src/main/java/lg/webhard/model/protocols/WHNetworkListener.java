/*
 * Declares the event codes that request classes pass to onCompleted: fail, success and cancel,
 * plus progress and a range of specific error codes.
 */
package lg.webhard.model.protocols;

public interface WHNetworkListener
{
	/**
	 * Interface fields are implicitly public, static and final. The classes shown here send only
	 * fail (0), success (1) and cancel (2).
	 */
	static final int EVENT_TYPE_FAIL			=  0,
			 		 EVENT_TYPE_SUCCESS			=  1,
			 		 EVENT_TYPE_CANCEL			=  2,
			 		 EVENT_TYPE_PROGRESS		=  3,
			 		 EVENT_TYPE_ERROR_STORAGE   =  4,
			 		 EVENT_TYPE_ERROR_SESSION_TIMEOUT = 5,
			 		 EVENT_TYPE_ERROR_NOT_EXIST = 6,
			 		 EVENT_TYPE_ERROR_BUSY      = 7,
			 		 EVENT_TYPE_SOCKET_TIMEOUT  = 8,
			 		 EVENT_TYPE_ERROR_SERVER_STORAGE_FULL  = 9,
			 		 EVENT_TYPE_ERROR_NETWORK  = 10,
			 		 EVENT_TYPE_BEING_USED     = 11,
			 		 EVENT_TYPE_ACCESS_DENIED = 12,
			 		 EVENT_TYPE_BAD_RESPONSE = 13
					 ;

	 
	
	public void onCompleted(int $event_type);
}
