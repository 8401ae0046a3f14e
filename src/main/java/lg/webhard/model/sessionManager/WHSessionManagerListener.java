/*
 * Receives a session manager's bind success, bind failure and session-change events, all from that
 * manager's handler.
 */
package lg.webhard.model.sessionManager;

public interface WHSessionManagerListener {

    public void onChangedSession(WHSessionManager sessionManger);
    
    public void onBind(WHSessionManager sessionManger);

    public void onBindFail(WHSessionManager sessionManger);

}
