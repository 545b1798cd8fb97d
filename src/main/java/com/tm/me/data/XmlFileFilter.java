/*
 * Accepts file names ending in ".xml", so ".xml_tmp" downloads are excluded.
 */
package com.tm.me.data;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter implements FilenameFilter {
    final AppUpdater owner;

    XmlFileFilter(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".xml");
    }
}
