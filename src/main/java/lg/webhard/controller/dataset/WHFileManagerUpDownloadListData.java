/*
 * Holds one row of an upload/download file list: a name, upload and download flags, and an icon
 * and background that setIconType picks from the file name's extension using the shared
 * WHFileIconMap table.
 */
package lg.webhard.controller.dataset;

import lg.webhard.R;

public class WHFileManagerUpDownloadListData {
	private WHFileIconMap mFileIconMap;

	private String mName = null;
	private int mIcon;
	private boolean mUploadState;
	private boolean mDownloadState;
	private String mFileType;
	private int mFileTypeBackground;
	
	public int getFileTypeBackground() {
		return mFileTypeBackground;
	}

	public String getFileType() {
		return mFileType;
	}
	
	public WHFileManagerUpDownloadListData() {
		mFileIconMap = new WHFileIconMap();
	}
	
	/**
	 * Checks the last three characters, then the last four, against the map: "a.pdf" gives "pdf",
	 * and "b.pptx" first tries "ptx" and then finds "pptx". Only three- or four-character keys can
	 * match, and names shorter than four characters become "default". On "default" both drawable
	 * ids keep their previous values, while a folder sets only the icon. fileName must be non-null
	 * unless isFolder is true.
	 */
	public void setIconType(String fileName, boolean isFolder){
		if(isFolder){
			mFileType = "fol";
			mIcon = R.drawable.ic_file_fol;
		}else{
			int len = fileName.length();
			if(len < 4){
				mFileType = "default";
			}else{
				// try a three-character extension first, then a four-character one
				mFileType = fileName.substring(len-3, len);
				if(mFileIconMap.getFileIconMap().get(mFileType) != null){
					int[] data = mFileIconMap.getFileIconMap().get(mFileType);
					mIcon = data[0];
					mFileTypeBackground = data[1]; 
				}else{
					mFileType = fileName.substring(len-4, len);
					if(mFileIconMap.getFileIconMap().get(mFileType) != null){
						int[] data = mFileIconMap.getFileIconMap().get(mFileType);
						mIcon = data[0];
						mFileTypeBackground = data[1]; 
					}else{
						mFileType = "default";
					}
				}
			}
		}
		
		
	}


	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public int getIcon() {
		return mIcon;
	}

	public void setIcon(int mIcon) {
		this.mIcon = mIcon;
	}

	public boolean isUploadState() {
		return mUploadState;
	}

	public void setUploadState(boolean mUploadState) {
		this.mUploadState = mUploadState;
	}

	public boolean isDownloadState() {
		return mDownloadState;
	}

	public void setDownloadState(boolean mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

}
