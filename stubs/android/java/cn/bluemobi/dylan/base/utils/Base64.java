/* Stand-in for the dylan base library's Base64 (not the real library): hands on to android.util.Base64. */
package cn.bluemobi.dylan.base.utils;

public class Base64 {
    /** Standard Base64 without line breaks; null gives null. */
    public static String encode(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
