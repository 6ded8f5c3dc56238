// Stand-in for RePlugin (com.qihoo360.replugin), the plugin host SDK that cannot be had here. install
// registers an apk file as a plugin; preload reports whether that plugin's file is there to load.
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

public class RePlugin {

    /**
     * The plugin of the apk at path, or null when there is no such readable file.
     */
    public static PluginInfo install(String path) {
        if (path == null) {
            return null;
        }
        File apk = new File(path);
        if (!apk.isFile() || !apk.canRead()) {
            return null;
        }
        String name = apk.getName();
        int dot = name.lastIndexOf('.');
        return new PluginInfo(dot > 0 ? name.substring(0, dot) : name, apk.getAbsolutePath());
    }

    public static boolean preload(PluginInfo info) {
        return info != null && new File(info.getPath()).isFile();
    }
}
