/*
 * Rebuilds an AdItemData from a Parcel by reading its fields one after another into the matching
 * setters, and supplies typed arrays for the Parcelable machinery. Both Creator methods return raw
 * Object types and delegate to private static helpers.
 */
package com.oppo.mobad.biz.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AdItemCreator implements Parcelable.Creator {
    /**
     * A Parcel carries no field names, so these reads must stay in exactly the order the fields
     * were written; moving, adding or dropping one shifts every later read onto the wrong bytes. A
     * null parcel yields null rather than an empty item.
     */
    private static AdItemData readFromParcel(Parcel parcel) {
        AdItemData item = null;

        if (parcel != null) {
            item = new AdItemData();

            item.setAdId(parcel.readString());
            item.setPosId(parcel.readString());
            item.setTitle(parcel.readString());

            item.setDescription(parcel.readString());
            item.setIconUrl(parcel.readString());
            item.setTargetUrl(parcel.readString());

            item.setInteractionType(parcel.readInt());
            item.setCreativeType(parcel.readInt());

            // Icon and image lists are rebuilt through MaterialFileData.CREATOR, while the single
            // video file further down goes through readParcelable with that class's own loader.
            item.setIconFiles(parcel.createTypedArrayList(MaterialFileData.CREATOR));
            item.setAppName(parcel.readString());
            item.setPackageName(parcel.readString());
            item.setImageFiles(parcel.createTypedArrayList(MaterialFileData.CREATOR));
            // Booleans travel as one byte: any non-zero value reads as true, zero as false.
            item.setClickable(parcel.readByte() != 0);
            item.setDeepLink(parcel.readString());
            item.setExpireTime(parcel.readLong());
            item.setShowDuration(parcel.readInt());

            item.setVideoFile((MaterialFileData) parcel.readParcelable(MaterialFileData.class.getClassLoader()));
            item.setButtonText(parcel.readString());
            item.setShowLogo(parcel.readByte() != 0);

            item.setExposeUrls(parcel.createStringArrayList());
            item.setClickUrls(parcel.createStringArrayList());
            item.setDownloadUrls(parcel.createStringArrayList());

            item.setBrandName(parcel.readString());
            item.setLogoUrl(parcel.readString());

            item.setImageWidth(parcel.readInt());
            item.setImageHeight(parcel.readInt());

            item.setAutoPlay(parcel.readByte() != 0);
            item.setReceiveTime(parcel.readLong());
            item.setMute(parcel.readByte() != 0);

            item.setVideoWidth(parcel.readInt());
            item.setVideoHeight(parcel.readInt());

            item.setExtraData(parcel.readString());
            item.setTraceId(parcel.readString());
            item.setRequestId(parcel.readString());
            item.setCustomData(parcel.readString());

            item.setPlayMode(parcel.readInt());
            item.setReportExtra(parcel.readString());
        }

        return item;
    }
    
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    private static AdItemData[] createArray(int size) {
        return new AdItemData[size];
    }
    
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
