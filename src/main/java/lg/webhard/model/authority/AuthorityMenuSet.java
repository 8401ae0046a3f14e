/*
 * Holds the allowed menu item names as string lists, grouped by menu (action, contents,
 * contextual) and by target inside each menu. The getters hand out the live lists, so a filler
 * such as AuthorityXmlParser adds entries straight into this object. clear() empties every list in
 * place and keeps the same list objects, so references handed out earlier see the emptied state.
 */
package lg.webhard.model.authority;

import java.util.ArrayList;

public final class AuthorityMenuSet {

    /**
     * The three group objects are created with the set and not reassigned in this class, so
     * clear() always empties these same instances.
     */
    private MenuAction actionMenu = new MenuAction();

    private MenuContents contentsMenu = new MenuContents();

    private MenuContextual contextualMenu = new MenuContextual();

    /**
     * Item name strings; the parser stores raw element names, so a list entry equals one of these
     * only when the XML uses the same element name.
     */
    public final static String AUTHORITY_ITEM_COPY			= "copy";
    public final static String AUTHORITY_ITEM_DELETE		= "delete";
    public final static String AUTHORITY_ITEM_INFO			= "info";
    public final static String AUTHORITY_ITEM_MOVE			= "move";
    public final static String AUTHORITY_ITEM_RENAME		= "rename";
    public final static String AUTHORITY_ITEM_SHARE			= "share";
    public final static String AUTHORITY_ITEM_DOWNLOAD		= "download";
    public final static String AUTHORITY_ITEM_SEND_TO		= "sendto";


    /**
     * Inner, non-static class: each instance belongs to an enclosing set, and clear() reaches its
     * private lists directly.
     */
    public class MenuAction {

        private ArrayList<String> normal_folder = new ArrayList<String>();
        private ArrayList<String> guest_folder = new ArrayList<String>();

        /**
         * Returns the list itself, not a copy; adding to it changes this set.
         */
        public ArrayList<String> getNormal_folder() {
            return normal_folder;
        }
        public ArrayList<String> getGuest_folder() {
            return guest_folder;
        }
    }

    public class MenuContents {

        private ArrayList<String> file = new ArrayList<String>();
        private ArrayList<String> file_download = new ArrayList<String>();
        private ArrayList<String> folder = new ArrayList<String>();
        private ArrayList<String> folder_download = new ArrayList<String>();

        public ArrayList<String> getFile() {
            return file;
        }
        public ArrayList<String> getFile_download() {
            return file_download;
        }
        public ArrayList<String> getFolder() {
            return folder;
        }
        public ArrayList<String> getFolder_download() {
            return folder_download;
        }
    }

    public class MenuContextual {

        private ArrayList<String> select_file = new ArrayList<String>();
        private ArrayList<String> select_file_download = new ArrayList<String>();
        private ArrayList<String> other = new ArrayList<String>();
        private ArrayList<String> select_folder_download = new ArrayList<String>();

        public ArrayList<String> getSelect_file() {
            return select_file;
        }
        public ArrayList<String> getSelect_file_download() {
            return select_file_download;
        }
        public ArrayList<String> getOther() {
            return other;
        }
        public ArrayList<String> getSelect_folder_download() {
            return select_folder_download;
        }
    }

    public MenuAction getMenuAction() {
        return actionMenu;
    }

    public MenuContents getMenuContents() {
        return contentsMenu;
    }

    public MenuContextual getMenuContextual() {
        return contextualMenu;
    }

    /**
     * Null checks cannot fail for these fields as initialised here; each list is emptied with
     * clear() rather than replaced, so earlier getter results stay linked to this set.
     */
    public void clear() {
        if (null != actionMenu) {
            actionMenu.normal_folder.clear();
            actionMenu.guest_folder.clear();
        }

        if (null != contentsMenu) {
            contentsMenu.file.clear();
            contentsMenu.file_download.clear();
            contentsMenu.folder.clear();
            contentsMenu.folder_download.clear();
        }

        if (null != contextualMenu) {
            contextualMenu.select_file.clear();
            contextualMenu.select_file_download.clear();
            contextualMenu.other.clear();
            contextualMenu.select_folder_download.clear();
        }
    }
}
