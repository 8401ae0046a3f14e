/*
 * Base type of the folder and file lists; declares only MediaType.
 */
package lg.webhard.album.model;

public class MediaDataList {
	public static enum MediaType {
		image,
		video
	};
}
