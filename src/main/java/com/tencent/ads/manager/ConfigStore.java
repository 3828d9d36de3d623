/*
 * Loads two JSON assets once per process. ad_config, an array, becomes AdEntry objects keyed by
 * position; data_config is kept as raw JSON for AdSdk to read. The first get builds the only
 * instance with the context given then, and later contexts are ignored. A read or parse failure is
 * logged, and whatever was loaded before it is kept.
 */
package com.tencent.ads.manager;

import android.content.Context;

import com.tencent.ads.Logger;
import com.tencent.ads.ResourcePaths;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.model.AdEntry;
import com.tencent.ads.platform.AdPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ad_config (the ad of each position) and data_config (the SDK's settings) from the assets.
 */
public class ConfigStore {
    private static ConfigStore instance = null;

    /**
     * A later entry with the same position replaces the earlier one.
     */
    public final Map<Integer, AdEntry> entries = new HashMap<>();
    public JSONObject data = new JSONObject();
    /**
     * Summary of the last accepted show, written by AdScheduler as platform, type and position.
     */
    public String lastShowInfo = "";

    public static ConfigStore get(Context context) {
        if (instance == null) instance = new ConfigStore(context);
        return instance;
    }

    private ConfigStore(Context context) {
        try {
            // One try covers every step, so an error at one entry keeps the entries before it,
            // drops the rest and leaves data empty.
            JSONArray ads = new JSONArray(read(context, ResourcePaths.Paths.getAdConfig()));
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                AdEntry entry = new AdEntry();
                entry.position = ad.getInt("position");
                // adType must name an AdType exactly, for example "Video"; any other name throws
                // and stops the loading.
                entry.adType = AdType.valueOf(ad.getString("adType"));
                // A missing platform reads as Null, which lets AdScheduler choose one.
                entry.platform = AdPlatform.valueOf(ad.optString("platform", "Null"));
                entry.maxShows = ad.optInt("maxShows");
                entry.orderIndex = ad.optInt("orderIndex");
                // A missing probability reads as 1000, that is all of 1000; a missing maxShows or
                // orderIndex reads as 0.
                entry.probability = ad.optInt("probability", 1000);
                entries.put(entry.position, entry);
            }
            data = new JSONObject(read(context, ResourcePaths.Paths.getDataConfig()));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private static String read(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream; the bytes are joined before
        // decoding, so a UTF-8 character split across two buffers still decodes whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
