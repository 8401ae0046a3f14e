package lg.webhard.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import lg.webhard.R;
import lg.webhard.controller.dataset.WebhardItemData;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;

// Dialog and progress helpers of the file action fragment.
public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	public WebhardPathData currentFolder = null;
	private WHMakeProgress progress = null;
	private WebhardItemData selectedItem = new WebhardItemData();

	private class LocalLoginDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean is) {
			if (is) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// This extra is set only when the user confirms the login notice.
				intent.putExtra("SETTINGS_LOGOUT", true);
				// FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
				intent.addFlags(603979776);
				startActivity(intent);
				// This activity is finished after MainActivity is started, so back does not return
				// here.
				getActivity().finish();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String arg0) {
		}
	}
	public class NameErrorListener implements DialogResultListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean arg0) {
			// Confirming the name-error notice reopens the rename dialog so the user can try
			// again.
			if (arg0) {
				startRename();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String arg0) {
		}
	}
	private void startRename() {
		WebhardItemData item = new WebhardItemData();
		item.setName("");
		// The branch follows the type of selectedItem, not of the new item. The new item only gets
		// its own type set here.
		if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
			item.getItem().setFileType(4);
			makeFileRenameDailog(item);
		} else {
			item.getItem().setFileType(0);
			makeFolderRenameDailog(item);
		}
	}
	private void nameErrorDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.dialog_name_error);
		builder.setOneButton(R.string.dialog_ok);
		builder.setMakeDialogListener(new NameErrorListener());
		builder.show();
	}
	private void showFileInfo(WHFileInfoDataSet info) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("정보 보기");
		builder.setOneButton(R.string.dialog_ok);
		builder.setInfoContent(info.isTaget(), info.getFileName(), info.getFileSize(), info.getCreateDate(), info.getTouchDate(),info.getDownloadCount(), info.getSubFolder(), info.getFileCount());
		builder.show();
	}
	private void makeFileRenameDailog(WebhardItemData item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		// the result reflects the last path segment only
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isWebhardGroupName(tempPathSegs[i]);
		}
		if(isGroupFolderame){				
			builder.setTitle(R.string.str_filerename);
			builder.setMessage(R.string.dialog_webhard_group_rename_check);
			builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new WebahrdGroupRenamFileDialogListener());
			builder.show();
		}
		else{
			builder.setTitle(R.string.str_filerename);
			// A name whose only dot is at index 0 is shown whole, and "a.txt" is prefilled as "a".
			// The extension is left out of the editable text.
			if (item.getName().lastIndexOf(".") > 0) {
				builder.setInputString(R.string.dialog_input_filename,
						item.getName().substring(0,
								item.getName().lastIndexOf(".")),
						R.string.dialog_ok, R.string.dialog_cancle);
			} else
				builder.setInputString(R.string.dialog_input_filename,
						item.getName(), R.string.dialog_ok,
						R.string.dialog_cancle);
			builder.setMakeDialogListener(new ReNameDialogListener());
			builder.show();
		}
	}
	private void makeFolderRenameDailog(WebhardItemData item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		// Only the last path segment decides this flag, because each loop pass overwrites it.
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isWebhardGroupName(tempPathSegs[i]);
		}
		if(isGroupFolderame){				
			builder.setTitle(R.string.str_folrename);
			builder.setMessage(R.string.dialog_webhard_group_rename_check);
			builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new WebahrdGroupRenamFolderDialogListener());
			builder.show();
		}
		else{
			builder.setTitle(R.string.str_folrename);
			builder.setInputString(R.string.dialog_input_foldername,
					item.getName(), R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new ReNameDialogListener());
			builder.show();
		}
	}
	private void showCreatePasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 생성");
		builder.setInputString(R.string.dialog_input_newpassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	private void showConfirmPasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 확인");
		builder.setInputString(R.string.dialog_input_repassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		// The confirm step reuses CreatePasswordDialogListener, so that listener receives both
		// password entries.
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	private void showFolderUnlockDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("잠금폴더 비밀번호 입력");
		builder.setPassWordInputString("해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.", "", R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new FolderUnLockDialogListener());
		builder.show();
		}
	private void showSetFolderPasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 설정");
		builder.setMessage("폴더에 비밀번호를 설정하시겠습니까? 비밀번호를 설정하시면, 비밀번호를 알고있는 GUEST만 접근할 수 있습니다.");
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	private void showDeleteNotice() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.toast_delete_folder_file);
		builder.setOneButton(R.string.dialog_ok);
		builder.show();
	}
	private void deleteItem(WebhardItemData item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		// As in the rename dialogs, only the last path segment decides whether the group warning
		// replaces the normal prompt.
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isWebhardGroupName(tempPathSegs[i]);
		}
		if(isGroupFolderame){
			builder.setTitle(R.string.str_delete);
			builder.setMessage(R.string.dialog_webhard_group_delete_check);
		}
		else{
			// The message names selectedItem, not the item argument, so both must refer to the
			// same entry.
			builder.setMessage("'" + selectedItem.getName() + "'이(가)  삭제 됩니다. 삭제하시겠습니까?");
		}
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new DeleteFileDialogListener());
		builder.show();
    }
	private void showUnsupportedFileDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("파일 연결 불가");
		builder.setMessage("지원하지 않는 파일 양식입니다");
		builder.setOneButton(R.string.dialog_ok);
		builder.show();
	}
	private void showDownloadDialog(String[] downSpeed) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("내리기");
		// A backup-hard login always gets the single download entry and ignores downSpeed.
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			builder.setList(new String[] { "다운로드" });
		} else
			builder.setList(downSpeed);
		builder.setMakeDialogListener(new DownloadDialogListener());
		builder.show();
	}
	private void showLoginDialog() {
		WebhardDialogBuilder mDialog = new WebhardDialogBuilder(getActivity());
		mDialog.setMessage(getResources().getString(R.string.dialog_noti_login));
		mDialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new LocalLoginDialogListener());
		mDialog.show();
	}
	private void showDownloadChoiceDialog(String[] downSpeed) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("내리기");
		// currentFolder must be set before this runs, because getFullPath is called on it without
		// a null check. Inside the trash, or without backup-hard rights, only the single download
		// entry is offered.
		if (!WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(),"휴지통")&& getLoginResult().isPossibleBackupHard()) {
			// A file shared by another account gets only the plain download option.
			if (selectedItem.getItem().getSharedId() != null && selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE&& !selectedItem.getItem().getSharedId().equals(getLoginResult().getId())) {
				builder.setList(new String[] { "다운로드" });
			} else
				builder.setList(downSpeed);
		} else
			builder.setList(new String[] { "다운로드" });
		builder.setMakeDialogListener(new DownloadDialogListener());
		builder.show();
	}
	private void dismissProgress() {
		// Nothing happens when no progress dialog was created.
		if (progress != null)
			progress.dismiss();
	}
	private void showProgress() {
		if (progress != null) {
			// The listener is cleared so that one set by an earlier showProgress(listener) call
			// does not fire on this cancel.
			progress.setOnCancelListener(null);
			progress.setCancelable(true);
			progress.show();
		}
	}
	private void showProgress(DialogInterface.OnCancelListener listener) {
		if (progress != null) {
			// A null listener keeps whatever listener was set before rather than clearing it.
			if (listener != null)
				progress.setOnCancelListener(listener);
			progress.setCancelable(true);
			progress.show();
		}
	}

}
