/*
 * Every callback returns false or does nothing, so it keeps no state and one instance can serve
 * several fields.
 */
package com.huawei.fanstest.common;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Refuses the text selection and insertion menus, so a field using it offers no copy, cut or paste.
 */
public class TextActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // false cancels the action mode before any menu is shown.
        return false;
    }

    /**
     * This is called only for a mode that was created, which onCreateActionMode prevents; false
     * reports no change to the menu.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
