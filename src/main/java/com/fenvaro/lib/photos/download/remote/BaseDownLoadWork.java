/*
 * Base class for WorkManager download jobs. doWork builds an OkHttpClient and hands it, with the
 * application context, to the subclass's doDownload, and returns that result unchanged.
 * getLocalFile and getStencilFile resolve a target under the storage root, the info's folder and
 * an optional subfolder, deleting any file already there. doSave and downloadToFile then stream a
 * URL into a given file, and downloadToFile also publishes percentage progress through
 * setProgressAsync. Both download helpers write to whatever file they receive, so the target is
 * resolved before the download starts.
 */
package com.fenvaro.lib.photos.download.remote;

import resource.ResourceUtils;

import fileio.FileUtil;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import entity.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseDownLoadWork extends Worker {
    public BaseDownLoadWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns root/folderName[/subFolderName]/fileName, or null when ResourceUtils gives no
     * storage path or an IOException occurs. Folders are made with mkdir, which creates one level
     * only, so the storage root must already exist. An existing target is deleted so the download
     * starts from an empty file.
     */
    public static File getLocalFile(Context context, DownloadInfo downloadInfo) {
        String rootPath = ResourceUtils.getStoragePath(context);
        if (rootPath == null) {
            return null;
        }
        String separator = File.separator;
        File folder = new File(new StringBuilder(rootPath).append(separator).append(downloadInfo.folderName).toString());
        if (!folder.exists()) {
            folder.mkdir();
        }
        File target;
        if (downloadInfo.subFolderName != null) {
            // A child name starting with the separator still resolves inside the parent with
            // java.io.File.
            File subFolder = new File(folder, new StringBuilder(separator).append(downloadInfo.subFolderName).toString());
            if (!subFolder.exists()) {
                subFolder.mkdir();
            }
            target = new File(subFolder, new StringBuilder(separator).append(downloadInfo.fileName).toString());
        } else {
            target = new File(folder, new StringBuilder(separator).append(downloadInfo.fileName).toString());
        }
        try {
            if (target.exists()) {
                FileUtil.delete(target);
            }
            folder.createNewFile();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same folder layout and deletion as getLocalFile, but the file name comes from the caller
     * rather than downloadTask.fileName, so one DownloadInfo can place files under different
     * names.
     */
    public static File getStencilFile(Context context, DownloadInfo downloadTask, String fileName) {
        String rootPath = ResourceUtils.getStoragePath(context);
        if (rootPath == null) {
            return null;
        }
        String separator = File.separator;
        File folder = new File(new StringBuilder(rootPath).append(separator).append(downloadTask.folderName).toString());
        if (!folder.exists()) {
            folder.mkdir();
        }
        File target;
        if (downloadTask.subFolderName != null) {
            File subFolder = new File(folder, new StringBuilder(separator).append(downloadTask.subFolderName).toString());
            if (!subFolder.exists()) {
                subFolder.mkdir();
            }
            target = new File(subFolder, separator + fileName);
        } else {
            target = new File(folder, separator + fileName);
        }
        try {
            if (target.exists()) {
                FileUtil.delete(target);
            }
            folder.createNewFile();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the response body into file. Returns false when the status is not successful, there
     * is no body or an IOException occurs, and the partial file is then deleted. Both streams are
     * closed in every case.
     */
    public static boolean doSave(OkHttpClient client, File file, String downloadUrl) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(downloadUrl);
        Request request = requestBuilder.build();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1 KB chunks and, unlike downloadToFile, reports no progress.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            file.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same status handling, streaming and cleanup as doSave. After every chunk it also posts
     * WorkManager progress data holding the file name, a fixed state value of 2 and the percent
     * done.
     */
    public final boolean downloadToFile(OkHttpClient okHttpClient, File file, String downloadUrl) {
        LinkedHashMap<String, Object> progressMap = new LinkedHashMap<>();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(downloadUrl);
        Request request = requestBuilder.build();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }
            // OkHttp gives −1 when the length is unknown, and the percentage then stays at 0.
            long contentLength = body.contentLength();
            inputStream = body.byteStream();
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int downloaded = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                downloaded += read;
                // Example: 512 of 2048 bytes gives 512 × 100 / 2048 = 25. Multiplying by 100L
                // first keeps the math in long and avoids truncating early chunks to 0.
                int progress = contentLength > 0 ? (int) ((downloaded * 100L) / contentLength) : 0;
                // The map is reused across chunks, so each Data carries only the three current
                // values.
                progressMap.put("key-download-group-name", file.getName());
                progressMap.put("key-download-state", Integer.valueOf(2));
                progressMap.put("key-download-progress", Integer.valueOf(progress));
                Data data = new Data(progressMap);
                Data.toByteArrayInternal(data);
                setProgressAsync(data);
            }
            return true;
        } catch (IOException e) {
            Log.e("BaseDownLoadWork", "downloadFile e=" + e.getMessage());
            file.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ListenableWorker.Result doWork() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        return doDownload(client, getApplicationContext());
    }

    /**
     * Subclasses do the actual download here; the returned Result becomes the work's outcome.
     */
    public abstract ListenableWorker.Result doDownload(OkHttpClient client, Context context);
}
