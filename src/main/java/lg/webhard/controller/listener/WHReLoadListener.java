package lg.webhard.controller.listener;

/**
 * onReLoad takes the parent folder as a path string, not as a WHContentListdata.
 */
public interface WHReLoadListener {
    /**
     * <p>
     * 1. 컨텐츠 리스트 새로고침  호출
     * </p>
     * @param path 선택된 컨텐츠 아이템의 상위 폴더에 대한 미드아이<p/>
     */
    abstract void onReLoad(String path);

    /**
     * <p>
     * 1. Contextual Menu visible 이벤트 호출
     * </p>
     * @param hasFocus 표시 여부<p/>
     */
    abstract void onContextualMenuVisible(boolean hasFocus);
}
