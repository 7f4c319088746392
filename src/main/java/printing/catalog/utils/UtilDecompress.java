/*
 * Extracts zip archives to disk and copies files. The two-argument constructor fixes an archive
 * path and a target directory and creates that directory; the no-argument unzip() then extracts
 * into it, while unzip(path, outputDir) takes both per call. Each extraction skips entries whose
 * canonical path falls outside the target directory and creates parent folders. It streams entry
 * bytes in 512-byte chunks and reports any exception as false. copyFile moves a file by copying it
 * and then deleting the source, and the copy overloads stream bytes between files and streams.
 */
package printing.catalog.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UtilDecompress {
    private String _zipFile; 
    /**
     * Entry names are appended with no separator. Without a trailing one, /data/out plus a.txt
     * gives /data/outa.txt, which isInsideDir rejects, so the entry is skipped.
     */
    private String _location; 
    final int buffSize = 512;
    private static final int BUFFER_SIZE = 10 * 1024;

    public UtilDecompress() {   
    } 

    public UtilDecompress(String zipFile, String location) { 
        _zipFile = zipFile; 
        _location = location; 

        _dirChecker(""); 
    } 

    public boolean unzip() {
        try (FileInputStream fin = new FileInputStream(_zipFile);
             ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry ze  = null;
            while ((ze = zin.getNextEntry()) != null) {
                
                // Entries such as ../x resolve outside the directory and are skipped rather than
                // written.
                if(!isInsideDir(new File(_location), new File(_location + ze.getName()))) {
                    continue;
                }
                if(ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {
                    new File(_location + ze.getName()).getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(_location + ze.getName());
                         BufferedOutputStream bufferedOut = new BufferedOutputStream(fout)) {
                        // This stream is left unclosed because closing it would close zin. zin
                        // returns -1 at the end of each entry, which ends the read loop.
                        BufferedInputStream bufferedIn = new BufferedInputStream(zin);
                        int size = 0;
                        byte buffer[] = new byte[buffSize];
                        while((size = bufferedIn.read(buffer, 0, buffSize)) >= 0) {
                            bufferedOut.write(buffer, 0, size);
                        }
                    }
                    zin.closeEntry(); 
                }
            } 
        } catch(Exception e) {
            return false;
        } 
        return true;
    }

    /**
     * The comparison uses a prefix that ends with a separator, so /data/outx does not count as
     * inside /data/out.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    private void _dirChecker(String dir) {     //새폴더를 만들다
        File f = new File(_location + dir); 

        if(!f.isDirectory()) {
            f.mkdirs(); 
        }
    } 
    
    /**
     * Inserts a separator between outputDir and the entry name, creating each entry's folder.
     */
    public boolean unzip(String path ,String outputDir) {
        try (FileInputStream fin = new FileInputStream(path);
             ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry ze  = null;
            while ((ze = zin.getNextEntry()) != null) {
                // Here a separator is always inserted, so outputDir needs no trailing one.
                if(!isInsideDir(new File(outputDir), new File(outputDir+File.separator+ze.getName()))) {
                    continue;
                }
                if(ze.isDirectory()) {
                    new File(outputDir+File.separator+ze.getName()).mkdirs();
                    continue;
                }
                new File(outputDir+File.separator+ze.getName()).getParentFile().mkdirs();
                try (FileOutputStream fileOutputStream = new FileOutputStream(outputDir+File.separator+ze.getName());
                     BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOutputStream)) {
                    BufferedInputStream bufferedIn = new BufferedInputStream(zin);
                    int size = 0;
                    byte buffer[] = new byte[buffSize];                
                    while((size = bufferedIn.read(buffer, 0, buffSize)) >= 0) {
                        bufferedOut.write(buffer, 0, size);                    
                    }
                }
                zin.closeEntry(); 
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 파일을 카피한 후 원본 파일을 삭제한다.
     * 원본 파일이 없으면 false 를 반환 한다.
     * @param sourceFile
     * @param targetFile
     */
    public boolean copyFile(final File sourceFile , final File targetFile ) {
        // A missing source returns false without touching the target.
        if( !sourceFile.exists() ) return false;

        boolean isSuccess = true;

        // Any existing target is removed before the copy begins.
        if( targetFile.exists()) {
            targetFile.delete();
        }

        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(targetFile)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
           isSuccess = false;
        }

        // The source is deleted only after a copy that threw no exception, which gives move
        // semantics.
        if( isSuccess && sourceFile.exists()) {
            sourceFile.delete();
        }

        return isSuccess;
    }

    private void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];

        int n = 0;
        while ((n = input.read(buffer)) >= 0) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * This closes only the input it opens; the caller owns the output stream and must close it.
     */
    public void copy(File file, OutputStream output) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            copy(input, output);
        } finally {
            input.close();
        }
    }

    /**
     * This closes the file stream it opens but leaves the input stream to the caller.
     */
    private void copy(InputStream input, File output) throws IOException {
        OutputStream out = new FileOutputStream(output);
        try {
            copy(input, out);
        } finally {
            out.close();
        }
    }

}
