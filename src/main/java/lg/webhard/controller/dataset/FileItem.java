package lg.webhard.controller.dataset;

import lg.webhard.R;

public class FileItem {

	private String name;
	private int icon;
	private boolean uploadState;
	private boolean downloadState;
	private String fileType;
	private int fileTypeBackground;
	private FileIconRegistry iconTable;
	
	public FileItem() {
		iconTable = new FileIconRegistry();
	}
	public int getFileTypeBackground() {
		return fileTypeBackground;
	}
	
	public String getFileType() {
		return fileType;
	}
	
	/**
	 * Directories always get "fol" and the folder icon. For files the extension is read from the
	 * tail of the name without looking for a dot or changing case. Unmatched names leave icon and
	 * background unchanged. A null name throws unless isFolder is true.
	 */
	public void setIconType(String fileName, boolean isFolder) {
		if(isFolder){
			fileType = "fol";
			icon = R.drawable.ic_file_fol;
			return;
		}
		
		int nameSize = fileName.length();
		// Names under four characters skip the lookup entirely so the four-character substring
		// cannot run past the start.
		if(nameSize < 4){
			fileType = "default";
			return ;
		}
		// try a three-character extension first, then a four-character one
		fileType = fileName.substring(nameSize - 3, nameSize);

		// Map values are int pairs: index 0 is the icon, index 1 the background. For "photo.jpeg",
		// "peg" is tried first, then "jpeg".
		if(iconTable.getFileIconMap().get(fileType) != null) { 
			int [] iconType = iconTable.getFileIconMap().get(fileType);
			this.icon = iconType[0];
			this.fileTypeBackground = iconType[1];
			return;
		}
		else
			fileType = fileName.substring(nameSize - 4, nameSize);
		
		if(iconTable.getFileIconMap().get(fileType) != null) {
			int [] iconType = iconTable.getFileIconMap().get(fileType);
			this.icon = iconType[0];
			this.fileTypeBackground = iconType[1];
			return;
		}
		else {
			// Only the type label falls back; icon and background keep whatever they held before.
			fileType = "default";
		} 
		return;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public boolean isUploadState() {
		return uploadState;
	}
	public void setUploadState(boolean uploadState) {
		this.uploadState = uploadState;
	}
	public boolean isDownloadState() {
		return downloadState;
	}
	public void setDownloadState(boolean downloadState) {
		this.downloadState = downloadState;
	}

	
}
