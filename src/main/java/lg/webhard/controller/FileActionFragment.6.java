package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.FileListItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.view.WHTitleCategoryListener;

public class FileActionFragment extends BaseFragment implements View.OnClickListener {

	private FileListData contentList = new FileListData();
	private FileListItem selectedItem = new FileListItem();
	public WebhardPathData currentFolder = null;
	private WHTitleCategoryListener titleListener = null;
	private WHContents backupContents = null;
	private WHContents contents2 = null;
	private WHContents contents = null;
	private UploadReadyManager uploadManager = null;
	private Toast toast = null;
	private View.OnClickListener clickListener = null;
	private LinearLayout backupHardLayout = null;
	private LinearLayout contextualLayout = null;

	private String loginTabInfo = "Webhard";
	private Handler handler;
	private BackupHardAuth.Listener backupListener;

	public void setListener(WHTitleCategoryListener listener) {
		titleListener = listener;
	}

	/**
	 * The toast must be assigned before this is called.
	 */
	private void showMessage(String msg) {
		toast.setText(msg);
		toast.show();
	}

	/**
	 * Any pending what=0 message is dropped before sending, so only the latest value waits in the
	 * queue. The int is boxed into msg.obj.
	 */
	public void configurationChangedData(int resiender) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = resiender;
		handler.removeMessages(0);
		handler.sendMessage(msg);
	}

	public void setListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Uploads the single selected item. Its size string must parse as a long, or Long.parseLong
	 * throws NumberFormatException before anything is queued.
	 */
	private void uploadCurrentItem() {
		ArrayList<TransferItem> tiList = new ArrayList<TransferItem>();
		String path = currentFolder.getAddFile(selectedItem.getName());
		String size = selectedItem.getItem().getFileSize();
		TransferItem ti = createUploadItem();
		ti.setFileName(selectedItem.getName());
		ti.setSrcFileName(path);
		// Items tagged GUEST by createUploadItem go under the guest folder, and all others go to
		// the root.
		if (ti.getGuest().equals("GUEST")) {
			ti.setDestFileName(WebhardUtils.combinePath("/GUEST폴더/", selectedItem.getName()));
		} else
			ti.setDestFileName(WebhardUtils.combinePath("/", selectedItem.getName()));

		ti.setSize(Long.parseLong(size));
		tiList.add(ti);
		uploadManager.addReady(tiList, true);
	}

	/**
	 * The order matters here. The list mode first picks the repository: mode 2 gives
	 * backupContents with repository 1, and any other mode gives contents2 with repository 0. A
	 * BACKUPHARD login then forces repository 1 whatever the list mode was.
	 */
	private TransferItem createUploadItem() {
		TransferItem ti = new TransferItem(getActivity());
		if (getProperties().getUserType() == 3) {
			ti.setGuest("GUEST");
		}

		if (currentFolder.getCurrentListMode() == 2) {
			ti.setContents(backupContents);
			ti.setRepository(1);
		} else {
			ti.setContents(contents2);
			ti.setRepository(0);
		}

		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			ti.setContents(backupContents);
			ti.setRepository(1);
		}

		// The sub id is copied only when backup contents exist, so it stays unset otherwise.
		if (backupContents != null) {
			ti.setSubId(backupContents.getSubId());
		}
		return ti;
	}

	/**
	 * All checked items go to the upload manager in one addReady call. With nothing checked, the
	 * call still happens with an empty list.
	 */
	private void contextualMenuUploadStart() {
		ArrayList<TransferItem> tiList = new ArrayList<TransferItem>();
		for (FileListItem file : contentList.getCheckedItems()) {
			String path = currentFolder.getAddFile(file.getName());
			String size = file.getItem().getFileSize();
			TransferItem ti = createUploadItem();
			ti.setFileName(file.getName());
			ti.setSrcFileName(path);
			if (ti.getGuest().equals("GUEST")) {
				ti.setDestFileName(WebhardUtils.combinePath("/GUEST폴더/", file.getName()));
			} else {
				ti.setDestFileName(WebhardUtils.combinePath("/", file.getName()));
			}

			ti.setSize(Long.parseLong(size));
			tiList.add(ti);
		}
		uploadManager.addReady(tiList, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_layout_startmenu_webhard:
			setLoginTabInfo("Webhard");
			// Contents switch to the webhard source before the access checks, even when access is
			// then refused.
			contents = getContents();
			if (getSideMenu() != null) {
				if (getSideMenu().getWebhard()) {
					clickListener.onClick(v);
					setStartGuideVisiblity(View.GONE);
				} else {
					showMenuAccessDialog(v);
				}
			} else {
				// With no side menu, the user is sent to the login prompt instead of the access
				// dialog.
				showLoginRequiredDialog();
			}
			break;

		case R.id.base_layout_startmenu_backuphard:
			setLoginTabInfo("Backuphard");
			BackupHardAuth auth = new BackupHardAuth(getActivity(),
					getBackuphardContents(),
					getProperties(),
					getLoginResult().getLoginId(),
					backupListener);
			// Contents switch to the backup source only when backup is possible and no extra auth
			// is needed.
			if (getLoginResult().isPossibleBackupHard() == true) {
				if (auth.isNeedBkAuth() == false) {
					contents = getBackuphardContents();
				}
			}
			Log.d("getSideMenu().getBackuphard():"+getSideMenu().getBackuphard());
			Log.d("getProperties().getUserType():"+getProperties().getUserType());
			if (getLoginResult().isPossibleBackupHard() == false) {
				showMenuAccessDialog(v);
			} else {
				// When auth is needed, it runs first and no menu action happens here.
				if (auth.isNeedBkAuth()) {
					auth.start();
				} else {
					// Besides the side-menu flag, only user types 1 and 2 may open this menu.
					if (getSideMenu().getBackuphard()
							&& ((getProperties().getUserType() == 1
							|| getProperties().getUserType() == 2))) {
						clickListener.onClick(v);
						setStartGuideVisiblity(View.GONE);
					} else {
						showMenuAccessDialog(v);
					}
				}
			}
			break;
		case R.id.base_layout_startmenu_webhard_group:
			// Login permission 3 and the COWORK and SMARTWARE service types get an info dialog
			// instead of the group login.
			if ((getLoginResult().getLoginPermission() == 3)
				|| (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK)
				|| (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE)) {
				AlertDialog.Builder dlalog = new AlertDialog.Builder(getActivity());
				dlalog.setMessage(getString(R.string.webhard_group_unserviceabilty_msg))
				.setNegativeButton(getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null)
										dialog.cancel();
								}
							})
				.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
							if (dialog != null)
								dialog.cancel();
					}
				});
			dlalog.create();
			dlalog.show();
			} else {
				WebhardDialogBuilder.loginToWebhardGroup(getActivity(),
						getProperties().getLoginId(),
						getProperties().getLoginPassword());
			}
			break;
		}
	}

	private void setLoginTabInfo(String tabId) {
		loginTabInfo = tabId;
	}

	/**
	 * The message depends on which layout was tapped and on the login type. Other views get a null
	 * title and message.
	 */
	private void showMenuAccessDialog(View v) {
		String title = "메뉴를 사용 할 수 없는 사용자입니다.", msg = "관리자에게 문의 하세요.";
		if (v == backupHardLayout) {
			if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD) {
				// default title and message are kept
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				title = "웹하드™ 사용자가 아닙니다.";
				msg = "웹하드™ 홈페이지(www.storage-portal.example)에서 신청 후 이용 가능 합니다.";
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else if (v == contextualLayout) {
			if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD
					|| getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				if(!WHLoginResultDataSet.getInstance().isPossibleBackupHard()
					&& getProperties().getUserType() == 2)
				{
					msg = getLoginResult().getId() + getResources().getString(R.string.invalid_backuphard_userid);
					title = null;
				}
				else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4){
					title = getResources().getString(R.string.invalid_free_expired_user);
					msg = getResources().getString(R.string.invalid_free_expired_message);
				}
				else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5){
					title = getResources().getString(R.string.invalid_subscribed_expired_user);
					msg = getResources().getString(R.string.invalid_subscribed_expired_message);
				}
				else{
					title = getResources().getString(R.string.invalid_backuphard_user);
					msg = getResources().getString(R.string.invalid_user_message);
				}
				// User type 3 overrides every choice made above for this layout.
				if (getProperties().getUserType() == 3) {
					title = "사용권한 없음";
					msg = "GuestID는 백업하드를 사용할 수 없습니다.";
				}
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else {
			title = null;
			msg = null;
		}

		// This check runs last, so for user type 3 it replaces whatever any earlier branch chose.
		if (getProperties().getUserType() == 3) {
			title = "SMS 사용권한 없음";
			msg = "이용하실 수 없는 사용자 입니다.";
		}

		Log.d("title:"+title);
		Log.d("msg:"+msg);

		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setMakeDialogListener(new GoLoginListener());
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.show();
	}

	private void showLoginRequiredDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(getResources().getString(R.string.dialog_noti_login));
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new GoLoginListener());
		builder.show();
	}

	private void updateMenuState() {
	}

	private void resetMenuState() {
	}

	/**
	 * On a positive click, opens the login screen on the tab last stored by setLoginTabInfo. It
	 * then finishes this activity, so Back does not return here.
	 */
	private class GoLoginListener implements DialogResultListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean click) {
			if (click) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("LoginTabInfo", loginTabInfo);
				startActivity(intent);
				getActivity().finish();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String value) {
		}
	}

	private String placeholder(String value) {
		return "";
	}

}
