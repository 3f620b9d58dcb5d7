package org.apache.a.a.a;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders files by name. Use the shared instance a.
 */
public class b implements Comparator<File>, Serializable {
    public static final Comparator<File> a = new b();

    @Override
    public int compare(File file1, File file2) {
        return file1.getName().compareTo(file2.getName());
    }
}
