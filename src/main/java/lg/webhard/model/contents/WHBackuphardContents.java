/*
 * Adapts the shared contents interface to backup-storage operations. Each method that talks to the
 * server builds a protocol request object, fills its parameter table with named keys, and passes
 * it with the caller's listener to the inherited sendNetworkCommand. The built request is returned
 * only when that call yields 1; any other value gives null, so a caller keeps the object to read
 * the reply later. Operations that backup storage does not offer are handed to the base
 * EmptyFunction. Download and upload requests choose their factory by Android SDK level, and the
 * download path choice is repeated in the downloaded-size lookup.
 */
package lg.webhard.model.contents;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHBackupReportBK;
import lg.webhard.model.protocols.WHCheckHddNoticeBK;
import lg.webhard.model.protocols.WHCopyFile;
import lg.webhard.model.protocols.WHCopyFileList;
import lg.webhard.model.protocols.WHCreateFolder;
import lg.webhard.model.protocols.WHDelete;
import lg.webhard.model.protocols.WHFileInfo;
import lg.webhard.model.protocols.WHGetAuth;
import lg.webhard.model.protocols.WHGetFile;
import lg.webhard.model.protocols.WHGetFileEndBK;
import lg.webhard.model.protocols.WHGetHddSizeBK;
import lg.webhard.model.protocols.WHGetList;
import lg.webhard.model.protocols.WHGetSearchList;
import lg.webhard.model.protocols.WHLogin;
import lg.webhard.model.protocols.WHMemoInfoCommentDelete;
import lg.webhard.model.protocols.WHMemoInfoMode;
import lg.webhard.model.protocols.WHMemoInfoSave;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHMoveFile;
import lg.webhard.model.protocols.WHMoveFileList;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHPutFile;
import lg.webhard.model.protocols.WHPutFileCheck;
import lg.webhard.model.protocols.WHPutRestore;
import lg.webhard.model.protocols.WHRename;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.WHWebView;
import lg.webhard.model.protocols.subId.WHSubIdCheck;

/**
 * Declares no fields of its own, so all shared state, including the context and the name below,
 * lives in WHContents and is reached through inherited members.
 */
public class WHBackuphardContents extends WHContents {


	/**
	 * myContentsName is assigned after super returns, so anything the base constructor runs sees
	 * the value the base gave it, not this one.
	 */
	public WHBackuphardContents(Context context) {
		super(context);
		myContentsName = "bachuphard";
	}

