/*
 * Marks the content view as shown once it has drawn, which stops onStart from showing it again.
 */
package com.zalvabex.optimus;

class ShowCallback implements Callback {
    final LockscreenController owner;

    ShowCallback(LockscreenController lockscreenController) {
        this.owner = lockscreenController;
    }

    @Override
    public void onDone() {
        LockscreenController.sContentShown = true;
    }
}
