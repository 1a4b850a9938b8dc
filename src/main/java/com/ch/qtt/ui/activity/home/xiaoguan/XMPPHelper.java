package com.ch.qtt.ui.activity.home.xiaoguan;

import com.ch.qtt.ui.activity.home.xiaoguan.exceptions.YaximXMPPAdressMalformedException;

import java.util.Locale;

/**
 * Small helpers for the XMPP account settings that AppConfiguration reads from the preferences.
 */
public class XMPPHelper {

    /**
     * Parses a number stored as text; text that is not a whole number gives the default.
     */
    public static int tryToParseInt(String value, int defVal) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defVal;
        }
    }

    /**
     * Checks that jid has the form user@server (a "/resource" part is dropped) and returns it in lower case as
     * "user@server". Anything else, such as a missing part, a second '@' or a blank, throws.
     */
    public static String verifyJabberID(String jid) throws YaximXMPPAdressMalformedException {
        if (jid == null) {
            throw new YaximXMPPAdressMalformedException("Jabber ID is empty");
        }
        String bare = jid.trim();
        int slash = bare.indexOf('/');
        if (slash >= 0) {
            bare = bare.substring(0, slash);
        }
        int at = bare.indexOf('@');
        if (at <= 0 || at == bare.length() - 1 || bare.indexOf('@', at + 1) >= 0 || bare.matches(".*\\s.*")) {
            throw new YaximXMPPAdressMalformedException("Malformed Jabber ID: " + jid);
        }
        return bare.toLowerCase(Locale.ROOT);
    }
}
