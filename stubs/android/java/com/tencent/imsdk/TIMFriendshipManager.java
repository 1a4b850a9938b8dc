/* Stand-in for the IM SDK's TIMFriendshipManager (not the real SDK): user profiles and friend
 * relations kept in memory. A user's profile is first taken from the company server named by the
 * system property qtt.im.server (emp/app/getUserInfo.shtml: name and photo); putProfile seeds one;
 * an unknown user has an empty nick and face. A friend request is accepted at once, both ways. */
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TIMFriendshipManager {
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "Tag_Profile_IM_Nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "Tag_Profile_IM_Image";

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    /** Unordered pairs "a|b" with a < b. */
    private final Set<String> friendPairs = new HashSet<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    void reset() {
        profiles.clear();
        friendPairs.clear();
    }

    /** Seeds or replaces a user's profile. */
    public void putProfile(String identifier, String nickName, String faceUrl) {
        profiles.put(identifier, new TIMUserProfile(identifier, nickName, faceUrl));
    }

    /** The stored profile of a user, fetched from the company server the first time. */
    public TIMUserProfile queryUserProfile(String identifier) {
        TIMUserProfile p = profiles.get(identifier);
        if (p == null) {
            p = fetchProfile(identifier);
            profiles.put(identifier, p);
        }
        return p;
    }

    private static TIMUserProfile fetchProfile(String id) {
        String server = System.getProperty("qtt.im.server");
        if (server != null && !id.isEmpty()) {
            try (Reader in = new InputStreamReader(new URL(server + "emp/app/getUserInfo.shtml?imId="
                    + URLEncoder.encode(id, "UTF-8")).openStream(), StandardCharsets.UTF_8)) {
                JsonElement data = JsonParser.parseReader(in).getAsJsonObject().get("data");
                if (data != null && data.isJsonObject()) {
                    JsonObject user = data.getAsJsonObject();
                    return new TIMUserProfile(id, user.get("name").getAsString(), user.get("photo").getAsString());
                }
            } catch (Exception e) {
                // the server is not there: the user stays unknown
            }
        }
        return new TIMUserProfile(id, "", "");
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) result.add(queryUserProfile(id));
        IMStandIn.post(() -> cb.onSuccess(result));
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStandIn.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMUserProfile p = queryUserProfile(me);
        IMStandIn.post(() -> cb.onSuccess(p));
    }

    /** Keys TIM_PROFILE_TYPE_KEY_NICK and TIM_PROFILE_TYPE_KEY_FACEURL change the own profile. */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStandIn.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMUserProfile p = queryUserProfile(me);
        if (values.containsKey(TIM_PROFILE_TYPE_KEY_NICK)) p.setNickName(String.valueOf(values.get(TIM_PROFILE_TYPE_KEY_NICK)));
        if (values.containsKey(TIM_PROFILE_TYPE_KEY_FACEURL)) p.setFaceUrl(String.valueOf(values.get(TIM_PROFILE_TYPE_KEY_FACEURL)));
        IMStandIn.post(cb::onSuccess);
    }

    /** Result type TIMCheckFriendResult.NO_RELATION or BOTH_WAY for each user. */
    public void checkFriends(TIMFriendCheckInfo info, TIMValueCallBack<List<TIMCheckFriendResult>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMCheckFriendResult> result = new ArrayList<>();
        for (String id : info.getUsers()) {
            result.add(new TIMCheckFriendResult(id, friendPairs.contains(pair(me, id))
                    ? TIMCheckFriendResult.BOTH_WAY : TIMCheckFriendResult.NO_RELATION));
        }
        IMStandIn.post(() -> cb.onSuccess(result));
    }

    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            IMStandIn.post(() -> cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        friendPairs.add(pair(me, request.getIdentifier()));
        TIMFriendResult result = new TIMFriendResult(request.getIdentifier(), 0);
        IMStandIn.post(() -> cb.onSuccess(result));
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }
}
