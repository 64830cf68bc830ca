package com.elmelia.activities;

/**
 *自动生成的 BuildConfig文件，当修改 applicationId，
 *applicationId. 那么这些修改必须又自动编译的同步到
 *java APIs中
 */
public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
