/* Stand-in for the IM SDK's TIMFriendshipManager (not the real SDK): user profiles and friend
 * relations kept in memory. A user's profile is taken from the company server named by the
 * system property qtt.im.server (emp/app/getUserInfo.shtml: name and photo) the first time, and
 * again when getUsersProfile is asked to update; an unknown user has an empty nick and face. A
 * friend request is accepted at once, both ways. */
package com.tencent.imsdk;

import com.google.gson.JsonObject;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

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
        JsonObject user = IMStandIn.serverData("emp/app/getUserInfo.shtml", "imId", id);
        return user == null ? new TIMUserProfile(id, "", "")
                : new TIMUserProfile(id, user.get("name").getAsString(), user.get("photo").getAsString());
    }

    /** forceUpdate takes the profiles from the company server again. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            if (forceUpdate) profiles.put(id, fetchProfile(id));
            result.add(queryUserProfile(id));
        }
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
