/*
 * Base listener for server responses, handed to request objects such as WHLogin through
 * setOnContentsListener; subclasses override only the callbacks they need. Most defaults react
 * only to EVENT_TYPE_FAIL with a non-null data set and pass that data set to checkTimeOut.
 * checkTimeOut reads the data set's session and rights flags. If any flag is set, it adds to the
 * shared WHSessionChecker counter, which can start a fresh login, and then shows a fatal error
 * through MainActivity. No default does anything on success, and a failure without those flags
 * changes nothing.
 */
package lg.webhard.model.contents;

import com.valdafen.library.util.Log;

import lg.webhard.controller.MainActivity;
import lg.webhard.controller.MainActivity.ServiceFatalError;
import lg.webhard.model.dataset.WHAppUpdateInfoDataSet;
import lg.webhard.model.dataset.WHBackupReportBKDataSet;
import lg.webhard.model.dataset.WHCheckHddNoticeBKDataSet;
import lg.webhard.model.dataset.WHCheckPasswordChangeDataset;
import lg.webhard.model.dataset.WHCheckSubDirPasswordDataSet;
import lg.webhard.model.dataset.WHConfirmPasswordChangeDataSet;
import lg.webhard.model.dataset.WHCopyFileDataSet;
import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.model.dataset.WHCopyFileListToBKDataSet;
import lg.webhard.model.dataset.WHCreateFolderDataSet;
import lg.webhard.model.dataset.WHCreateStreamFolderDataSet;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;
import lg.webhard.model.dataset.WHEmptyRecycledDataSet;
import lg.webhard.model.dataset.WHEventListDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.dataset.WHFolderPasswordSettingDataSet;
import lg.webhard.model.dataset.WHGetAuthDataSet;
import lg.webhard.model.dataset.WHGetDiskInfoDataSet;
import lg.webhard.model.dataset.WHGetDownURLDataSet;
import lg.webhard.model.dataset.WHGetFaxSmsStatusDataSet;
import lg.webhard.model.dataset.WHGetHddSizeBKDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHGetSearchListDataSet;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;
import lg.webhard.model.dataset.WHGetSubIdBKDataSet;
import lg.webhard.model.dataset.WHGuestFolderProcessDataSet;
import lg.webhard.model.dataset.WHGuestNoticeDataSet;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHLogoutResultDataSet;
import lg.webhard.model.dataset.WHMemoInfoDataSet;
import lg.webhard.model.dataset.WHMoveFileDataSet;
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.dataset.WHMoveStreamFileDataSet;
import lg.webhard.model.dataset.WHNotiPopupDataSet;
import lg.webhard.model.dataset.WHNoticeInfoDataSet;
import lg.webhard.model.dataset.WHOfficeUpdateInfoDataSet;
import lg.webhard.model.dataset.WHPulseDataSet;
import lg.webhard.model.dataset.WHPutFileCheckDataSet;
import lg.webhard.model.dataset.WHPutFileDataSet;
import lg.webhard.model.dataset.WHPutRestoreDataSet;
import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.dataset.WHRenameStreamFileDataSet;
import lg.webhard.model.dataset.WHSendBigmailDataSet;
import lg.webhard.model.dataset.WHSubIdCheckDataSet;
import lg.webhard.model.dataset.WHWebViewDataSet;
import lg.webhard.model.protocols.WHNetworkListener;

/**
 * Declared abstract but with no abstract methods, so an anonymous subclass can override a single
 * callback and keep every other default, as WHSessionChecker does with onLogin.
 */
public abstract class WHOnContentsListener {

    /**
     * Short form used only by onGetList, onGetDiskInfo and onGetDownURL. It makes them report
     * CONNECTION_ERROR, where every other checking callback passes NETWORK_ERROR.
     */
    private void checkTimeOut(WHDataSet dataSet) {
        checkTimeOut(dataSet, MainActivity.ServiceFatalError.CONNECTION_ERROR);
    }
    
