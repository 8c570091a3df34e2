/*
 * Keeps downloaded files in the app's internal files directory and returns their text. A file is
 * fetched again when it is missing or older than a given number of days. Both public readers go
 * through getUpdatedFile, which runs the download on a worker thread and waits for it, and then
 * read the result through readText, either as a plain file or as the first entry of a
 * password-protected zip. Any failure is logged and comes back as TRY_AGAIN_MESSAGE instead of an
 * exception.
 */
package com.cyrilio.commonlibrary.utils;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.helper.FileDownloader;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class FileUtils {

    private static String TAG = "FileUtils";

    // Returns the text of the cached file fileName, downloaded again from url when it is missing
    // or older than retentionDays days; TRY_AGAIN_MESSAGE when there is still no file.
    public static String checkAndUpdateFile(String url, String fileName, int retentionDays, AppCompatActivity activity) {
        // Download errors are only logged inside getUpdatedFile, so the exists check below is
        // where a failed first fetch shows up.
        File file = getUpdatedFile(url, fileName, retentionDays, activity);
        if (!file.exists()) {
            return KConstants.TRY_AGAIN_MESSAGE;
        }
        try (InputStream inputStream = new FileInputStream(file)) {
            return readText(inputStream);
        } catch (IOException e) {
            LoggerUtils.logException(e);
            return KConstants.TRY_AGAIN_MESSAGE;
        }
    }

    // The same for a zip archive holding one JSON file, opened with SConstants.packer as password.
    public static String checkAndUpdateZipFile(String url, String fileName, int retentionDays, AppCompatActivity activity) {
        File file = getUpdatedFile(url, fileName, retentionDays, activity);
        if (!file.exists()) {
            return KConstants.TRY_AGAIN_MESSAGE;
        }
        // zip4j's ZipException is an IOException, so a wrong password or a damaged archive also
        // ends in the catch below.
        try (ZipFile zipFile = new ZipFile(file, SConstants.packer)) {
            // Only the first entry is read, whatever its name; any further entries are ignored.
            FileHeader fileHeader = zipFile.getFileHeaders().get(0);
            try (InputStream inputStream = zipFile.getInputStream(fileHeader)) {
                return readText(inputStream);
            }
        } catch (IOException e) {
            LoggerUtils.logException(e);
            return KConstants.TRY_AGAIN_MESSAGE;
        }
    }

    private static File getUpdatedFile(String url, String fileName, int retentionDays, AppCompatActivity activity) {
        File file = new File(activity.getFilesDir(), fileName);
        // lastModified is 0 for a missing file, and the exists test covers that case. With
        // retentionDays 7 the limit is 604,800,000 ms, so a file last written eight days ago is
        // fetched again; with 0, nearly every call fetches.
        long age = System.currentTimeMillis() - file.lastModified();
        if (!file.exists() || age > TimeUnit.DAYS.toMillis(retentionDays)) {
            if (SConstants.isDebug)
                Log.e(TAG, "Downloading " + url + " to " + fileName);
            // Android allows no network on the main thread: download on another and wait for it
            Thread download = new Thread(() -> {
                try {
                    FileDownloader.downloadFile(url, fileName, activity);
                } catch (IOException e) {
                    LoggerUtils.logException(e);
                }
            });
            download.start();
            try {
                // join keeps the calling thread waiting until the download thread ends, so the
                // attempt has finished, one way or the other, before the file is returned.
                download.join();
            } catch (InterruptedException e) {
                // When interrupted, the method returns the File at once, and callers then go only
                // by whether it exists.
                LoggerUtils.logException(e);
            }
        }
        return file;
    }

    /**
     * All bytes are collected first and decoded once at the end, so a UTF-8 character split across
     * two 1024-byte reads still decodes correctly. The stream is left open for the caller's try
     * block to close.
     */
    private static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
    }
}
