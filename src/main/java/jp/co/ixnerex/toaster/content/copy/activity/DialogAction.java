/*
 * Dialog ids for the copy progress activity. Each id is the constant's ordinal (Default 0,
 * CONFIRM_CANCEL 1, ERROR_RESULT 2), so reordering the constants changes the ids.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.app.Activity;

import util.EnumHelper;

/**
 * ダイアログの種類
 */
enum DialogAction implements EnumHelper.IntCoded {
    Default,
    CONFIRM_CANCEL,
    ERROR_RESULT,
    ;
    
    static DialogAction fromInt(int value) {
        return EnumHelper.find(values(), value, Default);
    }
    
    public void dismissFrom(Activity activity) {
        // Uses removeDialog rather than dismissDialog, so the next showOn builds a fresh dialog.
        activity.removeDialog(toInt());
    }
    
    public void showOn(Activity activity) {
        activity.showDialog(toInt());
    }
    
    @Override
    public int toInt() {
        return ordinal();
    }
}
