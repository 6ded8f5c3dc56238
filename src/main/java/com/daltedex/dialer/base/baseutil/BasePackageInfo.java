/*
 * Holds the host app's identity, built through a fluent builder whose setters each return the
 * builder for chaining. build() copies every field into a new instance; unset strings stay null,
 * useHawaii false and versionCode zero.
 */
package com.daltedex.dialer.base.baseutil;

/**
 * The host app's identity, validated by BaseUtil.getBasePackageInfo().
 */
public class BasePackageInfo {
    /**
     * Public and non-final: code holding an instance can change these after build().
     */
    public String packageName;
    public String channelCode;
    public String appName;
    public String sdDirName;
    public boolean useHawaii;
    public int versionCode;

    /**
     * Private so instances come only from the builder; later changes to the builder do not reach
     * an already built instance.
     */
    private BasePackageInfo(BasePackageInfoBuilder builder) {
        packageName = builder.packageName;
        channelCode = builder.channelCode;
        appName = builder.appName;
        sdDirName = builder.sdDirName;
        useHawaii = builder.useHawaii;
        versionCode = builder.versionCode;
    }

    public static class BasePackageInfoBuilder {
        private String packageName;
        private String channelCode;
        private String appName;
        private String sdDirName;
        private boolean useHawaii;
        private int versionCode;

        public BasePackageInfoBuilder packageName(String value) {
            packageName = value;
            return this;
        }

        public BasePackageInfoBuilder channelCode(String value) {
            channelCode = value;
            return this;
        }

        public BasePackageInfoBuilder appName(String value) {
            appName = value;
            return this;
        }

        public BasePackageInfoBuilder sdDirName(String value) {
            sdDirName = value;
            return this;
        }

        public BasePackageInfoBuilder useHawaii(boolean value) {
            useHawaii = value;
            return this;
        }

        public BasePackageInfoBuilder versionCode(int value) {
            versionCode = value;
            return this;
        }

        /**
         * Each call makes a fresh instance, so one builder can produce several with different
         * settings.
         */
        public BasePackageInfo build() {
            return new BasePackageInfo(this);
        }
    }
}
