/*
 * Tracks a folder path as a stack of name segments for one list mode, and remembers one earlier
 * path for undo. setPath, pushPath and popPath change the stack. Each of them first records the
 * current full path as the undo path, so undo swaps back and forth between the last two paths.
 * getFullPath, getPath, getAddFile and getLastPath rebuild slash-separated strings from the stack.
 * Choosing a list mode, through the constructor or setCurrentListMode, sets the home path to that
 * mode's root and resets the stack to match it.
 */
package lg.webhard.controller.dataset;

import android.os.Environment;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public class WHPathData {
    /**
     * Home path exactly as last given to setHomePath. It is null until a constructor or
     * setCurrentListMode sets it, and stays null for a list mode that has no case there, such as
     * LIST_MODE_STREAM.
     */
    private String HomePath = null;

    public static final int LIST_MODE_DOWNLOAD_FILE_BOX  = 0;
    public static final int LIST_MODE_WEBHARD            = 1;
    public static final int LIST_MODE_BACKUPHARD         = 2;
    public static final int LIST_MODE_EXPLORER           = 3;
    public static final int LIST_MODE_STREAM             = 4;


    /**
     * Display titles, held as instance fields rather than static ones; getLastPath uses them as
     * the name of a root folder.
     */
    public final String LIST_MODE_DOWNLOAD_FILE_BOX_TITLE = "다운로드 보관함";
	public final String LIST_MODE_EXPLORER_TITLE = "SD Card";
	public final String LIST_MODE_WEBHARD_TITLE = "웹하드™";
	public final String LIST_MODE_BACKUPHARD_TITLE = "백업하드";

    /**
     * The download box root is the absolute external storage path plus a Webhard folder, and the
     * explorer root is the storage path itself. Both are read once, when the class loads.
     */
    public static final String ROOT_PATH_DOWNLOAD_FILE_BOX  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Webhard";
    public static final String ROOT_PATH_MASTER_USER_ID     = "/";
    public static final String ROOT_PATH_GUESTID            = "/GUEST폴더";
    public static final String ROOT_PATH_EXPLORER           = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String AUTOBACKUP_VIEW_NAME         = "자동백업폴더";
    public static final String SYSTEM_FOLDER_NAME_TRASH     = "휴지통";
    public static final String SYSTEM_FOLDER_NAME_AUTOBACKUP= ".AUTOBK";
    public static final String SYSTEM_FOLDER_NAME_GUEST     = "GUEST폴더";
    public static final String SYSTEM_FOLDER_NAME_UPLOAD    = "올리기전용";
    public static final String SYSTEM_FOLDER_NAME_DOWNLOAD  = "내리기전용";

    public static final String SYSTEM_FOLDER_PATH_GUEST     = "/" + SYSTEM_FOLDER_NAME_GUEST;
    public static final String SYSTEM_FOLDER_PATH_DOWNLOAD  = SYSTEM_FOLDER_PATH_GUEST + "/" + SYSTEM_FOLDER_NAME_DOWNLOAD;
    public static final String SYSTEM_FOLDER_PATH_UPLOAD    = SYSTEM_FOLDER_PATH_GUEST + "/" + SYSTEM_FOLDER_NAME_UPLOAD;
    public static final String SYSTEM_FOLDER_PATH_TRASH     = "/" + SYSTEM_FOLDER_NAME_TRASH;
    public static final String SYSTEM_FOLDER_PATH_AUTOBACKUP= "/" + SYSTEM_FOLDER_NAME_AUTOBACKUP;


    private static final String PATH_SEPETATOR = "/";

    /**
     * Starts as the root, so undo on a fresh object goes to "/".
     */
    private String mUndoPath = PATH_SEPETATOR;
    /**
     * Folder names from the root down, with no empty entries. setPath replaces this list with a
     * new one, so a list taken earlier from getPathStack no longer follows this object after that.
     */
    private ArrayList<String> mPathStack = new ArrayList<String>();
    private int mCurrentListMode = LIST_MODE_WEBHARD;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mUserType = 2;
    
    /**
     * Leaves the home path null, the list mode as webhard and the stack empty, so the full path is
     * "/".
     */
    public WHPathData() {
    	
    }


    /**
     * A mode with no case here, such as LIST_MODE_STREAM, is still stored. It only logs an error,
     * leaving the home path null and the path at "/".
     */
    public WHPathData(int listmode) {
        mCurrentListMode = listmode;

        switch (mCurrentListMode) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                setHomePath(ROOT_PATH_DOWNLOAD_FILE_BOX);
                break;
            case LIST_MODE_WEBHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);
                break;

            case LIST_MODE_BACKUPHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);
                break;

            case LIST_MODE_EXPLORER:
                setHomePath(ROOT_PATH_EXPLORER);
                break;

            default:
                Log.e("WHPathData Setting error!!!!");
                break;
        }

    }

    /**
     * The list mode stays at the default webhard mode; only the home path and the stack come from
     * the argument.
     */
    public WHPathData(String homepath) {
        setHomePath(homepath);
    }

    public void setUserType(int usertype) {
    	mUserType = usertype;
    }
    
    /**
     * Switching mode discards the current folder: the stack resets to the new mode's root, and the
     * old path becomes the undo path. A mode with no case here only logs, keeping both the old
     * home path and the current path.
     */
    public void setCurrentListMode(int listmode) {
        mCurrentListMode = listmode;

        switch (mCurrentListMode) {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
                setHomePath(ROOT_PATH_DOWNLOAD_FILE_BOX);
                break;
            case LIST_MODE_WEBHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);
                break;

            case LIST_MODE_BACKUPHARD:
                setHomePath(ROOT_PATH_MASTER_USER_ID);
                break;

            case LIST_MODE_EXPLORER:
                setHomePath(ROOT_PATH_EXPLORER);
                break;

            default:
                Log.e("WHPathData Setting error!!!!");
                break;
        }

    }

    public int getCurrentListMode() {
        return mCurrentListMode;
    }

    public int getUserType() {
        return mUserType;
    }
    
    public String getCurrentListModeTitle() {
    	int listMode = getCurrentListMode();

    	String title;
    	switch (listMode)
        {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
            	title = LIST_MODE_DOWNLOAD_FILE_BOX_TITLE;
                break;
            case LIST_MODE_WEBHARD:
            	title = LIST_MODE_WEBHARD_TITLE;
                break;

            case LIST_MODE_EXPLORER:
            	title = LIST_MODE_EXPLORER_TITLE;
                break;

            // Backup hard shares its branch with default, so stream and any other code get the
            // backup hard title.
            case LIST_MODE_BACKUPHARD :
        	default:
        		title = LIST_MODE_BACKUPHARD_TITLE;
        		break;
        }

    	return title;
    }
    
    public String getCurrentListModeRootPath() {
    	int listMode = getCurrentListMode();
		String rootPath;
    	switch (listMode)
        {
            case LIST_MODE_DOWNLOAD_FILE_BOX:
            	rootPath = ROOT_PATH_DOWNLOAD_FILE_BOX;
                break;
            case LIST_MODE_WEBHARD:
            	rootPath = ROOT_PATH_MASTER_USER_ID;
                break;

            case LIST_MODE_BACKUPHARD:
            	rootPath = ROOT_PATH_MASTER_USER_ID;
                break;

            case LIST_MODE_EXPLORER:
            	rootPath = ROOT_PATH_EXPLORER;
                break;

            // Stream and any other code use the plain separator as their root, unlike the
            // constructor, which sets no home path for them.
            default:
            	rootPath = PATH_SEPETATOR;
                break;
        }

    	return rootPath;

    }

    /**
     * Also resets the current path to the home path, so the stack matches it.
     */
    public void setHomePath(String path) {
        HomePath = path;
        setPath(path);
    }

    /**
     * Empty segments are dropped, so "/a//b/" and "a/b" both give the stack [a, b] and the full
     * path "/a/b". The undo path is recorded before the stack is replaced, and a null path falls
     * back to the root "/".
     */
    public synchronized void setPath(String path) {
        if( path != null ) {
        	setUndoPath();
            try {
                String paths[] = path.split(PATH_SEPETATOR);
                mPathStack = new ArrayList<String>();
                mPathStack.clear();
                for(String e : paths) {
                    if(!TextUtils.isEmpty(e)) {
                        Log.d(e);
                        mPathStack.add(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setRootPath();
            }
        } else {
            setRootPath();
        }
    }

    /**
     * setPath records the current path as the new undo path, so two undos in a row return to the
     * start. For example, at "/a/b" after pushPath("c"), undo gives "/a/b" and a second undo gives
     * "/a/b/c".
     */
    public synchronized String undo(){
    	setPath(mUndoPath);
    	return getFullPath();
    }

    private void setRootPath() {
        setPath(PATH_SEPETATOR);
    }

    private void setUndoPath() {
    	mUndoPath = getFullPath();
    }
    
    public String getUndoPath()
    {
    	return mUndoPath;
    }

    /**
     * The name is added as one segment without splitting. A null name adds nothing but still
     * overwrites the undo path with the current one.
     */
    public synchronized void pushPath(String path) {
        Log.d("path " + path);
    	setUndoPath();
        if (path != null) {
             mPathStack.add(path);
        }

        Log.d("mPathStack : " + mPathStack.toString());
    }

    /**
     * On an empty stack the path stays "/", and the undo path becomes "/".
     */
    public synchronized void popPath() {
    	setUndoPath();
        if(mPathStack.size() > 0) {
            mPathStack.remove(mPathStack.size() - 1);
        }
        Log.d("mPathArrayList : " + mPathStack.toString());
    }

    /**
     * The undo path recorded before the inner pops is restored after them, so popPath(2) from
     * "/a/b/c" leaves "/a" with undo path "/a/b/c". A count of zero or less only records the
     * current path.
     */
    public synchronized void popPath(int count) {
    	setUndoPath();
    	String undoPath = mUndoPath;
        for(int i=0; i<count; i++) {
            popPath();
        }
        // Without this, the undo path would only go back one level, to the path before the last
        // single pop.
        mUndoPath = undoPath;
    }

    public String getHomePath() {
        return HomePath;
    }

    /**
     * Compares the raw string with the home path as it was given, not with the normalized stack,
     * so "/a/" and "/a" do not match.
     */
    public boolean isHomePath(String path) {
        if(HomePath == null || path ==null ) return false;
        return HomePath.equals(path);
    }

    /**
     * Rebuilds the path from every segment; an empty stack gives "/".
     */
    public synchronized String getFullPath() {
        Log.d("    " + getPath(count()));
        return getPath(count());
    }

    /**
     * 현재 PathData 기반으로 마지막 폴더명(파일명)을 반환합니다.
     * 이름이 따로 정해져 있지 않은 패스일 경우, 현재 리스트모드에 따른 기본명을 반환합니다.
     */
    public synchronized String getLastPath() {
    	String lastpath = null;
        if (mPathStack != null) {
            // On an empty stack, get(-1) returns null, so at the root the result falls through to
            // the list-mode title.
            lastpath = get(mPathStack.size()-1);
            if (mCurrentListMode == LIST_MODE_DOWNLOAD_FILE_BOX && ROOT_PATH_DOWNLOAD_FILE_BOX.equals(getFullPath()))
            	lastpath = LIST_MODE_DOWNLOAD_FILE_BOX_TITLE;
            else if ( lastpath == null || lastpath.equals("") )
            	lastpath = getCurrentListModeTitle();
        }
        return lastpath;
    }
    
    /**
     * Out-of-range indexes, including -1, return null instead of throwing.
     */
    public String get(int index) {
        try {
            return mPathStack.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    public int count() {
        return mPathStack.size();
    }

    /**
     * Joins the first count segments, each led by a slash. For [a, b, c], getPath(2) is "/a/b",
     * and a count of zero gives "/".
     */
    public String getPath(int count) {
    	if( mPathStack == null || count == 0 ) return PATH_SEPETATOR;

    	String result = "";
        for(int i=0; i<count; i++) {
        	result += PATH_SEPETATOR + get(i);
        }
        return result;
    }

    /**
     * Avoids a double slash at the root: "/" with "f" gives "/f", while "/a" gives "/a/f".
     */
    public String getAddFile(String filename) {
    	if( getFullPath().equals(PATH_SEPETATOR) ) return getFullPath() + filename;
        return getFullPath() + PATH_SEPETATOR + filename;
    }
    
    /**
     * Unlike getLastPath, this returns an empty string at the root and never substitutes a title.
     */
    public synchronized String getLastLoc() {
    	if( mPathStack != null && mPathStack.size() > 0 ) return get(mPathStack.size()-1);
    	
    	return "";
    }


    /**
     * Returns the live list, so changes made by the caller alter this path until the next setPath.
     */
    public ArrayList<String> getPathStack() {
        return mPathStack;
    }
}
