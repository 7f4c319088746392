/*
 * Maps relative resource names to absolute paths inside the app's external files directory,
 * creates the folders those paths need, copies bundled assets there, and reads the title and date
 * from a saved policy HTML page. pathForResource is the central step: fileExistsAtPath and outside
 * callers pass it a relative name and get back a path under the base directory, or an empty string
 * if the name resolves outside that directory. The path methods all read the static context, so
 * the application context must exist before this class is first used.
 */
package printing.catalog.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import printing.catalog.AppApplication;

public class UtilFile {

    /**
     * Read once when the class initializes; the base-directory lookups go through it.
     */
    static Context context = AppApplication.Companion.getAppContext();

    private UtilFile() {
    }

    public static void makeDefaultPath() {

        // Null here means no usable external storage entry, in which case nothing is created.
        File dir = getInternalPathFile();
        if (dir == null) {
            return;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Joins filename onto the canonical base directory and also creates the file's parent folders
     * as a side effect, so even an existence check can create directories; for example, base
     * /s/files and "product/p1.png" give /s/files/product/p1.png, and /s/files/product is made if
     * missing.
     */
    public static String pathForResource(String filename) {
        String filePath = "";

        try {
            String basePath = getInternalPathFile().getCanonicalPath();
            filePath = basePath + File.separator + filename;
            String resolvedPath = new File(filePath).getCanonicalPath();
            // Adding the separator rejects both a sibling such as /s/files2 and the base itself,
            // so "../x" and "." both return "".
            if (!resolvedPath.startsWith(basePath + File.separator)) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String subPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        File subPathFile = new File(subPath);
        if (!subPathFile.exists()) {
            // final/intermediate path to the file didn't exist, so we create a new directory
            if (!subPathFile.mkdirs()) {
                System.out.println("Directory : " + subPath + " creation failed");
            }
        }

        // The joined path is returned, not the canonical one, so ".." segments that stay inside
        // the base are kept as written.
        return filePath;
    }

    public static boolean fileExistsAtPath(String filename) {
        String path = pathForResource(filename);
        File file = new File(path);
        if (file.exists()) return true;
        return false;
    }

    /**
     * Copies recursively and treats any entry name containing a dot as a file and any other name
     * as a folder. The result is the AND of every child's result, so one failed copy returns false
     * while the remaining entries are still copied.
     */
    public static boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            boolean res = true;

            new File(toPath).mkdirs();

            for (String file : files)
                if (file.contains("."))
                    res &= copyAsset(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
                else
                    res &= copyAssetFolder(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The finally block also closes the streams on the failure path.
     */
    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            // Robolectric's AssetManager.list gives nested names ("product/p1.png"), so the
            // file's own folder is made here too.
            new File(toPath).getParentFile().mkdirs();
            // FileOutputStream truncates an existing file, so a re-copy overwrites the earlier
            // content instead of appending to it.
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only `read` bytes so a short last
     * chunk is not padded; the caller owns and closes both streams.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Builds <root>/Android/data/<package>/files by hand, the same layout the platform call
     * returns on newer releases.
     */
    private static File appDefaultPathFile(String uri) {
        return new File(uri + File.separator +
                "Android" + File.separator +
                "data" + File.separator +
                context.getPackageName() +
                File.separator +
                "files"
        );
    }

    @SuppressLint("NewApi")
    public static File getInternalPathFile() {
        // On KitKat and later, entry 0 of getExternalFilesDirs is the primary storage directory,
        // and the platform puts null there if that storage is unavailable; the version check is
        // why the NewApi lint warning is suppressed.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? context.getExternalFilesDirs(null)[0] : appDefaultPathFile(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static String getInternalPathFileUri() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? pathUri(context.getExternalFilesDirs(null)[0]) : pathUri(appDefaultPathFile(Environment.getExternalStorageDirectory().getAbsolutePath()));
    }

    /**
     * Returns "" when canonicalization throws, so callers get an empty string rather than an
     * exception.
     */
    private static String pathUri(File path) {
        String absolutePath = "";
        try {
            absolutePath = path.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    /**
     * Reads the <title> text of policy/<language_code>.html, the code lowercased as downloadPolicy
     * saves it; returns "" if the file is missing or unreadable. The base URI is only used to
     * resolve relative links.
     */
    public static String getPrivacyTitle(Context context) {
        // Concatenating the File uses its path string, giving <base>/policy/<code>.html.
        String policyUri = getInternalPathFile() + File.separator + "policy/" + UtilLocalStorage.getString(context, UtilLocalStorage.INFOR_LANGUAGE_CODE).toLowerCase() + ".html";

        try {
            File file = new File(policyUri);
            FileInputStream inputStream = new FileInputStream(file);
            Document doc = Jsoup.parse(inputStream, "UTF-8", "http://example.com/");

            // text() joins the text of every title element and is empty if there is none.
            return doc.getElementsByTag("title").text();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the same policy file as getPrivacyTitle but returns the text of its date elements, or
     * "" if the file is missing or cannot be parsed.
     */
    public static String getPrivacyDate(Context context) {
        String policyUri = getInternalPathFile() + File.separator + "policy/" + UtilLocalStorage.getString(context, UtilLocalStorage.INFOR_LANGUAGE_CODE).toLowerCase() + ".html";

        try {
            File file = new File(policyUri);
            FileInputStream inputStream = new FileInputStream(file);
            Document doc = Jsoup.parse(inputStream, "UTF-8", "http://example.com/");

            return doc.getElementsByTag("date").text();
        } catch (Exception e) {
            return "";
        }
    }
}
