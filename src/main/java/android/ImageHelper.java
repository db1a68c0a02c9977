/*
 * Chooses the loading route by the runtime type and text of path, and uses the view's tag to drop
 * results that arrive after the view was given another image.
 */
package android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into a view: a drawable resource id, a File or file path, or an http(s) url,
 * which is fetched off the main thread.
 */
public class ImageHelper {

    private static final ImageHelper INSTANCE = new ImageHelper();
    /**
     * Two threads, so at most two downloads run at once and the rest wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static ImageHelper get() {
        return INSTANCE;
    }

    public void load(final ImageView view, final Object path) {
        // Tagged first, so a later load on the same view replaces the tag and an older download's
        // result is ignored.
        view.setTag(path);
        if (path instanceof Integer) {
            view.setImageResource((Integer) path);
        } else if (path instanceof File || path != null && !String.valueOf(path).startsWith("http")) {
            view.setImageBitmap(BitmapFactory.decodeFile(String.valueOf(path)));
        } else if (path != null) {
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        InputStream in = new URL(String.valueOf(path)).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (Exception e) {
                        // The error goes to pb.a().e and bitmap stays null, so the view is left
                        // unchanged.
                        pb.a().e("ImageHelper", "load failed: " + e);
                    }
                    final Bitmap image = bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been given another image meanwhile.
                            if (image != null && path.equals(view.getTag())) {
                                view.setImageBitmap(image);
                            }
                        }
                    });
                }
            });
        }
    }
}
