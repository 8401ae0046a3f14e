/*
 * Callbacks for left, select-all, right and file-manager button events.
 */
package lg.webhard.view;

public interface WHTitleCategoryListener {
    void onLeftBtnEvent();

    void onSelectAllBtnEvent();

    void onRightBtnEvent();

    void onFileManagerBtnEvent();
}
