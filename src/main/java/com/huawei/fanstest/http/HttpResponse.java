/*
 * Holds the status code and body of an HttpUtils reply, with helpers that classify the code; body
 * starts as an empty string rather than null.
 */
package com.huawei.fanstest.http;

public class HttpResponse {
    public int statusCode;
    public String body = "";

    /**
     * Only 200 counts as success, so a reply such as 201 or 204 sends the HttpClient retry loops
     * into a sign-in.
     */
    public boolean isSuccess() {
        return statusCode == 200;
    }

    /**
     * Covers 301, 302, 303 and 307; 308 is not included.
     */
    public boolean isRedirect() {
        return statusCode == 302 ||
                statusCode == 301 ||
                statusCode == 303 ||
                statusCode == 307;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(statusCode)
                .append("\t")
                .append(body)
                .toString();
    }
}
