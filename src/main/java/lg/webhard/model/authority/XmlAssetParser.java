/*
 * Base for asset-backed XML parsers. Subclasses set assetManager and filePath, call doXmlParsing()
 * here as a null-path check, then use XmlFileLoader to open the asset and read it whole into one
 * string. The loader is an inner class, so it opens files through the enclosing parser's
 * assetManager.
 */
package lg.webhard.model.authority;

import android.content.res.AssetManager;

import com.valdafen.library.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class XmlAssetParser {

    protected AssetManager assetManager = null;

    protected String filePath = null;

    /**
     * Returns false only when filePath is null; subclasses stop before touching the loader in that
     * case.
     */
    protected boolean doXmlParsing() {
        boolean bResult = true;
        if (null == filePath) {
            Log.e("doXmlParsing(), file path is null!!");
            bResult = false;
        }

        return bResult;
    }

    protected class XmlFileLoader {

        InputStream inputStream;
        InputStreamReader streamReader;
        BufferedReader bufferedReader;

        public XmlFileLoader() {
        }

        /**
         * Only nulls the stream fields; an exception is not expected from plain assignments, so
         * this returns true in practice.
         */
        public boolean clear() {
            try {
                inputStream = null;
                streamReader = null;
                bufferedReader = null;
            } catch (Exception e) {
                Log.e(e.getMessage());
                return false;
            }
            return true;
        }

        /**
         * Must succeed before convertToString(). A null assetManager or a missing asset throws
         * inside the try and yields false.
         */
        public boolean OpenFile(String filePath) {
            boolean bResult = true;
            try {
                if (null != filePath) {
                    inputStream = assetManager.open(filePath);
                } else {
                    Log.e("OpenFile(), file path is null!!");
                    bResult = false;
                }
            } catch (Exception e) {
                Log.e(e.getMessage());
                bResult = false;
            }

            return bResult;
        }

        /**
         * Decodes the stream as EUC-KR and joins lines with their line breaks dropped, so a line
         * "<a>" followed by "<b/>" becomes "<a><b/>". The stream is closed in finally whether or
         * not reading succeeded. A loader therefore needs OpenFile() again before another read,
         * and returns null when no stream is open.
         */
        public String convertToString() {
            if (null == inputStream) {
                return null;
            }

            String line = "";
            StringBuilder builder = new StringBuilder(line);

            try {
                streamReader = new InputStreamReader(inputStream, "euc-kr");
                bufferedReader = new BufferedReader(streamReader);

                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (Exception e) {
                Log.e("File Read Error !!!");
                return null;
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(e.getMessage());
                }
            }

            return builder.toString();
        }
    }

    public void getContentFunctionForService() {
    }
}
