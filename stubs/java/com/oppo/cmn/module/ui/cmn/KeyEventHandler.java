// Replacement for the outside library interface com.oppo.cmn.module.ui.cmn.KeyEventHandler, written from its callers.
package com.oppo.cmn.module.ui.cmn;

import android.view.KeyEvent;

/** Gets first look at an activity's key events through KeyEventWindowCallback. */
public interface KeyEventHandler {
    /** True when the event is consumed. */
    boolean handleKeyEvent(KeyEvent event);
}
