/* Stand-in for TUIKit's TUIKitConstants (not the real TUIKit): download folders, set by TUIKit.init
 * (each ends with a separator). */
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    public static String IMAGE_DOWNLOAD_DIR = "";
    public static String FILE_DOWNLOAD_DIR = "";
}
