/*
 * Downloads a sticker group, meaning its thumbnail and every sticker file, and then marks the
 * group as downloaded. doDownload looks up the group's Sticker rows and the StickerGroup row whose
 * fileName equals the input group name. If there are no sticker rows, it fetches a sticker.json
 * list from a main host and a standby host, inserts the parsed rows and reads them back. The
 * thumbnail is saved in a folder named after the group's file name inside a sticker folder under
 * the storage path, and each sticker not already on disk is saved with a main-then-standby retry.
 * Progress is posted per sticker, and the sticker rows and group row are written back only after
 * every sticker has succeeded.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import config.ServerConfig;

import database.DownloadDatabase;
import database.DownloadDatabaseHelper;

import entity.Sticker;
import entity.StickerGroup;

import fileio.FileUtil;
import fileutil.FileNameEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import resource.ResourceUtils;


/**
 * A WorkManager worker whose work lives in the doDownload override, which uses the inherited
 * helpers doSave and getLocalFile for the file transfers.
 */
public class DownLoadStickerWork extends BaseDownLoadWork {

    public DownLoadStickerWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns failure when no sticker list could be fetched, when a sticker's local file cannot be
     * resolved, or when any sticker fails on both hosts.
     */
    @Override
    public final ListenableWorker.Result doDownload(OkHttpClient okHttpClient, Context context) {
        // A missing group name or database returns success rather than failure, unlike the later failure
        // paths.
        String groupName = getInputData().getString("groupName");
        DownloadDatabase downloadDatabase = DownloadDatabaseHelper.getInstance(context).downloadDao();
        if (groupName == null || downloadDatabase == null) {
            return ListenableWorker.Result.success();
        }
        // Read before the group query. If the list is empty, it is filled from the server list and
        // read again below.
        ArrayList<Sticker> stickerList = downloadDatabase.getStickers(groupName);
        StickerGroup stickerGroup = null;
        // Group rows are matched on fileName, not groupName, using the input group name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        query.bindString(1, groupName);
        RoomDatabase database = downloadDatabase.db;
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first matching row is used, and non-zero integers become true for the
            // boolean fields.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.getString(fileNameIndex);
                String downloadType = cursor.getString(downloadTypeIndex);
                stickerGroup = new StickerGroup(id, downloadType, fileName);
                stickerGroup.storeImg = cursor.getString(storeImgIndex);
                stickerGroup.needPay = cursor.getInt(needPayIndex) != 0;
                stickerGroup.type = cursor.getInt(typeIndex);
                // position and downloadTime are read as longs, while type, shopPosition and
                // stickerSize are read as ints.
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
            query.release();
        }
        // No group row means there is nothing to mark as downloaded, and the work returns success.
        if (stickerGroup == null) {
            return ListenableWorker.Result.success();
        }
        if (stickerList.isEmpty()) {
            // The list request uses a freshly built client with default settings, not the
            // okHttpClient passed in. The file downloads further down use the passed client.
            OkHttpClient client = new OkHttpClient.Builder().build();
            String json;
            // ServerConfig.isCnRelease picks the main base URL, and the standby base comes from
            // ResourceUtils. For a group named g1, both URLs end in STICKER/g1/sticker.json.
            if (ServerConfig.isCnRelease) {
                json = "https://cn-mirror.example/photolib/";
            } else {
                json = "https://media.example/photolib/";
            }
            json += "STICKER/";
            json = json + groupName + "/sticker.json";
            String jsonStandby = ResourceUtils.getStandbyBaseUrl() + "STICKER/" + groupName + "/sticker.json";
            boolean flag = false;
            // Two attempts are made: i 0 uses the main URL and i 1 uses the standby URL. There is
            // no break, so the standby is requested even after the main host answered, and a
            // second parsed list is inserted too.
            for (int i = 0; i <= 1; i++) {
                Request request;
                if (i == 0) {
                    Request.Builder builder = new Request.Builder();
                    builder.url(json);
                    request = builder.build();
                } else {
                    Request.Builder builder = new Request.Builder();
                    builder.url(jsonStandby);
                    request = builder.build();
                }
                JSONObject object;
                try {
                    // execute() is synchronous, which is allowed on the worker thread. A thrown
                    // IOException moves on to the next host.
                    ResponseBody body = client.newCall(request).execute().body();
                    if (body == null) {
                        continue;
                    }
                    // A body that is not valid JSON throws here and moves on to the next host.
                    // JSON.parseObject can also return null for some inputs, which then throws in
                    // the field-reading block below.
                    object = JSON.parseObject(body.string());
                } catch (Exception e) {
                    continue;
                }
                // Any exception while reading fields is swallowed, and flag is still set, so that
                // response counts as fetched. A missing "isSvg" or "position" reads as false or 0
                // rather than discarding the whole list.
                try {
                    String version = object.getString("versionCode");
                    JSONArray stickerArray = object.getJSONArray("sticker");
                    if (stickerArray != null) {
                        int arraySize = stickerArray.size();
                        ArrayList<Sticker> list = new ArrayList<>();
                        for (int j = 0; j < arraySize; j++) {
                            JSONObject subObj = stickerArray.getJSONObject(j);
                            // fastjson's getLongValue returns 0 for a missing key, so an entry
                            // without an id gets id 0 instead of being rejected.
                            long id = subObj.getLongValue("id");
                            String name = subObj.getString("name");
                            long position = subObj.getLongValue("position");
                            String thumbPath = subObj.getString("thumbPath");
                            String downloadPath = subObj.getString("downloadPath");
                            boolean isSvg = subObj.getBooleanValue("isSvg");
                            // Each entry becomes a not-yet-downloaded Sticker of type "sticker"
                            // with stickerType 1, tagged with the group name and the list's shared
                            // versionCode.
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
                        // The insert runs between these database calls. endTransaction() is in finally, so it
                        // runs even when the insert throws.
                        database.assertNotMainThread();
                        database.beginTransaction();
                        try {
                            downloadDatabase.stickerInsertionAdapter.insert(list);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                } catch (Exception e) {
                    // A malformed sticker list is skipped; the response still counts as fetched
                }
                flag = true;
            }
            // Failure is returned only when neither host gave a response that was parsed as JSON.
            if (!flag) {
                return ListenableWorker.Result.failure();
            }
            // The rows are read back so the loop below works on them as stored.
            stickerList = downloadDatabase.getStickers(groupName);
        }
        // A null storage path skips the thumbnail entirely, but the sticker downloads still go
        // ahead.
        String stickers = ResourceUtils.getStoragePath(context);
        if (stickers != null) {
            String separator = File.separator;
            // mkdir creates only one level and its result is not checked. A missing folder
            // surfaces later as an IOException from createNewFile, which is logged.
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
                    // An existing file is deleted first so that createNewFile can succeed. If
                    // creation still returns false, no download is attempted and localPath keeps
                    // its stored value.
                    if (files.exists()) {
                        FileUtil.delete(files);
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
                        // A failed thumbnail download only leaves localPath unchanged and does not
                        // fail the work.
                        if (result) {
                            stickerGroup.localPath = files.getPath();
                        }
                    }
                } catch (IOException e) {
                    // IOException from the delete or create is logged at info level, and the work
                    // continues with the stickers.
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
            // result starts true, so a sticker already marked downloaded whose file still exists
            // counts as completed without a network call.
            boolean result = true;
            if (!sticker.downloaded) {
                File file = getLocalFile(context, sticker);
                // If no local file can be resolved, the work returns failure at once.
                if (file == null) {
                    return ListenableWorker.Result.failure();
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
                // A row marked downloaded is fetched again when its file is missing from disk, and
                // its localPath is then replaced with the new file's path.
                File file = new File(sticker.localPath);
                if (!file.exists()) {
                    file = getLocalFile(context, sticker);
                    if (file == null) {
                        return ListenableWorker.Result.failure();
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
            // The first sticker that fails on both hosts returns failure. Rows downloaded earlier in
            // this run are not saved, because updateStickers runs only after the loop.
            if (!result) {
                return ListenableWorker.Result.failure();
            } else {
                completed++;
            }
            // completed is incremented before this line, so with four stickers the reports are 25,
            // 50, 75 and 100. With no stickers the loop never runs, so there is no division by
            // zero.
            float progress = completed * 1.0f / size * 100;
            outputMap.put("key-download-group-name", groupName);
            outputMap.put("key-download-state", 2);
            outputMap.put("key-download-progress", progress);
            Data progressData = new Data(outputMap);
            Data.toByteArrayInternal(progressData);
            setProgressAsync(progressData);
        }
        // The downloaded flags and local paths for the whole list are written in one call, and
        // only after every sticker has succeeded.
        downloadDatabase.updateStickers(stickerList);
        stickerGroup.downloaded = true;
        // downloadTime is wall-clock time in milliseconds since the epoch.
        stickerGroup.downloadTime = System.currentTimeMillis();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The group row goes through stickerGroupAdapter inside its own transaction. It now
            // carries downloaded true, the new download time and possibly a new thumbnail
            // localPath.
            downloadDatabase.stickerGroupAdapter.handle(stickerGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ListenableWorker.Result.success();
    }
}
