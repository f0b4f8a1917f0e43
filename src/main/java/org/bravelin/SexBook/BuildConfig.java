package org.bravelin.SexBook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.bravelin.sexbook";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "base";
    public static final int VERSION_CODE = 1109;
    public static final String VERSION_NAME = "1.3.4 (3594)";
}
