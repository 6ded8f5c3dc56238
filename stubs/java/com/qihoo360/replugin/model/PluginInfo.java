// Stand-in for RePlugin's PluginInfo (com.qihoo360.replugin.model): the name and apk path of an
// installed plugin.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String mName;
    private final String mPath;

    public PluginInfo(String name, String path) {
        mName = name;
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }
}
