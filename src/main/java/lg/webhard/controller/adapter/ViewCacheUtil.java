/*
 * Looks up a child view by id and caches it in a SparseArray kept as the parent view's tag, so
 * repeat lookups skip findViewById.
 */
package lg.webhard.controller.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewCacheUtil {

    public static <T extends View> T findCachedView(View parentView, int id) {

        SparseArray<View> viewHolder = (SparseArray<View>)parentView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parentView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null lookup result is stored, but it still triggers a fresh search on the next call.
        if (childView == null) {
            childView = parentView.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
