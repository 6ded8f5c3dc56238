/*
 * Derives version strings from the fixed label "6733_1300_control_group". Splitting it on "_"
 * gives ["6733","1300","control","group"]; four parts exceed two, so getJsVersion returns "1300".
 * getBugLyVersion returns the whole label in QA or dev builds and that "1300" otherwise.
 */
package com.daltedex.smartdialer.utils;

public class VersionUtil {
    public static String getJsVersion() {
        String version_code = "1024";
        String[] versionLabels = "6733_1300_control_group".split("_");
        // The "1024" fallback applies only when the label has fewer than three parts.
        if (versionLabels.length > 2) {
            version_code = versionLabels[1];
        }
        return version_code;
    }

    public static String getBugLyVersion() {
        String version_code = "";
        if (DaltedexUtils.isQaOrDev()) {
            version_code = "6733_1300_control_group";
        } else {
            version_code = getJsVersion();
        }
        return version_code;
    }
}
