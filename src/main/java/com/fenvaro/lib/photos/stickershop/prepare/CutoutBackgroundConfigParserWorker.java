/*
 * Reads the cutout background part of a JSON config into the Room database; the worker acts as its
 * own ConfigParser. parseConfig walks each group and each background within it and looks up any
 * stored row with the same id. New ids are queued for insert and ids whose versionCode changed are
 * queued for update, while an equal versionCode leaves the row as it is. After the whole JSON is
 * read, group inserts, group updates and background updates are each written in their own
 * transaction. New backgrounds are then inserted one per transaction. Every database step asserts
 * it is off the main thread, so parseConfig must run on a background thread.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import model.CutoutBackground;
import model.CutoutBackgroundGroup;

import database.DownloadDatabaseHelper;
import db.CutoutDatabase;

import java.util.ArrayList;
import java.util.List;

import parser.ConfigParser;

public class CutoutBackgroundConfigParserWorker extends DownLoadConfigFileWorker implements ConfigParser {
    public CutoutBackgroundConfigParserWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ConfigParser getUpdateHandler() {
        // Hands back this worker, so the config is parsed by parseConfig below.
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject jsonObject, Context context) {
        // When no cutout database is available the method returns false without reading the JSON.
        CutoutDatabase database = DownloadDatabaseHelper.getInstance(context).getCutoutDatabase();
        boolean success = false;
        if (database != null) {
            // A missing "cutoutBackgroundGroup" array also returns false, and nothing is written.
            JSONArray stickerGroupArray = jsonObject.getJSONArray("cutoutBackgroundGroup");
            if (stickerGroupArray != null) {
                // These four lists collect changes from every group and are written only after the
                // loop, so no row changes until the whole JSON has been read.
                List<CutoutBackgroundGroup> cutoutGroupInsert = new ArrayList<>();
                List<CutoutBackgroundGroup> cutoutGroupUpdate = new ArrayList<>();
                // Holds every existing background whose versionCode changed, whatever its isHot
                // value.
                List<CutoutBackground> cutoutHotUpdate = new ArrayList<>();
                List<CutoutBackground> cutoutInsert = new ArrayList<>();
                RoomDatabase roomDatabase = database.roomDatabase;
                JSONArray cutoutArray;
                int cutoutSize;
                int cutoutGroupSize = stickerGroupArray.size();
                for (int i = 0; i < cutoutGroupSize; i++) {
                    JSONObject stickerObject = stickerGroupArray.getJSONObject(i);
                    if (stickerObject != null) {
                        long groupId = stickerObject.getInteger("id").intValue();
                        String groupName = stickerObject.getString("name");
                        String versionCode = stickerObject.getString("versionCode");
                        // The query object comes from a pool, so it is released in the finally
                        // block along with the cursor.
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackgroundGroup WHERE id = ?", 1);
                        query.bindLong(1, groupId);
                        // Throws when called on the main thread, as does every database step after
                        // it.
                        roomDatabase.assertNotMainThread();
                        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
                        CutoutBackgroundGroup oldSticker;
                        try {
                            // Each index lookup throws if the table lacks that column, before any
                            // row is read.
                            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
                            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                            // Only the first row is used; an empty result leaves oldSticker null,
                            // and the group is then queued as new.
                            if (cursor.moveToFirst()) {
                                long id = cursor.getLong(idIndex);
                                String fileName = cursor.getString(fileNameIndex);
                                String downloadType = cursor.getString(downloadTypeIndex);
                                oldSticker = new CutoutBackgroundGroup(id, downloadType, fileName);
                                oldSticker.storeImg = cursor.getString(storeImgIndex);
                                oldSticker.needPay = cursor.getInt(needPayIndex) != 0;
                                oldSticker.type = cursor.getInt(typeIndex);
                                oldSticker.position = cursor.getInt(positionIndex);
                                oldSticker.bgColor = cursor.getString(bgColorIndex);
                                oldSticker.enName = cursor.getString(enNameIndex);
                                oldSticker.downloadPath = cursor.getString(downloadPathIndex);
                                oldSticker.downloaded = cursor.getInt(downloadedIndex) != 0;
                                oldSticker.localPath = cursor.getString(localPathIndex);
                                oldSticker.groupName = cursor.getString(groupNameIndex);
                                oldSticker.thumbPath = cursor.getString(thumbPathIndex);
                                oldSticker.versionCode = cursor.getString(versionCodeIndex);
                            } else {
                                oldSticker = null;
                            }
                        } finally {
                            cursor.close();
                            query.release();
                        }
                        if (oldSticker == null) {
                            // needPay becomes true only for a value of 1; any other number gives
                            // false.
                            boolean needPay = stickerObject.getInteger("needPay") == 1;
                            int position = stickerObject.getInteger("position");
                            String thumbPath = stickerObject.getString("thumbPath");
                            String localStorePath = stickerObject.getString("storeImg");
                            String bgColor = stickerObject.getString("bgColor");
                            String enName = stickerObject.getString("enName");
                            // A new group always gets "cutout_background" as its download type,
                            // type 1 and downloaded false, whatever the JSON holds for those.
                            CutoutBackgroundGroup cutoutBackgroundGroup = new CutoutBackgroundGroup(groupId, "cutout_background", groupName);
                            cutoutBackgroundGroup.enName = enName;
                            cutoutBackgroundGroup.versionCode = versionCode;
                            cutoutBackgroundGroup.needPay = needPay;
                            cutoutBackgroundGroup.bgColor = bgColor;
                            cutoutBackgroundGroup.thumbPath = thumbPath;
                            cutoutBackgroundGroup.storeImg = localStorePath;
                            cutoutBackgroundGroup.downloaded = false;
                            cutoutBackgroundGroup.type = 1;
                            cutoutBackgroundGroup.position = position;
                            cutoutGroupInsert.add(cutoutBackgroundGroup);
                        } else if (!oldSticker.versionCode.equals(versionCode)) {
                            int position = stickerObject.getInteger("position");
                            String thumbPath = stickerObject.getString("thumbPath");
                            String localStorePath = stickerObject.getString("storeImg");
                            String bgColor = stickerObject.getString("bgColor");
                            oldSticker.enName = stickerObject.getString("enName");
                            oldSticker.versionCode = versionCode;
                            oldSticker.thumbPath = thumbPath;
                            oldSticker.storeImg = localStorePath;
                            oldSticker.position = position;
                            oldSticker.type = 1;
                            oldSticker.bgColor = bgColor;
                            cutoutGroupUpdate.add(oldSticker);
                        }
                        // The backgrounds are checked whether their group was new, changed or
                        // unchanged, since each background carries its own versionCode.
                        cutoutArray = stickerObject.getJSONArray("cutoutBackground");
                        if (cutoutArray != null) {
                            cutoutSize = cutoutArray.size();
                            for (int j = 0; j < cutoutSize; j++) {
                                JSONObject cutoutObject = cutoutArray.getJSONObject(j);
                                if (cutoutObject != null) {
                                    long cutoutId = cutoutObject.getInteger("id").intValue();
                                    String cutoutName = cutoutObject.getString("name");
                                    String cutoutVersionCode = cutoutObject.getString("versionCode");
                                    // The stored background is looked up by id through the
                                    // database helper rather than by the hand-built query used for
                                    // groups.
                                    CutoutBackground oldCutout = database.getCutoutBackground(cutoutId);
                                    if (oldCutout == null) {
                                        int position = cutoutObject.getInteger("position");
                                        String thumbPath = cutoutObject.getString("thumbPath");
                                        String downloadPath = cutoutObject.getString("downloadPath");
                                        boolean needPay = cutoutObject.getInteger("needPay") == 1;
                                        String cutoutGroupName = cutoutObject.getString("cutoutGroupName");
                                        int isHot = cutoutObject.getInteger("isHot");
                                        String thumbHigh = cutoutObject.getString("thumbHigh");
                                        int width = cutoutObject.getInteger("width");
                                        int height = cutoutObject.getInteger("height");
                                        CutoutBackground cutout = new CutoutBackground(cutoutId, "cutout_background", cutoutName);
                                        cutout.versionCode = cutoutVersionCode;
                                        cutout.needPay = needPay;
                                        // groupName comes from the enclosing group, while
                                        // cutoutGroupName comes from the background's own JSON.
                                        cutout.groupName = groupName;
                                        cutout.downloadPath = downloadPath;
                                        cutout.thumbPath = thumbPath;
                                        cutout.downloaded = false;
                                        cutout.downloadType = 1;
                                        cutout.cutoutGroupName = cutoutGroupName;
                                        cutout.position = position;
                                        cutout.thumbHigh = thumbHigh;
                                        // isHot, like needPay, becomes true only for a value of 1.
                                        cutout.isHot = isHot == 1;
                                        cutout.width = width;
                                        cutout.height = height;
                                        cutoutInsert.add(cutout);
                                    } else if (!oldCutout.versionCode.equals(cutoutVersionCode)) {
                                        int position = cutoutObject.getInteger("position");
                                        String thumbPath = cutoutObject.getString("thumbPath");
                                        String downloadPath = cutoutObject.getString("downloadPath");
                                        boolean needPay = cutoutObject.getInteger("needPay") == 1;
                                        String cutoutGroupName = cutoutObject.getString("cutoutGroupName");
                                        int isHot = cutoutObject.getInteger("isHot");
                                        String thumbHigh = cutoutObject.getString("thumbHigh");
                                        int width = cutoutObject.getInteger("width");
                                        int height = cutoutObject.getInteger("height");
                                        oldCutout.versionCode = cutoutVersionCode;
                                        oldCutout.thumbPath = thumbPath;
                                        oldCutout.downloadPath = downloadPath;
                                        oldCutout.position = position;
                                        oldCutout.needPay = needPay;
                                        oldCutout.cutoutGroupName = cutoutGroupName;
                                        oldCutout.isHot = isHot == 1;
                                        oldCutout.thumbHigh = thumbHigh;
                                        oldCutout.width = width;
                                        oldCutout.height = height;
                                        cutoutHotUpdate.add(oldCutout);
                                    }
                                }
                            }
                        }
                    }
                }
                // Group inserts, group updates and background updates are written in that order.
                // An exception stops the sequence and returns false, leaving batches already
                // committed in place, and no new backgrounds are inserted.
                try {
                    roomDatabase.assertNotMainThread();
                    roomDatabase.beginTransaction();
                    try {
                        database.groupInsertAdapter.insert(cutoutGroupInsert);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    roomDatabase.assertNotMainThread();
                    roomDatabase.beginTransaction();
                    try {
                        database.groupUpdateAdapter.handleMultiple(cutoutGroupUpdate);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    roomDatabase.assertNotMainThread();
                    roomDatabase.beginTransaction();
                    try {
                        database.cutoutUpdateAdapter.handleMultiple(cutoutHotUpdate);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // Insert one by one so a failed insert falls back to updating the existing row.
                for (CutoutBackground cutoutBackgroundCutout : cutoutInsert) {
                    try {
                        roomDatabase.assertNotMainThread();
                        roomDatabase.beginTransaction();
                        try {
                            database.cutoutInsertAdapter.insert(cutoutBackgroundCutout);
                            roomDatabase.setTransactionSuccessful();
                        } finally {
                            roomDatabase.endTransaction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If a row with that id exists when the insert fails, the row is
                        // overwritten with the parsed values; otherwise the failure is only
                        // printed and the loop moves on.
                        if (database.getCutoutBackground(cutoutBackgroundCutout.id) != null) {
                            database.updateCutoutBackground(cutoutBackgroundCutout);
                        }
                    }
                }
                // True even when some single background inserts failed above, since those failures
                // are caught per item.
                success = true;
            }
        }
        return success;
    }
}
