/*
 * Content observer that calls the owner's updateOwner on every change notification, whatever
 * selfChange is, dispatched through the given handler.
 */
package com.zalvabex.optimus;

import android.database.ContentObserver;
import android.os.Handler;

class OwnerTextModeObserver extends ContentObserver {

    final OwnerText owner;

    OwnerTextModeObserver(OwnerText owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.updateOwner();
    }
}
