/*
 * Implements the WHContents operations against storage on the device itself. Each working
 * operation follows one pattern: build the matching Local protocol object, fill its WHRequestParam
 * table under fixed string keys, then pass the object, the table and the caller's listener to the
 * inherited sendNetworkCommand. On Android 11 (API 30, VERSION_CODES.R) and newer, the protocol
 * object is built with a Context from getContext(). Older releases use the no-argument
 * constructor. A result of 1 returns the protocol object to the caller, and any other result
 * returns null, so callers must check for null; getDownloadedFileSize alone reads the file system
 * directly, without a protocol object.
 */
package lg.webhard.model.contents;

import android.content.Context;
import android.os.Build;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;
import lg.webhard.model.protocols.WHCopyFileListLocal;
import lg.webhard.model.protocols.WHCopyFileLocal;
import lg.webhard.model.protocols.WHCreateFolderLocal;
import lg.webhard.model.protocols.WHDeleteLocal;
import lg.webhard.model.protocols.WHFileInfoLocal;
import lg.webhard.model.protocols.WHGetDiskInfoLocal;
import lg.webhard.model.protocols.WHGetListLocal;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHMoveFileListLocal;
import lg.webhard.model.protocols.WHMoveFileLocal;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHRenameLocal;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.WHWebView;

/**
 * Local storage source of WHContents. Only delete, file info, list, disk info, copy, move, folder
 * creation, rename, the event web view and the downloaded-size check do work here. Every other
 * operation has no local meaning and returns EmptyFunction() without contacting anything.
 */
public class WHLocalContents extends WHContents {

	/**
	 * The Context goes to the superclass; the constructors used on API 30 and above receive a
	 * Context through getContext().
	 */
	public WHLocalContents(Context c) {
		super(c);
		Log.d("WHLocalContents()");
		// Set after super(c), so this value replaces whatever the superclass constructor may have
		// stored in myContentsName.
		myContentsName = "local";
	}

