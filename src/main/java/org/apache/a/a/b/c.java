package org.apache.a.a.b;

import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Joins both filter interfaces so one object can serve either API.
 */
public abstract interface c
        extends FileFilter, FilenameFilter {
}
