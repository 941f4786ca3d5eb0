// Replacement for the outside library class com.instant.client.api.callback.InstantCallback, written from its callers.
package com.instant.client.api.callback;

/** Receives the outcome of opening an instant app. */
public abstract class InstantCallback {
    public abstract void onResponse(Response response);

    /** Outcome code (1 = opened) and message. */
    public static class Response {
        private final int code;
        private final String message;

        public Response(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
