/*
 * Adapts the shared WHContents operations to the cowork context, and each operation follows one of
 * three shapes. Cowork-specific requests (guest folder, notice info, fax/SMS status, web views)
 * are built from a protocol factory, optionally given parameters, and handed to
 * sendNetworkCommand; the request object is returned only when that call reports 1, otherwise
 * null. Operations this context does not offer return EmptyFunction() without building any
 * request. The remaining methods defer to the base class, and a few first cut their alias
 * arguments with getId.
 */
package lg.webhard.model.contents;

import android.content.Context;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;
import lg.webhard.model.protocols.WHGetFaxSmsStatus;
import lg.webhard.model.protocols.WHGetNoticeInfo;
import lg.webhard.model.protocols.WHGuestFolderProcess;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.WHWebView;

public class WHCoworkContents extends WHContents {

	public WHCoworkContents(Context context) {
		super(context);
		// The base constructor runs first, so this assignment replaces whatever name it may have
		// set and is the only state this class adds.
		myContentsName = "cowork";
	}

	@Override
	public WHNetwork getGuestFolderProcessCreate(WHOnContentsListener onContentsListener, String password) {
		WHGuestFolderProcess netWork = WHGuestFolderProcess.newCreateForCowork();
		// The parameter table comes from the same request object that is later sent, so values set
		// here travel with that request.
		WHRequestParam requestTable = netWork.getRequestParamTable();
		requestTable.setParam("PASSWORD", password);

		// A result of 1 is the only case that hands the request back; any other value yields null,
		// so callers must null-check before using the returned WHNetwork.
		int ret = sendNetworkCommand(onContentsListener, netWork, requestTable);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork getGuestFolderProcessDelete(WHOnContentsListener onContentsListener) {
		WHGuestFolderProcess netWork = WHGuestFolderProcess.newDeleteForCowork();
		// Delete takes no password, so null is passed in place of a parameter table and nothing is
		// added to the request.
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork getGuestFolderProcessPwChange(WHOnContentsListener onContentsListener, String password) {
		// Same shape as the create call: only the factory differs, and the new password goes in
		// under the same "PASSWORD" key.
		WHGuestFolderProcess netWork = WHGuestFolderProcess.newPwChangeForCowork();
		WHRequestParam requestTable = netWork.getRequestParamTable();
		requestTable.setParam("PASSWORD", password);

		int ret = sendNetworkCommand(onContentsListener, netWork, requestTable);
		if(ret == 1)
			return netWork;
		else
			return null;
	}
	
	@Override
	public WHNetwork getNoticeInfo(WHOnContentsListener onContentsListener) {
		// Uses the cowork notice factory with no parameters; the null check on the returned
		// request follows the same 1-or-null rule as above.
		WHGetNoticeInfo netWork = WHGetNoticeInfo.newCowork();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork getCheckHddNotice(WHOnContentsListener onContentsListener) {
		// Operations from here through getBkFolderList are not served in this context: each one
		// ignores its arguments and returns EmptyFunction() without sending anything.
		return EmptyFunction();
	}

	@Override
	public WHNetwork setBackupReport(WHOnContentsListener onContentsListener, boolean is_regist, String photo_path,
			String video_path, String music_path, boolean is_repeat, int repeat_hour, int repeat_minute,
			int repeat_date, int repeat_month, int repeat_weekday, boolean is_all) {
		// None of the backup schedule values (paths, repeat time fields, flags) are read here.
		return EmptyFunction();
	}

	@Override
	public WHNetwork getHddSize(WHOnContentsListener onContentsListener) {
		return EmptyFunction();
	}

	@Override
	public WHNetwork getSubId(WHOnContentsListener onContentsListener) {
		return EmptyFunction();
	}

	@Override
	public WHNetwork webLogin(WHOnContentsListener onContentsListener, String user_id, String password) {
		return EmptyFunction();
	}

	@Override
	public WHNetwork getBkFolderList(WHOnContentsListener onContentsListener, String path) {
		return EmptyFunction();
	}


	@Override
	public WHNetwork copyFile(WHOnContentsListener onContentsListener, ArrayList<WHMoveCopyFileLocalData> fileList,
			boolean existYn) {
		// Pure delegation: the list entries are WHMoveCopyFileLocalData objects, so no alias
		// trimming is applied, unlike copyFileList below.
		return super.copyFile(onContentsListener, fileList, existYn);
	}

	@Override
	public WHNetwork copyFileList(WHOnContentsListener onContentsListener, String srcName, String dstName,
			ArrayList<String> fileList, String srcAlias, String dstAlias, boolean overWrite) {
		// Only srcAlias and dstAlias are cut at the first '@'. srcName and dstName go to
		// the base class as given.
		return super.copyFileList(onContentsListener, srcName, dstName, fileList, getId(srcAlias), getId(dstAlias), overWrite);
	}

	@Override
	public WHNetwork moveFile(WHOnContentsListener onContentsListener, ArrayList<WHMoveCopyFileLocalData> fileList,
			boolean existYn) {
		return super.moveFile(onContentsListener, fileList, existYn);
	}

	@Override
	public WHNetwork copyFileListToBackupfolder(WHOnContentsListener onContentsListener, String sFolderPath,
			String sPhoneid, ArrayList<String> fileNameList, String cFolderPath, String cPhoneid, boolean existYn) {
		// The phone ids are passed through as given; getId is not applied to them here.
		return super.copyFileListToBackupfolder(onContentsListener, sFolderPath, sPhoneid, fileNameList, cFolderPath,
				cPhoneid, existYn);
	}

	@Override
	public WHNetwork createFolder(WHOnContentsListener onContentsListener, String path, String newName) {
		return super.createFolder(onContentsListener, path, newName);
	}

	@Override
	public WHNetwork delete(WHOnContentsListener onContentsListener, ArrayList<String> cList, String curPath,
			boolean sync_yn) {
		return super.delete(onContentsListener, cList, curPath, sync_yn);
	}

	@Override
	public WHNetwork rename(WHOnContentsListener onContentsListener, String boxId, String oldName, String newName) {
		// boxId, oldName and newName reach the base class untouched.
		return super.rename(onContentsListener, boxId, oldName, newName);
	}

	@Override
	public WHNetwork putFileCheck(WHOnContentsListener onContentsListener, String path, String name) {
		return super.putFileCheck(onContentsListener, path, name);
	}

	@Override
	public WHNetwork getFileInfoDate(WHOnContentsListener onContentsListener, String path, String name, boolean is_dir,
			boolean is_manage_contents, String cloudtype) {
		// The getFileInfo and getMemoInfo overrides below only forward their arguments in the same
		// order, so their behaviour is entirely the base class's.
		return super.getFileInfoDate(onContentsListener, path, name, is_dir, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getFileInfoDown(WHOnContentsListener onContentsListener, String path, String name, boolean is_dir,
			boolean is_manage_contents, String cloudtype) {
		return super.getFileInfoDown(onContentsListener, path, name, is_dir, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getFileInfoInfo(WHOnContentsListener onContentsListener, String path, String name, boolean is_dir,
			boolean is_manage_contents, String cloudtype) {
		return super.getFileInfoInfo(onContentsListener, path, name, is_dir, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getFileInfoSaveTag(WHOnContentsListener onContentsListener, String path, String name,
			boolean is_dir, boolean is_manage_contents, String cloudtype) {
		return super.getFileInfoSaveTag(onContentsListener, path, name, is_dir, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getMemoInfoMemo(WHOnContentsListener onContentsListener, String path, String name) {
		return super.getMemoInfoMemo(onContentsListener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoInfo(WHOnContentsListener onContentsListener, String path, String name) {
		return super.getMemoInfoInfo(onContentsListener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoDelete(WHOnContentsListener onContentsListener, String path, String name) {
		return super.getMemoInfoDelete(onContentsListener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoSave(WHOnContentsListener onContentsListener, String path, String name,
			String memo_contents, boolean is_dir, String cloudtype) {
		return super.getMemoInfoSave(onContentsListener, path, name, memo_contents, is_dir, cloudtype);
	}

	@Override
	public WHNetwork getMemoInfoCommentSave(WHOnContentsListener onContentsListener, String path, String name,
			String comment, boolean is_manage_contents, String cloudtype) {
		return super.getMemoInfoCommentSave(onContentsListener, path, name, comment, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getMemoInfoCommentDelete(WHOnContentsListener onContentsListener, String path, String comment,
			String name, boolean is_manage_contents, String cloudtype) {
		// The base call receives path, comment, name in the same order this method declares them.
		return super.getMemoInfoCommentDelete(onContentsListener, path, comment, name, is_manage_contents, cloudtype);
	}

	@Override
	public WHNetwork getAppPreview(WHOnContentsListener onContentsListener, String srcName, String srcAlias, long size,
			int offset) {
		// srcAlias is cut at the first '@' before the base class sees it. srcName is passed unchanged.
		return super.getAppPreview(onContentsListener, srcName, getId(srcAlias), size, offset);
	}

	@Override
	public WHNetwork getFile(WHOnContentsListener onContentsListener, String srcName, String srcAlias, long size,
			int offset) {
		// Same trimming as getAppPreview: "photo@x" becomes "photo", and srcName is left as is.
		return super.getFile(onContentsListener, srcName, getId(srcAlias), size, offset);
	}

	@Override
	public WHNetwork webviewLastest(WHOnContentsListener onContentsListener) {
		// No latest-view page is built for this context; the call returns EmptyFunction().
		return EmptyFunction();
	}
	@Override
	public WHNetwork getFileEnd(WHOnContentsListener onContentsListener, String type, String boxId,
			WHGetFileEndBKDataSet.Result result) {
		// type, boxId and the result object are not read; EmptyFunction() is returned directly.
		return EmptyFunction();
	}

	@Override
	public WHNetwork webviewSms(WHOnContentsListener onContentsListener) {
		// SMS, fax and project list use cowork-specific web view factories, each sent with no
		// parameter table.
		WHWebView netWork = WHWebView.newSmsCowork();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewFax(WHOnContentsListener onContentsListener) {
		WHWebView netWork = WHWebView.newFaxCowork();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewProjectList(WHOnContentsListener onContentsListener) {
		WHWebView netWork = WHWebView.newProjectListCowork();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewEvent(WHOnContentsListener onContentsListener, int eventNoticeNumber) {
		// eventNoticeNumber is given to the factory rather than to a parameter table; this and the
		// following notice, guide and my-page views use the Plus factories instead of cowork ones.
		WHWebView netWork = WHWebView.newEventPlus(eventNoticeNumber);
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewNoticeList(WHOnContentsListener onContentsListener) {
		WHWebView netWork = WHWebView.newNoticeListPlus();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewGuideList(WHOnContentsListener onContentsListener) {
		WHWebView netWork = WHWebView.newGuideListPlus();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork webviewMyPage(WHOnContentsListener onContentsListener) {
		WHWebView netWork = WHWebView.newMyPagePlus();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}

	@Override
	public WHNetwork getList(WHOnContentsListener onContentsListener, String srcName, String srcAlias, boolean subtree , boolean dirMode) {
		// srcAlias is cut at the first '@'. srcName and the flags are passed unchanged.
		return super.getList(onContentsListener, srcName, getId(srcAlias), subtree, dirMode);
	}

	@Override
	public WHNetwork getFaxSmsStatus(WHOnContentsListener onContentsListener) {
		// Status request with no parameters, returned under the same 1-or-null rule as the other
		// requests.
		WHGetFaxSmsStatus netWork = WHGetFaxSmsStatus.newCowork();
		int ret = sendNetworkCommand(onContentsListener, netWork, null);
		if(ret == 1)
			return netWork;
		else
			return null;
	}
	
	// Keeps only the part before the first '@'
	private String getId(String id) {
		
		// A null id skips all work and is returned as null.
		try {
			if(id != null) {
				if(id.contains("@")) {
					// For "photo@x", split gives ["photo", "x"] and "photo" is kept; for "@x" the
					// first element is "" so the result is empty; for "x@" trailing empties are
					// dropped, giving "x". For "@" or "@@" split returns an empty array, array[0]
					// throws, the catch swallows it and the input is returned unchanged.
					String[] array = id.split("@");
					id = array[0];
				}
			}
		} catch(Exception e) {}
		
		// Without an '@' the input string is returned as it came in.
		return id;
	}

}
