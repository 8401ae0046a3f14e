/*
 * Holds the state of one download or upload job as it moves between the server listing, the
 * ongoing-jobs database, Parcel transport and the UI. Items are built from a listing entry, a
 * database cursor, explicit paths or another item. getContentValues and the cursor constructor
 * round-trip the source, destination, size, repository and subId, and state resets to WAIT on
 * reload. getKey derives a cached identity from repository, subId and source name, and
 * setSrcFileName and setRepository drop that cache. File type, icon and background are derived
 * lazily from the name through a per-item FileIconRegistry.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import lg.webhard.R;
import lg.webhard.controller.dataset.FileIconRegistry;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.downloadUploadManager.service.MappingItem;
import lg.webhard.model.downloadUploadManager.service.OngoingDatabase;

/**
 * 다운로드, 업로드 작업의 데이터 셋
 */
public class DownUploadListItem implements  Parcelable, MappingItem {

    /**
     * Values of the repository field; any other value is keyed as "local/" by getKey and stored as
     * the webhard repository by getContentValues.
     */
    public static final int REPOSITORY_WEBHARD = 0;
    public static final int REPOSITORY_BACKUPHARD = 1;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    public static final Creator<DownUploadListItem> CREATOR = new Creator<DownUploadListItem>() {
        @Override
        public DownUploadListItem createFromParcel(Parcel in) {
            DownUploadListItem item = new DownUploadListItem();
            item.setState(STATE.fromOrdinal(in.readInt()));
            item.setRepository(in.readInt());
            item.setProgress(in.readLong());
            item.setSize(in.readLong());
            item.setSrcFileName(in.readString());
            item.setDestFileName(in.readString());
            item.setAlias(in.readString());
            // The icon read here is overwritten below whenever a file type was written, because
            // setFileTypeFromName recomputes icon and background from that type.
            item.setIcon(in.readInt());
            String fileType = in.readString();
            // A bare three-letter type gets a leading dot so the name is four characters long and
            // passes the length check; "pdf" becomes ".pdf", and the text after the dot is looked
            // up. A written empty type has length zero and maps to the generic icon.
            if(fileType != null)
                item.setFileTypeFromName(fileType.length() == 3 ? "." + fileType : fileType, false);
            item.setSubId(in.readString());
            item.setGuest(in.readString());
            return item;
        }

        @Override
        public DownUploadListItem[] newArray(int size) {
            return new DownUploadListItem[size];
        }
    };

    /**
     * Builds the key once and caches it; for example BACKUPHARD with subId "u1" and source
     * "/a.txt" gives "u1@backuphard//a.txt". The source name must be set before the first call.
     */
    @Override
    public String getKey() {
        if(key == null){

            String base = "";

            if(this.repository == REPOSITORY_WEBHARD) {
                base = "webhard/";
            }else if(this.repository == REPOSITORY_BACKUPHARD) {

                if(this.getSubId() != null)
                    base = this.getSubId() + "@backuphard/";
                else
                    base = "backuphard/";

            }else {
                base = "local/";
            }

            // Adding the slash only when it is missing makes "a.txt" and "/a.txt" produce the same
            // key.
            if(!srcFileName.startsWith("/")) base += "/";
            base += srcFileName;
            this.key = base;
        }
        return key;
    }

    /**
     * Overwrites this item with another item's values; the argument must be a DownUploadListItem
     * or the cast throws.
     */
    @Override
    public void update(MappingItem item){

        DownUploadListItem data = (DownUploadListItem)item;
        this.state = data.getState();
        this.repository = data.getRepository();
        this.progress = data.getProgress();
        this.size = data.getSize();
        this.srcFileName = data.getSrcFileName();
        this.destFileName = data.getDestFileName();
        this.alias = data.getAlias();
        this.key = data.getKey();
        this.icon = data.getIcon();
        this.fileTypeBackground = data.getFileTypeBackground();
        // Cleared rather than copied, so the next getFileType call recomputes type and icon from
        // the new source name.
        this.fileType = null;
        this.guest = data.getGuest();

    }

