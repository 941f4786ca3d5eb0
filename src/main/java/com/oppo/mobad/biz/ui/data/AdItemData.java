/*
 * Gathers one ad's settings as plain mutable fields that setters fill and the banner and
 * interstitial views read, mostly for material files through getImageFiles, getImgFileList and
 * getVideoFile. writeToParcel flattens a leading block of fields into a Parcel: adId through
 * reportExtra, without materialType, in one fixed sequence of typed writes. The static CREATOR is
 * what Android uses to build an object back from such a stream. The stream carries no field names,
 * so positions are its format: a write added, removed or moved here shifts every value after it
 * for the reader.
 */
package com.oppo.mobad.biz.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One ad of a fetch result. Only the fields that AdItemCreator reads travel through a Parcel, in its
 * order; the report and click fields stay with the in-process object. showDuration and reqInterval
 * are seconds, the valid windows minutes, expireTime epoch ms.
 */
public final class AdItemData implements Parcelable {
    /**
     * Android finds this public static field by its exact name when it unmarshals an AdItemData
     * from a Parcel, so the name must stay CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new AdItemCreator();

    /**
     * adId is the first value in the parcel stream. posId, written second, has only a setter and
     * leaves the object through writeToParcel and toString.
     */
    private String adId;
    private String posId;
    private String title;
    private String description;
    private String iconUrl;
    private String targetUrl;
    /**
     * Written as an int right after targetUrl; with no getter, writeToParcel is its only reader in
     * this class.
     */
    private int interactionType;
    private int creativeType;
    /**
     * materialType is set and read in process, but writeToParcel never writes it, so a parcelled
     * copy does not carry it.
     */
    private int materialType;
    /**
     * Written with writeTypedList, which puts the element count first and flattens each element
     * through MaterialFileData.writeToParcel.
     */
    private List<MaterialFileData> iconFiles;
    private String appName;
    private String pkgName;
    private List<MaterialFileData> imageFiles;
    /**
     * Booleans are written as one byte, 1 for true and 0 for false, so clickable set to true
     * becomes the byte 1.
     */
    private boolean clickable;
    private String deepLink;
    private long expireTime;
    private int showDuration;
    /**
     * Written with writeParcelable, which puts the class name ahead of the three strings; the list
     * entries carry no class name.
     */
    private MaterialFileData videoFile;
    private String buttonText;
    private boolean showLogo;
    /**
     * The three string lists go out with writeStringList; a null list is written as length -1
     * rather than failing.
     */
    private List<String> exposeUrls;
    private List<String> clickUrls;
    private List<String> downloadUrls;
    private String brandName;
    private String logoUrl;
    private int imageWidth;
    private int imageHeight;
    private boolean autoPlay;
    private long receiveTime;
    private boolean mute;
    private int videoWidth;
    private int videoHeight;
    /**
     * extraData, traceId, requestId and customData are four strings in a row, so swapping two of
     * them in writeToParcel raises no error and only swaps the values.
     */
    private String extraData;
    private String traceId;
    private String requestId;
    private String customData;
    private int playMode;
    private String reportExtra;
    /**
     * adSource is the first field that writeToParcel leaves out; it and every field declared below
     * it are not carried by a parcelled copy.
     */
    private String adSource;
    private String respId;
    private String planId;
    private String mtId;
    private String creativeId;
    private String extra;
    private String statData;
    private String channel;
    private String extraUrl;
    private String instantAppId;
    private String instantAppKey;
    private String traceInfo;
    private int clickActionType;
    private int closeType;
    private boolean showSkipBtn;
    private long reqInterval;
    private long exposeValidMinutes;
    private long clickValidMinutes;
    /**
     * The monitor url lists stay null until set, and callers get that null back.
     */
    private List<String> exposeMonitorUrls;
    private List<String> clickMonitorUrls;
    private List<String> closeMonitorUrls;

