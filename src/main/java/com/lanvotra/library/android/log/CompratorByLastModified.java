/*
 * Sorts files oldest first by modification time.
 */
package com.lanvotra.library.android.log;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间排序, 最旧的在前
 */
public class CompratorByLastModified implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {
        // The long difference is reduced to its sign, since casting it to int could overflow.
        long diff = f1.lastModified() - f2.lastModified();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }
}
