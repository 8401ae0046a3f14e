package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.WHContentListdata;

/**
 * All three callbacks take a search-result WHContentListdata. onItemListMove uses it for the
 * folder location, and onItemClicked for the item itself.
 */
public interface WHSearchListener {
    /**
     * @param searchContentListdata 검색에 항목에 대한 폴더 위치에 대한 정보를 가지고 있는 리스트
     * @description
     * <p>
     * 1.  선택된 폴더에 대한 위치 정보를 처리하기 위해 호출 된다.
     * </p>
     */
    abstract void onItemListMove(WHContentListdata searchContentListdata);

    /**
     * @param searchContentListdata 검색에 항목에 대한 파일 or 폴더 정보를 가지고 있는 리스트
     * @description
     * <p>
     * 1.  선택된 항목에 대한 정보를 처리하기 위해 호출 된다.
     * </p>
     */
    abstract void onItemClicked(WHContentListdata searchContentListdata);

    /**
     * @param searchContentListdata 검색에 항목에 대한 정보를 가지고 있는 리스트
     * @description
     * <p>
     * 1.  Contextual 메뉴 생성시 호출된다.
     * </p>
     */
    abstract void onSearchAlive(WHContentListdata searchContentListdata);
}
