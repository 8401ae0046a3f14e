/*
 * Represents one entry of an upload or download list: its state, repository, progress, size,
 * source and destination paths, icon, sub id and guest value. It can be built from a file data
 * set, a database `Cursor`, another item, or a `Parcel`. It goes back out as `ContentValues` or a
 * `Parcel`. `getKey` derives an identity string from the repository and source path and caches it;
 * the setters that change either input clear the cache. The file type and icon are derived lazily
 * from the file name through a `WHFileIconMap` lookup.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import lg.webhard.R;
import lg.webhard.controller.dataset.WHFileIconMap;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.downloadUploadManager.service.ESMappingVectorData;
import lg.webhard.model.downloadUploadManager.service.WHOngoingDbManager;

public class WHDownUploadListItem implements Parcelable, ESMappingVectorData {

	/**
	 * Reads the fields in exactly the order `writeToParcel` writes them, so any field added to one
	 * must be added to the other at the same position.
	 */
	public static final Parcelable.Creator<WHDownUploadListItem> CREATOR = new Parcelable.Creator<WHDownUploadListItem>()
	{
		public WHDownUploadListItem createFromParcel(Parcel in)
		{
			int intData = 0;
			long longData = 0;
			String stringData = null;
			// The no-argument constructor runs `init`, so the defaults are in place before the
			// parcelled values overwrite them.
			WHDownUploadListItem item = new WHDownUploadListItem();
			
			intData = in.readInt();
			item.setState(STATE.getState(intData));
			
			intData = in.readInt();
			item.setRepository(intData);
			
			longData = in.readLong();
			item.setProgress(longData);
			
			longData = in.readLong();
			item.setSize(longData);
			
			stringData = in.readString();
			// `setSrcFileName` normalises the path, so the parcelled name may come back with a
			// leading slash added.
			item.setSrcFileName(stringData);
			
			stringData = in.readString();
			item.setDestFileName(stringData);
			
			stringData = in.readString();
			item.setAlias(stringData);
			
			intData = in.readInt();
			item.setIcon(intData);
			
			// `setIconType` also overwrites the icon read just above. For example, "pdf" becomes
			// ".pdf": its length of 4 passes the minimum, the text after the dot is "pdf", and if
			// the map lists "pdf" that entry supplies the type, icon and background.
			stringData = in.readString();
			// A three-letter type gets a dot in front, so the type lookup sees it as a suffix.
			if (stringData != null)
				item.setIconType(stringData.length() == 3 ? "." + stringData : stringData, false);
			
			stringData = in.readString();
			item.setSubId(stringData);
			
			stringData = in.readString();
			item.setGuest(stringData);
			
			return item;
		}

		public WHDownUploadListItem[] newArray(int size)
		{
			return new WHDownUploadListItem[size];
		}
	};
	
	/**
	 * A value other than these two maps to "local/" in `getKey` but is stored as webhard by
	 * `getContentValues`.
	 */
	public final static int REPOSITORY_WEBHARD = 0;
	public final static int REPOSITORY_BACKUPHARD = 1;

	public enum STATE
	{
		WAIT,
		ING,
		PAUSE,
		COMPLETE,
		CANCEL,
		FAIL;
		
		/**
		 * Maps a stored ordinal back to a state; any other int, such as 5 or -1, yields `FAIL`.
		 */
		public static STATE getState(int value)
		{
			if (value == WAIT.ordinal())
				return WAIT;
			else if (value == ING.ordinal())
				return ING;
			else if (value == PAUSE.ordinal())
				return PAUSE;
			else if (value == COMPLETE.ordinal())
				return COMPLETE;
			else if (value == CANCEL.ordinal())
				return CANCEL;
			else
				return FAIL;
		}
	}
	
	private STATE mState = STATE.WAIT;
	private int mRepositoryType = 0;
	private long mProgress = 0;
	private long mSize = 0;
	private String mSrcFileName = null;
	private String mDestFileName = null;
	private String mAlias = null;
	/**
	 * Cached result of `getKey`; null means it must be rebuilt on the next call.
	 */
	private String mKey = null;
	private int mIcon = 0;
	private int mFileTypeBackground = 0;
	/**
	 * Null means the type has not been derived yet; an empty string means no known type was found.
	 */
	private String mFileType = null;
	private String mSubId = null;
	private String mGuest = "";
	/**
	 * Each item holds its own icon map, which `setIconType` queries for `int[]{icon, background}`
	 * pairs.
	 */
	private WHFileIconMap mFileIconMap = new WHFileIconMap();
	
	public String getGuest() {
		return mGuest;
	}

	public void setGuest(String guest) {
		mGuest = guest;
	}

	public WHDownUploadListItem()
	{
		this.init();
	}
	
	public WHDownUploadListItem(String srcFileName, String destFileName, long fileSize, int repository)
	{
		this.init();
		
		mRepositoryType = repository;
		mSrcFileName = srcFileName;
		mDestFileName = destFileName;
		mSize = fileSize;
	}
	
	/**
	 * Copies every field except `mFileType`, which stays null so it is derived again on demand;
	 * `init` is not called here.
	 */
	public WHDownUploadListItem(WHDownUploadListItem whDownUploadListItem)
	{
		mState = whDownUploadListItem.getState();
		mRepositoryType = whDownUploadListItem.getRepository();
		mProgress = whDownUploadListItem.getProgress();
		mSize = whDownUploadListItem.getSize();
		mSrcFileName = whDownUploadListItem.getSrcFileName();
		mDestFileName = whDownUploadListItem.getDestFileName();
		mAlias = whDownUploadListItem.getAlias();
		mKey = whDownUploadListItem.getKey();
		mIcon = whDownUploadListItem.getIcon();
		mFileTypeBackground = whDownUploadListItem.getFileTypeBackground();
		mSubId = whDownUploadListItem.getSubId();
		mGuest = whDownUploadListItem.getGuest();
	}
	
	public WHDownUploadListItem(int actionType, WHGetListDataSet.File whFile)
	{
		this.init();
		
		// Must follow `setDataSet`, because that method forces the repository to webhard.
		setDataSet(whFile);
		setRepository(actionType);
	}

	public WHDownUploadListItem(Cursor c)
	{
		this.init();
		setData(c);
	}
	
	public void setDataSet(WHGetListDataSet.File whFile)
	{
		String fileSize="";
		
		mState = STATE.WAIT;
		
		if(whFile == null)
		{
			try
			{
				throw new Exception("WHDownUploadListItem.setDataSet() data set is null");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		mSrcFileName = whFile.getCompareName();
		mProgress = 0;
		mRepositoryType = REPOSITORY_WEBHARD;
		mAlias = null;
		
		// The size arrives as text; a value such as "1024" parses to 1024, while any value that
		// fails to parse leaves the size at 0.
		fileSize = whFile.getCompareSize();
		
		try
		{
			mSize = Long.parseLong( fileSize );
		}
		catch(Exception e)
		{
			mSize = 0;
		}
	}
	
	public void setData(Cursor c)
	{
		// Column names must match the keys written by `getContentValues`, including the
		// "REPOSITTORY" spelling.
		setSrcFileName(c.getString(c.getColumnIndex( "SRC_FILE_NAME" )));
		setDestFileName(c.getString(c.getColumnIndex( "DEST_FILE_NAME" )));
		setSize(c.getLong(c.getColumnIndex( "SIZE" )));
		
		// Any stored repository other than `WEBHARD` is read back as backuphard.
		if (WHOngoingDbManager.Repository.valueOf(c.getInt(c.getColumnIndex( "REPOSITTORY" ))) == WHOngoingDbManager.Repository.WEBHARD)
			setRepository(REPOSITORY_WEBHARD);
		else
			setRepository(REPOSITORY_BACKUPHARD);
		
		setSubId(c.getString(c.getColumnIndex("SUBID")));
		// Progress is not stored, so a restored item always starts waiting.
		setState(WHDownUploadListItem.STATE.WAIT);
	}
	
	/**
	 * Only the paths, size, repository and sub id are stored; state, progress, alias and guest are
	 * not.
	 */
	public ContentValues getContentValues()
	{
		ContentValues v = new ContentValues();  
		
		v.put("SRC_FILE_NAME", mSrcFileName);
		v.put("DEST_FILE_NAME", mDestFileName);
		v.put("SIZE", this.getSize());
		
		WHOngoingDbManager.Repository r;
		
		if (mRepositoryType == REPOSITORY_BACKUPHARD)
			r = WHOngoingDbManager.Repository.BACKUPHARD;
		else // any other repository type is stored as webhard
			r = WHOngoingDbManager.Repository.WEBHARD;
		
		v.put("REPOSITTORY", r.ordinal());
		
		v.put("SUBID", this.getSubId());
		return v;
	}
	
	public int getIcon()
	{
		return mIcon;
	}

	public void setIcon(int mIcon) {
		this.mIcon = mIcon;
	}

	public int getFileTypeBackground()
	{
		return mFileTypeBackground;
	}

	public String getFileType()
	{
		// Derives the type from the source name on first use and caches it in `mFileType`.
		if(mFileType == null)
			setIconType( getSrcFileName(), false );
		
		return mFileType;
	}

	private void setIconType(final String filename, boolean isDir )
	{
		if(isDir == true)
		{
			mFileType = "fol";
			mIcon = R.drawable.ic_file_fol;
		}
		else
		{
			// Names shorter than 4 characters get the generic icon, which also keeps the 3- and
			// 4-character suffix substrings below from using a negative start index.
			final int oneSecondCall = 4;
			int fileNameLength = filename.length();
			
			// With no dot, `lastIndexOf` gives -1, so this is the whole name; the next branch then
			// skips it.
			String dotType = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
			if(fileNameLength < oneSecondCall)
			{
				mFileType = "";
				mIcon = R.drawable.ic_file_etc;
			}
			else if(filename.lastIndexOf('.') >= 0 && mFileIconMap.getFileIconMap().get(dotType) != null)
			{
				// A listed extension after the last dot is used first, whatever its length.
				mFileType = dotType;
				int[] data = (int[]) mFileIconMap.getFileIconMap().get(mFileType);
				mIcon = data[0];
				mFileTypeBackground = data[1];
			}
			else
			{
				// Falls back to the last three, then the last four, characters. For example,
				// "/a/readme" tries "dme" and then "adme" before settling on an empty type.
				mFileType = filename.substring(fileNameLength-3, fileNameLength).toLowerCase();
				
				if(mFileIconMap.getFileIconMap().get(mFileType) != null)
				{
					int[] data = (int[]) mFileIconMap.getFileIconMap().get(mFileType);
					mIcon = data[0];
					mFileTypeBackground = data[1];
				}
				else
				{
					mFileType = filename.substring(fileNameLength-4, fileNameLength).toLowerCase();
					
					if(mFileIconMap.getFileIconMap().get(mFileType) != null)
					{
						int[] data = (int[]) mFileIconMap.getFileIconMap().get(mFileType);
						
						mIcon = data[0];
						mFileTypeBackground = data[1];
					}
					else
					{
						mFileType = "";
						mIcon = R.drawable.ic_file_etc;
					}
				}
			}
		}
	}
	
	public void setState(STATE state)
	{
		mState = state;
	}
	
	public STATE getState()
	{
		return mState;
	}

	public void setSrcFileName(String srcFileName)
	{
		// For example, "dir//a.txt" becomes "/dir/a.txt". The key depends on this path, so the
		// cache is cleared.
		srcFileName = srcFileName.replace("//", "/");
		if( srcFileName.startsWith("/") == false )
			mSrcFileName = "/" + srcFileName;
		else
			mSrcFileName = srcFileName;
		mKey = null;
	}

	public String getSrcFileName()
	{
		return mSrcFileName;
	}

	public void setDestFileName(String destFileName)
	{
		if(destFileName != null)
			mDestFileName = destFileName.replace("//", "/");
		else
			mDestFileName = destFileName;
	}

	public String getDestFileName()
	{
		return mDestFileName;
	}
	
	public void setProgress(long progress)
	{
		mProgress = progress;
	}

	public long getProgress()
	{
		return mProgress;
	}
	
	public void setRepository(int repository)
	{
		mRepositoryType = repository;
		// The key prefix depends on the repository, so the cached key is dropped.
		mKey = null;
	}
	
	public int getRepository()
	{
		return mRepositoryType;
	}
	
	public void setAlias(String alias)
	{
		mAlias = alias;
	}

	public String getAlias()
	{
		return mAlias;
	}

	public void setSize(long size)
	{
		mSize = size;
	}

	public long getSize()
	{
		return mSize;
	}
	
	public void setSubId(String subId)
	{
		mSubId = subId;
	}
	
	public String getSubId()
	{
		return mSubId;
	}
	
	/**
	 * Builds the key from a repository prefix plus the source path. For example, webhard with
	 * "/dir/a.txt" gives "webhard//dir/a.txt", and backuphard with sub id "s1" gives
	 * "s1@backuphard//dir/a.txt".
	 */
	public String getKey()
	{
		if(mKey == null)
		{
			String type = "";
			
			if(mRepositoryType == REPOSITORY_WEBHARD )
				type = "webhard/";
			else if(mRepositoryType == REPOSITORY_BACKUPHARD )
			{
				if(getSubId() != null)
					type = getSubId() + "@backuphard/";
				else
					type = "backuphard/";
			}
			else
				type = "local/";
			
			// Adds a slash when the source path was set without one, for example through the
			// constructor or `setDataSet`.
			if( mSrcFileName.startsWith("/") == false )
				type = type + "/";
			
			mKey = type + mSrcFileName;
		}
		
		return mKey;
	}
	
	/**
	 * The argument is cast to this class. The other item's key is copied as is, the file type is
	 * cleared for re-derivation, and `mSubId` keeps its current value.
	 */
	public void update(ESMappingVectorData item)
	{
		mState = ((WHDownUploadListItem)item).getState();
		mRepositoryType = ((WHDownUploadListItem)item).getRepository();
		mProgress = ((WHDownUploadListItem)item).getProgress();
		mSize = ((WHDownUploadListItem)item).getSize();
		mSrcFileName = ((WHDownUploadListItem)item).getSrcFileName();
		mDestFileName = ((WHDownUploadListItem)item).getDestFileName();
		mAlias = ((WHDownUploadListItem)item).getAlias();
		mKey = ((WHDownUploadListItem)item).getKey();
		mIcon = ((WHDownUploadListItem)item).getIcon();
		mFileTypeBackground = ((WHDownUploadListItem)item).getFileTypeBackground();
		mFileType = null;
		mGuest = ((WHDownUploadListItem)item).getGuest();
	}
	
	/**
	 * Leaves the destination, size, sub id and guest untouched.
	 */
	private void init()
	{
		mState = STATE.WAIT;
		mSrcFileName = null;
		mProgress = 0;
		mRepositoryType = REPOSITORY_WEBHARD;
		mAlias = null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * `mFileType` is written as held and may be null if it was never derived. The key, background
	 * and icon map are not sent and are rebuilt or left at their defaults on the reading side.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		int data = mState.ordinal();
		dest.writeInt(data);
		
		data = mRepositoryType;
		dest.writeInt(data);

		long longData = mProgress;
		dest.writeLong(longData);
		
		longData = mSize;
		dest.writeLong(longData);
		
		String stringData = mSrcFileName;
		dest.writeString(stringData);
		
		stringData = mDestFileName;
		dest.writeString(stringData);
		
		stringData = mAlias;
		dest.writeString(stringData);

		data = mIcon;
		dest.writeInt(data);
		
		stringData = mFileType;
		dest.writeString(stringData);
		
		stringData = mSubId;
		dest.writeString(stringData);
		
		stringData = mGuest;
		dest.writeString(stringData);
	}

	public String log()
	{
		return null;
	}
}
