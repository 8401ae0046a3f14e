package lg.webhard.controller.listener;

import lg.webhard.model.dataset.WHGetStreamFileListDataSet;

/**
 * Mirrors WHContentListItemListener for stream files and adds menu on/off and share callbacks.
 * onShareStreamFile gets only a position, not the StreamFile.
 */
public interface WHStreamListItemListener {
    /**
     * @param dataSet 파일
     * @description
     * <p>
     * 1. 스트림 파일 선택시 호출
     * </p>
     */
    abstract void onListSelected(WHGetStreamFileListDataSet.StreamFile dataSet);

    /**
     * @param dataSet 파일
     * @description
     * <p>
     * 1. 스트림 파일 체크박스 선택시 호출
     * </p>
     */
    abstract void onCheckboxChecked(WHGetStreamFileListDataSet.StreamFile dataSet);

    /**
     * @param dataset  파일
     * @param position 위치
     * @description
     * <p>
     * 1. 스트림 파일의 컨텐츠 메뉴 선택시 호출
     * </p>
     */
    abstract void onClickContentMenu(WHGetStreamFileListDataSet.StreamFile dataset, int position);

    /**
     * @description
     * <p>
     * 1. 다른 아이템으로 이벤트 발생 또는 다른 뷰에서 이벤트가 발생한 경우 호출
     * </p>
     */
    abstract void setContentMenuOnOffFIle(WHGetStreamFileListDataSet.StreamFile dataset);

    /**
     * @description
     * <p>
     * 1. share 버튼 클릭시 호출
     * </p>
     */
    abstract void onShareStreamFile(int position);

}
