/*
 * Loads one authority XML asset, chosen by a static factory, into a string and walks it with a
 * pull parser to fill an AuthorityMenuSet. Callers must run doXmlParsing() before getAuthority(),
 * which returns null until a run succeeds. Parsing keeps two levels of context: root is set by one
 * of three menu tags and second by a group tag inside that menu. Every later start tag is stored
 * by name in the list matching that context. End tags are not tracked, so a context lasts until
 * the next menu or group tag.
 */
package lg.webhard.model.authority;

import android.content.Context;

import com.valdafen.library.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AuthorityXmlParser extends XmlAssetParser {

    /**
     * Replaced by a new set on each doXmlParsing() run, so a set returned by an earlier run is not
     * changed by a later one.
     */
    private AuthorityMenuSet authority = null;
    /**
     * Set false at the start of each attempt and true only after the read loop reaches the end of
     * the document.
     */
    private boolean parsed = false;

    /**
     * Only the factories call this; each one fixes filePath to ROOT_PATH plus one file name. The
     * inherited fields set here are later read by XmlFileLoader.OpenFile.
     */
    private AuthorityXmlParser(Context context, String filePath) {
        super.assetManager = context.getAssets();
        super.filePath = filePath;
        Log.d("input file is " + this.filePath);
    }

    /**
     * The factories differ only in the file name appended to AuthorityPaths.ROOT_PATH.
     */
    public static AuthorityXmlParser createBackuphardMasterId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_BACKUPHARD_MASTER_ID);
    }
    public static AuthorityXmlParser createBackuphardUserId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_BACKUPHARD_USER_ID);
    }
    public static AuthorityXmlParser createDownloadFileboxLoginGuestId(Context context) {
        return new AuthorityXmlParser(context,
                AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_DOWNLOAD_FILEBOX_LOGIN_GUSET_ID);
    }
    public static AuthorityXmlParser createDownloadFileboxLoginMasterId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_DOWNLOAD_FILEBOX_LOGIN_MASTER_ID);
    }
    public static AuthorityXmlParser createDownloadFileboxLoginUserId(Context context) {
        return new AuthorityXmlParser(context,
                AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_DOWNLOAD_FILEBOX_LOGIN_USER_ID);
    }
    public static AuthorityXmlParser createDownloadFileboxLogoutComm(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_DOWNLOAD_FILEBOX_LOGOUT_COMM);
    }
    public static AuthorityXmlParser createWebhardGuestId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_WEBHARD_GUSET_ID);
    }
    public static AuthorityXmlParser createWebhardMasterId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_WEBHARD_MASTER_ID);
    }
    public static AuthorityXmlParser createWebhardUserId(Context context) {
        return new AuthorityXmlParser(context, AuthorityPaths.ROOT_PATH + AuthorityPaths.AUTH_WEBHARD_USER_ID);
    }

    /**
     * Returns null and logs an error until a run has set parsed; after that it returns the set
     * from the latest successful run.
     */
    public AuthorityMenuSet getAuthority() {
        if (!parsed) {
            Log.e("Authority XML parsing not yet!!");
            return null;
        }
        return this.authority;
    }

    /**
     * Returns false when the path is null, the asset cannot be opened or the parser throws.
     * Otherwise it returns true and leaves authority filled.
     */
    public boolean doXmlParsing() {
        if (!super.doXmlParsing()) {
            return false;
        }

        XmlFileLoader fileLoader = new XmlFileLoader();
        authority = new AuthorityMenuSet();

        String xmlString;

        // If clear() reports false, the block is skipped and the method returns true with parsed
        // left as it was.
        if (fileLoader.clear() == true) {

            parsed = false;
            if (fileLoader.OpenFile(filePath) == true) {
                xmlString = fileLoader.convertToString();
                // authority is already new here, so this clear() only empties the freshly created
                // lists again.
                authority.clear();

                XmlPullParserFactory factor;
                XmlPullParser xpp;

                /**
                 * ROOT : Webhard, backuphard, download, filebox 각각의 xml 파일(ROOT Path)
                 * root : action_menu, contents_menu, contextual_menu
                 * second : normal_folder, folder, file_download,...
                 */
                String root = null, second  = null;

                try {
                    factor = XmlPullParserFactory.newInstance();
                    xpp = factor.newPullParser();
                    xpp.setInput(new StringReader(xmlString));
                    int eventType = xpp.getEventType();

                    // Example trace: a menu tag sets root, a following group tag sets second, and
                    // each later item start tag adds its own name. So menu, group, item1, item2
                    // puts "item1" and "item2" into that group's list.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Meeting a menu tag resets second, so item tags that appear before
                            // the next group tag inside this menu are dropped.
                            if (ContentsTags.MENU_ACTION_TAG.equals(xpp.getName().toString()) ||
                                    ContentsTags.MENU_CONTENTS_TAG.equals(xpp.getName().toString()) ||
                                    ContentsTags.MENU_CONTEXTUAL_TAG.equals(xpp.getName().toString())) {

                                root = xpp.getName().toString();
                                second = null;

                                /** action_menu */
                            } else if (ContentsTags.MENU_ACTION_TAG.equals(root)) {
                                if (ContentsTags.ITEM_NORMAL_FOLDER_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_GUEST_FOLDER_TAG.equals(xpp.getName().toString())) {
                                    second = xpp.getName().toString();
                                } else if (ContentsTags.ITEM_NORMAL_FOLDER_TAG.equals(second)) {
                                    authority.getMenuAction().getNormal_folder().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_GUEST_FOLDER_TAG.equals(second)) {
                                    authority.getMenuAction().getGuest_folder().add(
                                            xpp.getName().toString());
                                }
                                /** contents_menu */
                            } else if (ContentsTags.MENU_CONTENTS_TAG.equals(root)) {
                                // Same scheme for the contents menu, with four groups instead of
                                // two.
                                if (ContentsTags.ITEM_FILE_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_FILE_DOWNLOAD_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_FOLDER_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_FOLDER_DOWNLOAD_TAG.equals(xpp.getName().toString())) {
                                    second = xpp.getName().toString();
                                } else if (ContentsTags.ITEM_FILE_TAG.equals(second)) {
                                    authority.getMenuContents().getFile().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_FILE_DOWNLOAD_TAG.equals(second)) {
                                    authority.getMenuContents().getFile_download().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_FOLDER_TAG.equals(second)) {
                                    authority.getMenuContents().getFolder().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_FOLDER_DOWNLOAD_TAG.equals(second)) {
                                    authority.getMenuContents().getFolder_download().add(
                                            xpp.getName().toString());
                                }
                                /** contextual_menu */
                            } else if (ContentsTags.MENU_CONTEXTUAL_TAG.equals(root)) {
                                // Same scheme for the contextual menu's four groups.
                                if (ContentsTags.ITEM_SELECT_FILE_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_SELECT_FILE_DOWNLOAD_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_OTHER_TAG.equals(xpp.getName().toString()) ||
                                        ContentsTags.ITEM_SELECT_FOLDER_DOWNLOAD_TAG.equals(xpp.getName().toString())) {
                                    second = xpp.getName().toString();
                                } else if (ContentsTags.ITEM_SELECT_FILE_TAG.equals(second)) {
                                    authority.getMenuContextual().getSelect_file().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_SELECT_FILE_DOWNLOAD_TAG.equals(second)) {
                                    authority.getMenuContextual().getSelect_file_download().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_OTHER_TAG.equals(second)) {
                                    authority.getMenuContextual().getOther().add(
                                            xpp.getName().toString());
                                } else if (ContentsTags.ITEM_SELECT_FOLDER_DOWNLOAD_TAG.equals(second)) {
                                    authority.getMenuContextual().getSelect_folder_download().add(
                                            xpp.getName().toString());
                                }
                            }
                        }
                        // Text, end tags and other events fall through to here and only advance
                        // the parser.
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

            // Reached only after the whole document was read without an exception.
            parsed = true;
            return true;
        }

        return true;
    }
}
