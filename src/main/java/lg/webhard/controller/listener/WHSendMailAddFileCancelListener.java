package lg.webhard.controller.listener;

import lg.webhard.controller.WHSendMailListData;

/**
 * Receives the WHSendMailListData entry the user removed from the attachments.
 */
public interface WHSendMailAddFileCancelListener {
    /**
     * @description
     * <p>
     * 1. 선택된 파일 삭제시 호출
     * </p>
     */
    abstract void cancelClickEvent(WHSendMailListData etc);
}
