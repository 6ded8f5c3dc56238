// Stand-in for RePlugin (com.qihoo360.replugin), the plugin host SDK that cannot be had here. install
// registers an apk file as a plugin (named after the file); preload reports whether that plugin's file
// is there to load; startActivity opens an installed plugin's page as a plain page naming the plugin
// (stubs.replugin.PluginPage).
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.replugin.PluginPage;

public class RePlugin {

    private static final Map<String, PluginInfo> sInstalled = new ConcurrentHashMap<>();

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
        PluginInfo info = new PluginInfo(dot > 0 ? name.substring(0, dot) : name, apk.getAbsolutePath());
        sInstalled.put(info.getName(), info);
        return info;
    }

    public static boolean preload(PluginInfo info) {
        return info != null && new File(info.getPath()).isFile();
    }

    /**
     * The installed plugin of that name, or null.
     */
    public static PluginInfo getPluginInfo(String name) {
        return name == null ? null : sInstalled.get(name);
    }

    public static Intent createIntent(String pluginName, String cls) {
        return new Intent().setComponent(new ComponentName(pluginName, cls));
    }

    /**
     * Opens the page of intent's plugin (its component's package); false when that plugin is not
     * installed or its file is gone.
     */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !preload(getPluginInfo(component.getPackageName()))) {
            return false;
        }
        Intent page = new Intent(context, PluginPage.class)
                .putExtra(PluginPage.EXTRA_PLUGIN, component.getPackageName());
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
        return true;
    }
}
