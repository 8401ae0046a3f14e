package lg.webhard.controller.listener;

import lg.webhard.controller.WHSendMailListData;

/**
 * Receives the WHSendMailListData entry that was just added to the mail.
 */
public interface WHSendMailFileAddCountListener {
    /**
     * @description
     * <p>
     * 1. 파일 추가시 호출
     * </p>
     */
    abstract void addFileCount(WHSendMailListData data);
}
