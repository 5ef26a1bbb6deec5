/*
 * Content observer that refreshes the owner via updateOwner whenever notified, ignoring selfChange
 * and running on the supplied handler.
 */
package com.zalvabex.optimus;

import android.database.ContentObserver;
import android.os.Handler;

class OwnerTextUriObserver extends ContentObserver {

    final OwnerText owner;

    OwnerTextUriObserver(OwnerText owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.updateOwner();
    }
}
