/*
 * Sends HTTP GET, form or JSON POST, and multipart file-upload requests through a shared OkHttp
 * client with 30-second timeouts and an accept-all cookie manager, and wraps each outcome in an
 * HttpResponse instead of throwing. The public get and post methods hand off to doGet,
 * doGetWithHeaders and doPost, which add common headers through fillHeaders, run the call
 * synchronously, read the body into a string and close it in a finally block. A csrfToken taken
 * from successful GET responses is kept on the instance and sent by fillHeaders on later requests.
 * doGet and uploadFiles also set the loggedIn flag from each outcome. The static client is set by
 * the constructor, so getInstance or getClient must run before any request method.
 */
package com.huawei.fanstest.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.huawei.androidcommon.utils.IoUtils;
import com.huawei.fanstest.upload.net.MimeTypes;
import com.huawei.fanstest.upload.net.UploadRequests;
import com.huawei.fanstest.utils.AppPrefs;
import com.huawei.fanstest.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpUtils {
    /**
     * Used as the content type when doPost or postUnsafe is given a String body.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Only getClient synchronizes on this lock; getInstance and the constructor do not.
     */
    private static final Object lock = new Object();
    /**
     * Shared by every instance and replaced on each construction; it is null when createSafeClient
     * fails.
     */
    private static OkHttpClient client;
    private static HttpUtils instance;
    /**
     * Points at the store of the most recently built client, including the one postUnsafe builds
     * per call, because both factory methods reassign it; clearCookies acts on whichever store
     * this holds.
     */
    private static CookieStore cookieStore;
    /**
     * Set by saveCsrfToken and read by fillHeaders; it keeps its old value until a response
     * carries a non-empty token.
     */
    private String csrfToken;
    /**
     * Written only by doGet and uploadFiles: true after a 2xx response, false after an error
     * status or an exception; doGetWithHeaders and doPost leave it unchanged.
     */
    private boolean loggedIn = false;

    /**
     * Each construction rebuilds the static client, so getInstance and getClient both reset the
     * shared client when they create an object.
     */
    private HttpUtils() {
        // createSafeClient returns null on failure, which leaves client null for every later
        // request.
        client = createSafeClient();
    }

    public static OkHttpClient getClient() {
        synchronized (lock) {
            if (client == null) {
                // The new object is thrown away and instance stays unset; only the constructor's
                // side effect of assigning client is wanted here.
                new HttpUtils();
            }
            return client;
        }
    }

    /**
     * Creates a client with its own SSL context that uses the default certificate and host name checks.
     */
    private static OkHttpClient createUnsafeClient() {
        Log.i("Fanstest_Http", "[HttpUtils.getUnsafeOkHttpClient]Start");
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context fall back to the platform defaults.
            sslContext.init(null, null, new SecureRandom());

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
            // Every PersistentCookieStore shares one store, so clearCookies empties the session's.
            cookieStore = new PersistentCookieStore();
            // ACCEPT_ALL stores cookies from any domain that the responses set.
            CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            okHttpClient.setCookieHandler(cookieManager);

            return okHttpClient;
        } catch (Exception e) {
            Log.e("Fanstest_Http", "[HttpUtils.getUnsafeOkHttpClient]Exception:", e);
            // A null return makes postUnsafe's newCall throw a NullPointerException, which its
            // generic catch then logs.
            return null;
        }
    }

    private static OkHttpClient createSafeClient() {
        Log.i("Fanstest_Http", "[HttpUtils.getSafeOkHttpClient]Start");
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Same factory singleton whose checkCertValidity is called after an IOException in
            // doGet, doPost and postUnsafe.
            okHttpClient.setSslSocketFactory(SecureSSLSocketFactory.getInstance());
            okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30L, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(30L, TimeUnit.SECONDS);
            cookieStore = new PersistentCookieStore();
            CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            okHttpClient.setCookieHandler(cookieManager);

            return okHttpClient;
        } catch (Exception e) {
            // Only the cause is logged, and it may be null, so the exception itself is not shown.
            Log.e("Fanstest_Http", "[HttpUtils.getOkHttpClient]Exception:" + e.getCause());
            return null;
        }
    }

    public static HttpUtils getInstance() {
        // If getClient ran first, instance is still null here, so this builds a second object and
        // replaces the client getClient created.
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public HttpResponse get(String url) {
        return doGet(url);
    }

    public HttpResponse get(String url, Map<String, String> headers) {
        return doGetWithHeaders(url, headers);
    }

    /**
     * A Map body is form-encoded, and no extra headers are passed, so only the defaults from
     * fillHeaders apply.
     */
    public HttpResponse post(String url, Map<String, String> parameters) {
        return doPost(url, parameters, null);
    }

    /**
     * A Map body is sent form-encoded, a String is sent as JSON, and any other type leaves the
     * request body null.
     */
    public HttpResponse post(String url, Object body, Map<String, String> headers) {
        return doPost(url, body, headers);
    }

    /**
     * Submits the login form found in the given page, with the user's fields added.
     * @param url base url the form action is appended to
     * @param response page content holding the login form
     * @return null if the page asks for a verify code, else the result of the form post
     */
    public HttpResponse login(String url, String response, Map<String, String> user) {
        // With DOTALL and a greedy .+ the match runs from the first "<form" to the last "</form>",
        // so several forms on one page become one span.
        Pattern formPattern = Pattern.compile("<form\\s+.+</form>", Pattern.DOTALL | Pattern.MULTILINE);
        Pattern verifyCodePattern = Pattern.compile("name=\"verifyCode\"");
        // Checked before any parsing: a page carrying a verifyCode field makes the method return
        // null without sending anything.
        if (verifyCodePattern.matcher(response).find()) {
            Log.d("Fanstest_Http", "[HttpUtils.login]login many times, need input verifyCode???");
            return null;
        }

        Matcher m = formPattern.matcher(response);
        // Stays empty when no form matches, which leads to an empty HttpResponse below.
        String form = "";
        if (m.find()) {
            form = m.group();
        }

        Map<String, String> param = new HashMap<>();
        if (!form.isEmpty()) {
            // The name attribute must come before value in the tag, and because . stops at line
            // breaks both must sit on one line; for example, <input type="hidden" name="lt"
            // value="abc"> yields the pair lt=abc.
            Pattern inputPattern =
                Pattern.compile(
                    "<input.+?name=\"([^\"]+)\".+?value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
            Matcher inputs = inputPattern.matcher(form);
            while (inputs.find()) {
                param.put(inputs.group(1), inputs.group(2));
            }
            // User entries are added last, so they overwrite any scraped hidden field that has the
            // same name.
            Set<Map.Entry<String, String>> set = user.entrySet();
            for (Map.Entry<String, String> entry : set) {
                param.put(entry.getKey(), entry.getValue());
            }
            Pattern actionPattern =
                Pattern.compile("action=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);
            Matcher action = actionPattern.matcher(form);
            if (action.find()) {
                return post(url + action.group(1), param);
            }
            // A form without an action attribute gives an empty response and sends no request.
            return new HttpResponse();
        }
        return new HttpResponse();
    }

    /**
     * clear cookies.
     */
    public void clearCookies() {
        // Null until some client has been built, in which case nothing is cleared.
        if (cookieStore != null) {
            cookieStore.removeAll();
        }
    }

    // Header values passed in are URL-encoded before being set.
    private Request.Builder fillHeaders(Request.Builder request, String referer, Map<String, String> headers) {
        // Every caller in this class passes null, so no Referer header is added.
        if (!TextUtils.isEmpty(referer)) {
            request.addHeader("Referer", referer);
        }

        if (headers != null && !headers.isEmpty()) {
            try {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Values are URL-encoded but names are not; for example, the value "a b" is
                    // sent as "a+b".
                    request.addHeader(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("Fanstest_Http", "[HttpUtils.fillHeader]Error!");
            }
        }

        // removeHeader and header drop any User-Agent from the caller's map, and the addHeader
        // after them leaves the same value twice. The other defaults are added next to caller
        // headers of the same name rather than replacing them.
        request
            .removeHeader("User-Agent")
            .header("User-Agent", "BetaClub Domestic http client")
            .addHeader("User-Agent", "BetaClub Domestic http client")
            .addHeader(
                "Accept",
                "text/html, application/xhtml+xml, application/xml, image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/x-shockwave-flash, */*")
            .addHeader("Accept-Language", "zh-cn")
            .addHeader("Connection", "keep-alive")
            .addHeader("Cache-Control", "max-age=3600")
            .addHeader("IsApp", "1");
        // The token comes from the last successful response that saveCsrfToken saw, so requests
        // sent before any such response carry none.
        if (!TextUtils.isEmpty(csrfToken)) {
            request.addHeader("csrfToken", csrfToken);
            // Only a marker is logged, not the token value.
            Log.e("Fanstest_Http", "[HttpUtils.fillHeader]csrfToken-----------");
        }

        return request;
    }

    /**
     * Unlike the other senders this does not call fillHeaders, so it sends no csrfToken, no custom
     * headers and none of the default headers.
     */
    private HttpResponse doGet(String url) {
        HttpResponse httpResponse = new HttpResponse();
        if (TextUtils.isEmpty(url)) {
            return httpResponse;
        }

        Request.Builder builder = new Request.Builder();
        Request request;
        Response response = null;
        ResponseBody responseBody = null;
        Call call = null;

        try {
            // Only spaces are escaped; for example, "a b/c" becomes "a%20b/c", and other unsafe
            // characters are left as they are.
            url = url.replace(" ", "%20");
            builder.url(url);
            request = builder.build();
            call = client.newCall(request);
            response = call.execute();
            if (response == null) {
                Log.w("Fanstest_Http", "[HttpUtils.get]Response is null");
                return httpResponse;
            }

            httpResponse.statusCode = response.code();

            responseBody = response.body();
            if (responseBody == null) {
                Log.w("Fanstest_Http", "[HttpUtils.get]Response body is null");
                return httpResponse;
            }
            // The body is read before the status check, so callers also get the server's error
            // page text.
            httpResponse.body = responseBody.string();
            if (!response.isSuccessful()) {
                Log.e("Fanstest_Http", "[HttpUtils.get]Error, errorCode=" + httpResponse.statusCode);
                loggedIn = false;
                return httpResponse;
            }
            loggedIn = true;
            // The token is saved only from 2xx responses.
            saveCsrfToken(response);
        } catch (IOException e) {
            loggedIn = false;
            Log.e("Fanstest_Http", "[HttpUtils.get]IOException:" + e);
            // Only I/O failures trigger the certificate check on the shared socket factory; other
            // exceptions are just logged.
            SecureSSLSocketFactory.getInstance().checkCertValidity();
        } catch (Exception e) {
            loggedIn = false;
            Log.e("Fanstest_Http", "[HttpUtils.get]Exception:" + e);
        } finally {
            IoUtils.closeQuietly(responseBody);
            // The call is canceled on every path, including after it completed normally.
            if (call != null) {
                call.cancel();
            }
        }
        return httpResponse;
    }

    /**
     * Works like doGet but adds headers through fillHeaders, and on failure neither changes
     * loggedIn nor checks certificates.
     */
    private HttpResponse doGetWithHeaders(String url, Map<String, String> headers) {
        HttpResponse httpResponse = new HttpResponse();
        if (TextUtils.isEmpty(url)) {
            return httpResponse;
        }

        Request request;
        Request.Builder builder = new Request.Builder();
        Response response = null;
        ResponseBody responseBody = null;
        Call call = null;

        try {
            url = url.replace(" ", "%20");
            builder.url(url);
            builder = fillHeaders(builder, null, headers);
            request = builder.build();
            call = client.newCall(request);
            response = call.execute();
            if (response == null) {
                Log.w("Fanstest_Http", "[HttpUtils.get]Response is null");
                return httpResponse;
            }
            httpResponse.statusCode = response.code();

            responseBody = response.body();
            if (responseBody == null) {
                Log.w("Fanstest_Http", "[HttpUtils.get]Response body is null");
                return httpResponse;
            }
            httpResponse.body = responseBody.string();
            if (!response.isSuccessful()) {
                Log.e("Fanstest_Http", "[HttpUtils.get]Error, errorCode=" + httpResponse.statusCode);
                return httpResponse;
            }
            saveCsrfToken(response);
        } catch (IOException e) {
            Log.e("Fanstest_Http", "[HttpUtils.get]IOException1:" + e);
        } catch (Exception e) {
            Log.e("Fanstest_Http", "[HttpUtils.get]Exception:" + e);
        } finally {
            IoUtils.closeQuietly(responseBody);
            if (call != null) {
                call.cancel();
            }
        }
        return httpResponse;
    }

    private HttpResponse doPost(String url, Object body, Map<String, String> headers) {
        HttpResponse result = new HttpResponse();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        RequestBody requestBody = null;
        if (body instanceof Map) {
            // The cast assumes String keys and values; each entry becomes one form field.
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            Set<Map.Entry<String, String>> set = ((Map<String, String>) body).entrySet();
            for (Map.Entry<String, String> entry : set) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBuilder.build();
        } else if (body instanceof String) {
            // The string is sent as-is with the JSON media type and is not checked for valid JSON.
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, (String) body);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        builder.post(requestBody);

        // Headers are added after the body is set; a null map means only the defaults and
        // csrfToken go out.
        builder = fillHeaders(builder, null, headers);

        Request request = builder.build();
        Response response = null;
        ResponseBody responseBody = null;
        Call call = null;

        try {
            call = client.newCall(request);
            response = call.execute();
            // Unlike the GET paths, there is no null check on the response before its code is
            // read.
            result.statusCode = response.code();
            // A redirect is followed with a plain GET to the Location header, or to "/" when it is
            // missing, taken relative to the POST's URL, and that result replaces the POST's status
            // and body.
            if (result.isRedirect()) {
                Log.d("Fanstest_Http", "[HttpUtils.post] ret isRedirect");
                String redirect = response.header("location");
                Log.d("Fanstest_Http", "[HttpUtils.post]location=" + redirect);
                redirect = TextUtils.isEmpty(redirect) ? "/" : redirect;
                redirect = response.request().httpUrl().resolve(redirect).toString();
                // The redirect body is closed here because responseBody is still null, so the
                // finally block would not close it.
                IoUtils.closeQuietly(response.body());
                // The follow-up goes through doGet, so it changes loggedIn and may save a
                // csrfToken, and it sends none of the caller's headers.
                result = get(redirect);
                return result;
            }
            responseBody = response.body();
            if (responseBody != null) {
                // A missing body leaves result.body at its default while statusCode is still set.
                result.body = responseBody.string();
            }
            if (!response.isSuccessful()) {
                Log.e("Fanstest_Http", "[HttpUtils.post]" + "error, errorCode=" + result.statusCode);
                return result;
            }
        } catch (IOException e) {
            Log.e("Fanstest_Http", "[HttpUtils.post]IOException:" + e);
            SecureSSLSocketFactory.getInstance().checkCertValidity();
        } catch (Exception e) {
            Log.e("Fanstest_Http", "[HttpUtils.post]Exception:" + e);
        } finally {
            IoUtils.closeQuietly(responseBody);
            if (call != null) {
                call.cancel();
            }
        }
        return result;
    }

    /**
     * Same flow as doPost, but each call builds a fresh client with createUnsafeClient, which also
     * replaces the static cookieStore. Any redirect is still followed with the shared client
     * through get.
     */
    public HttpResponse postUnsafe(String url, Object body, Map<String, String> headers) {
        HttpResponse result = new HttpResponse();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        RequestBody requestBody = null;
        if (body instanceof Map) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            Set<Map.Entry<String, String>> set = ((Map<String, String>) body).entrySet();
            for (Map.Entry<String, String> entry : set) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBody = formBuilder.build();
        } else if (body instanceof String) {
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, (String) body);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        builder.post(requestBody);

        builder = fillHeaders(builder, null, headers);
        Request request = builder.build();
        Response response = null;
        ResponseBody responseBody = null;
        Call call = null;

        try {
            // A null client from createUnsafeClient ends here as a NullPointerException that the
            // generic catch logs.
            call = createUnsafeClient().newCall(request);
            response = call.execute();
            result.statusCode = response.code();
            if (result.isRedirect()) {
                Log.d("Fanstest_Http", "[HttpUtils.post] ret isRedirect");
                String redirect = response.header("location");
                Log.d("Fanstest_Http", "[HttpUtils.post]location=" + redirect);
                redirect = TextUtils.isEmpty(redirect) ? "/" : redirect;
                redirect = response.request().httpUrl().resolve(redirect).toString();
                IoUtils.closeQuietly(response.body());
                result = get(redirect);
                return result;
            }
            responseBody = response.body();
            if (responseBody != null) {
                result.body = responseBody.string();
            }
            if (!response.isSuccessful()) {
                Log.e("Fanstest_Http", "[HttpUtils.post]" + "error, errorCode=" + result.statusCode);
                return result;
            }
        } catch (IOException e) {
            Log.e("Fanstest_Http", "[HttpUtils.post]IOException:" + e);
            SecureSSLSocketFactory.getInstance().checkCertValidity();
        } catch (Exception e) {
            Log.e("Fanstest_Http", "[HttpUtils.post]Exception:" + e);
        } finally {
            IoUtils.closeQuietly(responseBody);
            if (call != null) {
                call.cancel();
            }
        }
        return result;
    }

    /**
     * Returns null when either value is missing, and the map made above is then discarded;
     * uploadFiles sends these pairs as request headers.
     */
    public static Map<String, String> getUserParams() {
        String userId = AppPrefs.getCurrentUserId();
        String account = AppPrefs.getCurrentUserAccount();

        Map<String, String> params = new HashMap<>();
        if (account == null || userId == null) {
            return null;
        }
        params.put("userAccount", account);
        params.put("userId", userId);
        return params;
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // The whole string must match the pattern, not just a part of it.
            return Patterns.WEB_URL.matcher(url).matches();
        }
    }

    /**
     * Empty paths, missing files and directories are skipped, and each remaining file becomes a
     * form part named "file". If none remain, an empty result is returned without a request.
     */
    public HttpResponse uploadFiles(
        String url, List<String> filePaths, UploadListener listener, int taskId) {
        HttpResponse result = new HttpResponse();
        if (filePaths == null || filePaths.isEmpty()) {
            return result;
        }
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        List<File> fileList = new ArrayList<>();
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File file = new File(filePath);
            if (!file.exists() || file.isDirectory()) {
                continue;
            }
            fileList.add(file);
            MediaType mediaType = MimeTypes.forFileName(file.getName());
            RequestBody progressBody = HttpUtils.createProgressBody(mediaType, file, listener);
            builder.addFormDataPart("file", file.getName(), progressBody);
        }

        if (fileList.isEmpty()) {
            return result;
        }

        RequestBody requestBody = builder.build();
        url = url.replace(" ", "%20");
        Request.Builder request =
            new Request.Builder()
                .url(url)
                .addHeader("content-type", "multipart/form-data")
                .addHeader("Cache-Control", "no-cache")
                .post(requestBody);
        // A null map from getUserParams means only the default headers and csrfToken are added.
        Map<String, String> headers = HttpUtils.getUserParams();
        request = fillHeaders(request, null, headers);
        Request realRequest = request.build();

        Response response = null;
        ResponseBody responseBody = null;
        Call call = null;

        try {
            // The whole upload, including the progress callbacks from createProgressBody, runs
            // inside execute on the calling thread.
            call = client.newCall(realRequest);
            response = call.execute();
            // The call is registered under taskId only after call.execute() has returned.
            UploadRequests.pendingCalls.put(taskId, call);
            if (response == null) {
                LogUtils.warn("Fanstest_Http", "[HttpUtils.uploadFiles]Response is null");
                return result;
            }
            result.statusCode = response.code();

            responseBody = response.body();
            if (responseBody == null) {
                LogUtils.warn("Fanstest_Http", "[HttpUtils.uploadFiles]Response body is null");
                return result;
            }
            result.body = responseBody.string();
            if (!response.isSuccessful()) {
                LogUtils.error(
                    "Fanstest_Http",
                    "[HttpUtils.uploadFiles]Error, errorCode=" + result.statusCode);
                // A non-2xx status clears loggedIn, just as doGet does.
                loggedIn = false;
                return result;
            }
            loggedIn = true;
        } catch (IOException e) {
            loggedIn = false;
            LogUtils.error("Fanstest_Http", "[HttpUtils.uploadFiles]IOException:" + e);
        } finally {
            IoUtils.closeQuietly(responseBody);
            if (call != null) {
                call.cancel();
            }
        }
        return result;
    }

    /**
     * Creates a request body that streams the file and reports the upload progress to the listener.
     */
    public static RequestBody createProgressBody(
        final MediaType mediaType, final File file, final UploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Read again at each call; a file that does not exist reports 0.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();

                    // A 5000-byte file read in full 2048-byte chunks reports remaining 2952, then
                    // 904, then finishes; contentLength() is re-read for the total on every call.
                    long remaining = contentLength();
                    long read;

                    // Exceptions from reading or writing are passed to the listener's onError and
                    // rethrown, so the call fails.
                    while ((read = source.read(buffer, 2048)) != -1) {
                        // Exactly the bytes just read are moved from the buffer to the sink, which
                        // leaves the buffer empty for the next read.
                        sink.write(buffer, read);
                        if (listener != null) {
                            // onFinish fires only when the count reaches exactly zero; an empty
                            // file never enters the loop, so no callback fires at all.
                            if ((remaining -= read) == 0) {
                                listener.onFinish(file);
                            } else {
                                // totalBytes is the file length and remainingBytes is what is left
                                // after this chunk.
                                listener.onProgress(file, contentLength(), remaining);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        // The message may be null for exceptions created without one.
                        listener.onError(file, e.getMessage());
                    }
                    // Precise rethrow lets this compile under throws IOException, since only
                    // IOException and unchecked exceptions can reach this point.
                    throw e;
                } finally {
                    IoUtils.closeQuietly(source);
                }
            }
        };
    }

    private void saveCsrfToken(Response response) {
        // OkHttp looks up header names without regard to case, so any casing of csrfToken matches.
        String csrfToken = response.header("csrfToken");
        // An absent or empty header keeps the previously saved token.
        if (!TextUtils.isEmpty(csrfToken)) {
            LogUtils.error("Fanstest_Http", "csrfToken=========>>>>>>");
            this.csrfToken = csrfToken;
        }
    }

    /**
     * Callbacks run on the thread that executes the upload; onProgress receives the file length
     * and the bytes still to send.
     */
    public interface UploadListener {
        void onProgress(File file, long totalBytes, long remainingBytes);

        void onFinish(File file);

        void onError(File file, String msg);
    }
}
