package com.cyrilio.commonlibrary.helper;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.commonlibrary.constants.SConstants;
import com.cyrilio.commonlibrary.utils.GlobalUtils;
import com.cyrilio.commonlibrary.utils.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * A utility class for downloading files from a given URL.
 * This class uses the Retrofit library to perform the network request and the
 * FileOutputStream to save the file to the device. This class also handles
 * network availability checking and error handling.
 */
public class FileDownloader {

    /**
     * Downloads a file from the specified URL and saves it to the device with the given file name.
     * This method uses the Retrofit library to perform the network request and the FileOutputStream
     * to save the file to the device. This method also handles network availability checking and
     * error handling.
     *
     * @param url    The URL of the file to be downloaded.
     * @param name   The name to save the downloaded file as.
     * @param mainActivity The AppCompatActivity to get the file directory and to notify about network errors.
     * @throws IOException If the request fails or the response is not successful.
     */
    public static void downloadFile(String url, String name, AppCompatActivity mainActivity) throws IOException {
        // When the network check fails this returns normally without downloading or throwing, so a
        // caller that needs the file must check for it afterwards.
        if(!GlobalUtils.checkNetworkAndNotify(mainActivity, true)) {
            if(SConstants.isDebug)  Log.e("TAG", "Network Not available before downloading file..");
            return;
        }
        // Create a new OkHttpClient and increase the connection timeout, read timeout and write timeout
        if(SConstants.isDebug)
            Log.e("TAG", "Downloading URL: " + url);
        // A new client is built on every call. Each timeout is 60 seconds, so a single stalled
        // connect, read or write can block the caller for up to a minute.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Create Retrofit instance with the increased OkHttpClient
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://google.com/") // dummy base url
                .client(okHttpClient)
                .build();

        FileDownloadService fileDownloadService = retrofit.create(FileDownloadService.class);

        // Use Retrofit to create a network call to download the file
        Call<ResponseBody> call = fileDownloadService.downloadFile(url);
        // execute() is synchronous and blocks the calling thread, so this method must not run on
        // the Android main thread.
        Response<ResponseBody> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        // The name is resolved under the app's private files directory. A name containing slashes
        // places the file in subdirectories, which are created below.
        File fileToDownload = new File(mainActivity.getFilesDir(), name);
        File parentDir = fileToDownload.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();  // Creates the directory and any necessary but nonexistent parent directories
        }
        // Both streams close on every path. If the copy fails, the partial file is deleted and the
        // same exception is rethrown, so no truncated file is left under this name.
        try(InputStream inputStream = response.body().byteStream();
            FileOutputStream outputStream = new FileOutputStream(fileToDownload)){
            // The body is copied in 1024-byte chunks. read returns -1 only at end of stream, and
            // only the bytesRead bytes of each chunk are written.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0 ,bytesRead);
            }
            outputStream.flush();
        } catch (Exception e) {
            if(SConstants.isDebug)
            LoggerUtils.logException(e);
            fileToDownload.delete();
            throw e;
        }
    }

    /**
     * An interface for downloading files using Retrofit.
     * This interface defines the "downloadFile" method which is used by FileDownloader class
     * to perform the network request to download the file.
     *
     * This interface is used as parameter by Retrofit client to generate a proxy object which is used
     * to execute the network request.
     */
    public interface FileDownloadService {
        @GET
        Call<ResponseBody> downloadFile(@Url String fileUrl);

    }
}
