/*
 * Specializes WHContents for the "webhard" contents type. Guest-folder, notice, backup-folder-list
 * and web-view operations each build a Plus request object. They fill its request parameter table
 * when needed and hand it, with the caller's listener, to the inherited sendNetworkCommand. The
 * WHNetwork comes back only when that call reports status 1, otherwise null, so callers must check
 * for null. Operations this type lacks return EmptyFunction(), and most file, memo and list
 * operations delegate to the base class.
 */
package lg.webhard.model.contents;

import android.content.Context;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;
import lg.webhard.model.protocols.WHGetBkForderListPlus;
import lg.webhard.model.protocols.WHGetNoticeInfo;
import lg.webhard.model.protocols.WHGuestFolderProcess;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.WHWebView;

public class WHWebhardContents extends WHContents {

	/**
	 * Passes the context to WHContents and tags this instance with the contents name "webhard" in
	 * the inherited myContentsName field.
	 */
	public WHWebhardContents(Context context) {
		super(context);
		myContentsName = "webhard";
	}

	/**
	 * Requests creation of a password-protected guest folder. PASSWORD must be written into the
	 * network's own request table before sending, because that same table is what
	 * sendNetworkCommand receives.
	 */
	@Override
	public WHNetwork getGuestFolderProcessCreate(WHOnContentsListener listener, String password) {
		WHNetwork network = WHGuestFolderProcess.newCreateForPlus();
		WHRequestParam params = network.getRequestParamTable(); // 개별적으로 넣어준다.

		params.setParam("PASSWORD", password);
		// Any status other than 1 means the command was not sent, so the caller gets null instead
		// of a network to track.
		int status = sendNetworkCommand(listener, network, params);
		// 1: 전송 성공
		if (status == 1) {
			return network;
		}

		return null;
	}

	/**
	 * Guest folder deletion carries no parameters of its own, so null is passed in place of a
	 * request table.
	 */
	@Override
	public WHNetwork getGuestFolderProcessDelete(WHOnContentsListener listener) {
		WHNetwork network = WHGuestFolderProcess.newDeleteForPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}

