package lg.webhard.controller;

import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.ListItem;
import lg.webhard.controller.ContentList;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnContextualMenuListener;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;

/**
 * 파일관리자 화면을 컨트롤하는 클래스
 * StartGuide 화면 처리
 * 파일 및 폴더 리스트 표시
 * 폴더 및 파일 업로드 표시 및 업로드 요청
 * 파일관리자 경로표시 및 초기화 설정
 **/
public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	private ContentList contentList = new ContentList();
	private SelectedItems backupHardView = new SelectedItems();
	private MainPathViewEvent mainPathEvent = new MainPathViewEvent();
	private WHMakeProgress progress = null;
	private TimeoutTimer idleTimer;
	
	public WebhardPathData currentFolder = null;
	private AuthorityMenuSet authority = null;
	private ContentUploader contentsManager = null;
	private WHContents contents2 = null;
	private WHOnContentsListener contentsListener;
	private WHContents contents = null;
	private LinearLayout emptyLayout = null;
	private ViewGroup startGuideLayout = null;
	private LinearLayout contextualLayout = null;
	private String lastSearchPath = null;
	private Handler focusHandler;
	private boolean headerEnabled = Boolean.TRUE;
	
	class UploadListener implements UploadCompleteListener
	{
		@Override
		public void onUpLoad() {
			upload();
		}

	}
	
	/**
     * 업로드 이후 리스트 새로 고침을 담당하는 클래스
     */
	class ReLoadListener implements OnContextualMenuListener
	{
		@Override
		public void onReLoad(String data) {
			getList(data);
		}

		@Override
		public void onContextualMenuVisible(boolean visible) {
			// The checkbox is reset whether the menu becomes visible or hidden.
			getPathView().setCheckBoxButton(false);
			mainPathEvent.onListCheckboxChecked(false);
		}

	}

	private class StreamListChangeListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
		    if (v == null) return;
			v.getId();
		}
	}

	class ContentUploadDialogListener implements DialogResultListener
	{
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if(result)
			{
				FileActionFragment.this.uploadCurrentItem();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String result) { }
	}

	class ContextualUploadDialogListener implements DialogResultListener
	{
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if(result)
			{
				contextualMenuUploadStart();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String result) { }
	}

	/**
	 * 드랍리스트 및 리스트 정렬 상태 반영
	 */
	private void applyDropSortState() {
        try {
            // Title button, list sort and drop list all take the same drop-button state. An
            // exception skips every later step.
            getTitleView().setRightDropBtnTitle(getProperties().getTitleDropBtnState());
            contentList.setDataSort(getProperties().getTitleDropBtnState());
            resetMessageHandler();
            getOverlapView().setDropListCheck(getProperties().getTitleDropBtnState());
        } catch (Exception e) {
        }
    }

	private void initializeSession() {
		setupTitleBar();
		authority = getAuthorityWebhard();
		contents = contents2;
		// Only user type 3 gets "/GUEST폴더" as home; currentFolder must be non-null here.
		if (getProperties().getUserType() == 3) {
			currentFolder.setHomePath("/GUEST폴더");
		}
	}

	private void syncPathView() {
		if (currentFolder != null) {
			getPathView().setPath(currentFolder.getFullPath());
			getPathView().setListMode(currentFolder.getCurrentListMode());
			setFocus(false);
		}
	}

	private void bindHeaderTouch() {
		emptyLayout = (LinearLayout) getView().findViewById(R.id.list_hearder_bg);
		final TextView txt = (TextView) getView().findViewById(R.id.list_hearder_text);
		emptyLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent eve) {
				// Action 0 is MotionEvent.ACTION_DOWN: highlight the header while it is pressed.
				if (eve.getAction() == 0) {
					txt.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
					emptyLayout.setBackgroundColor(Color.argb(0xFF, 0x60, 0x6F, 0x8F));
				}

				// Action 3 is ACTION_CANCEL: restore the normal look without moving up a folder.
				if (eve.getAction() == 3) {
					txt.setTextColor(Color.argb(0xFF, 0x65, 0x67, 0x8A));
					emptyLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
				}

				// Action 1 is ACTION_UP: only a completed tap navigates up.
				if (eve.getAction() == 1) {
					txt.setTextColor(Color.argb(0xFF, 0x65, 0x6F, 0x8A));
					emptyLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
					// Only the first release while headerEnabled is true moves up. The flag is
					// cleared here so further taps do nothing until it is set true again.
					if (headerEnabled) {
						headerEnabled = !headerEnabled;
						if (idleTimer != null) {
							idleTimer.kick();
						}
						goUpDirectory();
					}
				}
				// Returning true consumes every event, so this layout keeps receiving the rest of
				// the gesture after DOWN.
				return true;
			}
		});
	}

	private void goUpDirectory() {
		showProgress();
		// For list mode 1 with user type 3, nothing is popped while already at "/GUEST폴더", so the
		// guest home is the top level.
		if (currentFolder.getCurrentListMode() == 1
				&& getProperties().getUserType() == 3
				&& !currentFolder.getFullPath().equals("/GUEST폴더")) {
			// Keep the path from before the pop. If it was the shared root of the current
			// backed-up item, leaving it jumps straight to "/".
			String card = currentFolder.getFullPath();
			currentFolder.popPath();
			// Requires backupHardView to hold a current item.
			if (card.equals(backupHardView.getCurrentListItem().getItem().getSharedPath())) {
				currentFolder.setPath("/");
			}
		} else if (currentFolder.getCurrentListMode() != 0
				|| !currentFolder.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER)
				|| !currentFolder.getFullPath().equals("/")) {
			String card = currentFolder.getFullPath();
			currentFolder.popPath();
			if (card.equals(backupHardView.getCurrentListItem().getItem().getSharedPath())) {
				currentFolder.setPath("/"); // 경로 조작
			}
		}
		// Drop the backed-up item for the folder just left before the list for the new path is
		// requested.
		backupHardView.delete();
		getList(currentFolder.getFullPath());
	}

	private void createUploader() {
		contentsManager = new ContentUploader(getActivity(), getContents(),currentFolder);
		contentsManager.setBackupContent(getBackuphardContents());
		contentsManager.setActionMenu(getActionMenu());
		contentsManager.setContextualMenu(getContextual());
		contentsManager.setContentLitener(contentsListener);
		contentsManager.setProgressDialog(progress);
		contentsManager.setProperties(getProperties());
		contentsManager.setLoginResult(getLoginResult());
		contentsManager.setContentList(contentList);
		contentsManager.setListener(new UploadListener());
		contentsManager.setListener(new ReLoadListener());
	}

	public int getStartGuideVisiblity() {
		// A guide layout that was never set counts as GONE, so callers never touch the guide view
		// before it exists.
		if (startGuideLayout == null) {
			return View.GONE;
		}
		return getStartGuideView().getVisibility();
	}

	@Override
	public void setActionEnable(boolean b) {
		// While the start guide is visible, actions stay disabled whatever b is.
		if (getStartGuideVisiblity() == View.VISIBLE) {
			super.setActionEnable(false);
		} else {
			super.setActionEnable(b);
		}
	}

	public void setStartGuideVisiblity(int visibility) {
		if (startGuideLayout != null) {
			if (visibility == View.VISIBLE) {
				setStartGuideEnable(true);
			} else {
				setStartGuideEnable(false);
			}
		}

		// contentsManager must already exist (createUploader) before visibility is changed.
		if (contentsManager.getActionMenu() != null) {
			if (visibility == View.VISIBLE) {
				setActionEnable(false);
				setContextualEnable(false);
			} else {
				setActionEnable(true);
			}
		}

		if (visibility == View.VISIBLE) {
			getTitleView().setFileManagerLayoutVisible(View.INVISIBLE);
			getTitleView().setRightDropBtnVisible(View.INVISIBLE);
		} else {
			getTitleView().setFileManagerLayoutVisible(View.VISIBLE);
			getTitleView().setRightDropBtnVisible(View.VISIBLE);
		}
	}

	private void hideContextualLayoutForGuest() {
		if (getContentsFactory() != null && getContentsFactory().isGuestUser()) {
			contextualLayout.setVisibility(View.GONE);
		}
	}

	private void resetPathToRoot() {
		// Must match the home set in initializeSession so the path display agrees with the folder.
		if (getProperties().getUserType() == 3) {
			getPathView().setPath("/GUEST폴더");
		} else {
			getPathView().setPath("/");
		}
	}

	private void bindListeners() {
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());
		getPathView().setPathListener(mainPathEvent);
		getPathView().setStreamListChangeListener(new StreamListChangeListener());
	}

	private void setupTitleBar() {
		setTitleEnable(true);
		setPathEnable(true);
		getTitleView().setTitleText("웹하드™");
		getTitleView().setRightPaddingGone();
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setFileManagerLayoutVisible(true);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
	}

	private void recordSelectedItem(ListItem item) {
		lastSearchPath = item.getItem().getSharedPath();
		backupHardView.add(item);
		Log.d("item.getSharedPath() : " + item.getItem().getSharedPath());
	}

	private synchronized void cleanupSynchronized() {
		cleanup();
	}

	private void showNoFileSelectedDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(
				getActivity());
		dialog.setTitle("올리기 실패");
		dialog.setMessage("선택된 파일이 없습니다.\n" + "파일을 선택하세요");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	private void showUploadConfirmDialog(long totalFileSize, int fileCount, boolean normalMode) {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(
				getActivity());
		dialog.setTitle("올리기");
		// 1073741824 bytes is 2^30, so a total of 1 GB or more gets the longer upload-time
		// warning.
		if (totalFileSize < 1073741824L) {
			dialog.setMessage(fileCount + "개의 파일이 선택되었습니다.\n"
					+ "파일을 올리시겠습니까?");
		} else {
			dialog.setMessage(fileCount
					+ "개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n"
					+ "파일을 올리시겠습니까?");
		}
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		// true leads to uploadCurrentItem(); false leads to contextualMenuUploadStart().
		if(normalMode == true)
		{
			dialog.setMakeDialogListener(new ContentUploadDialogListener());
		}
		else {
			dialog.setMakeDialogListener(new ContextualUploadDialogListener());
		}
		dialog.show();
	}


	/**
	 * 업로드 버튼 처리시 호출되는 함수
	 */
	private void upload() {
		long totalFileSize = 0;
		ArrayList<String> fileSize = new ArrayList<String>();
		// Only items whose checkbox is still set are counted. The list size becomes the file
		// count.
		for (final ListItem item : contentList.getCheckedItems()) {
			if (item.getCheckbox() == true) {
				String size = item.getItem().getFileSize();
				fileSize.add(size);
				// Sizes are parsed as byte counts. A non-numeric or null size throws
				// NumberFormatException and no dialog is shown.
				totalFileSize += Long.parseLong(size);
			}
		}

		// With zero selected files, show the failure dialog instead of a confirmation.
		if (fileSize.size() <= 0) { // 선택된 파일이 없을 때 처리
			showNoFileSelectedDialog();
		} else {
			showUploadConfirmDialog(totalFileSize, fileSize.size(), false);
		}
	}

	/**
	 * 업로드 버튼 처리시 호출되는 함수, 컨텍스츄얼 업로드 함수
	 */
	private void upload(ListItem item) {
		ArrayList<String> fileSize = new ArrayList<String>();
		String size = item.getItem().getFileSize();
		fileSize.add(size);
		// A single item's size is the whole total, for example "2147483648" gives 2 GB and
		// triggers the warning text.
		long totalFileSize = Long.parseLong(size);
		Log.d("totalfilesize = " + totalFileSize);
		showUploadConfirmDialog(totalFileSize, fileSize.size(), Boolean.TRUE);
	}

	/**
	 * 포커스 메시지 핸들러 리셋
	 */
	private void resetMessageHandler() {
		// Clear any pending message 0 first, so repeated calls leave a single focus message
		// queued.
		focusHandler.removeMessages(0);
		focusHandler.sendEmptyMessage(0);
	}
}
