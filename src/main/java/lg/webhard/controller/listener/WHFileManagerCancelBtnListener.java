/*
 * Callback contract that receives the file name whose cancel button was clicked.
 */
package lg.webhard.controller.listener;

public interface WHFileManagerCancelBtnListener {
    abstract void onClikEvent(String fileName);
}
