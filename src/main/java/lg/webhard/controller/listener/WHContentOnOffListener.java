package lg.webhard.controller.listener;

import lg.webhard.view.WHContentListItemView;

/**
 * onListON hands over the item view whose menu opened. onListOFF carries no view.
 */
public interface WHContentOnOffListener {

    /**
     * @param view 이벤트가 발생한 뷰
     * @description
     * <p>
     * 1. 아이템의 뷰 타입이 FILE인 항목에서 메뉴 on 이벤트시 호출
     * </p>
     */
    abstract void onListON(WHContentListItemView view);

    /**
     * @description
     * <p>
     * 1. 아이템에서 메뉴가 on된 이외의 다른 이벤트가 발생한경우 호출
     * </p>
     */
    abstract void onListOFF();
}
