package com.huawei.fanstest.utils.glide;

import com.a.a.aa;
import com.a.a.ab;
import com.a.a.w;
import com.a.a.y;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches one GlideUrl as a stream. It keeps the stream and response so cleanup can close them.
 */
public class OkHttpStreamFetcher implements DataFetcher {

    private final w client;
    private final GlideUrl url;
    private InputStream stream;
    private ab response;
    /**
     * Volatile so a cancel from another thread is seen by executeRequest.
     */
    private volatile boolean canceled;

    public OkHttpStreamFetcher(w client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return executeRequest(priority);
    }

    public InputStream executeRequest(Priority priority) throws Exception {
        //创建请求
        y.a requestBuilder = new y.a().a(url.b());

        //添加merge headers
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.b(headerEntry.getKey(), headerEntry.getValue());
        }

        //请求之前由用户设置的header
        requestBuilder.b("httplib", "OkHttp");

        //建立请求
        y request = requestBuilder.a();

        // Cancel is checked only here, before the call starts. A canceled fetch returns null.
        if (canceled) {
            return null;
        }

        // 完成当前请求，并且获取内容
        aa response = client.a(request).a();
        this.response = response.f();
        // Any other outcome throws IOException with response.b() in the message. cleanup still
        // closes this.response if it was set.
        if (response.c() && this.response != null) {
            stream = ContentLengthInputStream.obtain(this.response.c(), this.response.b());
        } else {
            //handle server error
            throw new IOException("Request failed with code: " + response.b());
        }
        return stream;
    }

    @Override
    public void cleanup() {
        // Closes the stream before the response. A close failure is ignored.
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
        // Glide uses this value as the cache key for the fetched data.
        return url.d();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

}
