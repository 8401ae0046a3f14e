package lg.webhard.controller.dataset;

import java.util.ArrayList;

import lg.webhard.R;

/**
 * 콘텐츠 리스트에 표시될 요소중 아이템하나를 맡은 클래스
 */
public class ContentListItem {
    private boolean lastList = false;
    private boolean searchResult = false;


    private String name;
    private String compareDate = "";
    private String path = null;
    private String searchText = null;
    private String searchResultText;
    private String filePath = "";


    private ArrayList<String> contentList;
    private ArrayList<String> contentMenu;

    private int progress;
    private int fileLoadState;

    private boolean contentMenuTouch = false;
    private boolean newFile = false;
    private boolean button = false;
    private boolean checkbox = false;
    private boolean cancelButton = false;
    private int checkable = -1; // 체크해야하면 1 아니면 0, 초기값은 -1

    private int icon;
    private int fileTypeBackground;
    private int currentListMode = 1;

    private String fileTypeForSort;
    private String fileExtension = null;

    private FileIconRegistry fileIcons = new FileIconRegistry();
    private FileInfo item = new FileInfo();

    public ContentListItem(boolean _Checkbox, String _Name, String _CompareDate, boolean _Newfile) {
        checkbox = _Checkbox;
        name = _Name;
        compareDate = _CompareDate;
        newFile = _Newfile;
    }

    public ContentListItem() {

    }

    /**
     * 아이템 정보를 새로 셋팅한다
     */
    public void setContentItemData(FileInfo file) {
        item = file;
        checkable = -1;
    }

    /**
     * 데이터를 반환한다
     */
    public FileInfo getItem() {
        return item;
    }

    /**
     * 지정한 매개변수들로 상태를 갱신한다
     */
    public void resetData(boolean _Checkbox, String _Name, String _CompareDate, boolean _Newfile) {
        checkbox = _Checkbox;
        name = _Name;
        compareDate = _CompareDate;
        newFile = _Newfile;
    }

    /**
     * 검색시 어떤 글자가 검색됬는지 보여줄때 사용
     */
    public void setSearchText(String _SearchText) {
        searchText = _SearchText;
    }

    /**
     * 검색시 어떤 글자가 검색됬는지 보여줄때 사용
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * 검색 결과 여부를 true || false 로 저장한다
     */
    public void setSearchResult(boolean _SearearchResult) {
        searchResult = _SearearchResult;
    }

    /**
     * 검색 결과 여부를 반환한다
     */
    public boolean getSearchResult() {
        return searchResult;
    }

    /**
     * 검색 결과로 화면에 표시할 글자를 저장한다
     */
    public void setSearchResultText(String _SearchResultText) {
        searchResultText = _SearchResultText;
    }

    /**
     * 검색 결과로 화면에 표시할 글자를 반환한다
     */
    public String getSearchResultText() {
        return searchResultText;
    }

    /**
     * 해당 파일에 대한 메뉴를 만드는 ArrayList
     */
    public void setContentMenu(ArrayList<String> _contentList) {
        contentMenu = _contentList;
    }

    /**
     * 해당 파일에 대한 메뉴를 만드는 ArrayList
     */
    public ArrayList<String> getContentMenu() {
        return contentMenu;
    }

    /**
     * 파일의 종류에 따라 배경을 셋팅하기위한 Integer
     */
    public int getFileTypeBackgruond() {
        return fileTypeBackground;
    }

    /**
     * 아이템이 속한 경로를 지정함
     */
    public void setPath(String _path) {
        path = _path;
    }

    /**
     * 아이템이 속한 경로를 반환함
     */
    public String getPath() {
        return path;
    }

    public boolean getLastList() {
        return lastList;
    }

    public void setLastList(boolean _Lastlist) {
        lastList = _Lastlist;
    }

    /**
     * 정렬에 사용하는 파일 타입을 반환
     */
    public String getFileTypeForSort() {
        return fileTypeForSort;
    }

    /**
     * 파일의 타입을 분석
     */
    private void parseFileType(String filename) {
        // Splits on literal dots and keeps the last piece, so "a.tar.gz" gives "gz". A name
        // without a dot, or ending in one like "a.", gives "" because split drops trailing empty
        // pieces.
        String[] filenames = filename.split("\\.");
        int name_cnt = filenames.length;

        if (name_cnt > 1) {
            fileTypeForSort = filenames[name_cnt - 1];
        } else {
            fileTypeForSort = "";
        }
    }

