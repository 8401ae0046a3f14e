/*
 * Reads which side-menu entries are switched on from an XML asset into a WHSideMenuData. A factory
 * chooses the asset for the login state, and doXmlParsing() must run before getSideMenu() returns
 * anything but null. Each recognised start tag sets one flag from its first attribute when that
 * attribute is named available. backuphard instead copies a value from the login result singleton,
 * so it reflects that result as it stands when parsing runs. Unrecognised tags, text and end tags
 * are ignored.
 */
package lg.webhard.model.authority;

import android.content.Context;

import com.valdafen.library.util.Log;

import java.io.StringReader;

import lg.webhard.model.dataset.WHLoginResultDataSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WHSideMenuRole extends WHXmlRole {

	//----------------------------------------------------
	// METHODS - FACTORY
	//----------------------------------------------------
	
	public static WHSideMenuRole newLoginBackupHard(Context context) {
		// Path example: "side_menu" + "/sidemenu_login_backuphard_only.xml" gives
		// "side_menu/sidemenu_login_backuphard_only.xml".
		return new WHSideMenuRole(context, WHSideMenuXmlFiles.ROOT_PATH + WHSideMenuXmlFiles.SIDE_MENU_LOGIN_BACKUPHARD_ONLY);
	}
	
	public static WHSideMenuRole newLoginWebHard(Context context) {
		return new WHSideMenuRole(context, WHSideMenuXmlFiles.ROOT_PATH + WHSideMenuXmlFiles.SIDE_MENU_LOGIN_WEBHARD_ONLY);
	}
	
	public static WHSideMenuRole newLoginWebHardBackuphard(Context context) {
		return new WHSideMenuRole(context, WHSideMenuXmlFiles.ROOT_PATH + WHSideMenuXmlFiles.SIDE_MENU_LOGIN_WEBHARD_BACKUPHARD);
	}
	
	public static WHSideMenuRole newLogout(Context context) {
		return new WHSideMenuRole(context, WHSideMenuXmlFiles.ROOT_PATH + WHSideMenuXmlFiles.SIDE_MENU_LOGOUT);
	}
	
	//----------------------------------------------------
	// METHODS - INSTANCE
	//----------------------------------------------------
	
	private WHSideMenuData mSideMenu = null;
	
	/**
	 * True only after the most recent doXmlParsing() call completed without error.
	 */
	private boolean mIsSideMenuParsing = false;
	
	private WHSideMenuRole(Context context, String filepath) {
		mAssMgr = context.getAssets();
		mFilePath = filepath;
		Log.d("file path:" + mFilePath);
	}
	
	/**
	 * Returns null, with a log line, until a parse succeeds, and again after a later parse fails.
	 */
	public WHSideMenuData getSideMenu() {
		if (!mIsSideMenuParsing) {
			Log.e("SideMenu XML parsing not yet!!");
			return null;
		}
		return mSideMenu;
	}
	
	@Override
	public boolean doXmlParsing() {
		
		if (!super.doXmlParsing()) {
			return false;
		}
		
		// Replaced on every call, so flags never carry over from an earlier parse.
		mSideMenu = new WHSideMenuData();
		
		XmlFileLoader file = new XmlFileLoader();
		String xml_content;
		file.clear();
		mIsSideMenuParsing = false;
		if (file.OpenFile(mFilePath)) {
			xml_content = file.convertToString();
			XmlPullParserFactory factory;
			XmlPullParser xml_parser;
			
			try {
				factory = XmlPullParserFactory.newInstance();
				xml_parser = factory.newPullParser();
				// If the file read failed, xml_content is null and this StringReader constructor
				// throws, which ends in the catch below with a false result.
				xml_parser.setInput(new StringReader(xml_content));
				
				int eventType = xml_parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_DOCUMENT:                        
                        break;
                    case XmlPullParser.START_TAG:
                    	xml_parser.getAttributeCount();
                    	
                    	// Only attribute index 0 is examined; if available is not the first
                    	// attribute, the flag keeps its previous value, which is false on a fresh
                    	// object.
                    	if (WHSideMenuXmlTags.SIDE_MENU_WEBHARD_TAG.equals(xml_parser.getName().toString())) {
                    		if (xml_parser.getAttributeCount() > 0) {
                				if (WHSideMenuXmlTags.ATTRIBUTE_AVAILABLE_TAG.equals(xml_parser.getAttributeName(0)
                						.toString())) {
                					// new Boolean(String) is true only for "true" in any letter
                					// case, so available="TRUE" gives true, while "yes", "1" or an
                					// empty value give false.
                					mSideMenu.setWebhard(new Boolean(xml_parser.getAttributeValue(0).toString()).booleanValue());
                				}
                			}
                			else {
                				// A tag with no attributes is logged and forced to false; a tag
                				// whose first attribute has another name is left unchanged.
                				Log.e("read attribute fail..");
                				mSideMenu.setWebhard(false);
                			}

                    	}
                    	else if (WHSideMenuXmlTags.SIDE_MENU_BACKUPHARD_TAG.equals(xml_parser.getName().toString()) == true) {
                    		// Any attributes on this tag are ignored; the flag copies
                    		// isPossibleBackupHard() from the login result singleton at parse
                    		// time.
                    		mSideMenu.setBackuphard(WHLoginResultDataSet.getInstance().isPossibleBackupHard());
                    	}
                    	else if (WHSideMenuXmlTags.SIDE_MENU_DOWNLOAD_FILE_BOX_TAG.equals(xml_parser.getName().toString()) == true) {
                    		if (xml_parser.getAttributeCount() > 0) {
                				if (WHSideMenuXmlTags.ATTRIBUTE_AVAILABLE_TAG.equals(xml_parser.getAttributeName(0)
                						.toString())) {
                					mSideMenu.setDownload_file_box(new Boolean(xml_parser.getAttributeValue(0)).booleanValue());
                				}
                			}
                			else {
                				Log.e("read attribute fail..");
                				mSideMenu.setDownload_file_box(false);
                			}
                    	}
                    	else if (WHSideMenuXmlTags.SIDE_MENU_BOARD_TAG.equals(xml_parser.getName().toString()) == true) {
                    		if (xml_parser.getAttributeCount() > 0) {
                				if (WHSideMenuXmlTags.ATTRIBUTE_AVAILABLE_TAG.equals(xml_parser.getAttributeName(0)
                						.toString())) {
                					mSideMenu.setBoard(new Boolean(xml_parser.getAttributeValue(0)).booleanValue());
                				}
                			}
                			else {
                				Log.e("read attribute fail..");
                				mSideMenu.setBoard(false);
                			}
                    	}
                    	else if (WHSideMenuXmlTags.SIDE_MENU_FAX_TAG.equals(xml_parser.getName().toString()) == true) {
                    		if (xml_parser.getAttributeCount() > 0) {
                				if (WHSideMenuXmlTags.ATTRIBUTE_AVAILABLE_TAG.equals(xml_parser.getAttributeName(0)
                						.toString())) {
                					mSideMenu.setFax(new Boolean(xml_parser.getAttributeValue(0)).booleanValue());
                				}
                			}
                			else {
                				Log.e("read attribute fail..");
                				mSideMenu.setFax(false);
                			}
                    	}
                    	else if (WHSideMenuXmlTags.SIDE_MENU_SMS_TAG.equals(xml_parser.getName().toString()) == true) {
                    		if (xml_parser.getAttributeCount() > 0) {
                				if (WHSideMenuXmlTags.ATTRIBUTE_AVAILABLE_TAG.equals(xml_parser.getAttributeName(0)
                						.toString())) {
                					mSideMenu.setSms(new Boolean(xml_parser.getAttributeValue(0)).booleanValue());
                				}
                			}
                			else {
                				Log.e("read attribute fail..");
                				mSideMenu.setSms(false);
                			}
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
				// Flags set before the error remain in mSideMenu, but the false flag keeps
				// getSideMenu() returning null.
				Log.e(e.getMessage());
				mIsSideMenuParsing = false;
				return false;
			}
			
			// Reached only once END_DOCUMENT ends the loop.
			mIsSideMenuParsing = true;

		}
		else {
			// mIsSideMenuParsing is already false here, so getSideMenu() returns null.
			Log.e("File open fail.");
			return false;
		}
		
		return true;
	}
	
}
