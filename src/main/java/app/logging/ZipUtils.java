package app.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips chosen entries of a log folder (also imported as ziputil.ZipUtils). */
public class ZipUtils {
    /**
     * Writes zipPath with every top-level entry of srcFolder named in names (all when all is
     * true), folders recursively; entry names are relative to srcFolder.
     */
    public static void zipFolder(String srcFolder, String zipPath, ArrayList<String> names, boolean all) throws IOException {
        File src = new File(srcFolder);
        String[] list = src.list();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (list == null) return;
            for (String name : list) {
                if (all || names.contains(name)) add(zip, new File(src, name), name);
            }
        }
    }

    private static void add(ZipOutputStream zip, File file, String entry) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) add(zip, child, entry + "/" + child.getName());
            return;
        }
        zip.putNextEntry(new ZipEntry(entry));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) zip.write(buf, 0, n);
        }
        zip.closeEntry();
    }
}
