package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.D_2;
import androidx.room.F_2;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.u_2;
import androidx.work.x_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import config.ServerConfig;

import database.DownloadDatabase;
import database.DownloadDatabaseHelper;

import entity.Sticker;
import entity.StickerGroup;

import fileutil.FileDeleter;
import fileutil.FileNameEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import network.RequestBuilder;

import okhttp3.A_2;
import okhttp3.H_2;
import okhttp3.v_2;
import okhttp3.w_2;
import okhttp3.z_2;

import resource.ResourceUtils;

import s7.a_2;
import u7.e_2;

public class DownLoadStickerWork extends BaseDownLoadWork {

    public DownLoadStickerWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final x_2 doDownload(w_2 okHttpClient, Context context) {
        // A missing group name or database returns w_2 rather than u_2, unlike the later failure
        // paths.
        String groupName = getInputData().getString("groupName");
        DownloadDatabase downloadDatabase = DownloadDatabaseHelper.getInstance(context).downloadDao();
        if (groupName == null || downloadDatabase == null) {
            return new androidx.work.w_2();
        }
        // Stickers already stored for the group. When this list is empty they are fetched from the
        // group's sticker.json below.
        ArrayList<Sticker> stickerList = downloadDatabase.getStickers(groupName);
        StickerGroup stickerGroup = null;
        // The group row is looked up by fileName equal to the group name. Only the first row is
        // used, and the cursor and query are released in finally.
        F_2 query = F_2.d(1, "SELECT * FROM StickerGroup WHERE fileName = ?");
        query.l(1, groupName);
        D_2 database = downloadDatabase.db;
        database.b();
        Cursor cursor = e_2.o(database, query, false);
        try {
            int storeImgIndex = a_2.g(cursor, "storeImg");
            int needPayIndex = a_2.g(cursor, "needPay");
            int typeIndex = a_2.g(cursor, "type");
            int positionIndex = a_2.g(cursor, "position");
            int bgColorIndex = a_2.g(cursor, "bgColor");
            int enNameIndex = a_2.g(cursor, "enName");
            int downloadTimeIndex = a_2.g(cursor, "downloadTime");
            int shopPositionIndex = a_2.g(cursor, "shopPosition");
            int displayImgIndex = a_2.g(cursor, "displayImg");
            int modelImgIndex = a_2.g(cursor, "modelImg");
            int stickerSizeIndex = a_2.g(cursor, "stickerSize");
            int idIndex = a_2.g(cursor, "id");
            int fileNameIndex = a_2.g(cursor, "fileName");
            int downloadPathIndex = a_2.g(cursor, "downloadPath");
            int downloadedIndex = a_2.g(cursor, "downloaded");
            int localPathIndex = a_2.g(cursor, "localPath");
            int groupNameIndex = a_2.g(cursor, "groupName");
            int downloadTypeIndex = a_2.g(cursor, "downloadType");
            int thumbPathIndex = a_2.g(cursor, "thumbPath");
            int versionCodeIndex = a_2.g(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                stickerGroup = new StickerGroup(id, downloadType, fileName);
                stickerGroup.storeImg = cursor.getString(storeImgIndex);
                stickerGroup.needPay = cursor.getInt(needPayIndex) != 0;
                stickerGroup.type = cursor.getInt(typeIndex);
                stickerGroup.position = cursor.getLong(positionIndex);
                stickerGroup.bgColor = cursor.getString(bgColorIndex);
                stickerGroup.enName = cursor.getString(enNameIndex);
                stickerGroup.downloadTime = cursor.getLong(downloadTimeIndex);
                stickerGroup.shopPosition = cursor.getInt(shopPositionIndex);
                stickerGroup.displayImg = cursor.getString(displayImgIndex);
                stickerGroup.modelImg = cursor.getString(modelImgIndex);
                stickerGroup.stickerSize = cursor.getInt(stickerSizeIndex);
                stickerGroup.downloadPath = cursor.getString(downloadPathIndex);
                stickerGroup.downloaded = cursor.getInt(downloadedIndex) != 0;
                stickerGroup.localPath = cursor.getString(localPathIndex);
                stickerGroup.groupName = cursor.getString(groupNameIndex);
                stickerGroup.thumbPath = cursor.getString(thumbPathIndex);
                stickerGroup.versionCode = cursor.getString(versionCodeIndex);
            }
        } finally {
            cursor.close();
            query.e();
        }
        // No group row means there is nothing to mark as downloaded, and the work returns w_2.
        if (stickerGroup == null) {
            return new androidx.work.w_2();
        }
        // Runs only on first use of a group. Once the sticker rows exist, later runs skip the JSON
        // fetch.
        if (stickerList.isEmpty()) {
            w_2 client = new w_2(new v_2());
            String json;
            if (ServerConfig.isCnRelease) {
                json = "https://cn-mirror.example/photolib/";
            } else {
                json = "https://media.example/photolib/";
            }
            json += "STICKER/";
            json = json + groupName + "/sticker.json";
            String jsonStandby = ResourceUtils.getStandbyBaseUrl() + "STICKER/" + groupName + "/sticker.json";
            boolean flag = false;
            // Both the main URL (i = 0) and the standby URL (i = 1) are requested in order. A null
            // body or a request or parse exception skips that URL without setting flag.
            for (int i = 0; i <= 1; i++) {
                A_2 request;
                if (i == 0) {
                    RequestBuilder builder = new RequestBuilder(6);
                    builder.url(json);
                    request = builder.build();
                } else {
                    RequestBuilder builder = new RequestBuilder(6);
                    builder.url(jsonStandby);
                    request = builder.build();
                }
                JSONObject object;
                try {
                    H_2 body = z_2.d(client, request).a().A;
                    if (body == null) {
                        continue;
                    }
                    object = JSON.parseObject(body.e());
                } catch (Exception e) {
                    continue;
                }
                // Any exception while reading fields is swallowed, and flag is still set, so that
                // response counts as fetched. fastjson getBoolean and getLong return boxed values,
                // so a missing "isSvg" or "position" throws on unboxing and discards the whole
                // list.
                try {
                    String version = object.getString("versionCode");
                    JSONArray stickerArray = object.getJSONArray("sticker");
                    if (stickerArray != null) {
                        int arraySize = stickerArray.size();
                        ArrayList<Sticker> list = new ArrayList<>();
                        for (int j = 0; j < arraySize; j++) {
                            JSONObject subObj = stickerArray.getJSONObject(j);
                            long id = subObj.getLongValue("id");
                            String name = subObj.getString("name");
                            long position = subObj.getLong("position");
                            String thumbPath = subObj.getString("thumbPath");
                            String downloadPath = subObj.getString("downloadPath");
                            boolean isSvg = subObj.getBoolean("isSvg");
                            // Each parsed sticker starts as not downloaded with stickerType 1. It
                            // also takes the file's versionCode and the requested group name.
                            Sticker s = new Sticker(id, "sticker", name);
                            s.versionCode = version;
                            s.groupName = groupName;
                            s.downloadPath = downloadPath;
                            s.thumbPath = thumbPath;
                            s.downloaded = false;
                            s.stickerType = 1;
                            s.isSvg = isSvg;
                            s.position = position;
                            list.add(s);
                        }
                        // The insert runs between these database calls. j() is in finally, so it
                        // runs even when the insert throws.
                        database.b();
                        database.c();
                        try {
                            downloadDatabase.stickerInsertionAdapter.h(list);
                            database.p();
                        } finally {
                            database.j();
                        }
                    }
                } catch (Exception e) {
                    // A malformed sticker list is skipped; the response still counts as fetched
                }
                flag = true;
            }
            // Fails only when neither URL yielded a parseable JSON body.
            if (!flag) {
                return new u_2();
            }
            // Reloaded so the download loop works on the rows as stored, including any just
            // inserted.
            stickerList = downloadDatabase.getStickers(groupName);
        }
        // The group thumbnail goes to <storage>/sticker/<fileName>/<encoded thumbPath>. A null
        // storage path or fileName skips it entirely.
        String stickers = ResourceUtils.getStoragePath(context);
        if (stickers != null) {
            String separator = File.separator;
            File stickerFiles = new File(stickers + separator + "sticker");
            if (!stickerFiles.exists()) {
                stickerFiles.mkdir();
            }
            if (stickerGroup.fileName != null) {
                File file = new File(stickerFiles, separator + stickerGroup.fileName);
                if (!file.exists()) {
                    file.mkdir();
                }
                String nameFile = FileNameEncoder.encode(stickerGroup.thumbPath);
                File files = new File(file, nameFile);
                try {
                    // An existing thumbnail file is deleted and recreated, so the file always
                    // comes from this run. If createNewFile returns false, the download is
                    // skipped.
                    if (files.exists()) {
                        FileDeleter.delete(files);
                    }
                    if (files.createNewFile()) {
                        String head;
                        if (ServerConfig.isCnRelease) {
                            head = "https://cn-mirror.example/photolib/";
                        } else {
                            head = "https://media.example/photolib/";
                        }
                        String url = head + stickerGroup.thumbPath;
                        boolean result = doSave(okHttpClient, files, url);
                        if (!result) {
                            String standbyUrl = ResourceUtils.getStandbyBaseUrl() + stickerGroup.thumbPath;
                            result = doSave(okHttpClient, files, standbyUrl);
                        }
                        // localPath is set only on success. A failed thumbnail or an IOException
                        // is logged at most and does not fail the work.
                        if (result) {
                            stickerGroup.localPath = files.getPath();
                        }
                    }
                } catch (IOException e) {
                    Log.i("downLoadStickerGroup", "IOException " + e.getMessage());
                }
            }
        }

        int size = stickerList.size();
        int completed = 0;
        Map<String, Object> outputMap = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            Sticker sticker = stickerList.get(i);
            String head1;
            if (ServerConfig.isCnRelease) {
                head1 = "https://cn-mirror.example/photolib/";
            } else {
                head1 = "https://media.example/photolib/";
            }
            String url = head1 + sticker.downloadPath;
            boolean result = true;
            // A sticker marked downloaded whose local file still exists counts as complete without
            // any network request. A missing file is downloaded again.
            if (!sticker.downloaded) {
                File file = getLocalFile(context, sticker);
                // If no local file can be resolved, the work returns u_2 at once.
                if (file == null) {
                    return new u_2();
                }
                result = doSave(okHttpClient, file, url);
                if (!result) {
                    String standbyUrl = ResourceUtils.getStandbyBaseUrl()
                            + sticker.downloadPath;
                    result = doSave(okHttpClient, file, standbyUrl);
                }
                if (result) {
                    sticker.downloaded = true;
                    sticker.localPath = file.getPath();
                }
            } else {
                File file = new File(sticker.localPath);
                if (!file.exists()) {
                    file = getLocalFile(context, sticker);
                    if (file == null) {
                        return new u_2();
                    }
                    result = doSave(okHttpClient, file, url);
                    if (!result) {
                        String standbyUrl = ResourceUtils.getStandbyBaseUrl()
                                + sticker.downloadPath;
                        result = doSave(okHttpClient, file, standbyUrl);
                    }
                    if (result) {
                        sticker.downloaded = true;
                        sticker.localPath = file.getPath();
                    }
                }
            }
            // The first sticker that fails on both hosts returns u_2. Rows downloaded earlier in
            // this run are not saved, because updateStickers runs only after the loop.
            if (!result) {
                return new u_2();
            } else {
                completed++;
            }
            // Progress counts completed stickers, so 4 stickers report 25, 50, 75 and 100. An
            // empty list skips the loop, and the group is still marked downloaded.
            float progress = completed * 1.0f / size * 100;
            outputMap.put("key-download-group-name", groupName);
            outputMap.put("key-download-state", 2);
            outputMap.put("key-download-progress", progress);
            Data progressData = new Data(outputMap);
            e_2.t(progressData);
            setProgressAsync(progressData);
        }
        // Sticker rows are saved first. The group is then marked downloaded with the current time,
        // using the same bracketed write as the insert above.
        downloadDatabase.updateStickers(stickerList);
        stickerGroup.downloaded = true;
        stickerGroup.downloadTime = System.currentTimeMillis();
        database.b();
        database.c();
        try {
            downloadDatabase.stickerGroupAdapter.f(stickerGroup);
            database.p();
        } finally {
            database.j();
        }
        return new androidx.work.w_2();
    }
}
