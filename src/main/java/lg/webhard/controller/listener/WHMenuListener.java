package lg.webhard.controller.listener;

import java.util.ArrayList;

import lg.webhard.controller.dataset.WHContentListdata;

/**
 * Operations on several items take an ArrayList of the selected entries. onReLoad, onViewInfo and
 * onMakeDir each act on a single target.
 */
public interface WHMenuListener {
    /**
     * The three menu kinds must keep distinct values. Their numbers do not follow declaration
     * order: ACTION is 0, CONTENTS 1, CONTEXTUAL 2.
     */
    int MENU_CONTENTS = 1;
    int MENU_ACTION = 0;
    int MENU_CONTEXTUAL = 2;

    /**
     * <p>
     * 1. 선택된 항목에 대한 파일 삭제 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onDelete(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 항목에 대한 파일 이동 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onMove(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 항목에 대한 파일 복사 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onCopy(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 항목에 대한 파일 다운로드 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     * @param downloadType 다운로드 타입
     */
    abstract void onDownload(ArrayList<WHContentListdata> dataSet, int downloadType);

    /**
     * <p>
     * 1. 선택된 항목에 대한 파일 전송 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onSendto(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 컨텐츠 리스트의 컨텐츠 새로고침 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onReLoad(WHContentListdata dataSet);

    /**
     * <p>
     * 1. 선택된 컨텐츠 리스트의 컨텐츠 자세히보기 메뉴 선택시 호출
     * </p>
     * @param mediaId 리스트에서 메뉴에 대한 이벤트가 발생한 대상의 미디어 아이디<p/>
     */
    abstract void onViewInfo(String mediaId);

    /**
     * <p>
     * 1. 선택된 컨텐츠 리스트의 컨텐츠 메일보내기 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onMail(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 컨텐츠 리스트의 업로드 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onUpload(ArrayList<WHContentListdata> dataSet);

    /**
     * <p>
     * 1. 선택된 컨텐츠 리스트의 폴더에 대한 메뉴 선택시 호출
     * </p>
     * @param whContentListdata 추가할 폴더를 선택된 컨텐츠의 상위 폴더에 대한 데이터<p/>
     * @param folderName 새로 추가할 폴더의 이름
     */
    abstract void onMakeDir(WHContentListdata whContentListdata, String folderName);

    /**
     * <p>
     * 1. 파일 다운로드 메뉴 선택시 호출
     * </p>
     * @param dataSet 리스트에서 메뉴에 대한 이벤트가 발생한 리스트<p/>
     */
    abstract void onDownloadFile(ArrayList<WHContentListdata> dataSet);
}
