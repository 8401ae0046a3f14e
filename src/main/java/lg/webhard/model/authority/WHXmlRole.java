/*
 * Base for the XML-driven role classes. Subclasses set the asset manager and asset path in their
 * constructors, then override doXmlParsing() and call this version first to reject a null path.
 * The inner loader opens an asset and returns its whole text for the pull parser.
 */
package lg.webhard.model.authority;

import android.content.res.AssetManager;

import com.valdafen.library.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class WHXmlRole {

	//----------------------------------------------------
	// METHODS - INSTANCE
	//----------------------------------------------------

	protected AssetManager mAssMgr;
	protected String mFilePath;
	
	
	protected class XmlFileLoader {
		
		InputStream mIo;
		InputStreamReader mReader;
		BufferedReader mBuffer;
		
		public XmlFileLoader() {
			
		}
		
		/**
		 * Drops the references without closing any stream.
		 */
		public boolean clear() {
			
			try {
				mIo = null;
				mReader = null;
				mBuffer = null;
			} catch (Exception e) {
				Log.e(e.getMessage());
				return false;
			}
			
			return true;
		}
		
		/**
		 * Returns false, after logging, for a null name or when the asset cannot be opened;
		 * otherwise the stream stays open until convertToString() runs.
		 */
		public boolean OpenFile(String name) {
			try {
				if (name != null) {
					mIo = mAssMgr.open(name);
					return true;
				}
				Log.e("OpenFile(), file path is null!!");
			} catch(Exception e) {
				Log.e(e.getMessage());
			}
			return false;
		}
		
		/**
		 * Decodes the asset as EUC-KR and joins lines with no separator, since readLine drops line
		 * ends: "<a>\n<b/>" becomes "<a><b/>". Returns null if no stream is open or reading fails,
		 * and closes the stream afterwards whether the read succeeded or not.
		 */
		public String convertToString() {
			
			if (mIo == null) {
				return null;
			}
			
			try {
				mReader = new InputStreamReader(mIo, "euc-kr");
				mBuffer = new BufferedReader(mReader);
				
				String strLine;
				StringBuilder sb = new StringBuilder("");
				
				while((strLine = mBuffer.readLine()) != null) {
					sb.append(strLine);
				}
				
				return sb.toString();
			} catch (Exception e) {
				Log.e("File Read Error !!!");
				return null;
			} finally {
				try {
					mIo.close();
				} catch (Exception e) {
					Log.e(e.getMessage());
				}
			}
		}
	}


	
	
	public
	void getContentFunctionForService() {
		
	}
	
	/**
	 * Only checks that a path was set; subclasses call this first and stop when it returns false.
	 */
	protected boolean doXmlParsing() {
		
		if (mFilePath == null) {
			Log.e("doXmlParsing(), file path is null!!");
			return false;
		}
		
		return true;
	}
	

}