	/**
	 * Hdd 점검 알림
	 * @param listener
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork getCheckHddNotice(WHOnContentsListener listener) {
		// Requests with no arguments pass null as the parameter table instead of the object's own
		// table, so nothing is added to it before sending.
		WHNetwork data = new WHCheckHddNoticeBK();
		int result = sendNetworkCommand (listener, data, null);
		
		// The status from sendNetworkCommand decides the return value: 1 hands back the request
		// object so its response can be read, and any other status, such as a failed send, gives
		// null.
		if (result == 1)
			return data;
		
		return null;
	}

	/**
	 * 백업리포트를 DB로 넘김
	 *
	 * @param listener      콜백 객체
	 * @param jobName       작업명
	 * @param startTime     시작시간
	 * @param endTime       종료시간
	 * @param srcPath       원본경로
	 * @param jobResult     작업결과
	 * @param folderTotal   디렉토리 총 갯수
	 * @param folderSucess  성공한 디렉토리 갯수
	 * @param fileTotal     파일 총 갯수
	 * @param fileSucess    성공한 파일 갯수
	 * @param totalSize     전송 size
	 * @param isBackup      작업 유형
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork setBackupReport(WHOnContentsListener listener, boolean jobName,
		String startTime, String endTime, String srcPath, boolean jobResult, int folderTotal,
		int folderSucess, int fileTotal, int fileSucess, int totalSize, boolean isBackup) {
		WHNetwork data = new WHBackupReportBK();
		WHRequestParam parameter = data.getRequestParamTable ();
		// jobName, jobResult and isBackup are booleans and go under JOB, RESULT and WORK_TYPE as
		// given; how they become wire values is up to WHRequestParam.
		parameter.setParam("JOB", jobName);
		parameter.setParam("START_DATE", startTime);
		parameter.setParam("END_DATE", endTime);
		parameter.setParam("DIR", srcPath);
		parameter.setParam("RESULT", jobResult);
		// Folder and file counts are sent as requested and succeeded pairs, for example 10 folders
		// requested with 9 done gives FOLDER_REQ 10 and FOLDER_SUCCESS 9.
		parameter.setParam("FOLDER_REQ", folderTotal);
		parameter.setParam("FOLDER_SUCCESS", folderSucess);
		parameter.setParam("FILE_REQ", fileTotal);
		parameter.setParam("FILE_SUCCESS", fileSucess);
		parameter.setParam("TOTAL_SIZE", totalSize);
		parameter.setParam("WORK_TYPE", isBackup);

		// The table filled above is the one passed in here, which is the same table the request
		// object owns, unlike the null passed by parameterless requests.
		int result = sendNetworkCommand (listener, data, parameter);
		
		if (result == 1)
			return data;
		return null; 
	}

	/**
	 * hdd 사용율 
	 * @param listener
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork getHddSize(WHOnContentsListener listener) {
		WHNetwork data = new WHGetHddSizeBK();
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null; 
	}

	/**
	 * sub id 정보 
	 * @param listener
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork getSubId(WHOnContentsListener listener) {
		// Same parameterless pattern as the HDD notice: build, send with a null table, return the
		// request only on status 1.
		WHNetwork data = new WHSubIdCheck();
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null; 
	}

	@Override
	public WHNetwork getAppUpdateInfo(WHOnContentsListener listener) {
		// Not offered for backup storage; the base EmptyFunction result is returned unchanged, and
		// the methods below that do the same follow this rule.
		return EmptyFunction ();
	}

	@Override
	public WHNetwork getCheckSubDirPassword(WHOnContentsListener listener,String SRC_NAME, ArrayList<String> SRC_LIST) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork getNoticeInfo(WHOnContentsListener listener) {
		return EmptyFunction ();
	}
	
	
	/**
	 * 파일/폴더 삭제
	 * @param listener
	 * @param fileList
	 * @param ALIAS
	 * @param delSharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork delete(WHOnContentsListener listener,
			ArrayList<String> fileList, String ALIAS,
			boolean delSharedId) {
		// newBackuphard picks the backup-storage variant of the shared delete protocol rather than
		// a direct constructor call.
		WHNetwork data = WHDelete.newBackuphard();
		WHRequestParam requestParam = data.getRequestParamTable();
		// The whole fileList goes under one SRC_NAME key, so a single request covers several
		// entries.
		requestParam.setParam("SRC_NAME", fileList) ;
		requestParam.setParam("ALIAS", null);	
		// REMOVE_SHARE carries the delSharedId flag as given.
		requestParam.setParam("REMOVE_SHARE", delSharedId);
		

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
     }

	/**
	 * 파일/폴더 리스트 가져오기
	 * @param listener
	 * @param srcName
	 * @param alias
	 * @param subTree
	 * @param folderOnly
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getList(WHOnContentsListener listener, String srcName,
			String alias, boolean subTree, boolean folderOnly) {
		// Lists the entries under srcName using the backup-storage variant of the list protocol.
		WHNetwork data = WHGetList.newBackuphard();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName) ;
		requestParam.setParam("SRC_ALIAS", alias);	
		// SUBTREE and DIR_MODE carry the subTree and folderOnly flags unchanged.
		requestParam.setParam("SUBTREE", subTree);	
		requestParam.setParam("DIR_MODE", folderOnly);
		

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null; 
    }

	@Override
	public WHNetwork getGuestNotice(WHOnContentsListener listener) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork previewBigMail(WHOnContentsListener listener,
			String mailTitle, String senderMail, String receiverMail,
			String viewerMail, ArrayList<String> fileNames, String expiredays, String filetype) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork sendBigMail(WHOnContentsListener listener,
			String mailTitle, String senderMail, String receiverMail,
			String viewerMail, ArrayList<String> fileNames,
			String expiredays, String filetype) {
		return EmptyFunction ();
	}
	@Override
	public WHNetwork getDiskInfo(WHOnContentsListener listener){
       // Delegates to getHddSize, so disk info and HDD size return the same request type and share
       // its null-on-failure rule.
       return  getHddSize(listener);
	}
	@Override
	public WHNetwork getFilecancel(WHOnContentsListener listener,
			String targetName) {
		return  EmptyFunction () ;
	}


	/**
	 * 백업된 파일 원경로로 복원시키기(bachuphard->bachuphard)
	 * @param listener
	 * @param fileSet
	 * @param overwrite
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork copyFile(WHOnContentsListener listener,
			ArrayList<WHMoveCopyFileLocalData> fileSet, boolean overwrite) {
		// Each WHMoveCopyFileLocalData in fileSet travels in a single request under SRC_NAME, with
		// OVER_WRITE taken from overwrite.
		WHNetwork data = WHCopyFile.newBackuphard ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", fileSet);
		requestParam.setParam("OVER_WRITE", overwrite);

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
	   }

	/**
	 * fileList를 백업 저장소로 복사
	 * @param listener
	 * @param srcName
	 * @param dstName
	 * @param fileList
	 * @param alias
	 * @param backupAlias
	 * @param overwrite
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork copyFileList(WHOnContentsListener listener, String srcName,
			String dstName, ArrayList<String> fileList, String alias,
			String backupAlias, boolean overwrite) {
		// Unlike copyFile, this takes one source folder and one destination folder plus a list of
		// names inside them; alias fills SRC_ALIAS and backupAlias fills DST_ALIAS.
		WHNetwork data = WHCopyFileList.newBackuphard ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("DST_NAME", dstName);
		requestParam.setParam("SRC_ALIAS", alias);
		requestParam.setParam("DST_ALIAS", backupAlias);
		requestParam.setParam("FILE_LIST", fileList);
		requestParam.setParam("OVER_WRITE", overwrite);
	
	
		int result = sendNetworkCommand(listener, data, requestParam);
	
	   if (result == 1)
		  return data;
	
	   return null;
     }

	/**
	 * 원본에서 백업저장소로 이동
	 * @param listener
	 * @param fileSet
	 * @param overwrite
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork moveFile(WHOnContentsListener listener,
			ArrayList<WHMoveCopyFileLocalData> fileSet, boolean overwrite) {
		// Builds the move request with the same two keys as copyFile, so only the factory decides
		// whether entries are copied or moved.
		WHNetwork data = WHMoveFile.newBackuphard ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", fileSet);
		requestParam.setParam("OVER_WRITE", overwrite);
	
	
	   int result = sendNetworkCommand (listener, data, requestParam);
	
	   if (result == 1)
		  return data;
	
	     return null;
     }

	/**
	 * 백업저장소에서 원본으로 이동
	 * @param listener
	 * @param srcName
	 * @param dstName
	 * @param fileList
	 * @param alias
	 * @param backupAlias
	 * @param overwrite
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork moveFileList(WHOnContentsListener listener, String srcName,
			String dstName, ArrayList<String> fileList, String alias,
			String backupAlias, boolean overwrite) {
		// Uses the same six keys as copyFileList; only the WHMoveFileList factory differs.
		WHNetwork data = WHMoveFileList.newBackuphard ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("DST_NAME", dstName);
		requestParam.setParam("SRC_ALIAS", alias);
		requestParam.setParam("DST_ALIAS", backupAlias);
		requestParam.setParam("FILE_LIST", fileList);
		requestParam.setParam("OVER_WRITE", overwrite);
	
	
		int result = sendNetworkCommand(listener, data, requestParam);
	
	   if (result == 1)
		  return data;
	
	   return null;
    }
	@Override
	public WHNetwork setFolderPasswordCreate(WHOnContentsListener listener,
			String src, String pwd) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork setFolderPasswordDelete(WHOnContentsListener listener,
			String src) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork setFolderPasswordSearch(WHOnContentsListener listener,
			String key, String value) {
		return EmptyFunction ();
	}
	
	/**
	 * 비밀번호 체크
	 * @param listener
	 * @param srcName
	 * @param pwd
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork setFolderPasswordCheck(WHOnContentsListener listener,
			String srcName, String pwd) {
		// No request is built here; despite the description above, the call goes to EmptyFunction
		// like the other folder-password methods.
		return EmptyFunction ();
	}

	/**
	 * 폴더 생성
	 * @param listener
	 * @param path
	 * @param alias
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork createFolder(WHOnContentsListener listener, String path,
			String alias) {
		// The folder request comes from the backup-specific factory newCreateFolderBK, and PATH
		// takes path unchanged.
		WHNetwork data = WHCreateFolder.newCreateFolderBK();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("PATH", path);
		requestParam.setParam("ALIAS", null);
		
		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
		
    }

	/**
	 * 이름 변경
	 * @param listener
	 * @param srcName
	 * @param alias
	 * @param dstName
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork rename(WHOnContentsListener listener, String srcName,
			String alias, String dstName) {
		// SRC_NAME holds the current name and DST_NAME the new one, both passed through as given.
		WHNetwork data = WHRename.newBackuphard();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SRC_ALIAS", null);
		requestParam.setParam("DST_NAME", dstName);
	
		int result = sendNetworkCommand(listener, data, requestParam);
	
	   if (result == 1)
		   return data;
	
	   return null;
    }
	@Override
	public WHNetwork newUploadAlarm(WHOnContentsListener listener,
			String httpUrl, ArrayList<String> sendList,
			ArrayList<String> athor, String subject) {
		return EmptyFunction ();
	}

	/**
	 * fileinfo 정보 date 탭
	 * @param listener
	 * @param name
	 * @param content
	 * @param targetType
	 * @param format
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getFileInfoDate(WHOnContentsListener listener, String name,
			String content, boolean targetType, boolean format, String sharedId) {
		// The four file-info methods send the same five keys and differ only in the WHFileInfo
		// factory used: date, info, down or save tag.
		WHNetwork data = WHFileInfo.newDateBk ();
		WHRequestParam requestParam = data.getRequestParamTable ();
		requestParam.setParam("SRC_NAME", name);
		requestParam.setParam("CONTENT", content);
		// TARGET_TYPE and FORMAT carry the two boolean flags unchanged; content and sharedId are
		// passed as strings, and null values are placed in the table as they are.
		requestParam.setParam("TARGET_TYPE", targetType);
		requestParam.setParam("FORMAT", format);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * fileinfo 정보 info 탭
	 * @param listener
	 * @param name
	 * @param content
	 * @param targetType
	 * @param format
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getFileInfoInfo(WHOnContentsListener listener, String name,
			String content, boolean targetType, boolean format, String sharedId) {
		WHNetwork data = WHFileInfo.newInfoBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", name);
		requestParam.setParam("CONTENT", content);
		requestParam.setParam("TARGET_TYPE", targetType);
		requestParam.setParam("FORMAT", format);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * fileinfo 정보 
	 * @param listener
	 * @param name
	 * @param content
	 * @param targetType
	 * @param format
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getFileInfoDown(WHOnContentsListener listener, String name,
			String content, boolean targetType, boolean format, String sharedId) {
		WHNetwork data = WHFileInfo.newDownBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", name);
		requestParam.setParam("CONTENT", content);
		requestParam.setParam("TARGET_TYPE", targetType);
		requestParam.setParam("FORMAT", format);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * fileinfo 정보 
	 * @param listener
	 * @param name
	 * @param content
	 * @param targetType
	 * @param format
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getFileInfoSaveTag(WHOnContentsListener listener,
			String name, String content, boolean targetType, boolean format,
			String sharedId) {
		WHNetwork data = WHFileInfo.newSaveTagBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", name);
		requestParam.setParam("CONTENT", content);
		requestParam.setParam("TARGET_TYPE", targetType);
		requestParam.setParam("FORMAT", format);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * 메모 
	 * @param listener
	 * @param srcName
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoMemo(WHOnContentsListener listener,
			String srcName, String sharedId) {
		// The memo, info and delete lookups share the SRC_NAME and SHARED_ID keys and differ only
		// in the WHMemoInfoMode factory called.
		WHNetwork data = WHMemoInfoMode.newMemoBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SHARED_ID", sharedId);

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * 정보
	 * @param listener
	 * @param srcName
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoInfo(WHOnContentsListener listener,
			String srcName, String sharedId) {
		WHNetwork data = WHMemoInfoMode.newInfoBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SHARED_ID", sharedId);


		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * 
	 * @param listener
	 * @param srcName
	 * @param nickName
	 * @param inType
	 * @param mode
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoSave(WHOnContentsListener listener,
			String srcName, String nickName, String inType, boolean mode,
			String sharedId) {
		// nickName goes under NAME, inType under CONTENT and mode under TARGET_TYPE, so the key
		// names do not match the parameter names.
		WHNetwork data = WHMemoInfoSave.newSaveBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
        requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("NAME", nickName);
		requestParam.setParam("CONTENT", inType);
		requestParam.setParam("TARGET_TYPE", mode);
		requestParam.setParam("SHARED_ID", sharedId);

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
   }

	/**
	 * 
	 * @param listener
	 * @param srcName
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoDelete(WHOnContentsListener listener,
			String srcName, String sharedId) {
		WHNetwork data = WHMemoInfoMode.newDeleteBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * 
	 * @param listener
	 * @param srcName
	 * @param memoIdx
	 * @param commentIdx
	 * @param mode
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoCommentSave(WHOnContentsListener listener,
			String srcName, String memoIdx, String commentIdx, boolean mode,
			String sharedId) {
		// Reuses the WHMemoInfoSave key layout: memoIdx is sent under NAME and commentIdx under
		// CONTENT, with mode under TARGET_TYPE.
		WHNetwork data = WHMemoInfoSave.newCommentSaveBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("NAME", memoIdx);
		requestParam.setParam("CONTENT", commentIdx);
		requestParam.setParam("TARGET_TYPE", mode);
		requestParam.setParam("SHARED_ID", sharedId);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	/**
	 * 
	 * @param listener
	 * @param item
	 * @param memoIdx
	 * @param commentIdx
	 * @param mode
	 * @param sharedId
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getMemoInfoCommentDelete(WHOnContentsListener listener,
			String item, String memoIdx, String commentIdx, boolean mode,
			String sharedId) {
		// Comment deletion, unlike comment save, uses its own MEMO_IDX and REP_IDX keys for the
		// memo and comment indexes.
		WHNetwork data = WHMemoInfoCommentDelete.newBk ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME",  item);
		requestParam.setParam("MEMO_IDX", memoIdx);
		requestParam.setParam("REP_IDX", commentIdx);
		requestParam.setParam("TARGET_TYPE", mode);
		requestParam.setParam("SHARED_ID", sharedId);

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	@Override
	public WHNetwork getGuestFolderProcessCreate(WHOnContentsListener listener,
			String tagName) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork getGuestFolderProcessDelete(WHOnContentsListener listener) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork getGuestFolderProcessPwChange(WHOnContentsListener listener,
			String pw) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork getBkFolderList(WHOnContentsListener listener, String name) {
		return EmptyFunction ();
	}

	/**
	 * Preview
	 * @param listener
	 * @param srcName
	 * @param alias
	 * @param size
	 * @param offset
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getAppPreview(WHOnContentsListener listener,
			String srcName, String alias, long size, int offset) {
		// The preview request factory takes the Context, which the download request may need to
		// reach local storage.
		WHNetwork data = WHGetFile.newAppPreviewBk (getContext());
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SRC_ALIAS", alias);
		// OFFSET is an int while SIZE is a long, and both are stored as given.
		requestParam.setParam("OFFSET", offset);
		requestParam.setParam("SIZE", size);
		
		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
     }

	/**
	 * 파일 업로드
	 * @param listener
	 * @param srcName
	 * @param destName
	 * @param alias
	 * @param offset
	 * @param modifyDate
	 * @param currentId
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork putFile(WHOnContentsListener listener, String srcName,
			String destName, String alias, int offset, String modifyDate, String currentId) {
		WHNetwork data;

		// On Android 11 (API level R) and newer, the Context-taking factory is used; older
		// versions use the no-argument factory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			data = WHPutFile.newPutFileBK(getContext());
		} else {
			data = WHPutFile.newPutFileBK();
		}

		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("DEST_NAME", destName);
		requestParam.setParam("ALIAS", alias);
		requestParam.setParam("OFFSET", offset);
		// MODIFYDATE carries the caller's modifyDate string unchanged; no date formatting is done
		// here.
		requestParam.setParam("MODIFYDATE", modifyDate);

		int result = sendNetworkCommand(listener, data, requestParam);

		if (result == 1)
			return data;

		return null;
	}

	@Override
	public WHNetwork webLogin(WHOnContentsListener listener, String id,
			String pw) {
		
		// ID and PASSWORD go into the table of the backup-storage web login request and are sent
		// like any other request.
		WHNetwork data = WHLogin.newBackupHardWeb ();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("ID", id);
		requestParam.setParam("PASSWORD", pw);
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
    }

	@Override
	public WHNetwork copyFileListToBackupfolder(WHOnContentsListener listener,String srcName, String dstName, ArrayList<String> fileList, String srcAlias, String dstAlias, boolean overwrite) {
		return  EmptyFunction () ;
	}

	/**
	 * 파일 업로드 체크
	 * @param listener
	 * @param realFilePath
	 * @param alias
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork putFileCheck(WHOnContentsListener listener,
			String realFilePath, String alias) {
		// Checks an upload target by its local path, sent under SRC_NAME.
		WHNetwork data = WHPutFileCheck.newPutFileCheckBK();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", realFilePath);
		requestParam.setParam("SRC_ALIAS", null);

		int result = sendNetworkCommand(listener, data, requestParam);
		
		
		if (result == 1)
			return data;
		
		return null;
	   }

	/**
	 * 다운로드 종료 알림
	 * @param listener
	 * @param srcName
	 * @param dstName
	 * @param result
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getFileEnd(WHOnContentsListener listener, String srcName,
			String dstName, WHGetFileEndBKDataSet.Result result) {
		// dstName is sent under SRC_USER and the WHGetFileEndBKDataSet.Result value under RESULT.
		WHNetwork data = new WHGetFileEndBK();
		WHRequestParam requestParam = data.getRequestParamTable();
		requestParam.setParam("SRC_NAME", srcName);
		requestParam.setParam("SRC_USER", dstName);
		requestParam.setParam("RESULT", result);
		

		// Named resultValue because the parameter result already holds the download outcome being
		// reported.
		int resultValue = sendNetworkCommand(listener, data, requestParam);
		
		if (resultValue == 1)
			return data;
		
		return null;
	}

	/**
	 * 백업저장소에 검색
	 * @param listener
	 * @param keyword
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork getSearchList(WHOnContentsListener listener, String keyword) {
		// Only SEARCH_STRING is set; keyword is sent without trimming or checks.
		WHNetwork data = WHGetSearchList.newSearchListBk ();
		WHRequestParam requestParam = data.getRequestParamTable();

		requestParam.setParam("SEARCH_STRING", keyword); 
		

		int result = sendNetworkCommand(listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
		
    }

	@Override
	public WHNetwork webviewSms(WHOnContentsListener listener) {

		return EmptyFunction ();
	}

	@Override
	public WHNetwork webviewFax(WHOnContentsListener listener) {

		return EmptyFunction ();
	}

	@Override
	public WHNetwork webviewProjectList(WHOnContentsListener listener) {
		return EmptyFunction ();
	}

	@Override
	public WHNetwork webviewEvent(WHOnContentsListener listener, int tagId) {
		// tagId goes to the factory, not the table, so the request is sent with a null parameter
		// table.
		WHNetwork data = WHWebView.newEventPlus (tagId);
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null; 
	}

	@Override
	public WHNetwork webviewNoticeList(WHOnContentsListener listener) {
		// The notice, guide and my-page web views follow the event pattern with no argument, each
		// from its own WHWebView factory.
		WHNetwork data = WHWebView.newNoticeListPlus ();
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null; 
	}

	@Override
	public WHNetwork webviewGuideList(WHOnContentsListener listener) {
		WHNetwork data = WHWebView.newGuideListPlus ();
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null;
	}

	@Override
	public WHNetwork webviewMyPage(WHOnContentsListener listener) {
		WHNetwork data = WHWebView.newMyPagePlus ();
		int result = sendNetworkCommand (listener, data, null);
		
		if (result == 1)
			return data;
		return null; 
	}

	/**
	 * 파일 다운로드
	 * @param listener
	 * @param filename
	 * @param name
	 * @param alias
	 * @param size
	 * @param offset
	 * @param currentId
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork getFile(WHOnContentsListener listener, String filename, String name,
			String alias, long size, int offset, String currentId) {
		WHNetwork data;
		// On API level R and newer, files are saved under STORAGE_FOLDER_BACKUP_HARD_PUBLIC; older
		// versions use STORAGE_FOLDER_BACKUP_HARD.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			data =  WHGetFile.newBK (getContext(), STORAGE_FOLDER_BACKUP_HARD_PUBLIC);
		} else {
			data =  WHGetFile.newBK (getContext(), STORAGE_FOLDER_BACKUP_HARD);
		}
		WHRequestParam requestParam = data.getRequestParamTable();
		// DST_NAME gets name, SRC_ALIAS gets alias, and OFFSET and SIZE describe the part to fetch
		// as given.
		requestParam.setParam("SRC_NAME", filename); // 다운로드될 파일 이름(+경로)
		requestParam.setParam("DST_NAME", name);
		requestParam.setParam("SRC_ALIAS", alias);
		requestParam.setParam("OFFSET", offset);
		requestParam.setParam("SIZE", size);
		

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
   }

	@Override
    public long getDownloadedFileSize(String filepath) {
		// Builds a download request with the same SDK branch as getFile but never sends it; it
		// only serves to look up filepath in the matching folder. If the two branches drift apart,
		// the size would be read from a folder other than the one getFile writes to.
		WHGetFile dataSet;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			dataSet = WHGetFile.newBK(getContext(), STORAGE_FOLDER_BACKUP_HARD_PUBLIC);
		} else {
			dataSet = WHGetFile.newBK(getContext(), STORAGE_FOLDER_BACKUP_HARD);
		}

		// The answer comes entirely from getDonwloadedFileSize on the unsent request, so no
		// network call is made.
		return dataSet.getDonwloadedFileSize(filepath);
    }

	@Override
	public WHNetwork getFaxSmsStatus(WHOnContentsListener listener) {
		return EmptyFunction ();
	}

	/**
	 * 백업파일을 DB로 넘김
	 * @param listener
	 * @param dir
	 * @param backupHash
	 * @param backupFiles
	 * @return 네트워트 객체 
	 */
	@Override
	public WHNetwork putRestore(WHOnContentsListener listener, String dir,
			String backupHash, List<String> backupFiles) {
		// Restore uses a direct constructor rather than a backup-specific factory.
		WHNetwork data = new WHPutRestore();
		WHRequestParam requestParam = data.getRequestParamTable();

		// The logged-in id from the WHLoginResultDataSet singleton fills both SRC_USER and
		// DST_USER, so source and destination always name the same account. It is read when this
		// method runs.
		requestParam.setParam("SRC_USER", WHLoginResultDataSet.getInstance().getId()); 
		requestParam.setParam("SRC_NAME", dir); 
		requestParam.setParam("DST_USER", WHLoginResultDataSet.getInstance().getId());
		// dir becomes the source path and backupHash the destination name, while backupFiles lists
		// the entries under FILE_LIST.
		requestParam.setParam("DST_NAME", backupHash);
		requestParam.setParam("FILE_LIST", backupFiles);

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
	}

	/**
	 * 보안 설정 확인
	 * @param listener
	 * @param pwd
	 * @param type
	 * @return 네트워트 객체
	 */
	@Override
	public WHNetwork getAuth(WHOnContentsListener listener, String pwd, boolean type) {
		// PASSWD takes pwd and OPTION takes the type flag, and both go to the auth request
		// unchanged.
		WHNetwork data = new WHGetAuth();
		WHRequestParam requestParam = data.getRequestParamTable();
		
		requestParam.setParam("PASSWD", pwd); 
		requestParam.setParam("OPTION", type); 

		int result = sendNetworkCommand (listener, data, requestParam);
		
		if (result == 1)
			return data;
		
		return null;
	}

	@Override
	public WHNetwork webviewLastest(WHOnContentsListener listener) {
		// Not offered here; the base EmptyFunction result is returned.
		return EmptyFunction ();
	}	
}