    /**
     * 파일 이름과 폴더 여부에 따라 아이콘과 확장자를 정한다
     */
    public void setIconType(String fileName, boolean isFolder, int listMode) {
        fileTypeBackground = 0;

        if (isFolder) {
            fileExtension = "fol";
            fileTypeForSort = "fol";
            if (listMode == WebhardPathData.LIST_MODE_WEBHARD) {
                // Each special folder is matched with and without a "/" between path and name, so
                // it is found whether or not path ends in a separator. These checks come before
                // the group and type checks and win over them.
                if ((path + "/" + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_UPLOAD)) {
                    icon = R.drawable.ic_file_upload;
                } else if ((path + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_UPLOAD)) {
                    icon = R.drawable.ic_file_upload;
                } else if ((path + "/" + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_DOWNLOAD)) {
                    icon = R.drawable.ic_file_download;
                } else if ((path + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_DOWNLOAD)) {
                    icon = R.drawable.ic_file_download;
                } else if ((path + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_TRASH)) {
                    icon = R.drawable.ic_file_trash;
                } else if ((path + fileName).equals(WebhardPathData.SYSTEM_FOLDER_PATH_GUEST)) {
                    icon = R.drawable.ic_file_guest;
                } else if (item.getGroupCheck() == 1) {
                    icon = R.drawable.ic_file_group;
                } else if (item.getFileType() == FileInfo.FILE_TYPE.SHARE_OUTGOING_FOLDER) {
                    icon = R.drawable.ic_file_share_outgoing;
                } else if (item.getFileType() == FileInfo.FILE_TYPE.LOCKED_FOLDER) {
                    icon = R.drawable.ic_file_lock;
                } else if (item.getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
                    icon = R.drawable.ic_file_share_incoming;
                } else if (item.getFileType() == FileInfo.FILE_TYPE.VIDEO_STREAM_FOLDER) {
                    icon = R.drawable.ic_video_stream;
                } else {
                    icon = R.drawable.ic_file_fol;
                }
            } else {
                icon = R.drawable.ic_file_fol;
            }
        } else {
            parseFileType(fileName);
            int nameLength = fileName.length();

            // The extension comes from the part after the last dot, or else from the last
            // characters. Names shorter than 4 characters never reach the lookup.
            if (nameLength < 4) {
                fileExtension = "";
                icon = R.drawable.ic_file_etc;
            } else if (fileIcons.getFileIconMap().get(fileTypeForSort.toLowerCase()) != null) {
                fileExtension = fileTypeForSort.toLowerCase();
                int[] iconRes = fileIcons.getFileIconMap().get(fileExtension);

                icon = iconRes[0];
                fileTypeBackground = iconRes[1];
            } else {
                // Without a listed dot extension, tries the last 3 characters, then the last 4.
                // "a.docx" first tries "ocx" and only falls back to "docx" if "ocx" has no entry.
                fileExtension = fileName.substring(nameLength - 3, nameLength).toLowerCase();
                if (fileIcons.getFileIconMap().get(fileExtension) != null) {
                    int[] iconRes = fileIcons.getFileIconMap().get(fileExtension);

                    // Index 0 is the icon and index 1 is the background. fileTypeBackground is
                    // only written on a hit, so a miss keeps the value cleared at the start.
                    icon = iconRes[0];
                    fileTypeBackground = iconRes[1];
                } else {
                    fileExtension = fileName.substring(nameLength - 4, nameLength).toLowerCase();
                    if ( fileIcons.getFileIconMap().get(fileExtension) != null ) {
                        int[] iconRes = fileIcons.getFileIconMap().get(fileExtension);

                        icon = iconRes[0];
                        fileTypeBackground = iconRes[1];
                    } else {
                        fileExtension = "";
                        icon = R.drawable.ic_file_etc;
                    }
                }
            }
        }
    }

    public String getFileExtension() {
        return fileExtension;
    }

    // 파일 타입이 아니면 폴더로 본다
    public boolean isFolder() {
        // Every type other than FILE counts as a folder, including share, locked and stream
        // folders.
        return FileInfo.FILE_TYPE.FILE != item.getFileType();
    }

