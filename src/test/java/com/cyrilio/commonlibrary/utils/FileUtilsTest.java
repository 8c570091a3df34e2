/*
 * Checks FileUtils' download cache: a file younger than the retention period is returned without a
 * request, an older one is fetched again from its URL, an encrypted zip opens with the key in
 * SConstants.packer, and with no network and no file the try-again text comes back with a toast. A
 * MockWebServer runs for each test and counts requests, so an unused download shows as zero.
 * cached writes a file into the files directory and sets its modification time back by whole days.
 */
package com.cyrilio.commonlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyrilio.commonlibrary.constants.KConstants;
import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.jeepapers.AppStart;
import com.cyrilio.jeepapers.MainActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private MainActivity activity;
    /**
     * Started before and shut down after every test; its URLs point the code at this local server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        activity = AppStart.start().get();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private File cached(String name, String text, long ageDays) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Age is set through the modification time: 0 days means just written, and RETENTION_DAYS
        // + 1 is one day past the limit.
        file.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return file;
    }

    @Test
    public void freshFileIsUsedWithoutDownload() throws Exception {
        cached("fresh.json", "[1]", 0);
        String url = server.url("/cde/fresh.json").toString();

        assertEquals("[1]", FileUtils.checkAndUpdateFile(url, "fresh.json", SConstants.RETENTION_DAYS, activity));
        // No request reached the server, so the text came from the file on disk.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void staleFileIsDownloadedAgain() throws Exception {
        cached("stale.json", "[1]", SConstants.RETENTION_DAYS + 1);
        // One queued response answers the single download expected.
        server.enqueue(new MockResponse().setBody("[2]"));

        assertEquals("[2]", FileUtils.checkAndUpdateFile(server.url("/cde/stale.json").toString(), "stale.json", SConstants.RETENTION_DAYS, activity));
        // The request path matches the URL's path, so the file was fetched from the URL given.
        assertEquals("/cde/stale.json", server.takeRequest().getPath());
    }

    @Test
    public void archiveOpensWithThePacker() throws Exception {
        // packer is static and shared, so its old value is kept here and put back in finally for
        // the tests that follow.
        char[] packer = SConstants.packer;
        SConstants.packer = "s3cret".toCharArray();
        try {
            File json = new File(activity.getCacheDir(), "test.json");
            Files.write(json.toPath(), "{\"totalquestions\":1}".getBytes(StandardCharsets.UTF_8));
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            // The archive is written under the plain file name in the files directory, where
            // checkAndUpdateZipFile reads it; being new, it falls inside the retention period.
            try (ZipFile zipFile = new ZipFile(new File(activity.getFilesDir(), "test.json"), SConstants.packer)) {
                zipFile.addFile(json, parameters);
            }

            // The returned text is the JSON inside the archive, decrypted with the key set above.
            assertEquals("{\"totalquestions\":1}", FileUtils.checkAndUpdateZipFile("https://cdn.example/cde/test.json", "test.json", SConstants.RETENTION_DAYS, activity));
        } finally {
            SConstants.packer = packer;
        }
    }

    @Test
    public void noNetworkAndNoFileGivesTheMessage() {
        // With no active network the code takes its offline path.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(KConstants.TRY_AGAIN_MESSAGE, FileUtils.checkAndUpdateFile(server.url("/cde/none.json").toString(), "none.json", SConstants.RETENTION_DAYS, activity));
        // The toast is posted to the main looper, so it shows only after idling.
        AppStart.idle();
        assertEquals(KConstants.NO_NETWORK_AVAILABLE, ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
