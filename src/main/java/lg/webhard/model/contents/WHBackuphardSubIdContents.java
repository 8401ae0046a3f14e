package lg.webhard.model.contents;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHCopyFileList;
import lg.webhard.model.protocols.WHMoveFileList;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHPutRestore;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.subId.WHSubIdCreateFolder;
import lg.webhard.model.protocols.subId.WHSubIdDelete;
import lg.webhard.model.protocols.subId.WHSubIdFileInfo;
import lg.webhard.model.protocols.subId.WHSubIdGetFile;
import lg.webhard.model.protocols.subId.WHSubIdGetList;
import lg.webhard.model.protocols.subId.WHSubIdGetSearchList;
import lg.webhard.model.protocols.subId.WHSubIdPutFile;
import lg.webhard.model.protocols.subId.WHSubIdPutFileCheck;
import lg.webhard.model.protocols.subId.WHSubIdRename;

/**
 *  서브 아이디 백업하드
 */
public class WHBackuphardSubIdContents extends WHBackuphardContents {

	/**
	 * Every override sends the sub-id command unless the account is master. Otherwise it leaves
	 * the request to WHBackuphardContents.
	 */
	public WHBackuphardSubIdContents(Context context) {
		super(context);
	}
	
	/**
	 *  파일/디렉토리 리스트
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 조회할 경로
	 *  @param srcUser 출발지 사용자 ID
	 *  @param subtree 하위 트리 포함 여부
	 *  @param dirMode 디렉토리 모드 (서브 아이디는 항상 false)
	 *  @return 전송된 {@link WHSubIdGetList}, 실패 시 null
	 */
	@Override
	public WHNetwork getList(WHOnContentsListener listener, String srcName, String srcUser, boolean subtree, boolean dirMode) {
		// In this branch srcUser is ignored, and the list is always read under getSubId().
		if(!isMaster()) {
			WHNetwork getList = new WHSubIdGetList();
			WHRequestParam requestParam = getList.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("SRC_USER", getSubId());
			requestParam.setParam("SUBTREE", subtree);
			// DIR_MODE is forced false, whatever dirMode holds.
			requestParam.setParam("DIR_MODE", false);
			// Only a result of 1 counts as sent. Any other value returns null, so callers must
			// check for null.
			if(sendNetworkCommand(listener, getList, requestParam) == 1) {
				return getList;	
			}
			
			return null;			
		} else {
			return super.getList(listener, srcName, srcUser, subtree, dirMode);
		}
	}
	
	/**
	 *  폴더 생성
	 *  @param listener WHOnContentsListener 객체
	 *  @param dstName 대상 경로
	 *  @param dstUser 대상 경로 사용자 ID
	 *  @return 전송된 {@link WHSubIdCreateFolder}, 실패 시 null
	 */
	@Override
	public WHNetwork createFolder(WHOnContentsListener listener, String dstName, String dstUser) {
		if(!isMaster()) {
			WHNetwork createFolder = new WHSubIdCreateFolder();
			WHRequestParam requestParam = createFolder.getRequestParamTable();
			requestParam.setParam("PATH", dstName);
			// This command takes the user under the lower-case key "srcuser", as delete does.
			// dstUser is not used in this branch.
			requestParam.setParam("srcuser", getSubId());
			if(sendNetworkCommand(listener, createFolder, requestParam) == 1) {
				return createFolder;
			}
			
			return null;
		} else {
			return super.createFolder(listener, dstName, dstUser);
		}
	}
	
	/**
	 *  이름 변경
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 이름 변경 할 경로
	 *  @param srcUser 이름 변경 할 경로 사용자Id
	 *  @param dstName 이름 변경 경로
	 *  @return 전송된 {@link WHSubIdRename}, 실패 시 null
	 */
	@Override
	public WHNetwork rename(WHOnContentsListener listener, String srcName, String srcUser, String dstName) {
		if(!isMaster()) {
			WHNetwork rename = new WHSubIdRename();
			WHRequestParam requestParam = rename.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("DST_NAME", dstName);
			// Both aliases are the sub id, so a rename stays within the sub id's own space.
			// srcUser is not used here.
			requestParam.setParam("SRC_ALIAS", getSubId());
			requestParam.setParam("DST_ALIAS", getSubId());
			if(sendNetworkCommand(listener, rename, requestParam) == 1) {
				return rename;
			}
			
			return null;
		} else {
			return super.rename(listener, srcName, srcUser, dstName);
		}
	}
	
