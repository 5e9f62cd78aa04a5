package com.keyboard.common.remotemodule.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.IOException;

/**
 * Sets up Universal Image Loader's singleton for the remote module's previews.
 */
public class ImageLoaderWrapper {
    /**
     * diskCachePath is a folder under external storage, or under the app's cache when that is not
     * writable. The three drawables show while loading, for an empty URI and on failure.
     */
    public static void init(Context context, int memoryCacheSize, int maxWidth, int maxHeight, int diskCacheSize,
                            String diskCachePath, Bitmap.Config config, BitmapDisplayer displayer,
                            Drawable loadingImage, Drawable emptyUriImage, Drawable failImage) {
        // These options become the defaults for every displayImage call that passes none of its
        // own, so each preview is cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(config).displayer(displayer)
                .showImageOnLoading(loadingImage).showImageForEmptyUri(emptyUriImage).showImageOnFail(failImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // memoryCacheExtraOptions caps the size of decoded bitmaps kept in memory at maxWidth by
        // maxHeight.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheSize(memoryCacheSize).memoryCacheExtraOptions(maxWidth, maxHeight)
                .defaultDisplayImageOptions(options);
        try {
            // The LruDiskCache constructor can throw IOException when its folder cannot be opened.
            builder.diskCache(new LruDiskCache(StorageUtils.getOwnCacheDirectory(context, diskCachePath),
                    new Md5FileNameGenerator(), diskCacheSize));
        } catch (IOException e) {
            // On failure, the library's default disk cache is used, still capped at diskCacheSize.
            builder.diskCacheSize(diskCacheSize);
        }
        // This must run before the first displayImage call, such as the one made by the picker's
        // rows.
        ImageLoader.getInstance().init(builder.build());
    }
}
