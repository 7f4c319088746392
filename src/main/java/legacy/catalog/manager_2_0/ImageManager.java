/*
 * Shows an image file in an ImageView, loading it through a MemoryCache, and falls back to a
 * resource or hides the view when the file is absent.
 */
package legacy.catalog.manager_2_0;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import legacy.catalog.util_2_0.MemoryCache;

public class ImageManager {

	private Context context;
	private MemoryCache cache;
	
	public ImageManager(Context context) {
		this.context = context.getApplicationContext();
		cache = new MemoryCache(context);
	}
	
	/**
	 * When the file exists, visibility is left as it was, so a view hidden by an earlier call
	 * stays GONE. With isDefaultCheck set, a defaultImage of 0 hides the view.
	 */
	public void setImagePath(ImageView view, String imagePath, int defaultImage, boolean isDefaultCheck) {
		if(isExistFile(imagePath)) {
			view.setImageBitmap(cache.getImage(imagePath));
		}else if(isDefaultCheck) {
			if (defaultImage == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				view.setImageResource(defaultImage);
			}
		}else {
			view.setVisibility(View.GONE);
		}
	}
	
	private boolean isExistFile(String imagePath) {
		File file = new File(imagePath);
		
		if(file.exists()) {
			return true;
		}
		return false;
	}
}
