/*
 * Holds one entry of a move request: source and destination paths, their aliases and an overwrite
 * flag, all changeable after construction. WHMoveFile reads the paths and aliases of each entry
 * but sends its own OVER_WRITE value, not this flag.
 */
package lg.webhard.model.protocols;

public class WHMoveCopyFileLocalData
{
	private String mSrcPath = null;
	private String mDstPath = null;
	private String mSrcAlias = null;
	private String mDstAlias = null;
	/**
	 * Starts false; the constructor replaces it with its argument.
	 */
	private boolean mOverWrite = false;
	
	
	// constructor
	public WHMoveCopyFileLocalData(String srcPath, String dstPath, String srcAlias, String dstAlias, boolean overWrite)
	{
		mSrcPath = srcPath;
		mDstPath = dstPath;
		mOverWrite = overWrite;
		mSrcAlias = srcAlias;
		mDstAlias = dstAlias;
	}

	public boolean getOverWrite() { return mOverWrite; }
	public void setOverWrite(boolean overWrite) { mOverWrite = overWrite; }
	
	public String getSrcPath() { return mSrcPath; }
	public void setSrcPath(String mSrcPath) { this.mSrcPath = mSrcPath; }
	public String getDstPath() { return mDstPath; }
	public void setDstPath(String mDstPath) { this.mDstPath = mDstPath; }

	public String getSrcAlias() { return mSrcAlias; }
	public void setSrcAlias(String mSrcAlias) { this.mSrcAlias = mSrcAlias; }
	public String getDstAlias() { return mDstAlias; }
	public void setDstAlias(String mDstAlias) { this.mDstAlias = mDstAlias; }
}
