/*
 * Keeps a semicolon-separated list of preview file paths in AppPreferences and deletes those files
 * later. getInstance returns one lazily created instance, but the preference store lives in a
 * static field set by setProperties, which must be called first: otherwise add stores nothing and
 * delete logs and returns. add appends a path plus ";" to the stored string right away. delete
 * splits that string and removes each file or folder under a root chosen by API level, then writes
 * back only the entries it could not remove.
 */
package lg.webhard.model.protocols;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;

import lg.webhard.model.AppPreferences;

/*  
 * 로컬에 다운로드 된 프리뷰 목록을 관리한다.
 * singleton pattern으로 구현되어있다
 * getInstance()로 객체를 생성(최초 생성),기존 객체를 사용(생성된 후 사용, singleton 객체)할 수 있다.
 * setProperties()로 먼저 property를 설정하고, add() 메소드로 프리뷰 목록을 추가한다.
 * add()로 추가된 프리뷰 목록은 즉시 propery를 통해 저장되며, delete() 메소드로 삭제할 수 있다.
 */
public class WHAppPreviewFiles {

	//API 30 이상에서는 공용 다운로드 디렉토리를 기준 경로로 사용한다.
	private static final String STORAGE_FOLDER_ROOT = Environment.getExternalStorageDirectory()+"";
	/**
	 * Both roots are resolved once, at class load, and "+\"\"" turns each File into its path
	 * string; stored entries are appended straight to a root, so entry "/a/b.jpg" becomes
	 * "<root>/a/b.jpg".
	 */
	private static final String STORAGE_FOLDER_ROOT_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"";

	/**
	 * volatile makes the double-checked locking in getInstance work, so a thread that reads a
	 * non-null value also sees a fully constructed object.
	 */
	private static volatile WHAppPreviewFiles mSelf = null;
	private ArrayList<String> mFileList;
	/**
	 * Static and shared across calls, so setProperties can be called before or after getInstance.
	 */
	private static AppPreferences mProperties = null;

	private WHAppPreviewFiles(){
		mFileList = new ArrayList<String>();
		mFileList.clear();
	}

	public static WHAppPreviewFiles getInstance(){
		// The first check avoids the lock once the instance exists; the second check, inside the
		// lock, stops two threads that both saw null from creating two instances.
		if(mSelf==null){
			synchronized (WHAppPreviewFiles.class) {
				if(mSelf==null){
					mSelf = new WHAppPreviewFiles();
				}
			}
		}
		return mSelf;
	}

	public static void setProperties(AppPreferences property){
		mProperties = property;
	}

	/**
	 * Reads the current string (null counts as empty) and appends the path with a trailing ";", so
	 * "a.jpg;" plus "b.jpg" is stored as "a.jpg;b.jpg;". A null path adds an empty entry, which
	 * delete skips.
	 */
	public void add(String path){
		try{
			String previewInfo = null;
			if(mProperties.getAppPreviewFiles()==null){
				previewInfo = "";
			}else{
				previewInfo = mProperties.getAppPreviewFiles();
			}

			if(path == null) path = "";
			previewInfo += path + ";";
			mProperties.setAppPreviewFiles(previewInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void delete(){
		try{
			WHLocalFileControl lfc = new WHLocalFileControl();
			if(mProperties==null){
				Log.p("Progerties is null, delete fail ");
				return;
			}

			if(mProperties.getAppPreviewFiles()==null) return;
			// split drops trailing empty strings, so "a;b;" gives ["a","b"]; empty entries in the
			// middle are filtered out by the check below.
			String previewPaths[] = mProperties.getAppPreviewFiles().split(";");
			File previewFile;
			String savePath = "";
			String folder_root;

			// On API 30 (R) and above, entries are resolved against the public Downloads folder
			// rather than the storage root.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
				folder_root = STORAGE_FOLDER_ROOT_PUBLIC;
			} else {
				folder_root = STORAGE_FOLDER_ROOT;
			}

			for(int i=0;i<previewPaths.length;i++){
				// Skips empty entries and any entry equal to the root string itself.
				if(!TextUtils.isEmpty(previewPaths[i]) && !folder_root.equals(previewPaths[i])){
					previewFile = new File(folder_root + previewPaths[i]);
					
					// An entry whose file no longer exists is neither deleted nor kept, so it
					// drops out of the stored list.
					if(previewFile.exists()){
						if(previewFile.isFile()){
							if(!previewFile.delete()){
								savePath += previewPaths[i] + ";";
							}

						}else{
							// Directories go to removeSubFiles, and the entry is kept for a later
							// retry only when that call returns false.
							if(!lfc.removeSubFiles(previewFile)){
								savePath += previewPaths[i] + ";";
							}
						}
					}					
				}				
			}
			// Replaces the stored list with just the failed entries, so removed or missing paths
			// are forgotten.
			mProperties.setAppPreviewFiles(savePath);
		}catch(Exception e){
			e.printStackTrace();
			Log.e("delete temp files Error.");
		}
	}
}
