/*
 * Glide data fetcher that makes one blocking OkHttp request for a GlideUrl and returns the
 * response body as a stream checked against its content length. Glide calls loadData and
 * afterwards cleanup, which closes the stream and the body. cancel may be called from another
 * thread and is checked only once, just before the request is executed.
 */
package com.huawei.fanstest.utils.glide;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher {

    private final OkHttpClient client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody response;
    /**
     * volatile because cancel can be called on a different thread from the one running loadData.
     */
    private volatile boolean canceled;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return executeRequest(priority);
    }

    public InputStream executeRequest(Priority priority) throws Exception {
        //创建请求
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());

        //添加merge headers
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            // Copies the headers attached to the GlideUrl, then adds a fixed httplib header;
            // addHeader appends, so repeated names are kept rather than replaced.
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        //请求之前由用户设置的header
        requestBuilder.addHeader("httplib", "OkHttp");

        //建立请求
        Request request = requestBuilder.build();

        // A cancel that arrives before this check skips the network call and returns null; one
        // that arrives later does not stop the request.
        if (canceled) {
            return null;
        }

        // 完成当前请求，并且获取内容
        Response response = client.newCall(request).execute();
        this.response = response.body();
        // Any other outcome throws IOException with response.code() in the message. cleanup still
        // closes this.response if it was set.
        if (response.isSuccessful() && this.response != null) {
            // Wraps the body so that reads are checked against the length the response reports.
            stream = ContentLengthInputStream.obtain(this.response.byteStream(), this.response.contentLength());
        } else {
            //handle server error
            throw new IOException("Request failed with code: " + response.code());
        }
        return stream;
    }

    @Override
    public void cleanup() {
        // Close errors are ignored, since the load has already succeeded or failed by this point.
        try {
            if (stream != null) {
                stream.close();
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {

        }
    }

    @Override
    public String getId() {
        // Glide keys cached results on this, so the same URL maps to the same cache entry whatever
        // headers were sent.
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

}
