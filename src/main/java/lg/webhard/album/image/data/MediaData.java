/*
 * Holds one MediaStore row, image or video, as a plain Serializable object that a list can mark as
 * checked. setImageCursor and setVideoCursor each copy the columns for their kind from the
 * cursor's current row and then stamp mediaType with IMAGE or VIDEO. Each column is read on its
 * own, so a missing column leaves only that field unchanged. Fields that neither cursor method
 * reads, such as width and height, change only through their setters.
 */
package lg.webhard.album.image.data;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

public class MediaData implements Serializable {
    public static final String MEDIA_TYPE_IMAGE = "IMAGE";
    public static final String MEDIA_TYPE_VIDEO = "VIDEO";

    /**
     * Selection state for this object; neither cursor method touches it, so it keeps its value
     * when the object is filled again.
     */
    private boolean checked = false;

    /**
     * Filled only by setVideoCursor from MINI_THUMB_MAGIC; image rows leave it at 0 or at its
     * earlier value.
     */
    private int thumbnail;
    private long id;
    private String data;

    private long dateModified;
    private long dateTaken;
    private long size;

    private String displayName;

    private String mediaType;

    private int orientation;
    private double latitude;
    private double longitude;

    /**
     * Set only from video rows and stored as the text the column returns; it is not split into
     * width and height, which no cursor method fills.
     */
    private String resolution;
    private int width;
    private int height;

    private String bucketId;
    private String bucketName;

    /**
     * Copies the cursor's current image row into this object without moving the cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException when the projection lacks a column,
     * and the empty catch then skips only that field, leaving its earlier value (0, 0.0 or null on
     * a new object). For example, a projection of just _ID and DATA fills id and data and leaves
     * size at 0 and displayName at null.
     */
    public void setImageCursor(Cursor cursor) {
        try {
            setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
        } catch (Exception e) {
        }
        try {
            setData(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        } catch (Exception e) {
        }
        try {
            setDateModified(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)));
        } catch (Exception e) {
        }
        try {
            setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
        } catch (Exception e) {
        }

        // Orientation is read only for images; latitude, longitude and date taken are read for
        // both kinds.
        try {
            setOrientation(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
        } catch (Exception e) {
        }
        try {
            setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE)));
        } catch (Exception e) {
        }
        try {
            setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE)));
        } catch (Exception e) {
        }
        try {
            setDateTaken(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
        } catch (Exception e) {
        }

        try {
            setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
        } catch (Exception e) {
        }
        try {
            setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)));
        } catch (Exception e) {
        }
        try {
            setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
        } catch (Exception e) {
        }

        data = getData();

        // The type is set after all reads, even when every column failed, so it records which
        // method filled the object, not whether any value was found.
        setMediaType(MediaData.MEDIA_TYPE_IMAGE);
    }

    /**
     * Copies one row of a video query into this object, with the same one-try-per-column rule as
     * setImageCursor. Orientation is not read here, and resolution is read
     * only here, so either can keep its previous value or default.
     */
    public void setVideoCursor(Cursor cursor) {
        try {
            setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
        } catch (Exception e) {
        }
        try {
            setData(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        } catch (Exception e) {
        }
        try {
            setDateModified(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)));
        } catch (Exception e) {
        }
        try {
            setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
        } catch (Exception e) {
        }

        try {
            setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.LATITUDE)));
        } catch (Exception e) {
        }
        try {
            setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.LONGITUDE)));
        } catch (Exception e) {
        }
        try {
            setDateTaken(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)));
        } catch (Exception e) {
        }
        // Resolution is read only in this method, so an image object keeps null here unless set
        // directly.
        try {
            setResolution(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
        } catch (Exception e) {
        }

        try {
            setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)));
        } catch (Exception e) {
        }
        try {
            setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID)));
        } catch (Exception e) {
        }
        try {
            setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)));
        } catch (Exception e) {
        }

        // Only video rows fill the thumbnail field, read through getInt.
        try {
            setThumbnail(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC)));
        } catch (Exception e) {
        }

        // As with images, VIDEO is set even if no column could be read.
        setMediaType(MediaData.MEDIA_TYPE_VIDEO);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns null for objects filled only by setImageCursor, since only setVideoCursor sets this
     * field.
     */
    public String getResolution() {
        return resolution;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
