package com.welvanor.englishphrases.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Downloads one sound. The task runs on a list of {address, file name}, and the file is written
 * into the app's files folder. A failed download leaves no file behind.
 */
public class DownloadSoundTask extends AsyncTask<List<String>, Void, Void> {
    private final AsyncDLResponse response;
    private final File filesDir;

    public DownloadSoundTask(AsyncDLResponse response, Context context) {
        this.response = response;
        this.filesDir = context.getFilesDir();
    }

    @Override
    protected void onPreExecute() {
        response.processStart();
    }

    @Override
    protected Void doInBackground(List<String>... lists) {
        File file = new File(filesDir, lists[0].get(1));
        try (InputStream in = new URL(lists[0].get(0)).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            file.delete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        response.processFinish();
    }

    public interface AsyncDLResponse {
        void processFinish();

        void processStart();
    }
}
