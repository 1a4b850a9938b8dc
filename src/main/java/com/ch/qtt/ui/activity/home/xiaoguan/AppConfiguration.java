/*
 * Mirrors the app's SharedPreferences into public fields for the XMPP account, notification,
 * server endpoint and data-version settings. The constructor registers itself as a change listener
 * and then loads every field. Each later change reloads all fields, and a key in either watched
 * set raises reconnect_required. The save helpers commit one key per call, so each save fires the
 * listener again and reloads the fields. saveConfigService writes server settings from a JSON
 * response this way, so saving the port or server marks a reconnect as needed.
 */
package com.ch.qtt.ui.activity.home.xiaoguan;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ch.qtt.ui.activity.home.xiaoguan.exceptions.YaximXMPPAdressMalformedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfiguration implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "IMCX.Configuration";
    /**
     * Keys whose change means the connection must be rebuilt.
     */
    private static final HashSet<String> RECONNECT_PREFS = new HashSet<String>(
            Arrays.asList(new String[]{"account_jabberID",
                    "account_jabberPW", "openfireServer", "openfirePort",
                    "account_resource", "foregroundService", "require_ssl",
                    "smackdebug"}));
    /**
     * Changes to these keys also set reconnect_required, not presence_required; this class never
     * assigns presence_required.
     */
    private static final HashSet<String> PRESENCE_PREFS = new HashSet<String>(
            Arrays.asList(new String[]{"carbons", "account_prio",
                    "status_mode", "status_message"}));
    /**
     * Static, so one map is shared by all instances and the rest of the process.
     */
    public static HashMap<String, String> selectUserMap = new HashMap<>();
    public String userId;
    public boolean enableGroups;
    public String jabberID;
    /**
     * This class only ever sets this to true; it never clears it.
     */
    public boolean reconnect_required = false;

    //是否显示群
    public boolean isShowGroup = true;
    public boolean presence_required = false;
    public String bindJabberID;
    public String server;
    public String userName;
    public int port;
    public int portHttp;
    public String password;
    public boolean autoConnect;
    public boolean foregroundService;
    public int priority;
    public String statusMode;
    public String statusMessage;
    public String[] statusMessageHistory;
    public boolean messageCarbons;
    public String theme;
    public String chatFontSize;
    public boolean isFirstUse;
    public boolean ticker;
    public String ressource;
    public boolean smackdebug;
    public boolean require_ssl;
    public boolean reportCrash;
    public String customServer;
    public boolean jid_configured;
    public String vibraNotify;
    public boolean isLEDNotify;
    public Uri notifySound;
    public boolean showOffline;
    /**
     * 通道数据更新版本
     */
    public String channleVer;
    /**
     * 组织机构更新版本
     */
    public String orgVer;
    /**
     * 参数更新版本
     */
    public String paramsver;
    /**
     * 同一个用户的账号类型
     */
    public String sameUserType;

    /**
     * 默认server地址
     */
    public String defaultHttpAddress;
    /* 服务器配置 */
    public String dataUrl;
    public String uploadFile;
    public String oaService;
    public String crmService;
    private final SharedPreferences prefs;

    public AppConfiguration(SharedPreferences prefs) {
        this.prefs = prefs;
        // The listener is registered before the first load, so a change committed after
        // construction reaches onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);
        loadPrefs(this.prefs);
    }

    /**
     * Unregisters OnSharedPreferenceChangeListener if this object is about to be garbage collected.
     */
    protected void finalize() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }


    /*
     * invoked, when preferences were changed; reloads all preferences
     *
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
     * java.lang.String)
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Log.i(TAG, "onSharedPreferenceChanged(): " + key);
        // Reloads every field, not just the one for the changed key.
        loadPrefs(prefs);
        if (RECONNECT_PREFS.contains(key) || PRESENCE_PREFS.contains(key)) {    // need reconnect?
            reconnect_required = true;
            Log.i("reconnect_required", "reconnect_required:config----" + reconnect_required);
        }
    }

    private void splitAndSetJabberID(String jid) {
        // Splits at "@": "alice@host" gives userName "alice" and server "host"; any text after a
        // second "@" is dropped.
        String[] res = jid.split("@");
        userName = res[0];
        server = res[1];
    }

    /**
     * load preferences from SharedPreferences and validate
     *
     * @param prefs
     */
    private void loadPrefs(SharedPreferences prefs) {
        // Flips to true at the end of the load, unless the JID fails to parse.
        jid_configured = false;
        isLEDNotify = prefs.getBoolean("led", false);
        isFirstUse = prefs.getBoolean("isFirstUse", true);

        vibraNotify = prefs.getString("vibration_list", "SYSTEM");
        // Uri.parse runs first, and an empty stored string then replaces the result with
        // Uri.EMPTY.
        String tmp = prefs.getString("ringtone", "android.resource://com.imcx/2131755008");
        notifySound = Uri.parse(tmp);
        if (TextUtils.isEmpty(tmp))
            notifySound = Uri.EMPTY;
        ticker = prefs.getBoolean("ticker", true);
        password = prefs.getString("account_jabberPW", "");
        ressource = prefs.getString("account_resource", "IMCX");
        // Priority is parsed with 0 passed as the fallback, then clamped by validatePriority.
        priority = XMPPHelper.tryToParseInt(prefs.getString("account_prio", "0"), 0);
        priority = validatePriority(priority);
        foregroundService = prefs.getBoolean("foregroundService", true);
        autoConnect = prefs.getBoolean("connstartup", true);
        messageCarbons = prefs.getBoolean("carbons", true);
        smackdebug = prefs.getBoolean("smackdebug", false);
        reportCrash = prefs.getBoolean("reportcrash", false);
        jabberID = prefs.getString("account_jabberID", "");
        userId = prefs.getString("userId", "");
        bindJabberID = prefs.getString("bind_jabberID", "");
        require_ssl = prefs.getBoolean("require_ssl", false);
        statusMode = prefs.getString("status_mode", "available");
        statusMessage = prefs.getString("status_message", "");
        // Stored history is split on the "\036" separator character; with no history stored, the
        // default is the current status message, so the array holds just that one entry.
        statusMessageHistory = prefs.getString("status_message_history", statusMessage).split("\036");
        theme = prefs.getString("theme", "light");
        chatFontSize = prefs.getString("setSizeChat", "16");
        showOffline = prefs.getBoolean("showOffline", true);
        enableGroups = prefs.getBoolean("enableGroups", true);
        // Both ports pass their own default number as the parse fallback, so a missing preference
        // and an unparsable stored value both end up at 9095 or 5223 when the helper falls back.
        portHttp = XMPPHelper.tryToParseInt(prefs.getString("port_http", "9095"), 9095);
        channleVer = prefs.getString("channlever", "0");
        orgVer = prefs.getString("orgever", "0");
        paramsver = prefs.getString("paramsver", "0");
        sameUserType = prefs.getString("SAMEUSERTYPE", null);

        dataUrl = prefs.getString("imcDataService", "");
        uploadFile = prefs.getString("fileUpload", "");
        oaService = prefs.getString("signService", "");
        crmService = prefs.getString("crmService", "");
        port = XMPPHelper.tryToParseInt(prefs.getString("openfirePort", "5223"), 5223);
        customServer = prefs.getString("openfireServer", "203.0.113.10");
        // A JID containing "@" is verified and split; a bare name is used as userName and the
        // server comes from openfireServer.
        if (jabberID.contains("@")) {
            try {
                // If verification throws, userName and server keep their previous values, which
                // are null on the first load, and the jid does not count as configured.
                splitAndSetJabberID(XMPPHelper.verifyJabberID(jabberID));
            } catch (YaximXMPPAdressMalformedException e) {
                Log.e(TAG, "Exception in getPreferences(): " + e);
                return;
            }
        } else {
            // Here server repeats the customServer lookup, so both fields hold the same value.
            userName = jabberID;
            server = prefs.getString("openfireServer", "203.0.113.10");
        }
        // Reached only when no JID verification failed, so jid_configured is true exactly for a
        // JID that parsed.
        jid_configured = true;
    }

    /**
     * JSONObject.get throws for a missing key, so the keys before the missing one are already
     * committed and the rest are skipped. Each saveString also triggers a full reload through the
     * listener.
     */
    public void saveConfigService(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Object confOpenfirePort = jsonObject.get("confOpenfirePort");
            saveString("openfirePort", confOpenfirePort.toString());

            Object confOpenfireServer = jsonObject.get("confOpenfireServer");
            saveString("openfireServer", confOpenfireServer.toString());

            Object confDataService = jsonObject.get("confDataService");
            saveString("imcDataService", confDataService.toString());

            Object confFileUpload = jsonObject.get("confFileUpload");
            saveString("fileUpload", confFileUpload.toString());

            Object confSignService = jsonObject.get("confSignService");
            saveString("signService", confSignService.toString());

            Object confCrmService = jsonObject.get("confCrmService");
            saveString("crmService", confCrmService.toString());

            Object confDesc = jsonObject.get("confDesc");
            saveString("confDesc", confDesc.toString());

            Object confIsDeafult = jsonObject.get("confIsDefault");
            confIsDeafult.toString();

            Object testUser = jsonObject.get("confTestUser");
            testUser.toString();

            Object testPsw = jsonObject.get("confTestPsw");
            testPsw.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveBoolean(String key, Boolean value) {
        // Each save helper commits synchronously, one key per commit, which fires
        // onSharedPreferenceChanged for that key.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringByKey(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public void saveSet(String key, Set<String> set) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putStringSet(key, set);
        editor.commit();
    }

    /**
     * The passed set is returned only when the key is absent.
     */
    public Set<String> getSetByKey(String key, Set<String> set) {
        return this.prefs.getStringSet(key, set);
    }

    /**
     * Keeps the priority in -127..127, for example 200 becomes 127 and -300 becomes -127.
     */
    private int validatePriority(int prio) {
        if (prio > 127)
            return 127;
        if (prio < -127)
            return -127;
        return prio;
    }

}
