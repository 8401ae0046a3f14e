package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.WHContentListdata;

/**
 * 추가기능  <p/>
 * - 클릭 이벤트 처리 <p/>
 */
public interface WHListClickListener {
    /**
     * @description
     * <p>
     * 1. 폴더 선택시 호출
     * </p>
     * @param dataSet 선택한 컨텐츠에 대한 데이터<p/>
     */
    void onFolderSelected(WHContentListdata dataSet);

    /**
     * @description
     * <p>
     * 1. 파일 선택시 호출
     * </p>
     * @param dataSet 선택한 컨텐츠에 대한 데이터<p/>
     */
    void onFileSelected(WHContentListdata dataSet);

    /**
     * <p>
     * 1. 선택된 파일 리스트의 체크값 변경시 호출
     * </p>
     * @param checked 선택여부<p/>
     */
    void onListChecked(boolean checked);

}
