/*
 * A config download worker that writes new or changed sticker groups into the download database.
 * enqueue registers the work with two addresses for the config path: a standby base and a main
 * host chosen by a release flag. getUpdateHandler gives this worker itself to its base as the
 * ConfigParser. parseConfig matches groups by name and skips any whose versionCode equals the
 * stored one. Every other group is filled in from the JSON, marked not downloaded, and saved in
 * one batch.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import config.ServerConfig;
import database.DownloadDatabase;
import database.DownloadDatabaseHelper;
import entity.StickerGroup;
import parser.ConfigParser;
import resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the sticker shop config: adds new groups and refreshes those whose versionCode changed.
 * A refreshed group has to be downloaded again.
 */
public class StickerConfigParserWorker extends DownLoadConfigFileWorker implements ConfigParser {
    public static final String CONFIG_PATH = "STICKER/sticker_config.json";

    public StickerConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Fetches the shop config from the main host, or the standby host when that fails. */
    public static void enqueue(Context context) {
        // A release flag picks the main host; the config path after it is the same for both hosts.
        String mainHost = ServerConfig.isCnRelease ? "https://cn-mirror.example/photolib/" : "https://media.example/photolib/";
        enqueueConfigWork(context, ResourceUtils.getStandbyBaseUrl() + CONFIG_PATH, mainHost + CONFIG_PATH, "sticker",
                StickerConfigParserWorker.class);
    }

    @Override
    public final ConfigParser getUpdateHandler() {
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject jsonObject, Context context) {
        DownloadDatabase database = DownloadDatabaseHelper.getInstance(context).downloadDao();
        JSONArray groupArray = jsonObject.getJSONArray("stickerGroup");
        // Returns false, writing nothing, when the database or the stickerGroup array is missing.
        if (database == null || groupArray == null) {
            return false;
        }
        List<StickerGroup> changed = new ArrayList<>();
        for (int i = 0; i < groupArray.size(); i++) {
            JSONObject object = groupArray.getJSONObject(i);
            if (object == null) {
                continue;
            }
            String name = object.getString("name");
            String versionCode = object.getString("versionCode");
            StickerGroup group = database.getStickerGroup(name);
            // A group counts as unchanged only when it has the same name and the same versionCode.
            // A null versionCode in the JSON never matches, so such a group is rewritten on every
            // parse.
            if (group != null && versionCode != null && versionCode.equals(group.versionCode)) {
                continue;
            }
            // Only a new group takes its id from the JSON; an existing group keeps its stored id.
            if (group == null) {
                group = new StickerGroup(object.getLongValue("id"), "sticker", name);
            }
            group.versionCode = versionCode;
            group.groupName = name;
            group.enName = object.getString("enName");
            // needPay must be exactly 1 to mark the group as paid; any other value, or a missing
            // key, reads as 0 and means free.
            group.needPay = object.getIntValue("needPay") == 1;
            group.position = object.getLongValue("position");
            group.shopPosition = object.getIntValue("shopPosition");
            group.thumbPath = object.getString("thumbPath");
            group.storeImg = object.getString("storeImg");
            group.bgColor = object.getString("bgColor");
            group.stickerSize = object.getIntValue("stickerSize");
            group.type = 1;
            // New and updated groups alike are flagged for downloading again.
            group.downloaded = false;
            changed.add(group);
        }
        // All changed groups go in one call, even when the list is empty. A runtime failure is
        // printed and reported as false.
        try {
            database.insertStickerGroups(changed);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
