package com.oppo.mobad.api.params;

import java.io.InputStream;
import java.util.Map;

/**
 * The host's answer to an INetRequest.
 */
public interface INetResponse {
    int getCode();

    String getErrMsg();

    long getContentLength();

    Map<String, String> getHeaderMap();

    InputStream getInputStream();
}
