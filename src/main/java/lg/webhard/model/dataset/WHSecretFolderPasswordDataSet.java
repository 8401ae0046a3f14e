/*
 * A process-wide singleton that keeps folder name and password pairs in a static list, created on
 * the first getInstance call. Double-checked locking on the volatile mSelf creates the list in the
 * same locked block before the instance is published. The add, clear and lookup methods are not
 * synchronized.
 */
package lg.webhard.model.dataset;

import java.util.ArrayList;

public class WHSecretFolderPasswordDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
		
	private static volatile WHSecretFolderPasswordDataSet mSelf;
	private static ArrayList<SecretFolderData> mDataSet;

	public static WHSecretFolderPasswordDataSet getInstance() {
		if (mSelf == null) {
			synchronized (WHSecretFolderPasswordDataSet.class) {
				if (mSelf == null) {
					mDataSet = new ArrayList<SecretFolderData>();
					mSelf = new WHSecretFolderPasswordDataSet();
				}
			}
		}

		return mSelf;
	}
	
	private WHSecretFolderPasswordDataSet() {
		
	}
	
	/**
	 * Duplicates are not checked, so adding the same folder name twice stores two entries.
	 */
	public void addSecretFolderPassword(String folderName, String folderPass) {
		SecretFolderData folderData = new SecretFolderData();
		folderData.setFolderName(folderName);
		folderData.setFolderPass(folderPass);
		
		mDataSet.add(folderData);
	}
	
	public void removeAllFolderPassword() {
		mDataSet.clear();
	}
	
	/**
	 * Returns true when no entry has this name, and false when one does. After adding ("A","x"),
	 * "A" gives false and "B" gives true. An entry stored with a null name throws here.
	 */
	public boolean getFolderRecode(String folderName) {
		boolean ok = true;
		
		for(int i=0; i<mDataSet.size(); i++) {
			if(mDataSet.get(i).getFolderName().equals(folderName)) {
				ok = false;
				break;
			}
		}
		
		return ok;
	}
	
	/**
	 * As a non-static inner class, each instance is tied to an enclosing data-set instance.
	 */
	public class SecretFolderData {
		private String FolderName;
		private String FolderPass;
		
		public String getFolderName() {
			return FolderName;
		}
		public void setFolderName(String folderName) {
			FolderName = folderName;
		}
		public String getFolderPass() {
			return FolderPass;
		}
		public void setFolderPass(String folderPass) {
			FolderPass = folderPass;
		}
	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}

	public static final class Params {

	}


}
