package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.WHContentListdata;

/**
 * Callbacks from one item of the content list. Each receives that item's WHContentListdata. The
 * menu callback also gets an int position.
 */
public interface WHContentListItemListener {
    /**
     * @param dataSet 컨텐츠에 대한 정보를 가지고 있는 리스트
     * @description
     * <p>
     * 1. 컨텐츠 리스트의 아이템에 대한 이벤트가 발생할 경우 호출
     * </p>
     */
    abstract void onListSelected(WHContentListdata dataSet);

    /**
     * @param dataSet 컨텐츠에 대한 정보를 가지고 있는 리스트
     * @description
     * <p>
     * 1. 아이템에 체크 이벤트가 발생할경우 컨텐츠 리스트에서 호출
     * </p>
     */
    abstract void onCheckboxChecked(WHContentListdata dataSet);

    /**
     * @param dataSet  컨텐츠에 대한 정보를 가지고 있는 리스트
     * @param position 위치
     * @description
     * <p>
     * 1.  컨텐츠 메뉴 선택시 호출
     * </p>
     */
    abstract void onClickContentMenu(WHContentListdata dataSet, int position);
}
