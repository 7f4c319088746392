package printing.catalog.common;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view lookup for list adapters: the views found in a row are cached in the row's tag, so a
 * recycled row is not searched again.
 */
public class ViewHolder {

    private ViewHolder() {}

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
