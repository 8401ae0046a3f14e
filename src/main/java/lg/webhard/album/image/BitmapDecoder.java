package lg.webhard.album.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder extends BitmapFactory {
	// Returns null instead of failing when memory runs out
	public static Bitmap decodeBytes(byte[] data) {
		try {
			// Only OutOfMemoryError is caught; null data throws NullPointerException.
			return decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
