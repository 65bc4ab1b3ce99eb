/*
 * Builds the sign-on addresses used by HttpClient.login(), reusing ApiUrls.server() so that one
 * fanstest.server property moves these addresses and the ApiUrls ones together.
 */
package com.huawei.fanstest.http;

public class AuthUrls {
    /**
     * There is no trailing slash here, unlike ApiUrls.baseUrl(), which is why the fields below
     * start their suffix with a slash.
     */
    public static String baseUrl() {
        if (ApiUrls.server() != null) {
            return ApiUrls.server() + "/tbdts_mini";
        }
        return "https://service.example/tbdts_mini";
    }

    public static String redirectUrl() {
        if (ApiUrls.server() != null) {
            // The redirect target is ApiUrls.baseUrl() appended unencoded, so with the property
            // set, the sign-on path and the redirect both point at the same server.
            return ApiUrls.server() + "/sso/auth/?redirect=" + ApiUrls.baseUrl();
        }
        return "https://sso.example/auth/?redirect=https://service.example/tbdts_mini/";
    }

    public static String uniportalUrl() {
        if (ApiUrls.server() != null) {
            return ApiUrls.server() + "/sso";
        }
        return "https://sso.example";
    }

    public static final String environmentUrl = baseUrl() + "/servlet/environment";
    public static final String loginCloudUrl = baseUrl() + "/loginCloud";
}
