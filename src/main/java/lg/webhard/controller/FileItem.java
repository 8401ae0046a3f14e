/*
 * Holds one listed file's name, size text, extension and icon resources. setIconType picks the
 * extension and icon by looking them up in a FileIconRegistry map. A directory gets "fol", and a
 * name shorter than 4 characters gets the generic icon. Otherwise the order is: the text after the
 * last dot if it is mapped, then the last 3 characters, then the last 4, then an empty extension
 * with the generic icon. getFileSizeInt parses the size text once and caches the number.
 */
package lg.webhard.controller;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileIconRegistry;

/**
 * File file.listView job class
 */
public class FileItem {

	private String fileName;
	private String fileSize;
	private String fileExtension;
	private int icon;
	private int fileTypeBackground;
	private FileIconRegistry iconSet = new FileIconRegistry();
	private long cachedFileSize = -1;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Parses fileSize on the first call and reuses the result after that; Long.parseLong throws
	 * NumberFormatException when the text is null or not numeric.
	 */
	public long getFileSizeInt() {
		if (cachedFileSize == -1)
			cachedFileSize = Long.parseLong(fileSize);
		return cachedFileSize;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setIconType(String name, boolean isDirectory) {

		// The directory and unmatched branches set only the icon, so fileTypeBackground keeps any
		// earlier value.
		if (isDirectory) {
			fileExtension = "fol";
			icon = R.drawable.ic_file_fol;
		} else {
			int length = name.length();
			if (length < 4) {
				fileExtension = "";
				icon = R.drawable.ic_file_etc;
				return;
			}

			// A listed extension after the last dot is used first, whatever its length.
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && iconSet.getFileIconMap().get(name.substring(dot + 1)) != null) {
				fileExtension = name.substring(dot + 1);
				int[] data = iconSet.getFileIconMap().get(fileExtension);
				icon = data[0];
				fileTypeBackground = data[1];
				return;
			}

			// 3자리 확장자를 먼저 찾고, 없으면 4자리 확장자를 찾는다.
			fileExtension = name.substring(length - 3, length);

			if (iconSet.getFileIconMap().get(fileExtension) != null) {
				int[] data = iconSet.getFileIconMap().get(fileExtension);
				icon = data[0];
				fileTypeBackground = data[1];
			} else {
				fileExtension = name.substring(length - 4, length);
				if (iconSet.getFileIconMap().get(fileExtension) != null) {
					int[] data = iconSet.getFileIconMap().get(fileExtension);
					icon = data[0];
					fileTypeBackground = data[1];
				} else {
					fileExtension = "";
					icon = R.drawable.ic_file_etc;
				}
			}
		}
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getFileTypeBackground() {
		return fileTypeBackground;
	}

}
