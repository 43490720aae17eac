// Stand-in for loopj's SmartImageView: an ImageView whose URL loading is handed to Universal Image Loader.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    /**
     * Shows loadingResource while the image loads and fallbackResource when it cannot be loaded
     * (a bad URL such as "0", or no initialised ImageLoader).
     */
    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        // Unlike loopj's own WebImage loading, this stub needs an initialised Universal Image
        // Loader; otherwise it shows only the fallback and loads nothing.
        if (!ImageLoader.getInstance().isInited()) {
            if (fallbackResource != null) {
                setImageResource(fallbackResource);
            }
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        if (fallbackResource != null) {
            options.showImageOnFail(fallbackResource).showImageForEmptyUri(fallbackResource);
        }
        if (loadingResource != null) {
            options.showImageOnLoading(loadingResource);
        }
        ImageLoader.getInstance().displayImage(url, this, options.build());
    }
}
