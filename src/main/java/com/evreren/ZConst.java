/*
 * Holds the package's string constants: key names for settings and stored run data, the database
 * name, ad config JSON keys, storage paths and service URL templates. Each value is copied from
 * the STRINGS table by index in the static block, so the array order and those indices must stay
 * in step. Reordering or inserting an entry rebinds every later constant without any compile
 * error.
 */
package com.evreren;

public final class ZConst {

    /**
     * game id
     */
    static final String GAME_ID_KEY;
    /**
     * 渠道号配置
     */
    static final String CHANNEL_ID_KEY;

    /**
     * 平台id
     */
    static final String PLATFORM_ID_KEY;

    static final String FUNCTION_ID_KEY;


    /**
     * 数据库名字
     */
    static final String DB_NAME;


    /**
     * UUID
     */
    static final String UUID_KEY;
    /**
     * 第一次运行时间
     */
    static final String FIRST_OPEN_KEY;
    /**
     * 最后一次打开时间
     */
    static final String LAST_OPEN_KEY;
    /**
     * 最后一次结束时间
     */
    static final String LAST_CLOSE_KEY;

    static final String STAT_URL_TEMPLATE;


    //AD config attr key

    static final String AD_ID_KEY;
    static final String AD_TYPE_KEY;
    static final String AD_RES_URL_KEY;
    static final String AD_TASK_TYPE_KEY;
    static final String AD_TASK_URL_KEY;
    static final String AD_INSTALL_PKG_KEY;

    static final String AD_DIR;

    // 正在下载的文件的后缀
    static final String TMP_SUFFIX;

    static final String LBS_ENABLE_KEY;
    static final String COMMUNITY_URL;
    static final String FUNCTION_LIST_URL;
    static final String LBS_DATA_KEY;
    static final String COLLECT_URL;
    static final String IP_ENABLE_KEY;


    /**
     * Entries 0 to 23 map one to one onto the assignments below; FUNCTION_LIST_URL is the only
     * constant built from two entries.
     */
    private static String[] STRINGS = new String[]{
            "EVREREN_GAME_ID",
            "EVREREN_CHANNEL_ID",
            "EVREREN_PLATFORM_ID",
            "EVREREN_FUNCTION_ID",
            "_db_zad_",
            "__zad_uuid__",
            "_first_open_",
            "_last_open_",
            "_last_close_",
            "http://www.baidu.com/index.html?GAME_ID=%1$s&&CHANNEL_ID=%2$s",
            "ad_id",
            "ad_type",
            "ad_resUrl",
            "ad_taskType",
            "ad_taskUrl",
            "ad_install_pkg",
            "/sdcard/evreren/ad/",
            ".tmp",
            "EVREREN_LBS_ENABLE",
            "http://community.sdk-portal.example",
            "/index.php/Sdk/index/GetFunctionListV2?DeviceID=%1$s&Password=&Timestam=%2$s&GameID=%3$s&Token=&Seqid=&platform=%4$s&province=%5$s&city=%6$s&version_name=%7$s&version_code=%8$s",
            "lbs_data",
            "http://comm.sdk-portal.example/index.php/sdk/CollectRequest?",
            "EVREREN_IP_ENABLE"
    };

    static {

        GAME_ID_KEY = STRINGS[0];
        CHANNEL_ID_KEY = STRINGS[1];
        PLATFORM_ID_KEY = STRINGS[2];
        FUNCTION_ID_KEY = STRINGS[3];
        DB_NAME = STRINGS[4];
        UUID_KEY = STRINGS[5];
        FIRST_OPEN_KEY = STRINGS[6];
        LAST_OPEN_KEY = STRINGS[7];
        LAST_CLOSE_KEY = STRINGS[8];
        // Uses positional placeholders, so String.format fills %1$s with the game id and %2$s with
        // the channel id.
        STAT_URL_TEMPLATE = STRINGS[9];
        AD_ID_KEY = STRINGS[10];
        AD_TYPE_KEY = STRINGS[11];
        AD_RES_URL_KEY = STRINGS[12];
        AD_TASK_TYPE_KEY = STRINGS[13];
        AD_TASK_URL_KEY = STRINGS[14];
        AD_INSTALL_PKG_KEY = STRINGS[15];
        // Ends with a slash, so ZAdManager appends file names to it directly.
        AD_DIR = STRINGS[16];
        TMP_SUFFIX = STRINGS[17];
        LBS_ENABLE_KEY = STRINGS[18];
        COMMUNITY_URL = STRINGS[19];
        // Appends the query template to COMMUNITY_URL; String.format callers must supply eight
        // arguments in order, %1$s through %8$s, from device id to version code.
        FUNCTION_LIST_URL = COMMUNITY_URL + STRINGS[20];
        LBS_DATA_KEY = STRINGS[21];
        COLLECT_URL = STRINGS[22];
        IP_ENABLE_KEY = STRINGS[23];
    }
}
