/*
 * Tracks the folder being browsed as a stack of path segments, for a remote drive rooted at "/"
 * and for local storage roots chosen by Android version. Setters split an incoming path into the
 * stack, push and pop edit it, and getPath rebuilds a string from any prefix of it. On Android 11
 * and later a local location may be a storage-access tree URI: the whole home URI is then kept as
 * the first element, and later segments are joined with an encoded slash. Each edit first records
 * the current full path as the undo path, so undo swaps between the last two locations. The list
 * mode decides the home and root paths.
 */
package lg.webhard.controller.dataset;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import lg.webhard.utils.SafFileUtils;

public class WebhardPathData {
    /**
     * Titles shown in place of a path segment; getLastPath and getCurrentListModeTitle return
     * them.
     */
    public final String downloadBackupTitle = "다운로드 보관함";
    public final String sdCardTitle = "SD Card";
    public final String webhardTitle = "웹하드™";
    public final String backupTitle = "백업하드";

    /**
     * List modes. The constructors and setCurrentListMode log an error for any other value,
     * including LIST_MODE_STREAM.
     */
    public static final int LIST_MODE_DOWNLOAD_FILE_BOX = 0;
    public static final int LIST_MODE_WEBHARD = 1;
    public static final int LIST_MODE_BACKUPHARD = 2;
    public static final int LIST_MODE_EXPLORER = 3;
    public static final int LIST_MODE_STREAM = 4;

    /**
     * Local roots used before Android 11; the _PUBLIC pair below, under the public Downloads
     * directory, replaces them from Android 11 on.
     */
    public final static String ROOT_PATH_DOWNLOAD_FILE_BOX = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Webhard";
    public final static String ROOT_PATH_EXPLORER = Environment.getExternalStorageDirectory().getAbsolutePath();

    public final static String ROOT_PATH_DOWNLOAD_FILE_BOX_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Webhard";
    public final static String ROOT_PATH_EXPLORER_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Root of the remote drive, used as the home path for the webhard and backup modes.
     */
    public static final String ROOT_PATH_MASTER_USER_ID = "/";
    public static final String ROOT_PATH_GUESTID = "/GUEST폴더";
    public static final String SYSTEM_FOLDER_NAME_GUEST = "GUEST폴더";
    public static final String SYSTEM_FOLDER_NAME_DOWNLOAD = "내리기전용";
    public static final String SYSTEM_FOLDER_NAME_UPLOAD = "올리기전용";
    public static final String SYSTEM_FOLDER_NAME_TRASH = "휴지통";
    public static final String AUTOBACKUP_VIEW_NAME = "자동백업폴더";
    public static final String SYSTEM_FOLDER_PATH_GUEST = "/GUEST폴더";
    public static final String SYSTEM_FOLDER_PATH_DOWNLOAD = "/GUEST폴더/내리기전용";
    public static final String SYSTEM_FOLDER_PATH_UPLOAD = "/GUEST폴더/올리기전용";
    public static final String SYSTEM_FOLDER_PATH_TRASH = "/휴지통";

    public static final String SYSTEM_FOLDER_NAME_AUTOBACKUP = ".AUTOBK";
    public static final String SYSTEM_FOLDER_PATH_AUTOBACKUP = "/.AUTOBK";



    /**
     * A tree URI in the form that setHomePath keeps whole as the first stack element on Android 11
     * and later.
     */
    public final static String DEFAULT_OPEN_TREE = "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FWebhard";

    /**
     * A plain absolute path, "/" for the remote modes, or on Android 11+ a tree URI; it stays null
     * until a setter or the mode constructor sets it.
     */
    private String homePath = null;
    private String defaultPath = null;
    private String explorerPath = null;
    /**
     * Full path saved before the latest edit; undo returns to it.
     */
    private String undoPath = PATH_SEPETATOR;
    /**
     * Segments from the root down; when the home is a tree URI, its first element is the whole
     * home URI.
     */
    private ArrayList<String> pathStack = new ArrayList<String>();

    private int currentListMode = LIST_MODE_WEBHARD;

    private final static String PATH_SEPETATOR = "/";
    private int userType = 2;
    private final boolean isScopedStorage; //android 11 버전 이상

