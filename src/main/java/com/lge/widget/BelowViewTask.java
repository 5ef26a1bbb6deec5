/*
 * Applies a visibility flag through the owner and then calls at most one callback, chosen by its
 * runtime type.
 */
package com.lge.widget;

/**
 * Shows or hides the lock views below the effect, then runs the renderer's callback, if any.
 */
class BelowViewTask implements Runnable {
    final LockDragLayerEffect owner;
    private final boolean visible;
    /**
     * Typed as Object so one task can carry any renderer's callback interface. A null or any other
     * type skips the callback.
     */
    private final Object callback;

    BelowViewTask(LockDragLayerEffect owner, boolean visible, Object callback) {
        this.owner = owner;
        this.visible = visible;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.applyBelowViewVisible(visible);
        // The types are checked in a fixed order, so an object implementing several of these
        // interfaces gets only the first match called.
        if (callback instanceof CompletionListener) {
            ((CompletionListener) callback).onComplete();
        } else if (callback instanceof AnimationCallback) {
            ((AnimationCallback) callback).onComplete();
        } else if (callback instanceof EffectListener) {
            ((EffectListener) callback).onEvent();
        } else if (callback instanceof EventTask) {
            ((EventTask) callback).execute();
        } else if (callback instanceof FinishListener) {
            ((FinishListener) callback).onFinish();
        }
    }
}
