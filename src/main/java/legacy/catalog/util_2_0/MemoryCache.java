/*
 * Decodes image files into bitmaps held under weak references keyed by path; getImage reuses a
 * bitmap while it is still reachable and decodes the file again once it has been collected.
 */
package legacy.catalog.util_2_0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

/* 이미지 캐시 => 약한 참조로 보관하여 메모리가 부족하면 버려진다. (메모리 효율을 위해) */
public class MemoryCache {
	private WeakHashMap<String, WeakReference<Bitmap>> cache = new WeakHashMap<String, WeakReference<Bitmap>>();

	public MemoryCache(Context context) {

	}

	public Bitmap getImage(String image_path) {

		WeakReference<Bitmap> bitmap = cache.get(image_path);
		Bitmap image = (bitmap == null ? null : bitmap.get());

		if (image == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = DisplayMetrics.DENSITY_XHIGH;
			options.inScaled = true;
			// RGB_565 stores two bytes a pixel and no alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			image = BitmapFactory.decodeFile(image_path, options);

			// A failed decode is not stored, so the next call reads the file again.
			if (image != null)
				cache.put(image_path, new WeakReference<Bitmap>(image));
		}
		return image;
	}

	public boolean isCached(String image_path) {
		refreshCache();
		return cache.containsKey(image_path);
	}

	/**
	 * Removes keys whose bitmap has been collected, so isCached does not count bitmaps already
	 * gone.
	 */
	public void refreshCache() {
		List<String> clearedKeys = new LinkedList<String>();

		for (String key : cache.keySet()) {

			if (cache.get(key).get() == null)
				clearedKeys.add(key);
		}

		for (String key : clearedKeys)
			cache.remove(key);
	}

}
