/*
 * Chosen per list through PullableListView.setMode; BOTH is its default.
 */
package com.huawei.fanstest.view.pulltorefreshandload;

/**
 * What a PullableListView lets its PullToRefreshLayout do: pull down only, or pull down and up.
 */
public enum RefreshMode {
    REFRESH_ONLY,
    BOTH
}
