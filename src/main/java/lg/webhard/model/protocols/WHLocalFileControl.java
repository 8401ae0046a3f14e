package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * File helpers that report most failures through their return value (false, null or an MSG|
 * string) instead of throwing.
 */
public class WHLocalFileControl {

	/** 파일 또는 폴더 삭제
	 * @param delLocalFile
	 * @return success : true, fail : false
	 */
	public boolean removeSubFiles(File delLocalFile) {
		try {
			// listFiles() returns null for a missing path or a non-directory. subFile.length then
			// throws, and the catch returns false without deleting anything.
			File subFile[] = delLocalFile.listFiles();
			File tmpSubFile = null;
			int Size = -1;
			File rootDelFile = delLocalFile;

			// 하위디렉토리 영역을 재귀적으로 삭제
			Size = subFile.length;
			for (int i = 0; i < Size; i++) {
				tmpSubFile = subFile[i];
				// Children are removed before their parent, because File.delete only removes empty
				// directories.
				if (tmpSubFile.isDirectory())
					removeSubFiles(tmpSubFile);
				else
					tmpSubFile.delete();
			}
			// 실제 last root file만 삭제
			rootDelFile.delete();
			// True only means no exception was thrown. The results of the individual delete()
			// calls and of the recursive calls are not checked.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean removeDirectory(String path) {
		return removeSubFiles( new File( path ) );
	}

	public String copyFile(String src, String dst) {
		Log.debugSingleLine("src:"+src);
		Log.debugSingleLine("dst:"+dst);
		// Starts as the failure message and becomes "SUCCESS" only after the whole stream has been
		// written.
		String copyResult = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
		if(new File(src).exists()){
			try {	   
				FileInputStream fis = new FileInputStream(src);   
				FileOutputStream newfos = new FileOutputStream(dst);   
				byte[] buffer = new byte[1024];   
				int byteRead = 0;   
	
				if (fis != null) {
					// Copies in 1024-byte chunks and writes only byteRead bytes each time. For
					// example, a 2500-byte file is read as 1024, 1024 and 452 bytes.
					while ((byteRead = fis.read(buffer, 0, 1024)) != -1) {
						newfos.write(buffer, 0, byteRead);
					}
	
				}
	
				newfos.close();
				fis.close();
				copyResult = "SUCCESS";
			} catch(Exception e) {
				e.printStackTrace();
			}
	
		} else {
			// A missing source gives a different MSG| result from a copy failure, so callers can
			// tell the two apart.
			copyResult = "MSG|\ud30c\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
		}
		return copyResult;
	}
	

	/**
	 * @param src
	 * @param dst
	 * @return success : SUCCESS, fail : MSG|복사 실패
	 */
	public String copyDirectory(String src, String dst) {
		Log.debugSingleLine("src:"+src);
		Log.debugSingleLine("dst:"+dst);
		
		String copyResult = "SUCCESS";
		
		(new File(dst)).mkdirs();
		
		File s = new File(src);
		File[] list = s.listFiles();
		int length = 0;
		
		// A null listing (missing or non-directory source) is treated like an empty folder and
		// returns "SUCCESS" right away.
		if(list != null){
			length = list.length;
		} else {
			Log.debugSingleLine("empty folder : "+src);
			s.mkdir();
			return "SUCCESS";
		}
		
		try {
			int i = 0;
			while (i < length) {
				String itemResult;
				if (list[i].isDirectory()) {
					itemResult = copyDirectory(src + "/" + list[i].getName(), dst + "/" + list[i].getName());
				} else { 
					itemResult = copyFile(src + "/" + list[i].getName(), dst + "/" + list[i].getName());
				}
				// A failed item, file or subfolder, stays the result even when later ones copy.
				if (!"SUCCESS".equals(itemResult)) copyResult = itemResult;
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			copyResult = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
		}

		return copyResult;
	}

	/** 디렉토리 생성
	 * @param path
	 * @return 
	 */
	public File makeDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parents. Its result is not checked, so the returned File
			// may still not exist.
			dir.mkdirs();
			Log.debugSingleLine("!dir.exists");
		} else {
			Log.debugSingleLine("dir.exists");
		}
		return dir;
	}

