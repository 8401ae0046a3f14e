/*
 * Cowork contents variant that only sets myContentsName to "smartware".
 */
package lg.webhard.model.contents;

import android.content.Context;

public class WHSmartWareContents extends WHCoworkContents {

	public WHSmartWareContents(Context c) {
		super(c);
		myContentsName = "smartware";
	}

}