    // 체크 가능한 파일/폴더 체크
    // 1. 파일 타입
    // 2. 일반 폴더와 Locked 폴더
    // 3. 휴지통, Guest 등의 금지 폴더들

    public boolean isCheckable() {
        // -1 means not yet computed. The result is cached on the first call and cleared when the
        // item is replaced.
        if (checkable == -1) {
            // 일단 타입부터 강제
            boolean checkableFlag = false;
            // 파일은 체크
            checkableFlag = (FileInfo.FILE_TYPE.FILE == item.getFileType());
            // 일반 폴더와 Locked 폴더는 가능하게
            checkableFlag |= (FileInfo.FILE_TYPE.NORMAL_FOLDER == item.getFileType());
            // Shared and stream folders stay uncheckable because only FILE, NORMAL_FOLDER and
            // LOCKED_FOLDER set the flag.
            checkableFlag |= (FileInfo.FILE_TYPE.LOCKED_FOLDER == item.getFileType());

            // 먼저 GUEST폴더 예외
            checkableFlag &= (!WebhardPathData.SYSTEM_FOLDER_PATH_GUEST.equals(item.getPath() + item.getFileName()));
            // 휴지통 예외
            checkableFlag &= (!WebhardPathData.SYSTEM_FOLDER_PATH_TRASH.equals(item.getPath() + item.getFileName()));

            // 그리고 .autobk 폴더 예외
            checkableFlag &= (!WebhardPathData.SYSTEM_FOLDER_PATH_AUTOBACKUP.equals(item.getPath() + item.getFileName()));

            // 위의 조건들에 정상인 경우만 체크 가능
            if (checkableFlag) {
                checkable = 1;
            } else {
                checkable = 0;
            }
        }
        return (checkable == 1) ? true : false;
    }

    /**
     * 컨텐트 리스트 콘텐츠 메뉴가 생성됬는지 아닌지 상태 저장하는 함수
     */
    public void setContentMenuTouch(boolean _ContentMenuTouch) {
        contentMenuTouch = _ContentMenuTouch;
    }

    public boolean getContentMenuVisible() {
        return contentMenuTouch;
    }

    /**
     * 체크박스를 켜거나 끄게 하는 함수
     */
    public void setCheckbox(boolean _Checkbox) {
        checkbox = _Checkbox;
    }

    public boolean getCheckbox() {
        return checkbox;
    }

    public int getIcon() {
        return icon;
    }

    // 이름 앞의 슬래쉬 삭제
    public void setName(String _Name) {
        // Removes only one leading slash, so "//a" becomes "/a".
        name = _Name.startsWith("/") ? _Name.substring(1, _Name.length()) : _Name;
    }

    public String getName() {
        return name;
    }

    public String getCompareDate() {
        return compareDate;
    }

    public void setCompareDate(String compareDate) {
        this.compareDate = compareDate;
    }

    /**
     * 최신 갱신된 파일이면 new 아이콘을 달아주기 위함
     */
    public void isNewfile(boolean _Newfile) {
        newFile = _Newfile;
    }

    public boolean getNewfile() {
        return newFile;
    }

    /**
     * 버튼을 보여줄것인지 안보여줄것인지
     */
    public void setButton(boolean _Button) {
        button = _Button;
    }

    public boolean getButton() {
        return button;
    }

    /**
     * 파일 업로드 및 다운로드 진행률
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int _Progress) {
        progress = _Progress;
    }

    /**
     * 파일 업로드 및 다운로드 상태
     */
    public int getFileloadstate() {
        return fileLoadState;
    }

    public void setFileloadstate(int _Fileloadstate) {
        fileLoadState = _Fileloadstate;
    }

    /**
     * 파일 업로드 및 다운로드 취소
     */
    public boolean getCancleButton() {
        return cancelButton;
    }

    public void setCancleButton(boolean _CancleButton) {
        cancelButton = _CancleButton;
    }

    /**
     * 현재 어떤 리스트가 열려있는지 저장한다
     */
    public void setCurrentListMode(int _CurrentListMode) {
        currentListMode = _CurrentListMode;
    }

    public int getCurrentListMode() {
        return currentListMode;
    }

    /**
     * 파일 경로
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String _Path) {
        filePath = _Path;
    }

}