    public WebhardPathData() {
        // Android 11 (API 30) and later; this flag enables tree-URI handling in the path methods.
        isScopedStorage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            defaultPath = ROOT_PATH_DOWNLOAD_FILE_BOX_PUBLIC;
            explorerPath = ROOT_PATH_EXPLORER_PUBLIC;
        }else {
            defaultPath = ROOT_PATH_DOWNLOAD_FILE_BOX;
            explorerPath = ROOT_PATH_EXPLORER;
        }

        Log.d("mPath: "+defaultPath);
        Log.d("mExplorerPath: "+explorerPath);
    }

    /**
     * Unlike the no-argument form, this also sets the home path for the mode, which fills the
     * stack; an unsupported mode leaves homePath null and the stack empty.
     */
    public WebhardPathData(int mode) {
        isScopedStorage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
        currentListMode = mode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            defaultPath = ROOT_PATH_DOWNLOAD_FILE_BOX_PUBLIC;
            explorerPath = ROOT_PATH_EXPLORER_PUBLIC;
        }else {
            defaultPath = ROOT_PATH_DOWNLOAD_FILE_BOX;
            explorerPath = ROOT_PATH_EXPLORER;
        }

        Log.d("mode: "+mode);
        Log.d("mPath: "+defaultPath);
        Log.d("mExplorerPath: "+explorerPath);

        switch(currentListMode) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                setHomePath(defaultPath);

                break;
            case LIST_MODE_WEBHARD:
            case LIST_MODE_BACKUPHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);

                break;
            case LIST_MODE_EXPLORER:
                setHomePath(explorerPath);

                break;
            default:
                Log.e("WHPathData Setting error!!!!");
                break;
        }
    }

    /**
     * The home path is set here after the local roots. The mode stays LIST_MODE_WEBHARD.
     */
    public WebhardPathData(String path) {
        this();

        Log.d("path: "+path);
        // On Android 11+ a tree URI becomes the only stack element; any other path is split by
        // setPath.
        setHomePath(path);
    }

    public void setUserType(int type) {
        userType = type;
    }

    /**
     * 기본값을 설정하고 Home 탭을 변경할 때 사용한다.
     * @param mode LIST_MODE_DOWNLOAD_FILE_BOX, LIST_MODE_WEBHARD, LIST_MODE_BACKUPHARD, LIST_MODE_EXPLORER 중 하나를 설정한다.
     */
    public void setCurrentListMode(int mode) {
        Log.d("mCurrentListMode: "+mode);
        Log.d("mPath: "+defaultPath);
        Log.d("mExplorerPath: "+explorerPath);

        currentListMode = mode;
        switch(currentListMode) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                // On Android 11 and later, any non-empty local home path chosen earlier is kept
                // instead of the default root.
                if(isScopedStorage && (!TextUtils.isEmpty(homePath)) && !ROOT_PATH_MASTER_USER_ID.equals(homePath)){
                    // Re-setting the kept home path rebuilds the stack from it, dropping any
                    // deeper folders that had been pushed.
                    setHomePath(homePath);
                }else {
                    setHomePath(defaultPath);
                }

                break;
            case LIST_MODE_WEBHARD:
            case LIST_MODE_BACKUPHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);

                break;
            case LIST_MODE_EXPLORER:
                // Same rule as the download box; "/" is excluded because the webhard modes leave
                // it as the home path.
                if(isScopedStorage && (!TextUtils.isEmpty(homePath)) && !ROOT_PATH_MASTER_USER_ID.equals(homePath)){
                    setHomePath(homePath);
                }else {
                    setHomePath(explorerPath);
                }

                break;
            default:
                Log.e("WHPathData Setting error!!!!");
                break;
        }
    }
    public int getCurrentListMode() {
        Log.d(" "+currentListMode);
        return currentListMode;
    }
    public int getUserType() {
        return userType;
    }
    public String getCurrentListModeTitle() {
        switch(getCurrentListMode()) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                return downloadBackupTitle;
            case LIST_MODE_WEBHARD:
                return webhardTitle;
            case LIST_MODE_BACKUPHARD:
                return backupTitle;
            case LIST_MODE_EXPLORER:
                return sdCardTitle;
        }
        // Reached by any mode without a case above, including LIST_MODE_STREAM.
        return backupTitle;
    }
    /**
     * Root the user cannot go above. In a local mode browsing a tree URI it is the first stack
     * element, or homePath if the stack is empty; for plain local paths it is the fixed default or
     * explorer root; in every other mode it is "/".
     */
    public String getCurrentListModeRootPath() {
        Log.d("");
        String rootPath = ROOT_PATH_MASTER_USER_ID;
        switch(getCurrentListMode()) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                if(isTreeUri()) {
                    rootPath =  pathStack.isEmpty() ? homePath : pathStack.get(0);
                    Log.d("current list mode root path: "+rootPath);
                }else {
                    rootPath =  defaultPath;
                    Log.d("mPath: "+rootPath);
                }
                break;
            case LIST_MODE_EXPLORER:
                if(isTreeUri()) {
                    rootPath =  pathStack.isEmpty() ? homePath : pathStack.get(0);
                    Log.d("current list mode root path: "+rootPath);
                }else {
                    rootPath =  explorerPath;
                    Log.d("mExplorerPath: "+rootPath);
                }
                break;
            case LIST_MODE_WEBHARD:
            case LIST_MODE_BACKUPHARD:
            default:
                Log.d("ROOT_PATH_MASTER_USER_ID: "+rootPath);
                break;
        }

        return rootPath;
    }

    /**
     * On Android 11+ a tree URI is stored directly as the single stack element, so no undo path is
     * saved in that case; every other path goes through setPath, which saves the undo path and
     * splits the path.
     */
    public void setHomePath(String path) {
        Log.d("path: "+path);

        homePath = path;

        if (isScopedStorage) {
            if ((!TextUtils.isEmpty(path)) && (DocumentsContract.isTreeUri(Uri.parse(path)))) {
                pathStack = new ArrayList<>();
                pathStack.add(path);
            }else {
                setPath(path);
            }
        }else {
            setPath(path);
        }
    }

    /**
     * Same as setHomePath, but it accepts any document URI, tested with the context, instead of
     * only tree URIs; when that test fails the path is still split by setPath.
     */
    public void setHomePathFromEtcUpload(Context context, String path) {
        Log.d("path: "+path);

        homePath = path;

        if (isScopedStorage) {
            if ((!TextUtils.isEmpty(path)) && (DocumentsContract.isDocumentUri(context, Uri.parse(path)))) {
                pathStack = new ArrayList<>();
                pathStack.add(path);
            }else {
                setPath(path);
            }
        }else {
            setPath(path);
        }


    }


    /**
     * Replaces the whole stack. A null path skips the undo save and resets to the root, which
     * re-enters here with "/" and leaves an empty stack.
     */
    public synchronized void setPath(String path) {
        Log.d("setPath: "+path);
        if (path != null) {
            saveUndoPath();

            String[] segments;
            if ((isScopedStorage) && DocumentsContract.isTreeUri(Uri.parse(path))) {
                Log.d("home path: "+homePath);
                // Quoting stops URI characters from being read as regex syntax. Example:
                // home+"%2Fa%2Fb" gives ["", "%2Fa%2Fb"], then segments a and b, so the stack
                // becomes [home, a, b]. When nothing follows the home URI, or it does not occur in
                // path, only the home URI is kept.
                String[] splitTreePath = path.split(Pattern.quote(homePath));
                Log.d("splitTreePath: "+ Arrays.toString(splitTreePath));
                pathStack = new ArrayList<>();
                pathStack.add(homePath);
                if (splitTreePath.length > 1){
                    segments = splitTreePath[1].split("%2F");
                    Log.d("splitPath: "+ Arrays.toString(segments));
                    for (String part : segments) {
                        if (!TextUtils.isEmpty(part)) {
                            Log.d(part);
                            pathStack.add(part);
                        }
                    }
                }
            }else {
                try {
                    segments = path.split(PATH_SEPETATOR);
                    pathStack = new ArrayList<>();
                    pathStack.clear();
                    //split으로 문자열을 자를 경우 맨 처음이 ""인 문자열이 포함됨
                    //ex. /abc/def
                    //[, abc, def]
                    for (String str : segments) {
                        if (!TextUtils.isEmpty(str)) {
                            Log.d("str: "+str);
                            pathStack.add(str);
                        }
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                    // A failed split falls back to the root, an empty stack.
                    resetToRoot();
                }
            }

            Log.d("mPathStack: "+pathStack.toString());
        }else {
            resetToRoot();
        }
    }

    /**
     * setPath saves the current path as the new undo path before it moves, so two undo calls in a
     * row return to the starting point.
     */
    public synchronized String undo() {
        Log.d("");
        setPath(undoPath);
        return getFullPath();
    }

    /**
     * mPathStack에 경로를 추가합니다 파일명을 인자로 받습니다.
     * @param path mPathStack에 추가할 파일
     */
    public synchronized void pushPath(String path) {
        Log.d("path "+path);
        // The undo path is saved even when path is null and nothing is pushed.
        saveUndoPath();
        if (path != null)
            pathStack.add(path);

        Log.d("mPathStack : "+pathStack.toString());
    }

    /**
     * 현재 경로 아래 경로를 하나 제거합니다.
     */
    public synchronized void popPath() {
        // As in pushPath, undo is recorded even when the stack is already empty and nothing is
        // removed.
        saveUndoPath();
        if (pathStack.size() > 0)
            pathStack.remove(pathStack.size()-1);

        Log.d("mPathArrayList : "+pathStack.toString());
    }

    public synchronized void popPath(int repeat) {
        Log.d("repeat: "+repeat);
        saveUndoPath();
        // Each single pop also saves the undo path, so the value set on the line above is
        // restored after the loop.
        String originalUndoPath = undoPath;
        // A repeat of zero or less removes nothing; a larger repeat stops removing once the stack
        // is empty.
        for (int i=0; i < repeat; i++)
            popPath();
        undoPath = originalUndoPath;
    }

    public String getHomePath() {
        Log.d("HomePath: " + homePath);
        return homePath;
    }

    public boolean isHomePath(String path) {
        return (homePath != null) && (path != null) && homePath.equals(path);
    }

    /**
     * Builds the string for the whole stack; see getPath for the rules.
     */
    public synchronized String getFullPath() {
        String fullPath = "";
        fullPath = getPath(count());
        Log.d("full path: "+fullPath+ ", mPathStack size: "+pathStack.size());

        return fullPath;
    }

    /**
     * Same as getFullPath, but a home that is any document URI, tested with the context, gets its
     * elements joined with encoded slashes.
     */
    public synchronized String getFullPathFromEtcUpload(Context context) {
        String fullPath = "";
        fullPath = getPathFromEtcUpload(context, count());
        Log.d("full path: "+fullPath+ ", mPathStack size: "+pathStack.size());

        return fullPath;
    }

    public synchronized String getLastPath()
    {
        String lastpath = null;
        if(pathStack != null)
        {
            // With an empty stack, index -1 makes get return null, so the mode title is used
            // below.
            lastpath = get(pathStack.size() - 1);

            // In the download box, being at the default root or at the home path shows the box
            // title instead of the folder name.
            if(currentListMode == LIST_MODE_DOWNLOAD_FILE_BOX
                    && defaultPath.equals(getFullPath())) {
                lastpath = downloadBackupTitle;
            } else if(currentListMode == LIST_MODE_DOWNLOAD_FILE_BOX
                    && homePath.equals(getFullPath())) {
                lastpath = downloadBackupTitle;
            } else if(lastpath == null || lastpath.equals(""))
                lastpath = getCurrentListModeTitle();
        }

        Log.d("lastpath: "+lastpath);

        return lastpath;
    }

    /**
     * Any out-of-range index, including -1, returns null instead of throwing.
     */
    public String get(int index) {
        String path = null;
        try {
            path =  pathStack.get(index);
        }catch(Exception e) {
            // 경로에서 문자열 회수시 index를 넘어서는 경우 null반환
        }
        return path;
    }

    /**
     * Rebuilds a path from the first count elements. Zero elements give "/", or on Android 11+ in
     * a local mode the home path. A tree-URI home joins elements with an encoded slash: [home, a,
     * b] gives home%2Fa%2Fb. Otherwise each element gets a leading slash: [storage, emulated, 0]
     * gives /storage/emulated/0.
     */
    public String getPath(int count) {
        String pathString = PATH_SEPETATOR;
        if (pathStack != null) {
            if (count == 0) {
                Log.d("mPathStack count 0");
                if ((isScopedStorage) && (currentListMode == LIST_MODE_DOWNLOAD_FILE_BOX || currentListMode == LIST_MODE_EXPLORER)) {
                    pathString = homePath;
                }
            }else {
                pathString = "";
                if ((isScopedStorage) && DocumentsContract.isTreeUri(Uri.parse(getHomePath()))) {
                    for (int i = 0; i < count; i++) {
                        try {
                            if (TextUtils.isEmpty(pathString)) {
                                pathString += get(i);
                            }else {
                                // URLEncoder turns "/" into "%2F", the same separator setPath
                                // splits tree URIs on.
                                pathString += URLEncoder.encode("/", "UTF-8");
                                pathString += get(i);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    for (int i = 0; i < count; i++) {
                        pathString += PATH_SEPETATOR + get(i);
                    }
                }
            }
        }else {
            Log.d("mPathStack is null");
        }

        Log.d("pathString: "+pathString);

        return pathString;
    }

    /**
     * Mirror of getPath used with setHomePathFromEtcUpload; only the URI test differs.
     */
    public String getPathFromEtcUpload(Context context, int count) {
        String pathString = PATH_SEPETATOR;
        if (pathStack != null) {
            if (count == 0) {
                Log.d("mPathStack count 0");
                if ((isScopedStorage) && (currentListMode == LIST_MODE_DOWNLOAD_FILE_BOX || currentListMode == LIST_MODE_EXPLORER)) {
                    pathString = homePath;
                }
            }else {
                pathString = "";
                if ((isScopedStorage) && DocumentsContract.isDocumentUri(context, Uri.parse(getHomePath()))) {
                    for (int i = 0; i < count; i++) {
                        try {
                            if (TextUtils.isEmpty(pathString)) {
                                pathString += get(i);
                            }else {
                                pathString += URLEncoder.encode("/", "UTF-8");
                                pathString += get(i);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    for (int i = 0; i < count; i++) {
                        pathString += PATH_SEPETATOR + get(i);
                    }
                }
            }
        }else {
            Log.d("mPathStack is null");
        }

        Log.d("pathString: "+pathString);

        return pathString;
    }

    public int count() {
        return pathStack.size();
    }

    /**
     * Appends a file name to the current full path: at the root "/" it gives "/name", a content
     * URI on Android 11+ gives fullPath%2Fname, and any other path gives fullPath/name.
     */
    public String getAddFile(String filename) {
        Log.d("filename: "+filename);
        String path = "";
        String fullPath = getFullPath();
        if (fullPath.equals(PATH_SEPETATOR))
            path = fullPath + filename;
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (fullPath.startsWith("content")) {
                    try {
                        path = fullPath + URLEncoder.encode("/", "UTF-8") + filename;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    path = fullPath + PATH_SEPETATOR + filename;
                }
            }else {
                path = fullPath + PATH_SEPETATOR + filename;
            }
        }

        Log.d("path: "+path);

        return path;
    }


    /**
     * Leaves an empty stack, which getPath renders as "/" except in the local modes on Android
     * 11+, where it gives the home path.
     */
    private void resetToRoot() {
        Log.d("");
        setPath(PATH_SEPETATOR);
    }

    /**
     * Called before each change, so getFullPath here still reflects the stack before it is
     * modified.
     */
    private void saveUndoPath() {
        Log.d("");
        undoPath = getFullPath();
        Log.d("mUndoPath: "+undoPath);
    }

    public String getUndoPath() {
        return undoPath;
    }

    /**
     * Returns an empty string, not null, when the stack is empty, unlike getLastPath.
     */
    public synchronized String getLastLoc() {
        if (pathStack != null) {
            if(pathStack.size() > 0) {
                return get(pathStack.size()-1);
            }
        }
        return "";
    }
    /**
     * Returns the live list, so a caller that changes it alters this object's path.
     */
    public ArrayList<String> getPathStack() {
        return pathStack;
    }

    /**
     * Only checks that the full path starts with "content"; it does not ask DocumentsContract
     * whether it is a tree URI.
     */
    public boolean isTreeUri() {
        return getFullPath().startsWith("content");
    }

    /**
     * Content paths are converted to a file-system path by SafFileUtils; plain paths are returned
     * as built.
     */
    public String getAbsolutePath(Context context) {
        String absolutePath = "";
        if (isTreeUri()) {
            absolutePath = SafFileUtils.getAbsolutePathFromUri(context, Uri.parse(getFullPath()));
        }else {
            absolutePath = getFullPath();
        }
        return absolutePath;
    }

}
