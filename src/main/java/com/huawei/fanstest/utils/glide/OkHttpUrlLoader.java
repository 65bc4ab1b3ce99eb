/*
 * Glide model loader that turns each GlideUrl into a new OkHttpStreamFetcher, and every fetcher it
 * creates shares the loader's single OkHttpClient. Its Factory either takes a client or creates a
 * default one the first time build is called, then reuses that client for every loader it builds.
 */
package com.huawei.fanstest.utils.glide;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private OkHttpClient okHttpClient;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.okHttpClient = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // width and height do not affect the request; each call gets a fresh fetcher for the same
        // client.
        return new OkHttpStreamFetcher(okHttpClient, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient okHttpClient;

        public Factory() {
        }

        public Factory(OkHttpClient client) {
            this.okHttpClient = client;
        }

        /**
         * synchronized so that concurrent build calls create at most one default client.
         */
        private synchronized OkHttpClient getOrCreateClient() {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            return okHttpClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(getOrCreateClient());
        }

        /**
         * Nothing is released here; the client is not closed, and it may be the one passed in and
         * still used elsewhere.
         */
        @Override
        public void teardown() {
            // no ops
        }
    }
}
