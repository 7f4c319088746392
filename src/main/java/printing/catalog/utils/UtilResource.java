/*
 * Downloads catalog images and policy pages from the CDN into the directory resolved by UtilFile,
 * shows cached images from disk, and records image dimensions in local SQLite. drawAndUpdate shows
 * the cached file if it exists; otherwise it shows a placeholder, downloads the file
 * asynchronously with Ion, then records its size, shows it and broadcasts that an image finished.
 * downloadPolicy saves the first policy entry from a server envelope, and downloadFile fetches a
 * file synchronously on the calling thread.
 */
package printing.catalog.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import printing.catalog.AppGlobal;
import printing.catalog.R;

public class UtilResource {

    private UtilResource() {
    }

    /**
     * uri is both the relative cache path and the encoded remote name; URLEncoder also encodes
     * '/', so "product/p1.png" is requested as "product%2Fp1.png".
     */
    public static void drawAndUpdate(final Context context, final String uri, final ImageView target) {
        if (UtilFile.fileExistsAtPath(uri)) {
            show(context, uri, target);
        } else {
            String encodingUri = "";
            try {
                encodingUri = URLEncoder.encode(uri, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String urlStr = UtilNetwork.server("https://catalog-cdn.example/") + encodingUri;
            String filePath = UtilFile.pathForResource(uri);
            // The loading icon stays until the success callback shows the saved file.
            target.setImageResource(R.drawable.default_loading_icon);
            Ion.with(context).load(urlStr).write(new File(filePath)).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File file) {
                    // A failed download leaves no file behind, so the placeholder stays and a
                    // later draw tries again.
                    if (e != null) {
                        new File(filePath).delete();
                        return;
                    }
                    // The dimensions are recorded before the broadcast, so receivers can already
                    // read them.
                    UtilSQLiteLocal sqlLocal = new UtilSQLiteLocal(context);
                    analyzeFile(uri, sqlLocal);
                    show(context, uri, target);
                    context.sendBroadcast(new Intent(AppGlobal.Companion.getInstance().getBR_FINISH_DOWNLOAD_IMAGE()));
                }
            });
        }
    }

    private static void show(Context context, String uri, final ImageView target) {
        // Builds the path straight from the base directory, so this skips pathForResource's folder
        // creation and escape check.
        target.setImageURI(Uri.parse("file:///" + UtilFile.getInternalPathFile() + File.separator + uri));
    }

    /**
     * Returns -1 if the file is absent and 0 for types other than png or jpg; otherwise it returns
     * the pixel height read from the header only, because inJustDecodeBounds decodes no pixels.
     */
    public static int analyzeFile(String uri) {
        int height = -1;
        if (!UtilFile.fileExistsAtPath(uri)) {
            return height;
        }

        height = 0;
        // The extension is the text after the last dot and is lowercased, so "a/b.JPG" matches
        // "jpg"; a name with no dot uses the whole name.
        String extension = uri.substring(uri.lastIndexOf(".") + 1, uri.length()).toLowerCase();

        if (extension.equals("png") || extension.equals("jpg")) {
            String path = UtilFile.pathForResource(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            height = options.outHeight;
        }
        return height;
    }

    /**
     * Stores width and height as strings under the trimmed uri: 0 and 0 for other file types, and
     * nothing at all when the file is absent.
     */
    public static void analyzeFile(String uri, UtilSQLiteLocal sqlLocal) {
        int width = -1;
        int height = -1;
        if (!UtilFile.fileExistsAtPath(uri)) {
            return;
        }

        width = 0;
        height = 0;
        String extension = uri.substring(uri.lastIndexOf(".") + 1, uri.length()).toLowerCase();

        if (extension.equals("png") || extension.equals("jpg")) {
            String path = UtilFile.pathForResource(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        sqlLocal.addPhotoInfo(uri.trim(), String.valueOf(width), String.valueOf(height));
    }

    /**
     * Takes the first entry of DATA.LIST and downloads its URI to policy/<nation code>.html,
     * passing the caller's callback to Ion. An empty list or a missing field throws a
     * JSONException that is only logged, and then the callback is never invoked.
     */
    public static void downloadPolicy(final Context context, JSONObject obj, final FutureCallback<File> callback) {
        final String UPDATE_DATE = "UPDATE_DATE";

        final String NATION_CODE = "NATION_CODE";
        final String URI = "URI";

        JSONArray list = UtilNetwork.getArray(obj, null);
        JSONObject object = null;

        String urlStr = "";
        String nation_code = "";
        String uri = "";

        long update_date = 0;

        try {
            object = list.getJSONObject(0);
            nation_code = object.getString(NATION_CODE);
            uri = object.getString(URI);
            // UPDATE_DATE is read as an int and widened to long.
            update_date = object.getInt(UPDATE_DATE);

            String encoded_uri = URLEncoder.encode(uri, "UTF-8");

            urlStr = UtilNetwork.server("https://catalog-cdn.example/") + encoded_uri;

            // The file is saved under the lowercased nation code rather than the URI name,
            // matching the policy/<code>.html path that getPrivacyTitle reads.
            final String filePath = UtilFile.pathForResource("policy/" + nation_code.toLowerCase() + ".html");

            Boolean isFileUpdate = UtilLocalStorage.isFileUpdate(context, nation_code, update_date);

            Ion.with(context).load(urlStr).write(new File(filePath)).setCallback(callback);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking network and disk I/O, so it must not run on the main thread. A first connection
     * reads Content-Length, and an unknown or zero length returns false before anything is
     * written. A second stream then copies the body, and any exception returns false.
     */
    public static boolean downloadFile(String path) {
        try {
            URL url = new URL(UtilNetwork.server("https://catalog-cdn.example/") + URLEncoder.encode(path, "UTF-8"));
            String filePath = UtilFile.pathForResource(path);
            URLConnection connection = url.openConnection();
            connection.connect();
            int fileLength = connection.getContentLength();
            if (fileLength <= 0) {
                return false;
            }

            Log.e("Test", filePath);

            // try-with-resources closes both streams even when the copy throws.
            try (InputStream input = new BufferedInputStream(url.openStream());
                 OutputStream output = new FileOutputStream(filePath)) {

                byte data[] = new byte[1024];
                int count = -1;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
