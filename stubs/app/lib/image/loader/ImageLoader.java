package lib.image.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the image-loading library the app was built with (outside code that can't be had):
 * displayImage hands each request on to Universal Image Loader, which downloads, caches and sets
 * the picture.
 */
public final class ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Context context) {
	loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	if (!loader.isInited()) {
	    loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}
    }

    /**
     * Shows the picture at url in the view, an ImageView; null options use the loader's defaults.
     */
    public void displayImage(View view, String url, DisplayImageOptions options) {
	loader.displayImage(url, (ImageView) view, options);
    }
}
