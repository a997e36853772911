/*
 * Builds the key/value maps sent as request bodies for each server call. Every method returns a
 * fresh HashMap starting with the device id from AppUtility and the device type. Most then add the
 * logged-in user's token and user id, either through getMapObject or by putting the same four keys
 * inline, before adding the keys for their own call. The login, notification-id, web-view auth,
 * encoded-file and app-update builders take no LoginUserModel and send no token.
 */
package com.niit.charlie.comman.remote.request;

import android.content.Context;

import com.niit.charlie.comman.remote.response.LoginUserModel;
import com.niit.charlie.utils.AppUtility;

import java.util.HashMap;
import java.util.Map;

public class AllRequestMap {

    /**
     * Lazily created shared instance; it keeps no state between calls.
     */
    private static AllRequestMap request;

    public static AllRequestMap getInstance() {

        if (request == null)
            request = new AllRequestMap();

        return request;
    }

    /**
     * Common base map of four entries; loginUserModel must be non-null, since its token and user
     * id are read directly. Changing the keys here changes every builder that starts from it, but
     * not the ones that repeat the keys inline.
     */
    private Map<String, Object> getMapObject(LoginUserModel loginUserModel) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("token", loginUserModel.getToken());
        map.put("user_id", loginUserModel.getUserId());

        return map;
    }

    /**
     * Only login sends the credentials and the app version, read from the given context; no token
     * is available at this point.
     */
    public Map<String, Object> getLoginRequest(Context mContext, String username, String password) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("user_name", username);
        map.put("password", password);
        map.put("app_version", AppUtility.getAppVersion(mContext));

        return map;
    }

    /**
     * Puts the same four keys as getMapObject inline, so both must be kept in step if the base
     * keys change.
     */
    public Map<String, Object> getHomeRequest(LoginUserModel loginUserModel) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("token", loginUserModel.getToken());
        map.put("user_id", loginUserModel.getUserId());
        return map;
    }

    /**
     * Same four-key map as getHomeRequest, also built inline.
     */
    public Map<String, Object> getUserDetails(LoginUserModel loginUserModel) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("token", loginUserModel.getToken());
        map.put("user_id", loginUserModel.getUserId());

        return map;
    }

    public Map<String, Object> getActivitiesDetails(LoginUserModel loginUserModel, String batchId, String date) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("batch_id", batchId);
        map.put("date", date);

        return map;
    }

    /**
     * The base keys inline, plus the new team name.
     */
    public Map<String, Object> getTeamNameUpdates(LoginUserModel loginUserModel, String teamName) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("token", loginUserModel.getToken());
        map.put("user_id", loginUserModel.getUserId());
        map.put("team_name", teamName);

        return map;
    }

    public Map<String, Object> getParticipant(LoginUserModel loginUserModel) {

        Map<String, Object> map = getMapObject(loginUserModel);

        return map;
    }

    /**
     * A null batchId leaves team_id out of the map entirely rather than sending it as null; a
     * non-null value goes under team_id, not batch_id.
     */
    public Map<String, Object> getTeamWiseScore(LoginUserModel loginUserModel, String batchId) {

        Map<String, Object> map = getMapObject(loginUserModel);

        if (batchId != null)
            map.put("team_id", batchId);
        return map;
    }

    /**
     * is_completed is sent as an int, exactly as passed in.
     */
    public Map<String, Object> getActivitySubmission(LoginUserModel loginUserModel, String batchId, String taskId, int isCompleted) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("batch_id", batchId);
        map.put("task_id", taskId);
        map.put("is_completed", isCompleted);

        return map;
    }

    /**
     * Same optional team_id rule as getTeamWiseScore.
     */
    public Map<String, Object> getTeamActivityScore(LoginUserModel loginUserModel, String batchId) {

        Map<String, Object> map = getMapObject(loginUserModel);

        if (batchId != null)
            map.put("team_id", batchId);

        return map;
    }

    public Map<String, Object> getFeedBack(LoginUserModel loginUserModel, String taskId, String teamId) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("task_id", taskId);
        map.put("team_id", teamId);

        return map;
    }

    public Map<String, Object> getTaskDetails(LoginUserModel loginUserModel, String taskId) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("task_id", taskId);

        return map;
    }

    public Map<String, Object> getBatchDays(LoginUserModel loginUserModel) {

        Map<String, Object> map = getMapObject(loginUserModel);

        return map;
    }

    public Map<String, Object> getEventSchedule(LoginUserModel loginUserModel, String batchId) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("batch_id", batchId);

        return map;
    }

    public Map<String, Object> getLocationMap(LoginUserModel loginUserModel) {

        Map<String, Object> map = getMapObject(loginUserModel);

        return map;
    }

    public Map<String, Object> getNotificationCount(LoginUserModel loginUserModel) {

        Map<String, Object> map = getMapObject(loginUserModel);

        return map;
    }

    public Map<String, Object> getNotificationList(LoginUserModel loginUserModel) {

        Map<String, Object> map = getMapObject(loginUserModel);

        return map;
    }

    /**
     * notification_id goes in as an int here, while saveNotificationId sends it as a String.
     */
    public Map<String, Object> updateNotificationAsRead(LoginUserModel loginUserModel, int notificationId) {

        Map<String, Object> map = getMapObject(loginUserModel);
        map.put("notification_id", notificationId);

        return map;
    }

    /**
     * Builds the request without user id and token, so it can be sent
     * when no logged-in user is available.
     */
    public Map<String, Object> saveNotificationId(String notificationId) {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("notification_id", notificationId);

        return map;
    }

    /**
     * Builds the request for the WebView URL auth call.
     */
    public Map<String, Object> getMapObjectForWebViewUrlAuth() {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");

        return map;
    }


    /**
     * Takes the user id as a plain String instead of a LoginUserModel and sends no token; filePath
     * is stored unchanged under file_name.
     */
    public Map<String,Object> getMapObjectForEncodedFile(String userId,String filePath){

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");
        map.put("user_id", userId);

        map.put("file_name", filePath);

        return map;

    }

    /**
     * Only the two device entries, the same content as getMapObjectForWebViewUrlAuth.
     */
    public Map<String, Object> getAppUpdate() {

        Map<String, Object> map = new HashMap<>();

        map.put("device_id", AppUtility.getAndroidId());
        map.put("device_type", "android");

        return map;
    }
}
