/*
 * Extends the list-item base with a Context fixed at construction, plus settable contents, file
 * name, guest value and same-name flag, each read back through a plain getter.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;

import lg.webhard.model.contents.WHContents;

public class WHUpDownloadData extends WHDownUploadListItem {
	private boolean isSameName =  false;
	private String  mFileName  =  null;
	private Context mContext   =  null;
	private WHContents mContents = null;
	/**
	 * Starts as an empty string, unlike the other references, so getGuest() returns non-null until
	 * setGuest(null) is called.
	 */
	private String mGuest = "";

	public WHUpDownloadData(Context context){
		mContext =  context;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public void setContents(WHContents contents){
		mContents = contents;
	}

	public WHContents getContents(){
		return mContents;
	}
	
	public void setFileName(final String fileName){
		mFileName = fileName;
	}
	
	public String getFileName(){
		return mFileName;
	}

	@Override
	public String getGuest() {
		return mGuest;
	}

	@Override
	public void setGuest(String guest) {
		mGuest = guest;
	}

	public boolean isSameName(){
		return isSameName;
	}
	
	public void setSameName(boolean value){
		isSameName = value;
	}
}
