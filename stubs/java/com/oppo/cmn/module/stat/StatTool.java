// Replacement for the outside library class com.oppo.cmn.module.stat.StatTool, written from its callers.
package com.oppo.cmn.module.stat;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Records statistics events: each event is appended as one JSON line (its map, plus "statData"
 * when given) to the app's files dir file stat_events.jsonl.
 */
public final class StatTool {
    private static final String FILE_NAME = "stat_events.jsonl";

    private StatTool() {
    }

    public static void recordAdEvent(Context context, String statData, Map map) {
        record(context, statData, map);
    }

    public static void recordEvent(Context context, Map map) {
        record(context, null, map);
    }

    @SuppressWarnings("unchecked")
    private static synchronized void record(Context context, String statData, Map map) {
        try {
            JSONObject event = new JSONObject(map != null ? new HashMap<Object, Object>(map) : new HashMap<>());
            if (statData != null) {
                event.put("statData", statData);
            }
            File file = new File(context.getFilesDir(), FILE_NAME);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write((event.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | org.json.JSONException e) {
            LogTool.w("StatTool", "record", e);
        }
    }
}
