/*
 * Decodes a whole byte array into a Bitmap, and returns null instead of throwing when memory runs
 * out.
 */
package lg.webhard.album.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MyBitmapFactory extends BitmapFactory {
	public static Bitmap decodeByteArray(byte[] data) {
		try {
			return decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
