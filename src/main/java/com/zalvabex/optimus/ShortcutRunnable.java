/*
 * Holds one shortcut icon and, when run, launches it through LGKeyguardShortcutView.launchShortcut
 * with no other action.
 */
package com.zalvabex.optimus;

import com.zalvabex.common.ShortcutIconView;

class ShortcutRunnable implements Runnable {
    final LGKeyguardShortcutView shortcutView;
    private final ShortcutIconView shortcut;

    ShortcutRunnable(LGKeyguardShortcutView shortcutView, ShortcutIconView shortcut) {
        this.shortcutView = shortcutView;
        this.shortcut = shortcut;
    }

    @Override
    public void run() {
        this.shortcutView.launchShortcut(this.shortcut);
    }
}
