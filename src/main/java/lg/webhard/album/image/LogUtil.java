/*
 * A subclass of the library Log class that adds only a no-argument constructor.
 */
package lg.webhard.album.image;

import com.valdafen.library.util.Log;

public class LogUtil extends Log {
	public LogUtil() {
		super();
	}
}