	/** 파일인지 판단하는 함수 (중간에 있는 디렉토리명도 파일이 아니면 false)
	 * @param path
	 * @return 파일일 경우 true, 파일이 아닌경우 false
	 */
	public boolean isFile(String path) {
		return isFile( new File( path ) );
	}

	/** 파일인지 판단하는 함수 (중간에 있는 디렉토리명도 파일이 아니면 false)
	 * @param filePath
	 * @return 파일일 경우 true, 파일이 아닌경우 false
	 */
	public boolean isFile(File filePath) {
		// False for null, for missing paths and for directories.
		boolean result = false;
		if (filePath != null) {
			if (filePath.exists()) {
				result = filePath.isFile();		
			}
		}
		return result;
	}

	
	/** 경로가 존재하는지 판단
	 * @param path
	 * @return true : success, false : fail
	 */
	public boolean isExist(String path) {
		return isFileExist( new File( path ) );
	}

	/** 경로가 존재하는지 판단
	 * @param file
	 * @return true : success, false : fail
	 */
	public boolean isFileExist(File file) {
		// Null counts as not existing instead of throwing.
		if(file != null) {
			return file.exists();
		} else {
			return false;
		}
	}

	
	public boolean reNameFile(File orgFile, File newFile) {
		boolean isRename = false;
		if( orgFile != null ) {
			// A file that is already gone returns false without calling renameTo.
			if( orgFile.exists() ) {
			//파일이 존재하는지 판단, 다른 파일에 의해 지워졌다고 판단할 수 있다.
				isRename = orgFile.renameTo( newFile );
			}
		}
		return isRename;
		
	}
	
	/** 해당 폴더의 목록을 string 배열로 받는다.
	 * @param fileLocalPathName
	 * @return Local File List
	 */
	public String[] getList( File fileLocalPathName ) {

		// LocalFileList
		String localFileList[] = null;
		// Stays null for a null or missing path. list() itself also returns null for a
		// non-directory.
		if (fileLocalPathName != null) {
			if (fileLocalPathName.exists()) {
				// 파일 리스트를 받는다.(파일 & 폴더)
				localFileList = fileLocalPathName.list();
			}
		}
		return localFileList;
	}
	
	/** 해당 경로의 파일을 삭제한다.
	 * @param path 파일이지만 반드시 경로까지 포함한다.
	 */
	public void deleteFile(String path) {
		new File(path).delete();
	}
	
	/**	Shared folder이름과 동일한 이름을 가진 파일이 있는지 검사
	 * @param file_path
	 * @param file_name
	 * @param fileList
	 * @return boolean
	 */
	public boolean checkNameCollision(String file_path, String file_name, ArrayList<String> fileList) {
		boolean isFound = false;
		for (int i=0; i<fileList.size(); i++) {
			//파일 리스트에서 꺼낸 폴더나 파일명이 선택한 폴더의 이름과 같으면 true리턴
			if(file_name.equals(file_path+"/"+fileList.get(i))) {
				isFound = true;
				break;
			}
			
			File targetDirectory = new File(file_path+"/"+fileList.get(i) );

			// Only directory entries are searched further through the File overload.
			if (targetDirectory.isDirectory()) {
				//목적지로 설정된 디렉토리내의 폴더까지 재귀호출한다.
				if (checkNameCollision(file_name, targetDirectory)== true) {
					isFound = true;
					break;
				}
			}
		}
		return isFound;		
	}
	
	/**	Shared folder이름과 동일한 이름을 가진 파일이 있는지 검사
	 * @param file_name
	 * @param targetDirectory
	 * @return boolean
	 */
	public boolean checkNameCollision(String file_name, File targetDirectory) {
		try {
			File targetFileList[] = targetDirectory.listFiles();
			int targetFileNum = targetFileList.length;
			File targetFile = null;
			
			for (int i = 0; i < targetFileNum; i++) {
				targetFile = targetFileList[i];
				if (targetFile.isDirectory()) {
					//폴더 이름이 같은 경우
					if (file_name.equals(targetFile.getAbsolutePath())) {
						targetFileList = null;
						return true;
					} else if (checkNameCollision(file_name, targetFile)) {
						return true;
					}
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
