/*
 * Every method forwards to one static CookieStore taken from a fresh java.net CookieManager. The
 * instance itself holds no state, so it can be created as often as needed and each new one sees
 * every cookie already stored.
 */
package com.huawei.fanstest.http;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Every instance reads and writes one store shared by the whole process, so the clients HttpUtils
 * builds all see the same cookies and removeAll clears them for every client. Kept in memory only.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * Created once when the class loads and never replaced, so its cookies last as long as the
     * process.
     */
    private static final CookieStore sharedStore = new CookieManager().getCookieStore();

    public PersistentCookieStore() {
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        sharedStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return sharedStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return sharedStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return sharedStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return sharedStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return sharedStore.removeAll();
    }
}