	/**
	 *  파일 다운로드
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 다운로드 파일 경로
	 *  @param dstName 다운로드 후 저장 경로
	 *  @param srcAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param fileSize 다운로드 파일 사이즈
	 *  @param offset 다운로드 시작 오프셋
	 *  @param srcUser 다운로드 파일 사용자 ID
	 *  @return 전송된 {@link WHSubIdGetFile}, 실패 시 null
	 */
	@Override
	public WHNetwork getFile(WHOnContentsListener listener, String srcName, String dstName, String srcAlias, long fileSize, int offset, String srcUser) {
		// Unlike most methods here, the branch depends on the file owner srcUser, not on the
		// logged-in account.
		if(!isMaster(srcUser)) {
			WHNetwork getFile;
			// From API 30 (R) the file goes to STORAGE_FOLDER_BACKUP_HARD_PUBLIC, and before that
			// to STORAGE_FOLDER_BACKUP_HARD. srcAlias is used only by the master path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				getFile = new WHSubIdGetFile(getContext(), WHContents.STORAGE_FOLDER_BACKUP_HARD_PUBLIC);
			} else {
				getFile = new WHSubIdGetFile(getContext(), WHContents.STORAGE_FOLDER_BACKUP_HARD);
			}
			WHRequestParam requestParam = getFile.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("DST_NAME", dstName);
			requestParam.setParam("SRC_USER", srcUser);
			// offset is an int while SIZE is a long, so a start offset cannot exceed
			// Integer.MAX_VALUE (2,147,483,647).
			requestParam.setParam("OFFSET", offset);
			requestParam.setParam("SIZE", fileSize);
			
			// Send Command
			if(sendNetworkCommand(listener, getFile, requestParam) == 1) {
				return getFile;
			}
			return null;
		} else {
			return super.getFile(listener, srcName, dstName, srcAlias, fileSize, offset, srcUser);
		}
	}
	
	/**
	 *  파일/디렉토리 정보
	 *  @param listener WHOnContentsListener 객체
	 *  @param name 대상 경로
	 *  @param content CONTENT 값
	 *  @param targetType TARGET_TYPE 값
	 *  @param format FORMAT 값
	 *  @param srcUser 마스터 계정일 때 상위 구현에 전달
	 *  @return 전송된 {@link WHSubIdFileInfo}, 실패 시 null
	 */
	@Override
	public WHNetwork getFileInfoInfo(WHOnContentsListener listener, String name, String content, boolean targetType, boolean format, String srcUser) {
		if(!isMaster()) {
			WHNetwork fileInfo = new WHSubIdFileInfo();
			WHRequestParam requestParam = fileInfo.getRequestParamTable();
			requestParam.setParam("SRC_NAME", name);
			// content is sent as CONTENT, targetType as TARGET_TYPE and format as FORMAT. The user sent
			// is always the sub id, not srcUser.
			requestParam.setParam("CONTENT", content);
			requestParam.setParam("TARGET_TYPE", targetType);
			requestParam.setParam("FORMAT", format);
			requestParam.setParam("SRC_USER", getSubId());
			if(sendNetworkCommand(listener, fileInfo, requestParam) == 1) {
				return fileInfo;
			}
			return null;			
		} else {
			return super.getFileInfoInfo(listener, name, content, targetType, format, srcUser);
		}
	}
	
	/**
	 *  파일 검색
	 *  @param listener WHOnContentsListener 객체
	 *  @param name 검색어
	 *  @return 전송된 {@link WHSubIdGetSearchList}, 실패 시 null
	 */
	@Override
	public WHNetwork getSearchList(WHOnContentsListener listener, String name) {
		if(!isMaster()) {
			WHNetwork searchList = new WHSubIdGetSearchList();
			WHRequestParam requestParam = searchList.getRequestParamTable();
			requestParam.setParam("SEARCH_STRING", name);
			requestParam.setParam("SRC_USER", getSubId());
			if(sendNetworkCommand(listener, searchList, requestParam) == 1) {
				return searchList;
			}
			
			return null;
		} else {
			return super.getSearchList(listener, name);
		}
	}
	
	/**
	 *   업로드 전 파일 비교 (서브 아이디 사용)
	 *   @param listener WHOnContentsListener 객체
	 *   @param srcName 업로드 대상 경로
	 *   @param srcAlias 마스터 계정일 때 상위 구현에 전달
	 *   @return 전송된 명령, 실패 시 null
	 */
	@Override
	public WHNetwork putFileCheck(WHOnContentsListener listener, String srcName, String srcAlias) {
		// Passes getSubId() as srcUser, so isMaster(getSubId()) decides which branch the
		// four-argument form takes.
		return putFileCheck(listener, srcName, srcAlias, getSubId());
	}

	/**
	 *  파일 업로드 전 체크
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 업로드 대상 경로
	 *  @param srcAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param srcUser 대상 사용자 ID
	 *  @return 전송된 {@link WHSubIdPutFileCheck}, 실패 시 null
	 */
	@Override
	public WHNetwork putFileCheck(WHOnContentsListener listener, String srcName, String srcAlias, String srcUser) {
		if(!isMaster(srcUser)) {
			WHNetwork putFileCheck = new WHSubIdPutFileCheck();
			WHRequestParam requestParam = putFileCheck.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("SRC_USER", srcUser);
			if(sendNetworkCommand(listener, putFileCheck, requestParam) == 1) {
				return putFileCheck;
			}
			
			return null;
		} else {
			// The master branch drops srcUser and calls the parent's three-argument form.
			return super.putFileCheck(listener, srcName, srcAlias);
		}
	}
	
	/**
	 *  파일 업로드
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 업로드할 파일 경로
	 *  @param dstName 업로드 대상 경로
	 *  @param alias 마스터 계정일 때 상위 구현에 전달
	 *  @param offset 업로드 시작 오프셋
	 *  @param modifyDate 마스터 계정일 때 상위 구현에 전달
	 *  @param srcUser 대상 사용자 ID
	 *  @return 전송된 {@link WHSubIdPutFile}, 실패 시 null
	 */
	@Override
	public WHNetwork putFile(WHOnContentsListener listener, String srcName, String dstName, String alias, int offset, String modifyDate, String srcUser) {
		// alias and modifyDate reach only the master path.
		if(!isMaster(srcUser)) {
			WHNetwork putFile;
			// From API 30 (R) the command is built with the context. Older versions use the
			// no-argument constructor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				putFile = new WHSubIdPutFile(getContext());
			} else {
				putFile = new WHSubIdPutFile();
			}
			WHRequestParam requestParam = putFile.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("DEST_NAME", dstName);
			requestParam.setParam("SRC_USER", getSubId());
			requestParam.setParam("OFFSET", offset);
			requestParam.setParam("SRC_USER", srcUser);
			// Send Command
			if(sendNetworkCommand(listener, putFile, requestParam) == 1) {
				return putFile;
			}
			return null;			
		} else {
			return super.putFile(listener, srcName, dstName, alias, offset, modifyDate, srcUser);
		}
	}
	
	/**
	 *  파일 복사
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 복사할 원본 경로
	 *  @param dstName 복사 대상 경로
	 *  @param list 복사 파일 리스트
	 *  @param srcAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param dstAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param overWrite 덮어쓰기 여부
	 *  @return 전송된 명령, 실패 시 null
	 */
	@Override
	public WHNetwork copyFileList(WHOnContentsListener listener, String srcName, String dstName, ArrayList<String> list, String srcAlias, String dstAlias, boolean overWrite) {
		
		if(!isMaster()) {
			// The factory gives the sub-id backuphard variant of the copy command. Both aliases
			// are the sub id, so srcAlias and dstAlias matter only on the master path.
			WHNetwork copyFileList = WHCopyFileList.newBackuphardSubId();
			WHRequestParam requestParam = copyFileList.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("DST_NAME", dstName);
			requestParam.setParam("SRC_ALIAS", getSubId());
			requestParam.setParam("DST_ALIAS", getSubId());
			requestParam.setParam("FILE_LIST", list);
			requestParam.setParam("OVER_WRITE", overWrite);
				
			// Send Command
			if(sendNetworkCommand(listener, copyFileList, requestParam) == 1) {
				return copyFileList;
			}
			
			return null;			
		} else {
			return super.copyFileList(listener, srcName, dstName, list, srcAlias, dstAlias, overWrite);
		}
	}
	
	/**
	 *  파일 이동
	 *  @param listener WHOnContentsListener 객체
	 *  @param srcName 이동할 원본 경로
	 *  @param dstName 이동 대상 경로
	 *  @param list 이동 파일 리스트
	 *  @param srcAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param dstAlias 마스터 계정일 때 상위 구현에 전달
	 *  @param overWrite 덮어쓰기 여부
	 *  @return 전송된 명령, 실패 시 null
	 */
	@Override
	public WHNetwork moveFileList(WHOnContentsListener listener, String srcName, String dstName, ArrayList<String> list, String srcAlias, String dstAlias, boolean overWrite) {
		
		if(!isMaster()) {
			// Same request as copyFileList, but built from the move command's sub-id factory.
			WHNetwork moveFileList = WHMoveFileList.newBackuphardSubId();
			WHRequestParam requestParam = moveFileList.getRequestParamTable();
			requestParam.setParam("SRC_NAME", srcName);
			requestParam.setParam("DST_NAME", dstName);
			requestParam.setParam("SRC_ALIAS", getSubId());
			requestParam.setParam("DST_ALIAS", getSubId());
			requestParam.setParam("FILE_LIST", list);
			requestParam.setParam("OVER_WRITE", overWrite);
				
			// Send Command
			if(sendNetworkCommand(listener, moveFileList, requestParam) == 1) {
				return moveFileList;
			}
			
			return null;			
		} else {
			return super.moveFileList(listener, srcName, dstName, list, srcAlias, dstAlias, overWrite);
		}
	}
	
	/**
	 *  파일/디렉토리 삭제
	 *  @param listener WHOnContentsListener 객체
	 *  @param list 삭제할 파일 리스트
	 *  @param alias 마스터 계정일 때 상위 구현에 전달
	 *  @param removeShare 마스터 계정일 때 상위 구현에 전달
	 *  @return 전송된 {@link WHSubIdDelete}, 실패 시 null
	 */
	@Override
	public WHNetwork delete(WHOnContentsListener listener, ArrayList<String> list, String alias, boolean removeShare) {
		if(!isMaster()) {
			WHNetwork delete = new WHSubIdDelete();
			WHRequestParam requestParam = delete.getRequestParamTable();
			// The whole list goes under SRC_NAME. removeShare only reaches the master path.
			requestParam.setParam("SRC_NAME", list);
			requestParam.setParam("srcuser", getSubId());
			if(sendNetworkCommand(listener, delete, requestParam) == 1) {
				return delete;
			}
			
			return null;			
		} else {
			return super.delete(listener, list, alias, removeShare);
		}
	}
	
	/**
	 * 파일 복원
	 * @param listener WHOnContentsListener 객체
	 * @param srcName 복원할 파일/폴더 경로
	 * @param dstName 복원할 파일/폴더의 목적지 경로
	 * @param fileList 복원할 파일 리스트
	 * @return 전송된 {@link WHPutRestore}, 실패 시 null
	 */
	@Override
	public WHNetwork putRestore(WHOnContentsListener listener, String srcName, String dstName, List<String> fileList) {
		if(!isMaster()) {
			WHNetwork backuphardCommand = new WHPutRestore();
			WHRequestParam requestParam = backuphardCommand.getRequestParamTable();
			requestParam.setParam("SRC_USER", getSubId());
			requestParam.setParam("SRC_NAME", srcName);
			// The source user is the sub id and the destination is the logged-in id from
			// WHLoginResultDataSet, so restored files land under that account.
			requestParam.setParam("DST_USER", WHLoginResultDataSet.getInstance().getId());
			requestParam.setParam("DST_NAME", dstName);
			requestParam.setParam("FILE_LIST", fileList);
			if(sendNetworkCommand(listener, backuphardCommand, requestParam) == 1) {
				return backuphardCommand;
			}
			
			return null;			
		} else {
			return super.putRestore(listener, srcName, dstName, fileList);
		}
	}
}
