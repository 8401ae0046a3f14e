/*
 * Loads one role's menu permissions from an XML asset into a WHAuthorityData. A static factory
 * chooses the asset path for a role, and the caller must then run doXmlParsing() before
 * getAuthority() returns anything, because the getter yields null until a parse has succeeded.
 * Parsing acts on start tags only: a menu tag selects the current section, a category tag selects
 * the list, and the name of every other element is appended to that list. Text, attributes and end
 * tags are ignored, so an item is identified only by its element name.
 */
package lg.webhard.model.authority;

import android.content.Context;

import com.valdafen.library.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WHAuthorityRole extends WHXmlRole {

	//----------------------------------------------------
	// METHODS - FACTORY
	//----------------------------------------------------
	
	public static WHAuthorityRole newBackuphardMasterId(Context context) {
		// The asset path is ROOT_PATH plus a file name that starts with a slash: "authority_role"
		// + "/authority_backuphard_masterid.xml" gives
		// "authority_role/authority_backuphard_masterid.xml".
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_BACKUPHARD_MASTER_ID);
	}
	
	public static WHAuthorityRole newBackuphardUserId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_BACKUPHARD_USER_ID);
	}
	
	public static WHAuthorityRole newDownloadFileboxLoginGuestId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_DOWNLOAD_FILEBOX_LOGIN_GUSET_ID);
	}
	
	public static WHAuthorityRole newDownloadFileboxLoginMasterId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_DOWNLOAD_FILEBOX_LOGIN_MASTER_ID);
	}
	
	public static WHAuthorityRole newDownloadFileboxLoginUserId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_DOWNLOAD_FILEBOX_LOGIN_USER_ID);
	}
	
	public static WHAuthorityRole newDownloadFileboxLogoutComm(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_DOWNLOAD_FILEBOX_LOGOUT_COMM);
	}
	
	public static WHAuthorityRole newWebhardGuestId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_WEBHARD_GUSET_ID);
	}
	
	public static WHAuthorityRole newWebhardMasterId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_WEBHARD_MASTER_ID);
	}
	
	public static WHAuthorityRole newWebhardUserId(Context context) {
		return new WHAuthorityRole(context, WHAuthorityXmlFiles.ROOT_PATH + WHAuthorityXmlFiles.AUTH_WEBHARD_USER_ID);
	}
	
	//----------------------------------------------------
	// METHODS - INSTANCE
	//----------------------------------------------------
	
	private WHAuthorityData mAuthorityData = null;
	
	/**
	 * True only after the most recent doXmlParsing() call finished without error; each call resets
	 * it to false before reading.
	 */
	private boolean mIsAuthorityParsing = false;
	
	/**
	 * Private, so instances come only from the factories, each of which passes a non-null path.
	 */
	private WHAuthorityRole(Context context, String in_domain_file) {
		mAssMgr = context.getAssets();
		mFilePath = in_domain_file;
		Log.d("input file is " + mFilePath);
	}
	
	/**
	 * Returns null, with a log line, until a parse has succeeded, and again after any later parse
	 * that fails.
	 */
	public WHAuthorityData getAuthority() {
		if (!mIsAuthorityParsing) {
			Log.e("Authority XML parsing not yet!!");
			return null;
		}
		return mAuthorityData;
	}
	
	@Override
	public boolean doXmlParsing() {
		
		// Stops early when the base check finds that no file path was set.
		if (!super.doXmlParsing()) {
			return false;
		}
		
		String xml_content;
		// current menu section and item category within it
		String tag = null;
		String category = null;
		
		XmlFileLoader file = new XmlFileLoader();
		
		// A fresh data object replaces the previous one on every call, even if this parse then
		// fails, so lists never carry over between runs.
		mAuthorityData = new WHAuthorityData();
		file.clear();
		mIsAuthorityParsing = false;
		if (file.OpenFile(mFilePath)) {
			// convertToString() returns null when the read fails; new StringReader(null) then
			// throws NullPointerException, which the catch below turns into a false result.
			xml_content = file.convertToString();
			
			// The object was created just above, so this only empties lists that are already
			// empty.
			mAuthorityData.clear();
			
			XmlPullParserFactory factory;
			XmlPullParser xml_parser;
			
			try {
				factory = XmlPullParserFactory.newInstance();
				xml_parser = factory.newPullParser();
				xml_parser.setInput(new StringReader(xml_content));
				
				int eventType = xml_parser.getEventType();
				
				// Only START_TAG does any work; tag and category are not reset on end tags, so a
				// section or category stays current until the next menu or category tag replaces
				// it.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch(eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						
						// A name that is not one of the three menu tags is either a category or an
						// item; elements met before any menu tag, such as a root element, match no
						// branch because tag is still null.
						if (!WHAuthorityXmlTags.MENU_ACTION_TAG.equals(xml_parser.getName().toString()) 
								&& !WHAuthorityXmlTags.MENU_CONTENTS_TAG.equals(xml_parser.getName().toString()) 
								&& !WHAuthorityXmlTags.MENU_CONTEXTUAL_TAG.equals(xml_parser.getName().toString()) 
								) {
							
							// Within the action section only normal_folder and guest_folder count
							// as categories; any other name, including a category tag of another
							// section, is recorded as an item.
							if (WHAuthorityXmlTags.MENU_ACTION_TAG.equals(tag)) {

								if (!WHAuthorityXmlTags.ITEM_NORMAL_FOLDER_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_GUEST_FOLDER_TAG.equals(xml_parser.getName().toString()) 
										) {
									
									// An item element met before any category in this section is
									// dropped, because a menu tag sets category to null.
									if (WHAuthorityXmlTags.ITEM_NORMAL_FOLDER_TAG.equals(category)) {
										mAuthorityData.getMenuAction().getNormal_folder().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_GUEST_FOLDER_TAG.equals(category)) {
										mAuthorityData.getMenuAction().getGuest_folder().add(xml_parser.getName().toString());
									}
									
								}
								else {
									category = xml_parser.getName().toString();
								}
							}
							else if (WHAuthorityXmlTags.MENU_CONTENTS_TAG.equals(tag)) {
								
								if (!WHAuthorityXmlTags.ITEM_FILE_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_FILE_DOWNLOAD_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_FOLDER_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_FOLDER_DOWNLOAD_TAG.equals(xml_parser.getName().toString()) 
										) {
									
									if (WHAuthorityXmlTags.ITEM_FILE_TAG.equals(category)) {
										mAuthorityData.getMenuContents().getFile().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_FILE_DOWNLOAD_TAG.equals(category)) {
										mAuthorityData.getMenuContents().getFile_download().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_FOLDER_TAG.equals(category)) {
										mAuthorityData.getMenuContents().getFolder().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_FOLDER_DOWNLOAD_TAG.equals(category)) {
										mAuthorityData.getMenuContents().getFolder_download().add(xml_parser.getName().toString());
									}
								
								}
								else {
									category = xml_parser.getName().toString();
								}
							}
							else if (WHAuthorityXmlTags.MENU_CONTEXTUAL_TAG.equals(tag)) {
								
								if (!WHAuthorityXmlTags.ITEM_SELECT_FILE_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_SELECT_FILE_DOWNLOAD_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_OTHER_TAG.equals(xml_parser.getName().toString()) 
										&& !WHAuthorityXmlTags.ITEM_SELECT_FOLDER_DOWNLOAD_TAG.equals(xml_parser.getName().toString()) 
										) {
									
									if (WHAuthorityXmlTags.ITEM_SELECT_FILE_TAG.equals(category)) {
										mAuthorityData.getMenuContextual().getSelect_file().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_SELECT_FILE_DOWNLOAD_TAG.equals(category)) {
										mAuthorityData.getMenuContextual().getSelect_file_download().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_OTHER_TAG.equals(category)) {
										mAuthorityData.getMenuContextual().getOther().add(xml_parser.getName().toString());
									}
									else if (WHAuthorityXmlTags.ITEM_SELECT_FOLDER_DOWNLOAD_TAG.equals(category)) {
										mAuthorityData.getMenuContextual().getSelect_folder_download().add(xml_parser.getName().toString());
									}
								
								}
								else {
									category = xml_parser.getName().toString();
								}
							}
						
						}
						else {
							// Entering a new section resets category, so items are not filed under
							// the previous section's category.
							tag = xml_parser.getName().toString();
							category = null;
						}													
						
						break;
						
					case XmlPullParser.END_TAG:
						break;
						
					case XmlPullParser.TEXT:
						break;
					}
					
					eventType = xml_parser.next();
					
				} // end[while]				

			} catch(Exception e) {
				// Any parser or I/O error abandons the parse; the lists may already hold items
				// read before the error, but getAuthority() still returns null.
				Log.e(e.getMessage());
				mIsAuthorityParsing = false;
				return false;
			}
			
			// Reached only after the loop hits END_DOCUMENT, so the flag marks a complete pass
			// with no error.
			mIsAuthorityParsing = true;

		}
		else {
			// The flag keeps the false value set above, so getAuthority() returns null.
			Log.e("File open fail.");
			return false;
		}
		
		return true;
	}
	
	
}
