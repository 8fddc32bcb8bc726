/*
 * Copies one file off the main thread in doInBackground and hands the resulting path to the
 * listener on the main thread in onPostExecute. The application is held weakly; if it is gone, no
 * copy is made and the listener gets null.
 */
package co.privoza.android.audio;

import android.app.Application;
import android.os.AsyncTask;

import co.privoza.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Copies a picked image into the app's files folder, keeping its file name, and reports the
 * copy's path (null when the copy fails).
 */
public class ImageCopyTask extends AsyncTask<String, Void, String> {

    public interface ImageCopyListener {
        void onImageCopied(String newPath);
    }

    private WeakReference<Application> application;
    private ImageCopyListener listener;

    public ImageCopyTask(WeakReference<Application> application, ImageCopyListener listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... paths) {
        Application app = application.get();
        if (app == null) {
            return null;
        }
        // Only the first path is used. Executing with no path throws here, outside the try.
        File source = new File(paths[0]);
        // Uses the same name in the files folder, so a file already there with that name is
        // overwritten.
        File target = new File(app.getFilesDir(), source.getName());
        // Try-with-resources closes both streams whether the copy ends normally or with an
        // exception.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file. Only the bytes actually read are written, so a final
            // partial buffer adds no padding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            Logger.logMessage(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String newPath) {
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.onImageCopied(newPath);
        }
    }
}
