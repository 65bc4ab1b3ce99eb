/*
 * Adds no members to BaseFragment; issue-list fragments extend it.
 */
package com.huawei.fanstest.issue;

import com.huawei.fanstest.base.BaseFragment;

public abstract class IssueListFragment extends BaseFragment {
}
