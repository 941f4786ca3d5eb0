// Replacement for the outside library class com.oppo.cmn.base.text.StringTool, written from its callers.
package com.oppo.cmn.base.text;

/** Text checks; the other string/text tool names call this one. */
public final class StringTool {
    private StringTool() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }
}
