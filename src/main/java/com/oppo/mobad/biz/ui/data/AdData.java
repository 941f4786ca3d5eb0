package com.oppo.mobad.biz.ui.data;

import java.util.List;

/**
 * Result of one ad fetch: the server's code, message, response id and expiry (epoch ms) with the
 * items whose materials are on disk.
 */
public final class AdData {
    private final int code;
    private final String msg;
    private final String respId;
    private final long expireTime;
    /**
     * Stored as given and may be null or empty. The widgets check both before binding.
     */
    private final List<AdItemData> adItemList;

    public AdData(int code, String msg, String respId, long expireTime, List<AdItemData> adItemList) {
        this.code = code;
        this.msg = msg;
        this.respId = respId;
        this.expireTime = expireTime;
        this.adItemList = adItemList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRespId() {
        return respId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<AdItemData> getAdItemList() {
        return adItemList;
    }

    @Override
    public String toString() {
        return "AdData{code=" + code + ", msg='" + msg + "', respId='" + respId + "', expireTime=" + expireTime
                + ", adItemList=" + adItemList + '}';
    }
}