	@Override
	public WHNetwork pulse(WHOnContentsListener listener) {
		Log.d("pulse() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getAppUpdateInfo(WHOnContentsListener listener) {
		Log.d("getAppUpdateInfo() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getCheckSubDirPassword(WHOnContentsListener listener, String aPath,ArrayList<String> aNameList) {
		Log.d("getCheckSubDirPassword() call!!");
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork getNoticeInfo(WHOnContentsListener listener) {
		Log.d("getNoticeInfo() call!!");
		return EmptyFunction();
	}
	
	/**
	 * Deletes every named entry in a single WHDeleteLocal request rather than one request per
	 * name.
	 */
	@Override
	public WHNetwork delete(WHOnContentsListener listener,ArrayList<String> aFileName, String aAlias, boolean isRemoveShare) {
		Log.d("delete() call!!");
		
		WHNetwork net;
		// On API 30 (R) and above the protocol is built with the Context, below it with the
		// no-argument constructor. The same split is repeated in each local file operation below
		// except getDiskInfo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			 net = new WHDeleteLocal(getContext());
		} else {
			 net = new WHDeleteLocal();
		}


		// The table belongs to net, so the keys travel with the protocol object. SRC_NAME holds
		// the whole ArrayList, while ALIAS and REMOVE_SHARE carry the caller's values unchanged.
		WHRequestParam p = net.getRequestParamTable();
		p.setParam("SRC_NAME", aFileName);
		p.setParam("ALIAS", aAlias);
		p.setParam("REMOVE_SHARE", isRemoveShare);
		
		// Only a result of exactly 1 counts as accepted. Any other value, such as 0, makes the
		// caller receive null and keep no handle to the request.
		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}else{
			return null;
		}
	}
  
	/**
	 * Uses the WHFileInfoLocal.newInfo factory instead of a constructor, and places only the path
	 * in the table, under SRC_NAME.
	 */
	@Override
	public WHNetwork getFileInfoInfo(WHOnContentsListener listener,String aFilePathName, String aAlias,boolean isDirMode, boolean isRecentUploadInclude,String aPasswordHash) {
		Log.d("getFileInfoInfo() ");
		
		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			net = WHFileInfoLocal.newInfo(getContext());
		} else {
			net = WHFileInfoLocal.newInfo();
		}
		WHRequestParam p = net.getRequestParamTable();
		p.setParam("SRC_NAME", aFilePathName);

		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}
		else{
			return null;
		}
	}

	/**
	 * SUBTREE carries the caller's choice, while SRC_ALIAS is set to null and DIR_MODE to false
	 * whatever the arguments are. Only on API 30 and above is the path also logged.
	 */
	@Override
	public WHNetwork getList(WHOnContentsListener listener, String aFilePathName, String aAlias, boolean aSubTree, boolean aPasswordFileInclude) {
		Log.d("getList() call!!");

		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			net = new WHGetListLocal(getContext());
			Log.d("filePath: "+aFilePathName);
		} else {
			net = new WHGetListLocal();
		}

		WHRequestParam p = net.getRequestParamTable();
		p.setParam("SRC_NAME", aFilePathName);
		p.setParam("SRC_ALIAS", null);
		p.setParam("SUBTREE", aSubTree);
		p.setParam("DIR_MODE", false);

		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}else{
			return null;
		}
	}
	
	@Override
	public WHNetwork getGuestNotice(WHOnContentsListener listener) {
		Log.d("getGuestNotice() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork previewBigMail(WHOnContentsListener listener, String aSrcPath, String aSrcAlias,
									String aPreview, String aDeadLine, ArrayList<String> aRecipList,
									String aComment, String aName) {
		Log.d("previewBigMail() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork sendBigMail(WHOnContentsListener listener, String aSrcPath, String aSrcAlias,
								 String aPreview, String aDeadLine, ArrayList<String> aRecipList, String aComment,
								 String aName) {
		Log.d("sendBigMail() call!!");
		return EmptyFunction();
	}
	
	/**
	 * WHGetDiskInfoLocal is built the same way on every API level and takes no parameters, so
	 * sendNetworkCommand receives null instead of a table. Success still follows the 1-or-null
	 * rule.
	 */
	@Override
	public WHNetwork getDiskInfo(WHOnContentsListener listener) {
		Log.d("getDiskInfo()");
		
		WHGetDiskInfoLocal net = new WHGetDiskInfoLocal();
		
		if (sendNetworkCommand(listener, net,null)==1) {
			return net;
		}
		else{
			return null;
		}
	}
	
	@Override
	public WHNetwork getFilecancel(WHOnContentsListener listener, String aCancel) {
		Log.d("getFilecancel()");
		return EmptyFunction();
	}
	
	/**
	 * Copies a list of WHMoveCopyFileLocalData entries in one WHCopyFileLocal request. The list
	 * goes under SRC_NAME and the flag under OVER_WRITE, and this table has no separate
	 * destination key.
	 */
	@Override
	public WHNetwork copyFile(WHOnContentsListener listener, ArrayList<WHMoveCopyFileLocalData> fileList,boolean overwrite) {
		Log.d("copyFile()");
		Log.d("filelist:"+fileList);
		Log.d("overwrite:"+overwrite);


		WHNetwork net;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			net = new WHCopyFileLocal(getContext());
		}else{
			net = new WHCopyFileLocal();
		}


		WHRequestParam p = net.getRequestParamTable();
		p.setParam("SRC_NAME", fileList);
		p.setParam("OVER_WRITE", overwrite);
		
		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}
		else{
			return null;
		}

	}

	/**
	 * Copies named files between two folder paths through WHCopyFileListLocal. The user-id
	 * arguments are only logged and both alias keys are set to null, so a call with srcUserId "a"
	 * and dstUserId "b" sends the same table as one with null ids.
	 */
	@Override
	public WHNetwork copyFileList(WHOnContentsListener listener, String srcCopyFilePath, String dstCopyFilePath,
								  ArrayList<String> fileList, String srcUserId, String dstUserId,
								  boolean copyOverwrite) {
		Log.d("copyFileList()");
		Log.d("srcCopyFilePath:"+srcCopyFilePath);
		Log.d("dstCopyFilePath:"+dstCopyFilePath);
		Log.d("fileList:"+fileList);
		Log.d("srcAlias:"+srcUserId);
		Log.d("dstAlias:"+dstUserId);
		Log.d("copyOverwrite:"+copyOverwrite);


		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			net = new WHCopyFileListLocal(getContext());
		}else{
			net = new WHCopyFileListLocal();
		}
		
		// Here SRC_NAME and DST_NAME hold the two path strings and FILE_LIST holds the names,
		// unlike copyFile, where SRC_NAME holds the whole entry list.
		WHRequestParam p = net.getRequestParamTable();
		
		p.setParam("SRC_NAME", srcCopyFilePath);
		p.setParam("DST_NAME", dstCopyFilePath);
		p.setParam("FILE_LIST", fileList);
		p.setParam("SRC_ALIAS", null);
		p.setParam("DST_ALIAS", null);
		p.setParam("OVER_WRITE", copyOverwrite);
		
		if (sendNetworkCommand(listener, net,p)==1) {
			return net;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Same shape as copyFile but with WHMoveFileLocal: the entry list goes under SRC_NAME and
	 * aOverWrite under OVER_WRITE.
	 */
	@Override
	public WHNetwork moveFile(WHOnContentsListener listener, ArrayList<WHMoveCopyFileLocalData> fileList,boolean aOverWrite) {
		Log.d("moveFile()");
		Log.d("filelist:"+fileList);
		Log.d("overwrite:"+aOverWrite);


		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			net = new WHMoveFileLocal(getContext());
		}else{
			net = new WHMoveFileLocal();
		}
		WHRequestParam p = net.getRequestParamTable();   
		p.setParam("SRC_NAME", fileList);   
		p.setParam("OVER_WRITE", aOverWrite);
		   
		if (sendNetworkCommand(listener, net,p)==1) {
			return net;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Same shape as copyFileList but with WHMoveFileListLocal and the same six keys. The source
	 * and destination aliases are again forced to null, and the flag named copyOverwrite sets
	 * OVER_WRITE for this move.
	 */
	@Override
	public WHNetwork moveFileList(WHOnContentsListener listener, String srcCopyFilePath, String dstCopyFilePath,
								  ArrayList<String> fileList, String srcUserId,
								  String dstUserId, boolean copyOverwrite) {
		Log.d("moveFileList()");
		Log.d("srcCopyFilePath:"+srcCopyFilePath);
		Log.d("dstCopyFilePath:"+dstCopyFilePath);
		Log.d("fileList:"+fileList);
		Log.d("srcAlias:"+srcUserId);
		Log.d("dstAlias:"+dstUserId);
		Log.d("copyOverwrite:"+copyOverwrite);

		WHNetwork net;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
			net = new WHMoveFileListLocal(getContext());
		}else{
			net = new WHMoveFileListLocal();
		}
		
		WHRequestParam p = net.getRequestParamTable();
		
		p.setParam("SRC_NAME", srcCopyFilePath);
		p.setParam("DST_NAME", dstCopyFilePath);
		p.setParam("FILE_LIST", fileList);
		p.setParam("SRC_ALIAS", null);
		p.setParam("DST_ALIAS", null);
		p.setParam("OVER_WRITE", copyOverwrite);
		
		if (sendNetworkCommand(listener, net,p)==1) {
			return net;
		}
		else{
			return null;
		}
	}
	
	@Override
	public WHNetwork setFolderPasswordCreate(WHOnContentsListener listener, String aPath, String Password) {
		Log.d("getGuestFolderProcessCreate() call!!");
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork setFolderPasswordDelete(WHOnContentsListener listener, String aPath ) {
		Log.d("getGuestFolderProcessDelete() call!!");
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork setFolderPasswordSearch(WHOnContentsListener listener, String aSrcName, String aUserID) {
		Log.d("setFolderPasswordSearch() call!!");
		return EmptyFunction();
    }
    
    @Override 
	public WHNetwork setFolderPasswordCheck(WHOnContentsListener listener, String aFilePathName, String aPassword) {
		Log.d("setFolderPasswordCheck() call!!");
		return EmptyFunction();
	}
	
	@Override 
	public WHNetwork getSearchList(WHOnContentsListener listener, String aKeyword ) {
		Log.d("getSearchList() call!!");
		return EmptyFunction();
	}
	
	/**
	 * Creates a folder through WHCreateFolderLocal. Unlike the other operations, the path goes
	 * under PATH rather than SRC_NAME, and the alias argument is logged while ALIAS is sent as
	 * null.
	 */
	@Override
	public WHNetwork createFolder(WHOnContentsListener listener, String filePathName, String alias) {
		Log.d("createFolder() call!!");
		Log.d("filePathName:"+filePathName);
		Log.d("alias:"+alias);

		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			net = new WHCreateFolderLocal(getContext());
		}else{
			net = new WHCreateFolderLocal();
		}

		WHRequestParam p = net.getRequestParamTable();
		
		//--- param:PATH
		p.setParam("PATH", filePathName);
		//--- param:ALIAS
		p.setParam("ALIAS", null);
		
		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}else{
			return null;
		}
	}
	
	/**
	 * Renames through WHRenameLocal. Unlike the copy, move and folder calls, the caller's source
	 * alias is passed through under SRC_ALIAS, next to SRC_NAME and DST_NAME.
	 */
	@Override public WHNetwork rename(WHOnContentsListener listener,String aSrcName, String aSrcAlias, String aDstName) {
		Log.d("rename() call!!");

		WHNetwork net;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			net = new WHRenameLocal(getContext());
		} else {
			net = new WHRenameLocal();
		}

		WHRequestParam p = net.getRequestParamTable();
		p.setParam("SRC_NAME", aSrcName);
		p.setParam("SRC_ALIAS", aSrcAlias);
		p.setParam("DST_NAME", aDstName);

		if (sendNetworkCommand(listener, net, p)==1) {
			return net;
		}else{
			return null;
		}
	}
	
	@Override public WHNetwork getFile(WHOnContentsListener listener,  String aSrcPathName, String aAlias, long aOffset, int aBytesCount) {
		Log.d("getFile() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork newUploadAlarm(WHOnContentsListener listener, String event, ArrayList<String> codes, ArrayList<String> recips, String file_name) {
		Log.d("newUploadAlarm() call!!");
		return EmptyFunction();
	}
	
	@Override public WHNetwork putFileCheck(WHOnContentsListener listener,  String aPathName, String aName) {
		Log.d("putFileCheck()");
		return EmptyFunction();
	}
	
	@Override public WHNetwork getFileInfoDate(WHOnContentsListener listener,String aFilePathName, String aAlias,boolean isDirMode, boolean isRecentUploadInclude,String aPasswordHash) {
		Log.d("getFileInfoDate()");
		return EmptyFunction();
	}
	 
	@Override public WHNetwork getFileInfoDown(WHOnContentsListener listener,String aFilePathName, String aAlias,boolean isDirMode, boolean isRecentUploadInclude,String aPasswordHash) {
		Log.d("getFileInfoDown()");
		return EmptyFunction();
	}
	
	@Override public WHNetwork getFileInfoSaveTag(WHOnContentsListener listener,String aFilePathName, String aAlias,boolean isDirMode, boolean isRecentUploadInclude,String aPasswordHash) {
		Log.d("getFileInfoSaveTag()");
		return EmptyFunction();
	}
	
	@Override public WHNetwork getMemoInfoMemo(WHOnContentsListener listener,  String aSrcPathName, String aAlias) {
		Log.d("getMemoInfoMemo() call!!");
		return EmptyFunction();
	}

	@Override public WHNetwork getMemoInfoInfo(WHOnContentsListener listener, String aFilePathName, String aAlias) {
		Log.d("getMemoInfoInfo() call!!");
		return EmptyFunction();
	}

	@Override public WHNetwork getMemoInfoSave(WHOnContentsListener listener,  String aPathName, String aAlias, String aComment1, boolean isPrivate, String aComment2) {
		Log.d("getMemoInfoSave() call!!");
		return EmptyFunction();
	}

	@Override public WHNetwork getMemoInfoDelete(WHOnContentsListener listener,  String aFilePathName, String aAlias) {
		Log.d("getMemoInfoDelete() call!!");
		return EmptyFunction();
	}

	@Override public WHNetwork getMemoInfoCommentSave(WHOnContentsListener listener,  String aPathName, String aAlias, String aComment, boolean isPrivate, String aPassword) {
		Log.d("getMemoInfoCommentSave() call!!");
		return EmptyFunction();
	}

	@Override public WHNetwork getMemoInfoCommentDelete(WHOnContentsListener listener,  String aPathName, String aAlias, String aComment, boolean isPrivate, String aPassword) {
		Log.d("getMemoInfoCommentDelete() call!!");
		return EmptyFunction();
	}
	
	@Override 
	public WHNetwork getGuestFolderProcessCreate(WHOnContentsListener listener, String aFilePathName) {
		Log.d("getGuestFolderProcessCreate() call!!");
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork getGuestFolderProcessDelete(WHOnContentsListener listener ) {
		Log.d("getGuestFolderProcessDelete() call!!");
		return EmptyFunction();
	}
	
	@Override public WHNetwork getGuestFolderProcessPwChange(WHOnContentsListener listener,  String aSrcName ) {
		Log.d("getGuestFolderProcessPwChange() call!!");
		return EmptyFunction();
	}
	
	@Override public WHNetwork getBkFolderList(WHOnContentsListener listener,  String aSrcName ) {
		Log.d("getBkFolderList() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork putFile(WHOnContentsListener listener, String aToFilePathName, String aFromFileLocalPathName,
							 String aAlias, int aSuccessCode, String aIncarnation) {
		Log.d("putFile() call!!");
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork getAppPreview(WHOnContentsListener listener,  String aSrcPathName, String aAlias, long aOffset, int aBytesCount) {
		Log.d("getAppPreview() call!!");
		return EmptyFunction();
	}

	/**
	 * Returns the byte length of a regular file at the given path, or 0 when the path is missing
	 * or names a directory. For example, a 2048-byte file returns 2048 and an absent file returns
	 * 0. A null path makes the File constructor throw NullPointerException.
	 */
	@Override
	public long getDownloadedFileSize(String aLocalFillPath) {
		File l_File = new File(aLocalFillPath);
		// The isFile() check keeps directories out, so they report 0 rather than the unspecified
		// value File.length() gives for a directory.
		if(l_File.exists() && l_File.isFile() == true) {
			return l_File.length();
		} else {
			return 0L;
		}
	}

	@Override
	public WHNetwork getCheckHddNotice(WHOnContentsListener listener) {
		Log.d("getCheckHddNotice() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork setBackupReport(WHOnContentsListener listener, boolean result, String proid, String filepath,
									 String alias, boolean folder, int filecount, int total, int overwrite,
									 int ignore, int failed, boolean onoff) {
		Log.d("setBackupReport() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getHddSize(WHOnContentsListener listener) {
		Log.d("getHddSize() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getSubId(WHOnContentsListener listener) {
		Log.d("getSubId() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webLogin(WHOnContentsListener listener, String id, String pw){
		Log.d("webLogin() call!!");
		return EmptyFunction();
	}

	/**
	 * Backup-folder copies are not routed to WHCopyFileListLocal; like the other stubs, this
	 * returns EmptyFunction().
	 */
	@Override
	public WHNetwork copyFileListToBackupfolder(WHOnContentsListener listener, String a_StrSrcPath, String a_StrDstPath,
												ArrayList<String> a_ArrSrcFileNameList, String a_StrSrcAlias, String a_StrDstAlias,
												boolean a_bOverwrite) {
		Log.d("copyFileListToBackupfolder()");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getFileEnd(WHOnContentsListener listener, String doc_key, String down_cmd,
                                final WHGetFileEndBKDataSet.Result downResultListener){
		Log.d("getFileEnd() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewSms(WHOnContentsListener listener) {
		Log.d("webviewSMS() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewFax(WHOnContentsListener listener) {
		Log.d("webviewFax() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewProjectList(WHOnContentsListener listener){
		Log.d("webviewProjectList() call!!");
		return EmptyFunction();
	}

	/**
	 * Of the web-view calls here, only the event view is passed to sendNetworkCommand.
	 * WHWebView.newEventPlus(type) builds the request with no parameter table, and the result
	 * follows the same 1-or-null rule.
	 */
	@Override
	public WHNetwork webviewEvent(WHOnContentsListener listener, int type) {

		Log.d("webviewEvent() call!!");

		WHNetwork network;
		network = WHWebView.newEventPlus(type);

		if(sendNetworkCommand(listener, network, null) == 1){
			return network;
		}else {
			return null;
		}
	}

	@Override
	public WHNetwork webviewNoticeList(WHOnContentsListener listener) {
		Log.d("webviewNoticeList() call!!");
		return EmptyFunction();
	}

	@Override
	public WHNetwork getFaxSmsStatus(WHOnContentsListener listener) {
		Log.d("getFaxSmsStatus()");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewGuideList(WHOnContentsListener listener){
		Log.d("webviewGuideList()");
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewMyPage(WHOnContentsListener listener){
		Log.d("webviewMyPage()");
		return EmptyFunction();
	}

	/**
	 * This is the only stub in the class that returns EmptyFunction() without logging its call
	 * first.
	 */
	@Override
	public WHNetwork webviewLastest(WHOnContentsListener listener){
		return EmptyFunction();
	}
}
