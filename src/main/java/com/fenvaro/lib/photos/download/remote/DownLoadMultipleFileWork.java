/*
 * Downloads up to three image files for one cutout stencil row and records where they were saved.
 * doDownload reads the download path and type from the worker's input Data, loads the matching
 * CutoutStencil row through a raw Room query, and queues a cover, background and thumbnail item
 * for each non-empty remote path. Each item is fetched from a primary host and, if that fails,
 * from a fallback host, with progress posted after every item. The same StencilBackgroundInfo
 * object then carries the new local paths and the final state back to the database through
 * updateCutoutStencil, on both success and failure.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import database.DownloadDatabase;
import database.DownloadDatabaseHelper;

import entity.DownloadItem;
import entity.StencilBackgroundInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A WorkManager worker whose work lives in the doDownload override, which receives the HTTP client
 * and context as arguments and calls the inherited helpers getStencilFile and downloadToFile.
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {

    public DownLoadMultipleFileWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns success only when every queued item downloaded. Every other path, including an
     * unknown download type, returns failure, which WorkManager does not retry.
     */
    @Override
    public final ListenableWorker.Result doDownload(OkHttpClient okHttpClient, Context context) {
        // Missing "key-uri", "downloadPath" or "downloadType" returns failure before the database is
        // touched.
        Data inputData = getInputData();
        // key-uri must be present, although only its presence is checked and its value is not read
        // again.
        String key = inputData.getString("key-uri");
        String downloadPath = inputData.getString("downloadPath");
        String downloadType = inputData.getString("downloadType");
        inputData.getString("downloadPathCdn");
        if (key == null || downloadPath == null || downloadType == null) {
            return ListenableWorker.Result.failure();
        }
        // The DAO object also exposes the Room database through its db field, which the raw query
        // below uses directly.
        DownloadDatabase downloadDatabase = DownloadDatabaseHelper.getInstance(context).downloadDao();
        if (downloadDatabase == null) {
            return ListenableWorker.Result.failure();
        }
        StencilBackgroundInfo stencilBackgroundInfo = null;
        // Only the "cutout_stencil" type loads a row. Any other type, or no row for the path,
        // leaves stencilBackgroundInfo null and falls through to the failure at the end.
        if (downloadType.equals("cutout_stencil")) {
            // The input downloadPath is bound as the single parameter. acquire takes the query
            // object from a shared pool, which is why release() runs in the finally block.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE downloadPath = ?", 1);
            query.bindString(1, downloadPath);
            RoomDatabase database = downloadDatabase.db;
            // Room throws here if this runs on the main thread, so doDownload must run on a
            // background thread.
            database.assertNotMainThread();
            // maybeCopy is false and no cancellation signal is passed, so the cursor is read
            // directly from the database.
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // Each lookup throws IllegalArgumentException if its column is absent. A table
                // missing any of these columns therefore fails the worker with an exception before
                // any row is read, and the finally block still closes the cursor.
                int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
                int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
                int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
                int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
                int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
                int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
                int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
                int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
                int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
                int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
                int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
                int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
                int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
                int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
                int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
                int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
                int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
                int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
                int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
                int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
                int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
                int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
                int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
                int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
                int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                // Only the first matching row is used. If several rows share the same
                // downloadPath, the rest are ignored.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(fileNameIndex);
                    String type = cursor.getString(downloadTypeIndex);
                    // The id, download type and file name go through the constructor. Every other
                    // column is assigned to a public field below.
                    stencilBackgroundInfo = new StencilBackgroundInfo(id, type, fileName);
                    stencilBackgroundInfo.cutoutStencilType = cursor.getInt(cutoutStencilTypeIndex);
                    stencilBackgroundInfo.position = cursor.getInt(positionIndex);
                    // SQLite has no boolean type, so flags are stored as integers and any non-zero
                    // value reads as true.
                    stencilBackgroundInfo.needPay = cursor.getInt(needPayIndex) != 0;
                    stencilBackgroundInfo.progress = cursor.getInt(progressIndex);
                    stencilBackgroundInfo.downloadState = cursor.getInt(downloadStateIndex);
                    stencilBackgroundInfo.isHot = cursor.getInt(isHotIndex) != 0;
                    stencilBackgroundInfo.cutoutGroupName = cursor.getString(cutoutGroupNameIndex);
                    stencilBackgroundInfo.cutoutThumbPath = cursor.getString(cutoutThumbPathIndex);
                    stencilBackgroundInfo.cutoutThumbHigh = cursor.getString(cutoutThumbHighIndex);
                    stencilBackgroundInfo.cutoutCoverPath = cursor.getString(cutoutCoverPathIndex);
                    stencilBackgroundInfo.cutoutBackgroundPath = cursor.getString(cutoutBackgroundPathIndex);
                    stencilBackgroundInfo.cutoutX = cursor.getInt(cutoutXIndex);
                    stencilBackgroundInfo.cutoutY = cursor.getInt(cutoutYIndex);
                    stencilBackgroundInfo.isCutoutTransparent = cursor.getInt(isCutoutTransparentIndex) != 0;
                    stencilBackgroundInfo.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                    stencilBackgroundInfo.cutoutBackgroundColor = cursor.getString(cutoutBackgroundColorIndex);
                    stencilBackgroundInfo.cutoutWidth = cursor.getInt(cutoutWidthIndex);
                    stencilBackgroundInfo.cutoutHeight = cursor.getInt(cutoutHeightIndex);
                    stencilBackgroundInfo.cutoutScale = cursor.getInt(cutoutScaleIndex);
                    stencilBackgroundInfo.cutoutFilterName = cursor.getString(cutoutFilterNameIndex);
                    stencilBackgroundInfo.cutoutStrokePosition = cursor.getInt(cutoutStrokePositionIndex);
                    stencilBackgroundInfo.cutoutCoverLocalPath = cursor.getString(cutoutCoverLocalPathIndex);
                    stencilBackgroundInfo.cutoutBackgroundLocalPath = cursor.getString(cutoutBackgroundLocalPathIndex);
                    stencilBackgroundInfo.cutoutCoverName = cursor.getString(cutoutCoverNameIndex);
                    stencilBackgroundInfo.cutoutBackgroundName = cursor.getString(cutoutBackgroundNameIndex);
                    stencilBackgroundInfo.cutoutThumbName = cursor.getString(cutoutThumbNameIndex);
                    stencilBackgroundInfo.cutoutThumbLocalPath = cursor.getString(cutoutThumbLocalPathIndex);
                    stencilBackgroundInfo.isCutoutCenter = cursor.getInt(isCutoutCenterIndex) != 0;
                    stencilBackgroundInfo.cutoutStrokeColorPosition = cursor.getInt(cutoutStrokeColorPositionIndex);
                    stencilBackgroundInfo.cutoutStrokeColor = cursor.getString(cutoutStrokeColorIndex);
                    stencilBackgroundInfo.cutoutRotate = cursor.getInt(cutoutRotateIndex);
                    stencilBackgroundInfo.isCutoutShow = cursor.getInt(isCutoutShowIndex) != 0;
                    stencilBackgroundInfo.downloadPath = cursor.getString(downloadPathIndex);
                    stencilBackgroundInfo.downloaded = cursor.getInt(downloadedIndex) != 0;
                    stencilBackgroundInfo.localPath = cursor.getString(localPathIndex);
                    stencilBackgroundInfo.groupName = cursor.getString(groupNameIndex);
                    stencilBackgroundInfo.thumbPath = cursor.getString(thumbPathIndex);
                    stencilBackgroundInfo.versionCode = cursor.getString(versionCodeIndex);
                }
            } finally {
                cursor.close();
                query.release();
            }
        }
        ArrayList<DownloadItem> list = new ArrayList<>();
        if (stencilBackgroundInfo != null) {
            // Each item pairs a target file from getStencilFile, built from the stencil and the
            // stored file name, with the remote path and a type code: 0 for cover, 1 for
            // background, 2 for thumbnail. The download loop uses that code to pick which local
            // path field to update.
            File file = getStencilFile(context, stencilBackgroundInfo, stencilBackgroundInfo.cutoutCoverName);
            DownloadItem coverItem = new DownloadItem(file, stencilBackgroundInfo.cutoutCoverPath, 0);
            // The cover is queued only when its remote path is non-empty. If a local path is
            // already stored, that old file is deleted first, so a queued asset is always fetched
            // again rather than reused.
            if (!TextUtils.isEmpty(stencilBackgroundInfo.cutoutCoverPath)) {
                if (TextUtils.isEmpty(stencilBackgroundInfo.cutoutCoverLocalPath)) {
                    list.add(coverItem);
                } else {
                    File localFile = new File(stencilBackgroundInfo.cutoutCoverLocalPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    list.add(coverItem);
                }
            }
            // The background follows the same queue-and-delete rule as the cover, using its own
            // name, remote path and local path fields.
            file = getStencilFile(context, stencilBackgroundInfo, stencilBackgroundInfo.cutoutBackgroundName);
            DownloadItem backgroundItem = new DownloadItem(file, stencilBackgroundInfo.cutoutBackgroundPath, 1);
            if (!TextUtils.isEmpty(stencilBackgroundInfo.cutoutBackgroundPath)) {
                if (TextUtils.isEmpty(stencilBackgroundInfo.cutoutBackgroundLocalPath)) {
                    list.add(backgroundItem);
                } else {
                    File localFile = new File(stencilBackgroundInfo.cutoutBackgroundLocalPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    list.add(backgroundItem);
                }
            }

            // The thumbnail follows the same rule as the cover. It is skipped when its remote
            // path is empty; the progress division below only runs inside the loop over the list.
            file = getStencilFile(context, stencilBackgroundInfo, stencilBackgroundInfo.cutoutThumbName);
            DownloadItem thumbItem = new DownloadItem(file, stencilBackgroundInfo.cutoutThumbPath, 2);
            if (!TextUtils.isEmpty(stencilBackgroundInfo.cutoutThumbPath)) {
                if (TextUtils.isEmpty(stencilBackgroundInfo.cutoutThumbLocalPath)) {
                    list.add(thumbItem);
                } else {
                    File localFile = new File(stencilBackgroundInfo.cutoutThumbLocalPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    list.add(thumbItem);
                }
            }
            // success counts the items that downloaded, and the check after the loop compares it
            // with list.size().
            int success = 0;
            // One map is reused for every progress report, so its keys are overwritten on each
            // pass. The failure report below therefore still carries the group name and the last
            // progress value.
            Map<String, Object> outputMap = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) {
                DownloadItem item = list.get(i);
                // An item with a null target file is skipped and not counted as a success, which
                // forces the failure branch at the end.
                if (item.file != null && !TextUtils.isEmpty(item.path)) {
                    // The primary host is tried first. Only when downloadToFile returns false is
                    // the same relative path tried on the fallback host, writing to the same
                    // target file.
                    boolean result = downloadToFile(okHttpClient, item.file,
                            "https://media.example/photolib/" + item.path);
                    if (!result) {
                        String cncUrl = "https://bundle.example/photolib/" + item.path;
                        result = downloadToFile(okHttpClient, item.file, cncUrl);
                    }
                    if (result) {
                        // The type code set when the item was built selects the local path field.
                        // The stored path is the new target file, not the old local path deleted
                        // earlier.
                        if (item.type == 0) {
                            stencilBackgroundInfo.cutoutCoverLocalPath = item.file.getPath();
                        } else if (item.type == 1) {
                            stencilBackgroundInfo.cutoutBackgroundLocalPath = item.file.getPath();
                        } else if (item.type == 2) {
                            stencilBackgroundInfo.cutoutThumbLocalPath = item.file.getPath();
                        }
                        success++;
                    }
                }
                // The index is read before this item counts as finished, so the value is the share
                // of items done before it. With three items the reports are 0, 33 and 66, and the
                // row's progress of 100 is set separately on success.
                int finalProgress = (int) (i * 1.0f / list.size() * 100);
                outputMap.put("key-download-multiple-name", stencilBackgroundInfo.cutoutGroupName);
                // State 2 goes out with every progress update, and the failure branch overwrites
                // it with 3.
                outputMap.put("key-download-state", 2);
                outputMap.put("key-download-multiple-progress", finalProgress);
                Data progressData = new Data(outputMap);
                // The returned bytes are discarded. WorkManager's serialization throws
                // IllegalStateException when the map exceeds the Data size limit, so an oversized
                // map fails here, before the update is posted.
                Data.toByteArrayInternal(progressData);
                // setProgressAsync does not block, so the loop moves straight on to the next
                // download.
                setProgressAsync(progressData);
            }
            // With an empty list, success and list.size() are both 0, so a row with no remote
            // paths is marked complete without any download.
            if (success == list.size()) {
                // On success the row is written with type 2, progress 100 and state 2.
                stencilBackgroundInfo.cutoutStencilType = 2;
                stencilBackgroundInfo.progress = 100;
                stencilBackgroundInfo.downloadState = 2;
                downloadDatabase.updateCutoutStencil(stencilBackgroundInfo);
                return ListenableWorker.Result.success();
            } else {
                // On failure the row is reset to type 1, progress 0 and state 0. The object still
                // holds the local paths of items that did download, so those paths are written as
                // well.
                stencilBackgroundInfo.cutoutStencilType = 1;
                stencilBackgroundInfo.progress = 0;
                stencilBackgroundInfo.downloadState = 0;
                downloadDatabase.updateCutoutStencil(stencilBackgroundInfo);
                // A last progress update with state 3 tells anyone observing progress that this
                // stencil failed.
                outputMap.put("key-download-state", 3);
                Data progressData = new Data(outputMap);
                Data.toByteArrayInternal(progressData);
                setProgressAsync(progressData);
                return ListenableWorker.Result.failure();
            }
        }
        // Reached when the download type is not "cutout_stencil" or when no row matched the path.
        return ListenableWorker.Result.failure();
    }
}
