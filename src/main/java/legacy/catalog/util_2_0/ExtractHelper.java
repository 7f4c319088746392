/*
 * Prepares local data from the bundled "assets.zip". setAssetsFile copies the zip into
 * globalValue.folder_base and extracts it there with the two-argument unzip. It then reports the
 * result through DBExtractListener, and success means the main database file exists under
 * folder_data. The outcomes call the listener without a null check, so setDbExtractListener must
 * come before setAssetsFile. The other methods are file helpers: a second unzip variant, rename,
 * delete, a move-style copyFile and stream copies.
 */
package legacy.catalog.util_2_0;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import legacy.catalog.global_2_0.GlobalValue;

public class ExtractHelper {
	private final static int BUFFER_SIZE = 10 * 1024;

	private Context mContext;
	private GlobalValue globalValue = GlobalValue.getInstance();

	private DBExtractListener dbExtractListener;

	public interface DBExtractListener {
		public void onCompleteSet();

		public void onFailSet();
	}

	public void setDbExtractListener(DBExtractListener dbExtractListener) {
		this.dbExtractListener = dbExtractListener;
	}

	public ExtractHelper(Context mContext) {
		this.mContext = mContext;
	}

	public void setAssetsFile() {
		/****************************************************** zip copy *********************************************/
		File baseFolder = new File(globalValue.folder_base);

		if (!baseFolder.exists()) {
			baseFolder.mkdir();
		}

		AssetManager assetManager = mContext.getResources().getAssets();
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		int length = 0;
		byte[] buffer = null;

		try {
			File zipFile = new File(globalValue.folder_base + "/assets.zip");
			inputStream = assetManager.open("assets.zip", AssetManager.ACCESS_BUFFER);
			length = inputStream.available();

			// The asset is copied only when the target is missing or empty, since length is 0 for
			// a missing file; unzip deletes the zip afterwards, so a later call copies it again.
			if (zipFile.length() <= 0) {
				buffer = new byte[length];
				inputStream.read(buffer);
				inputStream.close();

				zipFile.createNewFile();
				fileOutputStream = new FileOutputStream(zipFile);
				fileOutputStream.write(buffer);
				fileOutputStream.close();
			}
			// Success needs both a completed extraction and the file at folder_data + DB_MAIN +
			// ".db" being present afterwards.
			if (unzip(globalValue.folder_base + "/assets.zip", globalValue.folder_base)) {
				File dbMain = new File(globalValue.folder_data + UtilSQLiteMainHelper.DB_MAIN + ".db");

				if (dbMain.exists()) {
					dbExtractListener.onCompleteSet();
				} else {
					dbExtractListener.onFailSet();
				}
			} else {
				dbExtractListener.onFailSet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbExtractListener.onFailSet();
		} finally {
			// Closing again here covers exceptions thrown between opening a stream and its
			// explicit close; errors from close are ignored.
			try {
				if (inputStream != null)
					inputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Writes each entry to destPath + "/" + its name in BUFFER_SIZE chunks and skips entries under
	 * "__MACOSX/". The zip is deleted only after every entry is written, and any exception returns
	 * false instead.
	 */
	public boolean unzip(String zipFilePath, String destPath, DBExtractListener dbExtractListener) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();

				InputStream inputStream = zipFile.getInputStream(entry);
				FileOutputStream fileOutputStream = null;

				String fileName = entry.getName();

				if (fileName.startsWith("__MACOSX/")) {
					continue;
				}

				File folderName = new File(destPath);

				if (!folderName.exists()) {
					folderName.mkdir();
				}

				File tmp = new File(destPath + "/" + fileName);
				tmp.createNewFile();

				fileOutputStream = new FileOutputStream(tmp);

				byte[] buffer = new byte[BUFFER_SIZE];
				int len = 0;

				while ((len = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, len);
				}

				inputStream.close();
				fileOutputStream.close();

			}
			zipFile.close();

			File delZip = new File(zipFilePath);
			delZip.delete();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean renameTo(String oldPath, String newPath) {
		try {
			File old = new File(oldPath);
			File newName = new File(newPath);

			old.renameTo(newName);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean delete(String path) {
		try {
			File f = new File(path);
			f.delete();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Directory entries become folders, and file entries get their parent folders first and are
	 * written through copy(InputStream, File). The zip is deleted whether extraction succeeded or
	 * failed; true means every entry was written.
	 */
	public boolean unzip(String zipFilePath, String destPath) {
		boolean state = false;

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File file = new File(destPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					try {
						copy(in, file);
					} finally {
						in.close();
					}
				}
			}
			zipFile.close();

			state = true;
		} catch (Exception e) {
			e.printStackTrace();
			state = false;
			try {
				if (zipFile != null)
					zipFile.close();
			} catch (IOException ioe) {
			}
		}
		File delZip = new File(zipFilePath);
		delZip.delete();

		return state;
	}

	/**
	 * Works as a move: the destination is replaced, and the source is deleted only when copying
	 * succeeded.
	 */
	public boolean copyFile(File srcFile, File destFile) {
		if (!srcFile.exists()) {
			return false;
		}

		boolean result = true;
		if (destFile.exists()) {
			destFile.delete();
		}

		// Both streams are closed before the source may be deleted. On failure the source stays,
		// but the destination has already been deleted or only partly written.
		try (InputStream fis = new FileInputStream(srcFile);
				OutputStream newfos = new FileOutputStream(destFile)) {
			byte[] readBuffer = new byte[1024];
			int readLen = 0;
			while ((readLen = fis.read(readBuffer)) > 0) {
				newfos.write(readBuffer, 0, readLen);
			}
		} catch (Exception e) {
			result = false;
		}

		if (result && srcFile.exists()) {
			srcFile.delete();
		}
		return result;
	}

	/**
	 * The loop stops only when read returns -1, so a zero-byte read keeps looping, unlike the ">
	 * 0" loops above.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int count = in.read(buffer);
			if (count < 0) {
				break;
			}
			out.write(buffer, 0, count);
		}
	}

	/**
	 * Closes only the file stream it opens itself; out stays open for the caller.
	 */
	public void copy(File src, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			copy(in, out);
		} finally {
			in.close();
		}
	}

	/**
	 * Closes the file it creates even when copying throws; the caller still closes in.
	 */
	private void copy(InputStream in, File dst) throws IOException {
		OutputStream out = new FileOutputStream(dst);
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

}
