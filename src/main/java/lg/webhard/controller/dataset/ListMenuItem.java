/*
 * Holds one menu row's state as two label strings and two flags, each read and written through its
 * own setter and getter pair, with no shared state or required call order.
 */
package lg.webhard.controller.dataset;

/**
 * 네비게이션 드로어 자체에서 보여줄 리스트 메뉴를 정의한다
 */
public class ListMenuItem {
    /**
     * Both flags start false, so a new row reads as not new and not touched until set.
     */
    private boolean newItem = false;
    private boolean listTouch = false;

    /**
     * Labels start null until their setters run.
     */
    private String listMenu;
    private String subListMenu;

    public void setListMenu(String menu) {
        listMenu = menu;
    }

    public String getListMenu() {
        return listMenu;
    }

    public void setSubListMenu(String subListMenu) {
        this.subListMenu = subListMenu;
    }

    public String getSubListMenu() {
        return subListMenu;
    }

    public void setNew(boolean isNew) {
        newItem = isNew;
    }

    public boolean getNew() {
        return newItem;
    }

    public void setListTouch(boolean _ListTouch) {
        listTouch = _ListTouch;
    }

    public boolean getListTouch() {
        return listTouch;
    }

}
