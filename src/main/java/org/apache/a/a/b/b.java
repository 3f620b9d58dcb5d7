package org.apache.a.a.b;

import java.io.File;
import java.io.Serializable;

/**
 * Accepts only regular files, so directories are rejected. Use the shared instance a.
 */
public class b extends a implements Serializable {
    public static final c a = new b();

    protected b() {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
