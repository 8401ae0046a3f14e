package lg.webhard.model.sessionManager;

/**
 * Callbacks arrive through SessionManager2's handler, on the thread that created it.
 */
public interface SessionListener {
	/**
	 * 서비스에 정상적으로 바인딩되었을때 호출
	 * @param sessionManager2
	 */
	public void onBind(SessionManager2 sessionManager2);
	
	
	/**
	 * 서비스에 바인딩이 실패했을 때 호출
	 * @param sessionManager2
	 */
	public void onBindFail(SessionManager2 sessionManager2);
	
	
	/**
	 * 세션이 변경됐을 때 호출
	 * @param sessionManager2
	 */
	public void onChangedSession(SessionManager2 sessionManager2);
}
