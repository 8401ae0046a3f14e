package lg.webhard.controller;
import android.view.View;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.SelectedItemData;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	
	private FileListData contentList = new FileListData(); //리스트
	private SelectedItemData selectedItem = new SelectedItemData(); // 선택된 아이템
	private WHMakeProgress progress = null; // 진행 다이얼로그
	public WebhardPathData currentFolder = null;
	private WHTitleCategoryListener titleListener = null;
	
	private WHNetwork network = null; // 네트워크 종합 프로토콜
	private WHContents contents = null;
	private boolean overlapVisible = true;
	
	// variables - listener
	
	private WHOnContentsListener contentsListener;
	
	private class TitleBtnEvent implements WHTitleCategoryListener {

		@Override
		public void onRightBtnEvent() {
			// 좌우버튼 클릭시
			getOverlapView().setOverLapViewVisible(overlapVisible);
			// The current flag is applied first and then flipped, so each press alternates showing
			// and hiding the overlap. Picking a sort entry resets it to true, so the next press
			// shows the overlap again.
			overlapVisible = !overlapVisible;
		}	

		@Override
		public void onLeftBtnEvent() {
			//드롭버튼 클릭시
			if (titleListener != null) {
				titleListener.onRightBtnEvent();
			}
		}
		
		@Override
		public void onSelectAllBtnEvent() {
			

		}

		@Override
		public void onFileManagerBtnEvent() {
			FileManagerActivity.launch(getActivity());
		}
	}
	
	
	private class StreamListChangeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v != null) {
				v.getId();
			}
		}
	}

	private class OverLapViewListEvent implements WHOverLapViewListener {
		@Override
		public void onClickFirstList() {
			// Each entry uses one index (0 to 3 here) for the saved drop button state, the title
			// label and the list sort, so the three stay matched.
			getProperties().setTitleDropBtnState(0);
			getTitleView().setRightDropBtnTitle(0);
			contentList.setDataSort(0);
			// This runs after the sort order has changed.
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickSecondList() {
			getProperties().setTitleDropBtnState(1);
			getTitleView().setRightDropBtnTitle(1);
			contentList.setDataSort(1);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickThirdList() {
			getProperties().setTitleDropBtnState(2);
			getTitleView().setRightDropBtnTitle(2);
			contentList.setDataSort(2);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickForthList() {
			getProperties().setTitleDropBtnState(3);
			getTitleView().setRightDropBtnTitle(3);
			contentList.setDataSort(3);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}
	}
	
	
	
	class ContentUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			// Only a confirmed answer starts the upload.
			if (value) {
				uploadCurrentItem();
			}
		}
	}
	
	class ContextualUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				contextualMenuUploadStart();
			}
		}
	}
	
	/**
	 * 아이템 이름변경 class
     */
	private class WebahrdGroupRenamFileDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {


		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				WebhardDialogBuilder dig = new WebhardDialogBuilder(getActivity());
				dig.setTitle(R.string.str_filerename);
				// The text after the last dot is cut off only when that dot is not the first
				// character. For example "report.pdf" becomes "report", while ".profile" and
				// "notes" are kept whole.
				if (selectedItem.getName().lastIndexOf(".") > 0) {

					dig.setInputString(R.string.dialog_input_filename,
							selectedItem.getName().substring(0, selectedItem.getName().lastIndexOf(".")),R.string.dialog_ok , R.string.dialog_cancle);

				} else {
					dig.setInputString(R.string.dialog_input_filename,
							selectedItem.getName(),R.string.dialog_ok , R.string.dialog_cancle);
				}
				dig.setMakeDialogListener(new ReNameDialogListener());
				dig.show();

			}
		}
	}

	private class WebahrdGroupRenamFolderDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			/**
			 * 폴더 이름 변경
			 */
			if (value) {
				WebhardDialogBuilder dig = new WebhardDialogBuilder(getActivity());
				dig.setTitle(R.string.str_folrename);
				// Folder names are cut at the last dot by the same rule as file names.
				if (selectedItem.getName().lastIndexOf(".") > 0) {

					dig.setInputString(R.string.dialog_input_foldername,
							selectedItem.getName().substring(0, selectedItem.getName().lastIndexOf(".")),R.string.dialog_ok , R.string.dialog_cancle);

				} else {
					dig.setInputString(R.string.dialog_input_foldername,
							selectedItem.getName(),R.string.dialog_ok , R.string.dialog_cancle);
				}
				dig.setMakeDialogListener(new ReNameDialogListener());
				dig.show();

			}
		}
	}
	class ReNameDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {
			/**
			 * 이름 변경에서 유효성
			 */
			if (value.trim().getBytes().length > 0) {
				// Names that start with a dot go to the error dialog. NameErrorListener reopens
				// the rename dialog from there.
				if (value.startsWith(".")) {
					nameErrorDialog();
				} else {
					// The reserved names are matched against the full path built by getAddFile, so
					// they only collide at the level where that path equals them.
					if (value.contains("\u119e") || value.contains("\u11a2") || value.contains("\u2025") || value.contains("\u00b7")
							|| currentFolder.getAddFile(value).equals("/휴지통")
							|| currentFolder.getAddFile(value).equals("/GUEST폴더")) {
						showMessage("사용할 수 없는 이름입니다.");
						startRename();
					} else {
						// Backup style names are refused only in list mode 2 inside an auto backup
						// path.
						if(currentFolder.getCurrentListMode() == 2
								&& WebhardUtils.isAutoBackupPath(currentFolder.getFullPath())
								&& WebhardUtils.isBackupFolderName(value)) {
							showMessage("자동백업폴더에 YYYYMMDD_backup 형식의 이름으로 변경할 수 없습니다.");
						}else{
							showProgress();
							if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
								// The old extension is added back to the typed name. For example
								// "notes" with type "txt" becomes "notes.txt". An empty type adds
								// no dot.
								String extension = "";
								if (!selectedItem.getFileTypeForSort().equals("")) {
									extension = "." + selectedItem.getFileTypeForSort();
								}
								network = contents.rename(contentsListener, currentFolder.getAddFile(selectedItem.getName()), selectedItem.getItem().getSharedId(), currentFolder.getAddFile(value.trim() + extension));
								// The request is attached to the progress dialog that showProgress
								// started above.
								progress.addNetwork(network);
							} else {
								// Folders are renamed to the trimmed text as typed, with no
								// extension added.
								network = contents.rename(contentsListener, currentFolder.getAddFile(selectedItem.getName()), selectedItem.getItem().getSharedId(), currentFolder.getAddFile(value.trim()));
								progress.addNetwork(network);
							}
						}

					}
				}
			} else {
				showMessage("이름을 입력하세요.");
				startRename();
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {

		}
	}
	//이름 오류 다이얼로그
    public class NameErrorListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean value) {
            if (value) {
            	startRename();
            }
        }

        @Override
        public void onDialogPositiveStringClick(String value) {

        }
    }
}