		return null;
	}

	/**
	 * Same flow as guest folder creation, but the factory builds the password-change request and
	 * the new password travels in PASSWORD.
	 */
	@Override
	public WHNetwork getGuestFolderProcessPwChange(WHOnContentsListener listener, String password) {
		
		WHNetwork network = WHGuestFolderProcess.newPwChangeForPlus();
		WHRequestParam params = network.getRequestParamTable(); // 개별적으로 넣어준다.

		params.setParam("PASSWORD", password);
		int status = sendNetworkCommand(listener, network, params);
		if (status == 1) {
			return network;
		}

		return null;
	}

	/**
	 * Fetches notice information through the Plus request with no extra parameters.
	 */
	@Override
	public WHNetwork getNoticeInfo(WHOnContentsListener listener) {
		WHNetwork network = WHGetNoticeInfo.newPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}

	/**
	 * Lists backup folders for src_name. Unlike the other requests here, the network object is
	 * constructed directly rather than obtained from a static factory.
	 */
	@Override
	public WHNetwork getBkFolderList(WHOnContentsListener listener, String src_name) {
		WHNetwork network = new WHGetBkForderListPlus();
		WHRequestParam params = network.getRequestParamTable(); // 개별적으로 넣어준다.
		params.setParam("SRC_NAME", src_name);
		// SRC_ALIAS is set explicitly to null, so the table holds the alias key with no value.
		params.setParam("SRC_ALIAS", null);
		int status = sendNetworkCommand(listener, network, params);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	/**
	 * This operation and the backup report, disk size, sub ID and web login operations below
	 * ignore their arguments and return whatever EmptyFunction yields.
	 */
	@Override
	public WHNetwork getCheckHddNotice(WHOnContentsListener listener) {
		//없는기능
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork setBackupReport(WHOnContentsListener listener, boolean system_option, 
			String dateStart, String dateEnd, String dir,
			boolean result, int folderRequest, int folderSuc, int fileRequest, int fileSuc 
			, int totalSize, boolean work) {
		//없는기능
		return EmptyFunction();
	}

	@Override
	public WHNetwork getHddSize(WHOnContentsListener listener) {
		//없는기능
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork getSubId(WHOnContentsListener listener) {
		//없는기능
		return EmptyFunction();
	}
	
	@Override
	public WHNetwork webLogin(WHOnContentsListener listener, String userId, String userPassword) {
		//없는기능
		return EmptyFunction();
	}

	/**
	 * The copy, move, backup-copy, create-folder, rename, file-info, memo, preview and download
	 * overrides below pass their arguments unchanged to the WHContents implementation.
	 */
	@Override
	public WHNetwork copyFile(WHOnContentsListener listener, ArrayList<WHMoveCopyFileLocalData> list, boolean mbPlus) {
		return super.copyFile(listener, list, mbPlus);
	}

	@Override
	public WHNetwork moveFile(WHOnContentsListener listener, ArrayList<WHMoveCopyFileLocalData> list, boolean mbPlus) {
		return super.moveFile(listener, list, mbPlus);
	}

	@Override
	public WHNetwork copyFileListToBackupfolder(WHOnContentsListener listener, String src_root, String src_dir,
			ArrayList<String> array_filelist, String backup_root, String backup_dir, boolean overwrite) {
		return super.copyFileListToBackupfolder(listener, src_root, src_dir, array_filelist, backup_root, backup_dir,
				overwrite);
	}

	@Override
	public WHNetwork createFolder(WHOnContentsListener listener, String current_path, String folder) {
		return super.createFolder(listener, current_path, folder);
	}

	@Override
	public WHNetwork delete(WHOnContentsListener listener, ArrayList<String> delete_path_filename,
			String delect_path, boolean mb_plus) {
		return super.delete(listener, delete_path_filename, delect_path, false);
	}

	@Override
	public WHNetwork rename(WHOnContentsListener listener, String path, String srcAlias, String next_name) {
		return super.rename(listener, path, srcAlias, next_name);
	}

	@Override
	public WHNetwork putFileCheck(WHOnContentsListener listener, String path, String name) {
		return super.putFileCheck(listener, path, null);
	}

	@Override
	public WHNetwork getFileInfoDate(WHOnContentsListener listener, String srcName, String content, boolean targetType,
			boolean format, String sharedId) {
		return super.getFileInfoDate(listener, srcName, content, targetType, format, sharedId);
	}

	@Override
	public WHNetwork getFileInfoDown(WHOnContentsListener listener, String srcName, String content, boolean targetType,
			boolean format, String sharedId) {
		return super.getFileInfoDown(listener, srcName, content, targetType, format, sharedId);
	}

	@Override
	public WHNetwork getFileInfoInfo(WHOnContentsListener listener, String srcName, String content, boolean targetType,
			boolean format, String sharedId) {
		return super.getFileInfoInfo(listener, srcName, content, targetType, format, sharedId);
	}

	@Override
	public WHNetwork getFileInfoSaveTag(WHOnContentsListener listener, String srcName, String content,
			boolean targetType, boolean format, String sharedId) {
		return super.getFileInfoSaveTag(listener, srcName, content, targetType, format, sharedId);
	}

	@Override
	public WHNetwork getMemoInfoMemo(WHOnContentsListener listener, String path, String name) {
		return super.getMemoInfoMemo(listener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoInfo(WHOnContentsListener listener, String path, String name) {
		return super.getMemoInfoInfo(listener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoDelete(WHOnContentsListener listener, String path, String name) {
		return super.getMemoInfoDelete(listener, path, name);
	}

	@Override
	public WHNetwork getMemoInfoSave(WHOnContentsListener listener, String path, String name, String content,
			boolean targetType, String sharedId) {
		return super.getMemoInfoSave(listener, path, name, content, targetType, sharedId);
	}

	@Override
	public WHNetwork getMemoInfoCommentSave(WHOnContentsListener listener, String path, String name,
			String reply_user, boolean plus, String post_reply) {
		return super.getMemoInfoCommentSave(listener, path, name, reply_user, plus, post_reply);
	}

	@Override
	public WHNetwork getMemoInfoCommentDelete(WHOnContentsListener listener, String path, String name,
			String reply_user, boolean plus, String post_reply) {
		return super.getMemoInfoCommentDelete(listener, path, name, reply_user, plus, post_reply);
	}

	@Override
	public WHNetwork getAppPreview(WHOnContentsListener listener, String srcName, String srcAlias, long size,
			int offset) {
		return super.getAppPreview(listener, srcName, srcAlias, size, offset);
	}

	@Override
	public WHNetwork getFile(WHOnContentsListener listener, String srcName, String srcAlias, long size,
			int offset) {
		return super.getFile(listener, srcName, srcAlias, size, offset);
	}

	/**
	 * getFileEnd does nothing for this contents type: the path, URL and result are ignored and
	 * EmptyFunction's value is returned.
	 */
	@Override
	public WHNetwork getFileEnd(WHOnContentsListener listener, String file_path, String down_url,
			WHGetFileEndBKDataSet.Result result) {
		return EmptyFunction();
	}
	
	/**
	 * Each web-view request below comes from a WHWebView Plus factory and carries no extra
	 * parameters. Each one returns the network only when sendNetworkCommand reports status 1.
	 */
	@Override
	public WHNetwork webviewSms(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newSmsPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	@Override
	public WHNetwork webviewFax(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newFaxPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	@Override
	public WHNetwork webviewProjectList(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newProjectListPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	/**
	 * The event page is chosen by index_number, which the factory builds into the request instead
	 * of the parameter table. The local variable is typed WHWebView but is returned as WHNetwork.
	 */
	@Override
	public WHNetwork webviewEvent(WHOnContentsListener listener, int index_number) {
		WHWebView network = WHWebView.newEventPlus(index_number);
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	@Override
	public WHNetwork webviewNoticeList(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newNoticeListPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	@Override
	public WHNetwork webviewGuideList(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newGuideListPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	
	@Override
	public WHNetwork webviewMyPage(WHOnContentsListener listener) {
		WHNetwork network = WHWebView.newMyPagePlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
	}
	

	/**
	 * Directory listing hands srcName, srcAlias and the subtree and dirMode flags straight to the
	 * base implementation.
	 */
	@Override
	public WHNetwork getList(WHOnContentsListener listener, String srcName, String srcAlias, boolean subtree,
			boolean dirMode) {
		return super.getList(listener, srcName, srcAlias, subtree, dirMode);
	}
	/**
	 * Latest-items web view, sent and checked the same way as the other WHWebView requests.
	 */
	@Override
	public WHNetwork webviewLastest(WHOnContentsListener listener) {
		WHWebView network = WHWebView.newLastestPlus();
		int status = sendNetworkCommand(listener, network, null);
		if (status == 1) {
			return network;
		}
		return null;
		
	}
}
