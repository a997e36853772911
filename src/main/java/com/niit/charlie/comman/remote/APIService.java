/*
 * Retrofit interface for the backend's form-encoded POST calls. Each method sends its map as form
 * fields and picks the server action through the _r query parameter. Each returns a Call wrapping
 * ResponseBaseModel for a single object or a bare status, or ResponseBaseModelList for an array,
 * so the wrapper follows the shape of the payload. Retrofit builds the implementation, and no
 * request is sent until the caller enqueues or executes the returned Call.
 */
package com.niit.charlie.comman.remote;

import com.niit.charlie.comman.remote.response.AppUpdateResponse;
import com.niit.charlie.comman.remote.response.BatchDaysModel;
import com.niit.charlie.comman.remote.response.EncodedFileResponse;
import com.niit.charlie.comman.remote.response.FeedBackResponseModel;
import com.niit.charlie.comman.remote.response.HomePageResponse;
import com.niit.charlie.comman.remote.response.LocationMapModel;
import com.niit.charlie.comman.remote.response.LoginUserModel;
import com.niit.charlie.comman.remote.response.NotificationCountResponseModel;
import com.niit.charlie.comman.remote.response.NotificationListResponseModel;
import com.niit.charlie.comman.remote.response.ParticipantModel;
import com.niit.charlie.comman.remote.response.ResponseBaseModel;
import com.niit.charlie.comman.remote.response.ResponseBaseModelList;
import com.niit.charlie.comman.remote.response.ScheduleModel;
import com.niit.charlie.comman.remote.response.TaskDetailsModel;
import com.niit.charlie.comman.remote.response.TeamActivityScoreModel;
import com.niit.charlie.comman.remote.response.TeamScoreModel;
import com.niit.charlie.comman.remote.response.UserDetailsResponse;
import com.niit.charlie.comman.remote.response.WebViewAuthTokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    /**
     * Every path starts with a question mark, so requests go to the base URL set on the Retrofit
     * builder and only _r differs. With FieldMap, Retrofit rejects a null map or a null key or
     * value with an IllegalArgumentException, and it sends other values as their string form.
     */
    @FormUrlEncoded
    @POST("?_r=get/latest_version")
    Call<ResponseBaseModel<AppUpdateResponse>> getAppUpdate(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=login")
    Call<ResponseBaseModel<LoginUserModel>> login(@FieldMap Map<String, Object> params);

    /**
     * A raw ResponseBaseModel means no typed payload is parsed, only the wrapper's own fields. The
     * same holds for saveNotificationId, getActivitySubmission, updateNotificationAsRead and
     * getTeamNameUpdates.
     */
    @FormUrlEncoded
    @POST("?_r=logout")
    Call<ResponseBaseModel> logout(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=save_notification_id")
    Call<ResponseBaseModel> saveNotificationId(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=user")
    Call<ResponseBaseModel<UserDetailsResponse>> getUserDetails(@FieldMap Map<String, Object> params);

    /**
     * Uses the list wrapper, so the response body must carry an array of BatchDaysModel.
     */
    @FormUrlEncoded
    @POST("?_r=batchdays")
    Call<ResponseBaseModelList<BatchDaysModel>> getBatchDays(@FieldMap Map<String, Object> params);

    /**
     * activity/details yields a list of TaskDetailsModel, while activity/detailsbytask below
     * yields a single one.
     */
    @FormUrlEncoded
    @POST("?_r=activity/details")
    Call<ResponseBaseModelList<TaskDetailsModel>> getActivityDetails(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=activity/detailsbytask")
    Call<ResponseBaseModel<TaskDetailsModel>> getTaskDetails(@FieldMap Map<String, Object> params);

    /**
     * teamwisescore and teamactivityscore both return lists, of TeamScoreModel and
     * TeamActivityScoreModel respectively.
     */
    @FormUrlEncoded
    @POST("?_r=teamwisescore")
    Call<ResponseBaseModelList<TeamScoreModel>> getTeamWiseScore(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=teamactivityscore")
    Call<ResponseBaseModelList<TeamActivityScoreModel>> getTeamActivityScore(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=homepage")
    Call<ResponseBaseModel<HomePageResponse>> getHomePage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=activity/submission")
    Call<ResponseBaseModel> getActivitySubmission(@FieldMap Map<String, Object> params);

    /**
     * Participants come back as an array inside ResponseBaseModelList.
     */
    @FormUrlEncoded
    @POST("?_r=participant")
    Call<ResponseBaseModelList<ParticipantModel>> getParticipant(@FieldMap Map<String, Object> params);

    /**
     * The document is returned as one EncodedFileResponse object and not as a raw byte stream.
     */
    @FormUrlEncoded
    @POST("?_r=get/document")
    Call<ResponseBaseModel<EncodedFileResponse>> getEncodedFile(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("?_r=locationmap")
    Call<ResponseBaseModel<LocationMapModel>> getLocationMap(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=schedule")
    Call<ResponseBaseModelList<ScheduleModel>> getSchedule(@FieldMap Map<String, Object> params);

    /**
     * The count and the notification list are separate requests, with a single object for the
     * count and an array for the list.
     */
    @FormUrlEncoded
    @POST("?_r=notification_count")
    Call<ResponseBaseModel<NotificationCountResponseModel>> getNotificationCount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=notifications")
    Call<ResponseBaseModelList<NotificationListResponseModel>> getNotificationList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=update_unread_notification")
    Call<ResponseBaseModel> updateNotificationAsRead(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=teamname/update")
    Call<ResponseBaseModel> getTeamNameUpdates(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("?_r=feedback")
    Call<ResponseBaseModel<FeedBackResponseModel>> getFeedBack(@FieldMap Map<String, Object> params);

    /**
     * Returns a single WebViewAuthTokenResponse for the webtoken action.
     */
    @FormUrlEncoded
    @POST("?_r=webtoken")
    Call<ResponseBaseModel<WebViewAuthTokenResponse>> getWebViewAuthToken(@FieldMap Map<String, Object> params);
}
