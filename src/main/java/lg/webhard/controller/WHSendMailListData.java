/*
 * Describes one attachment row: its name, its size as a string plus a lazily parsed long, and the
 * icon and background resources that setIconType picks from WHFileIconMap by the name's ending.
 */
package lg.webhard.controller;

import lg.webhard.R;
import lg.webhard.controller.dataset.WHFileIconMap;

public class WHSendMailListData {

	
	private String mFileName;
	private String mFileSize;
	private String mFileExtension;
	private int mIcon;
	private int mFileTypeBackground;

	/**
	 * Each row builds its own WHFileIconMap.
	 */
	private WHFileIconMap mFileIconMap = new WHFileIconMap();

	/**
	 * -1 marks "not parsed yet"; setFileSize does not reset it, so a size set after the first
	 * getFileSizeInt call is not reflected.
	 */
	private long mFileSizeInt = -1;
	
    public String             getFileName(){return mFileName;}
    public void               setFileName(String name){this.mFileName = name;}
    
    public String             getFileSize(){return mFileSize;}
    public void               setFileSize(String size) {this.mFileSize = size;}

    public long				getFileSizeInt() {
    	if(mFileSizeInt == -1) {
    		// A null or non-numeric size string makes parseLong throw NumberFormatException.
    		mFileSizeInt = Long.parseLong(mFileSize);
    	}

    	return mFileSizeInt;
    }
    
    public String getFileExtension() { return mFileExtension; }
    
	public void setIconType(String name, boolean isfol) {
        if (isfol == true) {
        	mFileExtension = "fol"; /* directory */
            mIcon = R.drawable.ic_file_fol;
        } else {
            int length = name.length();
            // The key is the trailing characters without a dot, for example "a.docx" (length 6) is
            // tried as "ocx" and then, if that misses, as "docx"; the map lookup is
            // case-sensitive.
            int lastExt = length - 3;
            
            // Names of three characters or fewer go straight to the generic icon; this also keeps
            // length - 4 from going negative later, since length 4 gives 0.
            if (lastExt < 1) {
            	mFileExtension = "";
            	mIcon = R.drawable.ic_file_etc;
            	return;
            }
            	
            mFileExtension = name.substring(lastExt, name.length());
            
    		if (mFileIconMap.getFileIconMap().get(mFileExtension) != null) {
                int array[] = mFileIconMap.getFileIconMap().get(mFileExtension);
                mIcon = array[0];
                // Map entries hold the icon in slot 0 and the background in slot 1.
                mFileTypeBackground = array[1];
    		} else {
    			int lastExt2 = length - 4;
    			
                mFileExtension = name.substring(lastExt2, name.length());
                
                if (mFileIconMap.getFileIconMap().get(mFileExtension) != null) {
                    int array[] = mFileIconMap.getFileIconMap().get(mFileExtension);
                    mIcon = array[0];
                    mFileTypeBackground = array[1];
        		} else {
     	           // On a miss, mFileTypeBackground keeps whatever value it had before, which is 0
     	           // on a new row.
     	           mFileExtension = "";
     	           mIcon = R.drawable.ic_file_etc;
                }
           }
        }
    }
	
    public int getIcon() { return mIcon; }
    public void setIcon(int icon) { this.mIcon = icon; }
    public int getFileTypeBackground() { return mFileTypeBackground; }
}