    /**
     * Accessors store and return values as given, with no copying, defaults or null checks, so a
     * list from a getter is the list this item holds and parcels.
     */
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public void setPosId(String posId) { this.posId = posId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }
    public int getCreativeType() { return creativeType; }
    public void setCreativeType(int creativeType) { this.creativeType = creativeType; }
    public int getMaterialType() { return materialType; }
    public void setMaterialType(int materialType) { this.materialType = materialType; }
    public List<MaterialFileData> getIconFiles() { return iconFiles; }
    public void setIconFiles(List<MaterialFileData> iconFiles) { this.iconFiles = iconFiles; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    /**
     * SingleImageBannerView.createMediaView reads this list and shows only its first entry, and
     * only when that entry is not null.
     */
    public List<MaterialFileData> getImageFiles() { return imageFiles; }
    public void setImageFiles(List<MaterialFileData> imageFiles) { this.imageFiles = imageFiles; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public void setDeepLink(String deepLink) { this.deepLink = deepLink; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public int getShowDuration() { return showDuration; }
    public void setShowDuration(int showDuration) { this.showDuration = showDuration; }
    /**
     * Read by VideoBannerView and InterstitialRendererType3, which play the file at its path; a
     * null file or missing path leaves the video view without a source.
     */
    public MaterialFileData getVideoFile() { return videoFile; }
    public void setVideoFile(MaterialFileData videoFile) { this.videoFile = videoFile; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public boolean isShowLogo() { return showLogo; }
    public void setShowLogo(boolean showLogo) { this.showLogo = showLogo; }
    public void setExposeUrls(List<String> exposeUrls) { this.exposeUrls = exposeUrls; }
    public void setClickUrls(List<String> clickUrls) { this.clickUrls = clickUrls; }
    public void setDownloadUrls(List<String> downloadUrls) { this.downloadUrls = downloadUrls; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }
    public void setMute(boolean mute) { this.mute = mute; }
    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
    public void setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; }
    public void setExtraData(String extraData) { this.extraData = extraData; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public void setCustomData(String customData) { this.customData = customData; }
    public void setPlayMode(int playMode) { this.playMode = playMode; }
    public void setReportExtra(String reportExtra) { this.reportExtra = reportExtra; }
    public String getAdSource() { return adSource; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public String getRespId() { return respId; }
    public void setRespId(String respId) { this.respId = respId; }
    public String getPlanId() { return planId; }
    public void setPlanId(String planId) { this.planId = planId; }
    public String getMtId() { return mtId; }
    public void setMtId(String mtId) { this.mtId = mtId; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getStatData() { return statData; }
    public void setStatData(String statData) { this.statData = statData; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getExtraUrl() { return extraUrl; }
    public void setExtraUrl(String extraUrl) { this.extraUrl = extraUrl; }
    public String getInstantAppId() { return instantAppId; }
    public void setInstantAppId(String instantAppId) { this.instantAppId = instantAppId; }
    public String getInstantAppKey() { return instantAppKey; }
    public void setInstantAppKey(String instantAppKey) { this.instantAppKey = instantAppKey; }
    public String getTraceInfo() { return traceInfo; }
    public void setTraceInfo(String traceInfo) { this.traceInfo = traceInfo; }
    public int getClickActionType() { return clickActionType; }
    public void setClickActionType(int clickActionType) { this.clickActionType = clickActionType; }
    public int getCloseType() { return closeType; }
    public void setCloseType(int closeType) { this.closeType = closeType; }
    public boolean isShowSkipBtn() { return showSkipBtn; }
    public void setShowSkipBtn(boolean showSkipBtn) { this.showSkipBtn = showSkipBtn; }
    public long getReqInterval() { return reqInterval; }
    public void setReqInterval(long reqInterval) { this.reqInterval = reqInterval; }
    public long getExposeValidMinutes() { return exposeValidMinutes; }
    public void setExposeValidMinutes(long exposeValidMinutes) { this.exposeValidMinutes = exposeValidMinutes; }
    public long getClickValidMinutes() { return clickValidMinutes; }
    public void setClickValidMinutes(long clickValidMinutes) { this.clickValidMinutes = clickValidMinutes; }
    public List<String> getExposeMonitorUrls() { return exposeMonitorUrls; }
    public void setExposeMonitorUrls(List<String> exposeMonitorUrls) { this.exposeMonitorUrls = exposeMonitorUrls; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public void setClickMonitorUrls(List<String> clickMonitorUrls) { this.clickMonitorUrls = clickMonitorUrls; }
    public List<String> getCloseMonitorUrls() { return closeMonitorUrls; }
    public void setCloseMonitorUrls(List<String> closeMonitorUrls) { this.closeMonitorUrls = closeMonitorUrls; }

    // packageName is the same field as pkgName; images, img files and material files are one list.
    public String getPackageName() { return pkgName; }
    /**
     * setPackageName and setPkgName write the same field, so the last call wins: setPkgName("a")
     * then setPackageName("b") leaves getPkgName() returning "b".
     */
    public void setPackageName(String packageName) { this.pkgName = packageName; }
    /**
     * InterstitialRendererType2.bindMedia reads images through this name; a setImageFiles call is
     * seen through all three getters.
     */
    public List<MaterialFileData> getImgFileList() { return imageFiles; }
    public List<MaterialFileData> getMaterialFileList() { return imageFiles; }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no file descriptors; material files travel
        // only as path strings.
        return 0;
    }

    /**
     * Writes exactly what AdItemCreator reads, in the same order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The first six values are strings in declaration order, adId to targetUrl; writeString
        // accepts null and marks it in the stream.
        parcel.writeString(adId);
        parcel.writeString(posId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(iconUrl);
        parcel.writeString(targetUrl);
        // Two ints follow, interactionType then creativeType; materialType, declared next, is
        // skipped.
        parcel.writeInt(interactionType);
        parcel.writeInt(creativeType);
        // A null icon list is allowed, because writeTypedList writes a length of -1 for it.
        parcel.writeTypedList(iconFiles);
        parcel.writeString(appName);
        parcel.writeString(pkgName);
        parcel.writeTypedList(imageFiles);
        parcel.writeByte((byte) (clickable ? 1 : 0));
        parcel.writeString(deepLink);
        // expireTime and showDuration keep their Java widths, a long then an int; reading them
        // with other widths would misalign everything after.
        parcel.writeLong(expireTime);
        parcel.writeInt(showDuration);
        parcel.writeParcelable(videoFile, flags);
        parcel.writeString(buttonText);
        parcel.writeByte((byte) (showLogo ? 1 : 0));
        parcel.writeStringList(exposeUrls);
        parcel.writeStringList(clickUrls);
        parcel.writeStringList(downloadUrls);
        parcel.writeString(brandName);
        parcel.writeString(logoUrl);
        parcel.writeInt(imageWidth);
        parcel.writeInt(imageHeight);
        parcel.writeByte((byte) (autoPlay ? 1 : 0));
        parcel.writeLong(receiveTime);
        parcel.writeByte((byte) (mute ? 1 : 0));
        parcel.writeInt(videoWidth);
        parcel.writeInt(videoHeight);
        parcel.writeString(extraData);
        parcel.writeString(traceId);
        parcel.writeString(requestId);
        parcel.writeString(customData);
        parcel.writeInt(playMode);
        // reportExtra is the last value written; a field added to the class is not parcelled
        // unless it is written here at the position its reader expects.
        parcel.writeString(reportExtra);
    }

    @Override
    public String toString() {
        // Prints a subset of the fields, with the materials through MaterialFileData.toString. A
        // null string shows as 'null' in quotes, so a null adId prints adId='null'.
        return "AdItemData{adId='" + adId + "', posId='" + posId + "', adSource='" + adSource + "', title='" + title
                + "', creativeType=" + creativeType + ", clickActionType=" + clickActionType + ", targetUrl='" + targetUrl
                + "', imageFiles=" + imageFiles + ", videoFile=" + videoFile + '}';
    }
}
