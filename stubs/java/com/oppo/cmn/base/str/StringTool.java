// Replacement for the outside library class com.oppo.cmn.base.str.StringTool, written from its callers.
package com.oppo.cmn.base.str;

/** Other name of com.oppo.cmn.base.text.StringTool. */
public final class StringTool {
    private StringTool() {
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return com.oppo.cmn.base.text.StringTool.isNullOrEmpty(text);
    }
}
