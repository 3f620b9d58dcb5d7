package org.apache.a.a.b;

import java.io.File;

/**
 * Base of the file filters: each accept method answers through the other, so a subclass
 * overrides at least one of them.
 */
public abstract class a implements c {

    @Override
    public boolean accept(File file) {
        return accept(file.getParentFile(), file.getName());
    }

    @Override
    public boolean accept(File dir, String name) {
        return accept(new File(dir, name));
    }
}
