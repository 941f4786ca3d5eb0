/*
 * Holds one downloaded material as three immutable strings and moves them through a Parcel as url,
 * md5 and filePath, the order writeToParcel writes and CREATOR reads.
 */
package com.oppo.mobad.biz.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloaded material file: its url, its md5 and the absolute path of the file on disk.
 */
public final class MaterialFileData implements Parcelable {
    public static final Parcelable.Creator<MaterialFileData> CREATOR = new Parcelable.Creator<MaterialFileData>() {
        @Override
        public MaterialFileData createFromParcel(Parcel parcel) {
            // Java evaluates constructor arguments left to right, so the three readString calls
            // take url, md5 and filePath in the order they were written.
            return new MaterialFileData(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public MaterialFileData[] newArray(int size) {
            return new MaterialFileData[size];
        }
    };

    /**
     * Final, so an instance never changes after construction.
     */
    private final String url;
    private final String md5;
    private final String filePath;

    public MaterialFileData(String url, String md5, String filePath) {
        this.url = url;
        this.md5 = md5;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(md5);
        parcel.writeString(filePath);
    }

    @Override
    public String toString() {
        // Example: url "u", md5 "m" and path "/p" print as MaterialFileData{url='u', md5='m',
        // filePath='/p'}.
        return "MaterialFileData{url='" + url + "', md5='" + md5 + "', filePath='" + filePath + "'}";
    }
}
