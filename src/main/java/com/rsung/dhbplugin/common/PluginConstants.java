/*
 * Holds one shared constant, the privacy policy version number.
 */
package com.rsung.dhbplugin.common;

public class PluginConstants {

    /** 当前隐私政策版本，用户同意后保存为 phone_right_version */
    public static final int REAL_VERSION = 1;
}
