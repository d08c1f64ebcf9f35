package com.example.zhuzhu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Constant mirrors the custom permission name declared in the manifest.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.example.zhuzhu.permission.JPUSH_MESSAGE";
    }
}
