/*
 * Loads one side-menu XML asset, chosen by a static factory, and sets MenuAuthority flags from its
 * start tags. doXmlParsing() must run before getSideMenu(), which returns null until a run
 * succeeds. Most recognised tags take their flag from their first attribute when that attribute is
 * the availability attribute. The backuphard flag instead comes from the login result singleton.
 * Tag nesting is not tracked; each recognised tag is handled on its own wherever it appears.
 */
package lg.webhard.model.authority;

import android.content.Context;

import com.valdafen.library.util.Log;

import java.io.StringReader;

import lg.webhard.model.dataset.WHLoginResultDataSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SideMenuXmlParser extends XmlAssetParser {

    /**
     * A new MenuAuthority is created on every run, even one that later fails, but getSideMenu()
     * hides it unless parsed is true.
     */
    private MenuAuthority sideMenu = null;

    private boolean parsed = false;

    /**
     * Only the factories call this; each passes ROOT_PATH plus one side-menu file name.
     */
    private SideMenuXmlParser(Context context, String filePath) {
        super.assetManager = context.getAssets();
        super.filePath = filePath;
        Log.d("file path:" + this.filePath);
    }

    public static SideMenuXmlParser createBackuphardOnly(Context context) {
        return new SideMenuXmlParser(context, SideMenuPaths.ROOT_PATH+ SideMenuPaths.SIDE_MENU_LOGIN_BACKUPHARD_ONLY);
    }

    public static SideMenuXmlParser createWebhardOnly(Context context) {
        return new SideMenuXmlParser(context, SideMenuPaths.ROOT_PATH+ SideMenuPaths.SIDE_MENU_LOGIN_WEBHARD_ONLY);
    }

    public static SideMenuXmlParser createWebhardBackuphard(Context context) {
        return new SideMenuXmlParser(context, SideMenuPaths.ROOT_PATH+ SideMenuPaths.SIDE_MENU_LOGIN_WEBHARD_BACKUPHARD);
    }

    public static SideMenuXmlParser createLogout(Context context) {
        return new SideMenuXmlParser(context, SideMenuPaths.ROOT_PATH+ SideMenuPaths.SIDE_MENU_LOGOUT);
    }

    /**
     * Returns null and logs an error until a run has completed.
     */
    public MenuAuthority getSideMenu() {
        if (!parsed) {
            Log.e("SideMenu XML parsing not yet!!");
            return null;
        }
        return this.sideMenu;
    }

    /**
     * Returns false when the path is null, the asset cannot be opened or parsing throws.
     */
    public boolean doXmlParsing() {
        if (!super.doXmlParsing()) {
            return false;
        }
        sideMenu = new MenuAuthority();

        XmlFileLoader fileLoader = new XmlFileLoader();

        String xmlString;

        if (fileLoader.clear() == true) {
            parsed = false;
            if (fileLoader.OpenFile(super.filePath) == true) {
                xmlString = fileLoader.convertToString();

                XmlPullParserFactory factor;
                XmlPullParser xpp;

                try {
                    factor = XmlPullParserFactory.newInstance();
                    xpp = factor.newPullParser();

                    xpp.setInput(new StringReader(xmlString));

                    int eventType = xpp.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        if (eventType == XmlPullParser.START_TAG) {

                            xpp.getAttributeCount();
                            if (SideMenuTags.SIDE_MENU_WEBHARD_TAG.equals(xpp.getName().toString())) {
                                // Only attribute index 0 is checked. If it has another name, the
                                // flag is left untouched; if the tag has no attributes, the flag
                                // is set false. Boolean(String) is true only for "true" in any
                                // letter case, so "TRUE" gives true and "yes" or "1" give false.
                                if (xpp.getAttributeCount() > 0) {
                                    if (SideMenuTags.ATTRIBUTE_AVAILABLE_TAG.equals(xpp.getAttributeName(0).toString())) {
                                        sideMenu.setWebhard(new Boolean(xpp.getAttributeValue(0).toString()));
                                    }
                                } else {
                                    Log.e("read attribute fail..");
                                    sideMenu.setWebhard(new Boolean(false));
                                }
                            } else if (SideMenuTags.SIDE_MENU_BACKUPHARD_TAG.equals(xpp.getName().toString())) {
                                // Ignores the tag's attributes and copies the login result's
                                // backup permission, so the outcome depends on login state at the
                                // moment of parsing.
                                sideMenu.setBackuphard(WHLoginResultDataSet.getInstance().isPossibleBackupHard());
                            } else if (SideMenuTags.SIDE_MENU_DOWNLOAD_FILE_BOX_TAG.equals(xpp.getName().toString())) {
                                if (xpp.getAttributeCount() > 0) {
                                    if (SideMenuTags.ATTRIBUTE_AVAILABLE_TAG.equals(xpp.getAttributeName(0).toString())) {
                                        sideMenu.setDownload_file_box(new Boolean(xpp.getAttributeValue(0)));
                                    }
                                } else {
                                    Log.e("read attribute fail..");
                                    sideMenu.setDownload_file_box(new Boolean(false));
                                }
                            } else if (SideMenuTags.SIDE_MENU_BOARD_TAG.equals(xpp.getName().toString())) {
                                if (xpp.getAttributeCount() > 0) {
                                    if (SideMenuTags.ATTRIBUTE_AVAILABLE_TAG.equals(xpp.getAttributeName(0).toString())) {
                                        sideMenu.setBoard(new Boolean(xpp.getAttributeValue(0)));
                                    }
                                } else {
                                    Log.e("read attribute fail..");
                                    sideMenu.setBoard(new Boolean(false));
                                }
                            } else if (SideMenuTags.SIDE_MENU_FAX_TAG.equals(xpp.getName().toString())) {
                                if (xpp.getAttributeCount() > 0) {
                                    if (SideMenuTags.ATTRIBUTE_AVAILABLE_TAG.equals(xpp.getAttributeName(0).toString())) {
                                        sideMenu.setFax(new Boolean(xpp.getAttributeValue(0)));
                                    }
                                } else {
                                    Log.e("read attribute fail..");
                                    sideMenu.setFax(new Boolean(false));
                                }
                            } else if (SideMenuTags.SIDE_MENU_SMS_TAG.equals(xpp.getName().toString())) {
                                if (xpp.getAttributeCount() > 0) {
                                    if (SideMenuTags.ATTRIBUTE_AVAILABLE_TAG.equals(xpp.getAttributeName(0).toString())) {
                                        sideMenu.setSms(new Boolean(xpp.getAttributeValue(0)));
                                    }
                                } else {
                                    Log.e("read attribute fail..");
                                    sideMenu.setSms(new Boolean(false));
                                }
                            }

                        }
                        eventType = xpp.next();
                    }
                } catch (Exception e) {
                    Log.e(e.getMessage());

                    parsed = false;
                    return false;
                }
            } else {
                Log.e("File open fail.");
                return false;
            }
        }

        // Also reached when fileLoader.clear() returns false. In that case getSideMenu() returns
        // the new MenuAuthority with no flags read from XML.
        parsed = true;
        return true;
    }
}
