/*
 * Empty subclass of the library Log, used in this package as AppLog.
 */
package lg.webhard.album.image;

import com.valdafen.library.util.Log;

public class AppLog extends Log
{
}
