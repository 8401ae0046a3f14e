/*
 * Callbacks for taps on four list entries, first through fourth.
 */
package lg.webhard.view;

public interface WHOverLapViewListener {
    
    public void onClickFirstList();
    public void onClickSecondList();
    public void onClickThirdList();
    public void onClickForthList();
    
}
