/*
 * Finds a child view of a list row and caches it in a SparseArray kept as the row's tag.
 */
package lg.webhard.controller.adapter;

import android.util.SparseArray;
import android.view.View;

public class WHAdapterUtil {
	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View convertView, int id) {

		// Expects the tag to be unset or a SparseArray set here; any other tag object fails this
		// cast.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		View view = null;

		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}

		view = holder.get(id);
		if (view == null) {
			view = convertView.findViewById(id);
			holder.put(id, view);
		}

		return (T) view;
	}

}