    /**
     * Shared failure check behind every checking callback. serviceError only chooses which fatal
     * error MainActivity shows; the counter is updated the same way for either value.
     */
    private void checkTimeOut(WHDataSet dataSet, ServiceFatalError serviceError) {
        String error = dataSet.getErrorMessageType();
        Log.d("checkTimeOut(), Message : " + error);
        if(dataSet == null ) {
            return;
        }
        
        // Any one of these four flags counts as a lost session. A failed data set with none of
        // them set leaves the counter untouched and shows no fatal error.
        if(dataSet.isSessionTimeOut() || 
                dataSet.isSessionMissing() ||
                dataSet.isUserMissing()||
                dataSet.isIncorrectRights()) {
            Log.d("Time out !!!!!! : " + error );
            // The counter is updated before the error is shown. The counter is reset only by a
            // refresh or by clear, not by a success, so any two flagged failures since then start
            // a refresh. For example, a flagged onDelete followed later by a flagged onRename does
            // this, even if successful calls came between them.
            WHSessionChecker.getInstance().addCounter();
            
            // Runs on every flagged failure, including the one that makes WHSessionChecker log in
            // again, so the user sees the error even while a refresh is under way.
            MainActivity.showFatalError(serviceError);
        }

        if (error != null && error.equals("TimeOut")) {
        }
    }
    
    
	/**
	 * Both password-change callbacks and the login and logout callbacks use NETWORK_ERROR. They
	 * only react when the data set reports one of the session flags.
	 */
	public void onConfirmPasswordChange(int eventType,
			WHConfirmPasswordChangeDataSet dataSet) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataSet != null) {
            checkTimeOut(dataSet, ServiceFatalError.NETWORK_ERROR);
        }
	}

	public void onCheckPasswordChange(int eventType,
			WHCheckPasswordChangeDataset dataSet) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataSet != null) {
            checkTimeOut(dataSet, ServiceFatalError.NETWORK_ERROR);
        }
	}

	/**
	 * Only result is checked; fileServer is never read by the default, so a null fileServer is
	 * harmless here.
	 */
	public void onLogin(int eventType, WHLoginResultDataSet result, WHLoginFileServerDataSet fileServer) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && result != null) {
            checkTimeOut(result, ServiceFatalError.NETWORK_ERROR);
        }
	}
	
    public void onLogout(int eventType, WHLogoutResultDataSet result) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && result != null) {
            checkTimeOut(result, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * folderName does not affect the default handling.
     */
    public void onGetList(int eventType, WHGetListDataSet dataset, String folderName) {
    	// Unlike most callbacks, a flagged list failure goes through the one-argument checkTimeOut
    	// and so shows CONNECTION_ERROR.
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
    		checkTimeOut(dataset);
        }
    }
    
    
    /**
     * Uses the same WHGetListDataSet type as onGetList but, unlike it, reports NETWORK_ERROR; path
     * is not read.
     */
    public void onGetBkFolderList(int eventType, 
            WHGetListDataSet wHGetBkListDataSet, String path) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && wHGetBkListDataSet != null ) {
            checkTimeOut(wHGetBkListDataSet, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * Routed like onGetList, so a flagged disk-info failure shows CONNECTION_ERROR.
     */
    public void onGetDiskInfo(int eventType, WHGetDiskInfoDataSet dataset) {
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
    		checkTimeOut(dataset);
        }
    }
    
    public void onCreateFolder(int eventType, WHCreateFolderDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * Takes the same data set type as onFolderPasswordSetting, and both defaults behave the same.
     * A subclass that wants custom handling must override whichever of the two its request reports
     * through.
     */
    public void onCreatePassword(int eventType, WHFolderPasswordSettingDataSet dataset) {
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
    		checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

    public void onDelete(int eventType, WHDeleteDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    public void onRename(int eventType, WHRenameDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * The single-file and list copy callbacks, including the BK variant, differ only in data set
     * type. Each one counts a flagged failure once.
     */
    public void onCopyFile(int eventType, WHCopyFileDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    public void onCopyList(int eventType, WHCopyFileListDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    public void onCopyListToBK(int eventType, WHCopyFileListToBKDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * The move callbacks follow the same rule as the copy ones: fail plus a non-null data set,
     * then NETWORK_ERROR.
     */
    public void onMoveFile(int eventType, WHMoveFileDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    public void onMoveFileList(int eventType, WHMoveFileListDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

    public void onFolderPasswordSetting(int eventType,WHFolderPasswordSettingDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    public void onGetSearchList(int eventType, WHGetSearchListDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

    /**
     * No default handling for any event type. Pulse failures never reach checkTimeOut, so they
     * neither count toward a refresh nor show an error.
     */
    public void onPulse(int eventType, WHPulseDataSet dataSet) {
    }

    /**
     * Takes the base WHDataSet, so any data set subtype can be passed in. The session flags are
     * read from it the same way as from the typed callbacks.
     */
    public void onGetFileCancel(int eventType, WHDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

    /**
     * Progress callback that carries only a name and a count and no data set. There is nothing for
     * checkTimeOut to inspect, so the default does nothing.
     */
    public void onGetFile(int eventType, String srcFileName, long progress) {
    }
    
    public void onPutFileCheck(int eventType, WHPutFileCheckDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * srcFileName and progress are not used by the default; only the data set is checked.
     */
    public void onPutFile(int eventType, WHPutFileDataSet dataset, String srcFileName, int progress) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null ) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    /**
     * Like onGetFileCancel, this accepts any WHDataSet subtype and checks it with NETWORK_ERROR.
     */
    public void onNewUploadAlarm(int eventType, WHDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

	public void onGetNoticeInfo(int eventType, WHNoticeInfoDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onSendBigMail(int eventType, WHSendBigmailDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	/**
	 * Shares WHSendBigmailDataSet with onSendBigMail, and the two defaults are identical.
	 */
	public void onPreviewBigMail(int eventType, WHSendBigmailDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}


    /**
     * The guest, update-info and sub-directory password callbacks below all use the standard fail
     * check with NETWORK_ERROR.
     */
    public void onGuestFolderProcess(int eventType,
            WHGuestFolderProcessDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }
    
    public void onGetGuestNotice(int eventType, WHGuestNoticeDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

	public void onAppUpdateInfo(int eventType, WHAppUpdateInfoDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onOfficeUpdateInfo(int eventType, WHOfficeUpdateInfoDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

    public void onCheckSubDirPassword(int eventType,
            WHCheckSubDirPasswordDataSet dataset) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
            checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
        }
    }

    /**
     * Receives a string instead of a data set, so a failure is only logged at error level. It is
     * never counted toward a refresh and never shows a fatal error.
     */
    public void onAppPreview(int eventType, String contentInfo) {
        if (eventType == WHNetworkListener.EVENT_TYPE_FAIL) {
            Log.e("onAppPreview Fail...eventType:" + eventType) ;
        }
    }
    
public void onFileInfo(int eventType, WHFileInfoDataSet dataset) {
    	
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
    	
    }

    public void onMemoInfo(int eventType, WHMemoInfoDataSet dataset) {
    	
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
    }

    /**
     * The BK callbacks from here through onGetHddSize follow the standard rule. Their failures add
     * to the same shared counter as the other callbacks, so a BK failure and a list failure
     * together can start a refresh.
     */
    public void onGetSubIdForBK(int eventType, WHGetSubIdBKDataSet dataset) {
    	if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
    }


	public void onCheckHddNoticeForBK(int eventType, WHCheckHddNoticeBKDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onBackupReport(int eventType, WHBackupReportBKDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onGetHddSize(int eventType, WHGetHddSizeBKDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	/**
	 * The recycle, web view, fax/SMS, sub-id, popup, event-list, restore and auth callbacks below
	 * all keep the standard NETWORK_ERROR check.
	 */
	public void onEmpryRecycled(int eventType, WHEmptyRecycledDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	public void onWebView(int eventType, WHWebViewDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onGetFaxSmsStatus(int eventType, WHGetFaxSmsStatusDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	

	public void onSubIdCheck(int eventType, WHSubIdCheckDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onNotiPopup(int eventType, WHNotiPopupDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onEventList(int eventType, WHEventListDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	public void onPutRestore(int eventType, WHPutRestoreDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	public void onGetAuth(int eventType, WHGetAuthDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	/**
	 * The stream callbacks from here through onMoveStreamFile all use NETWORK_ERROR and feed the
	 * same counter.
	 */
	public void onGetStreamActive(int eventType, WHGetStreamActiveDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	public void onGetStreamFileList(int eventType, WHGetStreamFileListDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	

	public void onCreateStreamFolder(int eventType, WHCreateStreamFolderDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	public void onRenameStreamFile(int eventType, WHRenameStreamFileDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	
	
	public void onGetStreamFolderList(int eventType, WHGetStreamFolderListDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	

	public void onDeleteStreamFile(int eventType, WHDeleteStreamFileDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}
	

	public void onMoveStreamFile(int eventType, WHMoveStreamFileDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset, ServiceFatalError.NETWORK_ERROR);
		}
	}

	/**
	 * Uses the one-argument form, so a flagged download-URL failure shows CONNECTION_ERROR, like
	 * onGetList and onGetDiskInfo.
	 */
	public void onGetDownURL(int eventType, WHGetDownURLDataSet dataset) {
		if (eventType == WHNetworkListener.EVENT_TYPE_FAIL && dataset != null) {
			checkTimeOut(dataset);
		}
	}


}