    /**
     * Returns no log text.
     */
    @Override
    public String log() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state.ordinal());
        dest.writeInt(this.repository);
        dest.writeLong(this.progress);
        dest.writeLong(this.size);
        dest.writeString(this.srcFileName);
        dest.writeString(this.destFileName);
        dest.writeString(this.alias);
        dest.writeInt(this.icon);
        dest.writeString(this.fileType);
        dest.writeString(this.subId);
        dest.writeString(this.guest);

    }

    public STATE getState() {
        return state;
    }

    public enum STATE {
        WAIT,
        ING,
        PAUSE,
        COMPLETE,
        CANCEL,
        FAIL;

        /**
         * Compares against each constant's ordinal in turn; any value not matching WAIT through
         * CANCEL, including negatives, falls through to FAIL.
         */
        public static STATE fromOrdinal(int ordinal){
            if(ordinal == WAIT.ordinal())
                return WAIT;
            if(ordinal == ING.ordinal())
                return ING;
            if(ordinal == PAUSE.ordinal())
                return PAUSE;
            if(ordinal == COMPLETE.ordinal())
                return COMPLETE;
            if(ordinal == CANCEL.ordinal())
                return CANCEL;
            else
                return FAIL;
        }
    }
    private STATE state = STATE.WAIT;


    private int repository = REPOSITORY_WEBHARD;
    private long progress = 0;
    private long size = 0;
    private String srcFileName = null;

    private String destFileName = null;


    private String alias = null;
    /**
     * Cached result of getKey; null means it is rebuilt on the next call.
     */
    private String key = null;

    /**
     * Drawable resource id; 0 until a file type is computed or an icon is set.
     */
    private int icon = 0;
    /**
     * Second entry of the icon map's array for the matched type.
     */
    private int fileTypeBackground = 0;
    /**
     * Lazily computed lowercase extension: "" for an unrecognized name, "fol" for folders.
     */
    private String fileType = null;

    private FileIconRegistry fileIconDataSet = new FileIconRegistry();
    private String subId = null;


    /**
     * Starts empty rather than null.
     */
    private String guest = "";

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    /**
     * Resets only state, source, progress, repository and alias; the other fields keep their
     * declared initial values.
     */
    private void initDefaults(){
        state = STATE.WAIT;
        srcFileName = null;
        progress = 0;
        repository = REPOSITORY_WEBHARD;
        alias = null;
    }

    public DownUploadListItem() {
        initDefaults();
    }

    /**
     * setRepository runs after setDataSet because setDataSet forces the webhard repository;
     * passing REPOSITORY_BACKUPHARD leaves the item in that repository.
     */
    public DownUploadListItem(int repository, WHGetListDataSet.File dataSet) {
        initDefaults();
        setDataSet(dataSet);
        setRepository(repository);
    }

    public DownUploadListItem(Cursor cursor) {
        initDefaults();
        setData(cursor);
    }

    public DownUploadListItem(String srcPathName, String destPathName, long size, int repositoryType) {
        initDefaults();
        this.repository = repositoryType;
        this.srcFileName = srcPathName;
        this.destFileName = destPathName;
        this.size = size;
    }

    /**
     * Copies everything except fileType, which is recomputed on demand, and the icon registry,
     * which is a new instance. Calling item.getKey() also builds the source item's key if it was
     * not cached yet.
     */
    public DownUploadListItem(final DownUploadListItem item) {
        this.state = item.getState();
        this.repository = item.getRepository();
        this.progress = item.getProgress();
        this.size = item.getSize();
        this.srcFileName = item.getSrcFileName();
        this.destFileName = item.getDestFileName();
        this.alias = item.getAlias();
        this.key = item.getKey();
        this.icon = item.getIcon();
        this.fileTypeBackground = item.getFileTypeBackground();
        this.subId = item.getSubId();
        this.guest = item.getGuest();
    }


    /**
     * 웹하드 WHGetListDataSet.File셋팅
     * @param dataSet
     */
    public void setDataSet(WHGetListDataSet.File dataSet){
        this.state = STATE.WAIT;

        if(dataSet == null) {
            try {
                throw new Exception("WHDownUploadListItem.setDataSet() data set is null");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        this.srcFileName = dataSet.getCompareName();
        this.progress = 0;
        this.repository = REPOSITORY_WEBHARD;
        this.alias = null;

        // A size that is missing or not a number, such as "12KB", becomes 0; "1024" becomes 1024.
        String size = dataSet.getCompareSize();
        try {
            this.size = Long.parseLong(size);
        }catch (Exception ex){
            this.size = 0;
        }
    }


    /**
     * DB 커서에서 데이타 셋 입력
     * @param cursor
     */
    public void setData(Cursor cursor){
        // Each column is looked up by name in the current row; progress is not read and stays 0
        // from initDefaults.
        setSrcFileName(cursor.getString(cursor.getColumnIndex(OngoingDatabase.Column.SRC_FILE_NAME)));
        setDestFileName(cursor.getString(cursor.getColumnIndex(OngoingDatabase.Column.DEST_FILE_NAME)));
        setSize(cursor.getLong(cursor.getColumnIndex(OngoingDatabase.Column.SIZE)));

        // Only a stored WEBHARD value maps to REPOSITORY_WEBHARD; any other stored repository is
        // loaded as backuphard.
        if(OngoingDatabase.Repository.valueOf(cursor.getInt(cursor.getColumnIndex(OngoingDatabase.Column.REPOSITTORY))) == OngoingDatabase.Repository.WEBHARD)
            setRepository(REPOSITORY_WEBHARD);
        else
            setRepository(REPOSITORY_BACKUPHARD);

        setSubId(cursor.getString(cursor.getColumnIndex(OngoingDatabase.Column.SUBID)));

        // Reloaded jobs always start as WAIT, whatever state they had before saving.
        setState(STATE.WAIT);
    }

    /**
     * Builds the row that the cursor constructor reads back; state, progress, alias and guest are
     * not stored.
     */
    public ContentValues getContentValues(){
        ContentValues ret = new ContentValues();

        ret.put(OngoingDatabase.Column.SRC_FILE_NAME, this.srcFileName);
        ret.put(OngoingDatabase.Column.DEST_FILE_NAME, this.destFileName);
        ret.put(OngoingDatabase.Column.SIZE, getSize());
        OngoingDatabase.Repository repositoryType = OngoingDatabase.Repository.WEBHARD;
        if(this.repository == DownUploadListItem.REPOSITORY_BACKUPHARD)
            repositoryType = OngoingDatabase.Repository.BACKUPHARD;
        // This stores the enum ordinal, so reordering OngoingDatabase.Repository changes the
        // meaning of saved rows. Any repository other than BACKUPHARD is saved as WEBHARD.
        ret.put(OngoingDatabase.Column.REPOSITTORY, repositoryType.ordinal());
        ret.put(OngoingDatabase.Column.SUBID, getSubId());

        return ret;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int id) {
        icon = id;
    }

    public int getFileTypeBackground(){
        return fileTypeBackground;
    }

    /**
     * Computes the type from the source name on first use and then returns the cached value.
     */
    public String getFileType() {
        if(fileType == null){
            this.setFileTypeFromName(getSrcFileName(), false);
        }
        return fileType;
    }

    /**
     * Works like getFileType but resolves storage-access document URIs first.
     */
    public String getFileType(Context context) {
        if(fileType == null){

            String srcFileName = getSrcFileName();
            // A document URI string does not end with the file's extension, so its display name is
            // read through DocumentFile instead.
            boolean isSaf = DocumentsContract.isDocumentUri(context, Uri.parse(srcFileName));

            if(isSaf){
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(srcFileName));

                // If no DocumentFile is available, the type stays null and is retried on the next
                // call.
                if(documentFile != null)
                    this.setFileTypeFromName(documentFile.getName(), false);
            }else {
                this.setFileTypeFromName(getSrcFileName(), false);
            }

        }
        return fileType;
    }

    /**
     * Sets fileType and icon, and for matched types the background, from a file name; "report.PDF"
     * yields "pdf" if that key is listed.
     */
    private void setFileTypeFromName(String name, boolean isFolder) {

        if(isFolder){
            this.fileType = "fol";
            this.icon = R.drawable.ic_file_fol;
        }else {
            // This holds the name length, not a dot position. Without a listed extension after the
            // last dot, the suffix is taken from the end.
            int nameLength = name.length();
            // With no dot, lastIndexOf returns -1, so this is the whole lowercased name.
            String dotType = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            // Names under four characters cannot supply a four-character suffix, so they take the
            // generic icon.
            if (nameLength < 4) {
                this.fileType = "";
                this.icon = R.drawable.ic_file_etc;
            }
            else if (name.lastIndexOf('.') >= 0 && this.fileIconDataSet.getFileIconMap().get(dotType) != null) {
                // A listed extension after the last dot is used first, whatever its length.
                this.fileType = dotType;
                // Index 0 is the icon resource and index 1 the background.
                int[] icon = this.fileIconDataSet.getFileIconMap().get(this.fileType);
                this.icon = icon[0];
                this.fileTypeBackground = icon[1];
            }
            else {
                // For example, "backup_zip" has no dot, so its last three letters "zip" are tried
                // first, then its last four "_zip".
                this.fileType = name.substring(nameLength - 3, nameLength).toLowerCase();
                if (this.fileIconDataSet.getFileIconMap().get(this.fileType) != null) {
                    int[] icon = this.fileIconDataSet.getFileIconMap().get(this.fileType);
                    this.icon = icon[0];
                    this.fileTypeBackground = icon[1];
                } else {
                    this.fileType = name.substring(nameLength - 4, nameLength).toLowerCase();
                    if (this.fileIconDataSet.getFileIconMap().get(this.fileType) != null) {
                        int[] icon = this.fileIconDataSet.getFileIconMap().get(this.fileType);
                        this.icon = icon[0];
                        this.fileTypeBackground = icon[1];
                    } else {
                        this.fileType = "";
                        this.icon = R.drawable.ic_file_etc;
                    }
                }
            }

        }

    }

    public void setState(STATE state) {
        this.state = state;
    }

    public void setSrcFileName(String srcFileName){

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            srcFileName = srcFileName.replace("//", "/");
            if (!srcFileName.startsWith("/")) srcFileName = "/" + srcFileName;
        }
        this.srcFileName = srcFileName;
        // Clears the cached key so getKey uses the new name.
        this.key = null;

    }

    public String getSrcFileName() {
        return srcFileName;
    }

    /**
     * Collapses double slashes on every version; null is stored as null.
     */
    public void setDestFileName(String destFileName){

        if(destFileName != null)
            this.destFileName = destFileName.replace("//", "/");
        else
            this.destFileName = destFileName;
    }
    public String getDestFileName() {
        return destFileName;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Clears the cached key because the repository decides the key's prefix.
     */
    public void setRepository(int repository) {
        this.repository = repository;
        this.key = null;
    }


    public int getRepository() {
        return repository;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubId(){
        return this.subId;
    }

    /**
     * 다운로드, 업로드중인 파일의 상태 관리 변수
     * WAIT - 대기 중
     * ING - 동작 중
     * PAUSE - 멈춤 중
     * COMPLETE - 동작 완료
     * CANCEL - 취소
     * FAIL - 실패
     */
}
