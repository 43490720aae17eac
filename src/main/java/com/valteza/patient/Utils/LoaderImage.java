/*
 * Wraps the shared Universal Image Loader singleton to show remote images in views, with preset
 * placeholder options. load tags each view with its URL and skips a repeat request for the URL
 * already tagged. It also skips the network for URLs in a static failed list shared by all
 * instances. The default listener adds failures to that list and, when a thumbnail size is set,
 * crops the loaded bitmap to it before showing it. The one-argument constructor configures the
 * singleton and routes downloads through the proxy in GlobalParams when one is set.
 */
package com.valteza.patient.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.valteza.patient.Activity.GlobalParams;
import com.valteza.patient.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载图片
 *
 */
public class LoaderImage {
    /**
     * Static, so a URL that failed once is skipped by every instance for the life of the process;
     * nothing here removes entries.
     */
    private static List<String> failedList = null;
    /**
     * The default image covers loading, empty URI and failure. RGB_565 uses half the memory per
     * pixel of ARGB_8888 but has no alpha.
     */
    public static DisplayImageOptions chatImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Same as chatImageOptions, except an empty URI or a failure shows the course image.
     */
    public static DisplayImageOptions chatImageOptions2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.bg_course_default)
            .showImageOnFail(R.drawable.bg_course_default)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Head images keep ARGB_8888 so their alpha channel survives.
     */
    public static DisplayImageOptions userHeadImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_userdefault) // resource or
            // drawable
            .showImageForEmptyUri(R.drawable.img_userdefault) // resource or
            // drawable
            .showImageOnFail(R.drawable.img_userdefault) // resource or
            // drawable
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Same as userHeadImageOptions, with the doctor placeholder.
     */
    public static DisplayImageOptions doctorHeadImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_doctordefault) // resource or
            // drawable
            .showImageForEmptyUri(R.drawable.img_doctordefault) // resource or
            // drawable
            .showImageOnFail(R.drawable.img_doctordefault) // resource or
            // drawable
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100).cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private Context context = null;
    /**
     * 0 in either dimension turns off thumbnail cropping in onLoadingComplete.
     */
    private int maxHeight = 0;
    private int maxWidth = 0;
    /**
     * Per-instance options, replaced by setOptions or the four-argument constructor.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
            .cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * @param context
     * @param maxHeight 小图片高度
     * @param maxWidth  小图片宽度
     */
    public LoaderImage(Context context, int maxHeight, int maxWidth) {
        super();
        this.context = context;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        // Created by the first instance; later instances share the same list.
        if (failedList == null) {
            failedList = new ArrayList<String>();
        }
    }

    public LoaderImage(Context context) {
        this(context, 0, 0);
        // Only this constructor initialises the global ImageLoader. The four-argument one passes
        // through here; the three-argument one does not.
        // Images are fetched through the app's proxy setting too, when one is set.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).imageDownloader(new BaseImageDownloader(context) {
            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                // An empty PROXY_IP means a direct connection through the base downloader;
                // otherwise an HTTP proxy at PROXY_IP:PROXY_PORT is used.
                if ("".equals(GlobalParams.PROXY_IP)) {
                    return super.createConnection(url, extra);
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress(GlobalParams.PROXY_IP, GlobalParams.PROXY_PORT)));
                // This connection skips the base setup, so the downloader's timeouts are set here.
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                return conn;
            }
        }).build());
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public LoaderImage(Context context, int maxHeight, int maxWidth, DisplayImageOptions displayImageOptions) {
        // Runs the loader setup through the one-argument constructor, then replaces the size and
        // options.
        this(context);
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        this.options = displayImageOptions;
    }



    /**
     * Skips all work when the view's tag already equals url, so rebinding a view to the same URL
     * does not reload it. A URL in the failed list only gets tagged, and a UserHeadImage view is
     * cleared.
     */
    public void load(final ImageView imageView, final String url, ImageLoadingListener imageLoadingListener) {
        if (imageView == null) {
            Log.e("LoaderImage", " ImageView\ufffd\u063c\ufffd\u03aanull:" + url);
        } else {
            // The tag must be a String or null; any other tag type throws ClassCastException here.
            String tag = (String) imageView.getTag();
            if (tag == null || !tag.equals(url)) {
                if (failedList.contains(url)) {
                    if (imageView instanceof UserHeadImage) {
                        imageView.setImageBitmap(null);
                    }
                    imageView.setTag(url);
                } else {
                    imageView.setTag(url);
                    // The false flag tells the wrapper not to measure the view's actual size.
                    ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView, false), options, imageLoadingListener);
                }

            }
        }
    }

    /**
     * Stops the shared singleton, so every instance is affected.
     */
    public void stop() {
        ImageLoader.getInstance().stop();
    }

    /**
     * A fresh default listener records failures and applies thumbnail cropping.
     */
    public void load(final ImageView imageView, final String url) {
        load(imageView, url, new DefImageLoadingListener());
    }

    public void loadImageResource(ImageView imageView, String key) {

    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Clears both caches of the shared loader; the failed list is left as it is.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

    }

    public void loadHeadImage(ImageView headImage, String imgId) {
        // A null or empty id is sent as "", which the empty-URI placeholder of the options
        // handles.
        if (imgId != null && !"".equals(imgId)) {
            load(headImage, imgId);
        } else {
            load(headImage, "");
        }
        // UserHeadShow runs right after the load is queued, not when it finishes.
        if (headImage instanceof UserHeadImage) {
            UserHeadImage userHeadImage = (UserHeadImage) headImage;
            userHeadImage.UserHeadShow();
        }
    }

    /**
     * Skips the tag and failed-list checks, so it always requests, even for a failed or already
     * shown URL; caching still follows options.
     */
    public void loadWithtouCache(final ImageView imageView, final String url) {
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView, false), options, new DefImageLoadingListener());
    }

    private class DefImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
            // Only UserHeadImage views are cleared and tagged here. Every failed URL is added,
            // with no duplicate check.
            if (view instanceof UserHeadImage) {
                ((UserHeadImage) view).setImageBitmap(null);
                view.setTag(url);
            }
            failedList.add(url);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // Example: with 256 by 256 set, a 1024 by 768 bitmap is scaled and center-cropped to
            // 256 by 256.
            if (maxHeight != 0 && maxWidth != 0) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, maxWidth, maxHeight);
            }

            if (view instanceof ImageView) {
                ImageView imageView = ((ImageView) view);
                imageView.setImageBitmap(bitmap);
            } else {
                // A view that is not an ImageView gets the bitmap as a background drawable, built
                // with the stored context's resources.
                view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
