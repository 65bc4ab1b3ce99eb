/*
 * Configures Glide with a 500 MB disk cache in the app's internal cache directory and sends every
 * GlideUrl load through the OkHttp client returned by HttpUtils.getClient().
 */
package com.huawei.fanstest.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.huawei.fanstest.http.HttpUtils;

import java.io.InputStream;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 500 MB disk cache
        long size = 500 *1024 * 1024;
        // 500 * 1024 * 1024 = 524,288,000 fits in an int, so the cast does not truncate.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, (int) size));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // Registering for the GlideUrl to InputStream pair makes Glide's network fetches go
        // through OkHttpUrlLoader instead of its default loader.
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpUtils.getClient()));
    }
}
