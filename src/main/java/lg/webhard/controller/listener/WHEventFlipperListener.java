package lg.webhard.controller.listener;

import lg.webhard.model.dataset.WHEventListDataSet;

/**
 * Receives a single event entry, the nested Data type of WHEventListDataSet.
 */
public interface WHEventFlipperListener {
    /**
     * @param data 이벤트 데이터
     * @description
     * <p>
     * 1. 이벤트 항목에서 WEB_VIEW 타입의 이벤트가 발생한 경우 호출
     * </p>
     */
    abstract void onEventWebView(WHEventListDataSet.Data data);
}
