/*
 * Holds the shared constants of the event package: map keys and code values that the report tasks
 * put into each stat record, event names for the dataType field, numeric error codes with English
 * messages, short request parameter names, layout numbers and directory names. Nothing here
 * computes anything. Tasks read these keys directly, so changing a key's text changes the field
 * name in every record that uses it.
 */
package com.oppo.mobad.event;

public final class AdConstants {
    // 上报参数常量集合/广告类型/err code
    public static final String adSourceKey = "adSource";
    public static final String retKey = "ret";
    public static final String evtTypeKey = "evtType";
    public static final String clsTypeKey = "clsType";
    public static final String planIdKey = "planId";
    /**
     * The key text is uSdkVC. The click, deep link and expose tasks store the literal 251 under
     * it.
     */
    public static final String sdkVersionKey = "uSdkVC";
    public static final String mtIdKey = "mtId";
    public static final String validKey = "valid";
    public static final String respIdKey = "respId";
    /**
     * evtType values as the tasks use them: 1 from ClickEventTask, 2 from CloseEventTask, 4 from
     * ClickDownloadEventTask and 5 from DeepLinkEventTask. ExposeEventTask and ShowEventTask set
     * no evtType.
     */
    public static final String evtTypeOne = "1";
    public static final String evtTypeTwo = "2";
    /**
     * clsType values that CloseEventTask sends for a close type of 1 or 2. When its valid flag is
     * set, it sends the literal 3 instead.
     */
    public static final String clsTypeOne = "1";
    public static final String clsTypeTwo = "2";
    public static final String evtTypeFour = "4";
    public static final String evtTypeFive = "5";
    public static final String clickTypeOne = "1";
    public static final String clickTypeTwo = "2";
    public static final String clickTypeThree = "3";
    public static final String clickTypeFour = "4";
    public static final String clickTypeFive = "5";
    /**
     * Same text as flagFalse and flagTrue below. The tasks encode the valid flag with the flag
     * pair.
     */
    public static final String noValue = "0";
    public static final String yesValue = "1";
    //event
    public static final String showEventName = "lm-show";
    public static final String clickEventName = "lm-click";
    public static final String exposeEventName = "lm-expose";
    public static final int err10200 = 10200;
    /**
     * emptyString, sStatusFlag and sOptionFlag are not final. Because the class is final,
     * protected here means only code in this package can read or write them.
     */
    protected static String emptyString = "";
    /**
     * String form of err10001 below. The two are separate literals, so they must be kept equal by
     * hand.
     */
    public static final String err10001Str = "10001";

    /**
     * Short request parameter names for device, app, network, location and touch values. The shown
     * tasks send touch points under the longer names downX, downY, upX and upY instead.
     */
    public static final String paramOs = "os";
    public static final String paramOsVersion = "ov";
    public static final String paramModel = "m";
    public static final String paramLanguage = "lan";
    public static final String paramCarrier = "c";
    public static final String paramWidth = "w";
    public static final String paramHeight = "h";
    public static final String paramPackage = "pkg";
    public static final String paramAppVersion = "av";
    public static final String paramNetType = "nt";
    public static final String paramCa = "ca";
    public static final String paramUserAgent = "ua";
    public static final String paramReferer = "rf";
    public static final String paramProgress = "progress";
    public static final String paramLongitude = "lon";
    public static final String paramLatitude = "lat";
    public static final String paramClickTime = "ct";
    public static final String paramDownX = "dx";
    public static final String paramDownY = "dy";
    public static final String paramUpX = "ux";
    public static final String paramUpY = "uy";
    /**
     * Keys for the optional download channel and jump result, and for the two entries that AvdTool
     * returns.
     */
    public static final String dlChannelKey = "dlChannel";
    public static final String jumpRetKey = "jumpRet";
    public static final String avdTypeKey = "avdType";
    public static final String avdInfoKey = "avdInfo";
    public static final int err10201 = 10201;
    public static final int err10202 = 10202;
    public static final int err10203 = 10203;
    public static final int err10204 = 10204;
    public static final int err10205 = 10205;
    public static final int err10206 = 10206;
    public static final int err11000 = 11000;
    public static final int err11001 = 11001;
    public static final int err11002 = 11002;
    public static final int err11003 = 11003;
    public static final int err11004 = 11004;
    public static final String msgRepeatExposure = "ad repeat exposure.";
    public static final String msgExposureExpired = "ad exposure expired.";
    public static final String msgNotExposed = "ad hasn't exposed.";
    public static final String msgRepeatClick = "ad repeat click.";
    public static final String msgSplashLandscape = "splash ads can not be displayed in landscape mode.";
    public static final String msgSplashFullScreen = "splash ads must be displayed in full screen mode.";
    public static final String msgClickExpired = "ad click expired.";

    public static final String msgInitFailed = "init sdk failed.";
    public static final String msgAdDestroyed = "ad has destroyed.";
    public static final String msgOppoOnly = "ads must display on oppo mobile.";
    public static final String msgRequestTooOften = "you request ad too often.";
    public static final String msgShapedScreenTop = "you should't show ad on the top in the shaped screen mobile";
    public static final String marketPackage = "com.oppo.market";
    public static final String brandOppo = "oppo";
    public static final String brandOneplus = "oneplus";
    protected static boolean sStatusFlag = false;
    public static final String flagFalse = "0";
    public static final String flagTrue = "1";
    /**
     * Keys under which the tasks store InstallTool.getInstallVersion and a fixed build string.
     */
    public static final String installVerKey = "InstVer";
    public static final String installSdkVerKey= "InstSdkVer";
    public static final float designWidthDp = 540.0f;
    public static final float dpValue79 = 79.0f;
    protected static boolean sOptionFlag = false;
    public static final int dimen171 = 171;
    public static final int dimen1080 =1080;
    public static final int dimen600 = 600;
    public static final int dimen720 = 720;
    public static final int dimen1872 = 1872;
    public static final int dimen1752 = 1752;
    public static final int dimen1512 = 1512;
    /**
     * Holds the same value as dimen1080 but is a separate constant, so editing one leaves the
     * other at 1080.
     */
    public static final int dimen1080Alt = 1080;
    /**
     * Name pieces for directories. cacheDirName is the same text as dirSuffixMobAd without the
     * leading dot.
     */
    public static final String dirSuffixMobAd = ".mob_ad";
    public static final String dirSuffixMaterial = ".material";
    public static final String cacheDirName = "mob_ad";
    public static final int errInvalid = -1;
    /**
     * errBase is 10000, one below err10001. The codes 10001 to 10004, 10200 to 10206 and 11000 to
     * 11004 all sit above it.
     */
    public static final int errBase = 10000;
    public static final int err10001 = 10001;
    public static final int err10002 = 10002;
    public static final int err10003 = 10003;
    public static final int err10004 = 10004;
    public static final String msgUnknownError = "unknown error.";
    public static final String msgOk = "ok.";
    public static final String msgNetNull = "net response is null.";
    public static final String msgAdListNull = "response ad list is null.";
    public static final String msgAdExpired = "now time over ad exp time.";
    public static final String msgItemListNull = "adItemList is null.";


}
