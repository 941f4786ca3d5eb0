// Replacement for the outside library class com.oppo.cmn.base.text.TextUtil, written from its callers.
package com.oppo.cmn.base.text;

/** Other name of StringTool. */
public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringTool.isEmpty(text);
    }
}
