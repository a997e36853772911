/*
 * Wraps each backend endpoint in a method that checks connectivity, shows a progress dialog, and
 * enqueues an asynchronous Retrofit call built through ApiUtils.getAPIService. When the call
 * completes, the body goes to handleServerResponse or the failure message goes to
 * handleServerError, both inherited from BaseApiRequest, and then the dialog is hidden. Callers
 * share one instance from getInstance. Every method returns void right after enqueueing, so
 * results arrive only through the ResponseListener passed in. When the device is offline, most
 * methods show a network dialog and do not call the listener; logout and saveNotificationId behave
 * differently. The parameter map is forwarded to the service without being read or changed here.
 */
package com.niit.charlie.comman.remote;

import android.content.Context;

import com.niit.charlie.baseclasses.BaseActivity;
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
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.CharlieProgressDialog;
import com.niit.charlie.utils.ConnectionManager;
import com.niit.charlie.utils.DialogUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields besides the shared reference. Each request captures its own activity and
 * listener in its own anonymous callback, so two requests in flight keep separate targets for
 * their results.
 */
public class ApiRequest extends BaseApiRequest {

    /**
     * Null until the first getInstance call, then reused by every later call.
     */
    private static ApiRequest request = null;

    /**
     * Creates the instance on first use and returns the same one afterwards. The null check has no
     * locking, but the class carries no per-instance state, so any instance it hands out behaves
     * the same.
     */
    public static ApiRequest getInstance() {
        if (request == null) {
            request = new ApiRequest();
        }
        return request;
    }




    /**
     * Sends the credential map to the login endpoint and expects a wrapper whose entity is typed
     * as LoginUserModel. The listener is handed only to handleServerResponse. handleServerError
     * receives just the activity and a message, so on a transport failure the listener is not
     * given to it.
     */
    public void login(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        // Connectivity is checked once, before enqueueing. A connection lost after this point
        // surfaces through onFailure, not through the offline dialog.
        if (ConnectionManager.isNetworkEnable()) {
            // Shown before enqueue so it is already up when any callback runs; each callback below
            // hides it again.
            CharlieProgressDialog.show(mActivity);
            // enqueue returns at once and the call runs in the background, so login returns before
            // any result exists. ApiUtils builds a new service object for this single call.
            ApiUtils.getAPIService().login(params).enqueue(new Callback<ResponseBaseModel<LoginUserModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<LoginUserModel>> call, Response<ResponseBaseModel<LoginUserModel>> response) {
                    // Retrofit leaves body() null when the HTTP status is not in the 2xx range. A
                    // server error status therefore reaches handleServerResponse as null, not as a
                    // model.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    // Hidden only after handling, so the dialog stays visible while
                    // handleServerResponse and anything it calls are running; if that handling
                    // throws, this line is not reached.
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<LoginUserModel>> call, Throwable t) {
                    // getMessage can return null for some Throwable types, and that null is passed
                    // on unchanged.
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            // Offline branch: no request is made and the listener is not called, so a caller
            // waiting on it hears nothing back for this attempt.
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Follows the same show, enqueue, handle, hide sequence as login, with the entity typed as
     * HomePageResponse.
     */
    public void getHomePage(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getHomePage(params).enqueue(new Callback<ResponseBaseModel<HomePageResponse>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<HomePageResponse>> call, Response<ResponseBaseModel<HomePageResponse>> response) {
                    // A 2xx reply with a parsed body arrives here as a HomePageResponse wrapper; a
                    // non-2xx status arrives as null.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<HomePageResponse>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }
    /**
     * Declared with the raw ResponseBaseModel type and no type argument, so this call fixes no
     * entity type for the reply.
     */
    public void getTeamNameUpdates(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            // The raw Callback type matches the raw service return type; giving one of them a type
            // argument would require giving the other the same one.
            ApiUtils.getAPIService().getTeamNameUpdates(params).enqueue(new Callback<ResponseBaseModel>() {
                @Override
                public void onResponse(Call<ResponseBaseModel> call, Response<ResponseBaseModel> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Entity typed as UserDetailsResponse; progress, error and offline handling are the same as in
     * login.
     */
    public void getUserDetails(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            // A separate service instance is built here too, independent of any other request in
            // flight.
            ApiUtils.getAPIService().getUserDetails(params).enqueue(new Callback<ResponseBaseModel<UserDetailsResponse>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<UserDetailsResponse>> call, Response<ResponseBaseModel<UserDetailsResponse>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<UserDetailsResponse>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Expects a list-shaped reply, ResponseBaseModelList of TaskDetailsModel, while getTaskDetails
     * below expects a single TaskDetailsModel. Both pass through handleServerResponse, which
     * accepts either wrapper.
     */
    public void getActivityDetails(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getActivityDetails(params).enqueue(new Callback<ResponseBaseModelList<TaskDetailsModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<TaskDetailsModel>> call, Response<ResponseBaseModelList<TaskDetailsModel>> response) {
                    // The list wrapper, or null on a non-2xx status, is handed over unchanged; the
                    // listener receives whatever handleServerResponse passes on.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<TaskDetailsModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Single-object counterpart of getActivityDetails, typed as ResponseBaseModel of
     * TaskDetailsModel.
     */
    public void getTaskDetails(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getTaskDetails(params).enqueue(new Callback<ResponseBaseModel<TaskDetailsModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<TaskDetailsModel>> call, Response<ResponseBaseModel<TaskDetailsModel>> response) {
                    // Same handling path as the list version, so the listener has to tell the two
                    // shapes apart by the request it made.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<TaskDetailsModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Uses the raw ResponseBaseModel like getTeamNameUpdates. The caller learns whether the
     * submission succeeded only from what handleServerResponse passes to the listener.
     */
    public void getActivitySubmission(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getActivitySubmission(params).enqueue(new Callback<ResponseBaseModel>() {
                @Override
                public void onResponse(Call<ResponseBaseModel> call, Response<ResponseBaseModel> response) {
                    // Submission results take the same route as reads; no extra success check is
                    // done here.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a list of ParticipantModel inside ResponseBaseModelList.
     */
    public void getParticipant(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getParticipant(params).enqueue(new Callback<ResponseBaseModelList<ParticipantModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<ParticipantModel>> call, Response<ResponseBaseModelList<ParticipantModel>> response) {
                    // An empty participant list is still a non-null wrapper, so it reaches
                    // handleServerResponse like a filled one.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<ParticipantModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a list of TeamScoreModel; otherwise identical in flow to getParticipant.
     */
    public void getTeamWiseScore(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getTeamWiseScore(params).enqueue(new Callback<ResponseBaseModelList<TeamScoreModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<TeamScoreModel>> call, Response<ResponseBaseModelList<TeamScoreModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<TeamScoreModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a list of TeamActivityScoreModel, kept separate from the per-team totals
     * returned by getTeamWiseScore.
     */
    public void getTeamActivityScore(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getTeamActivityScore(params).enqueue(new Callback<ResponseBaseModelList<TeamActivityScoreModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<TeamActivityScoreModel>> call, Response<ResponseBaseModelList<TeamActivityScoreModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<TeamActivityScoreModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a single FeedBackResponseModel.
     */
    public void getFeedBack(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getFeedBack(params).enqueue(new Callback<ResponseBaseModel<FeedBackResponseModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<FeedBackResponseModel>> call, Response<ResponseBaseModel<FeedBackResponseModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<FeedBackResponseModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }
    /**
     * Reply typed as a list of BatchDaysModel.
     */
    public void getBatchDays(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getBatchDays(params).enqueue(new Callback<ResponseBaseModelList<BatchDaysModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<BatchDaysModel>> call, Response<ResponseBaseModelList<BatchDaysModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<BatchDaysModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a list of ScheduleModel.
     */
    public void getSchedule(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getSchedule(params).enqueue(new Callback<ResponseBaseModelList<ScheduleModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<ScheduleModel>> call, Response<ResponseBaseModelList<ScheduleModel>> response) {
                    // The schedule wrapper goes through the shared handler just like the other
                    // list replies.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<ScheduleModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }


    /**
     * The listener here receives either the entity object or an empty String, never the wrapper.
     * Its onResponse must therefore accept both kinds of value, unlike the other methods, whose
     * listeners are fed by handleServerResponse.
     */
    public void logout(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().logout(params).enqueue(new Callback<ResponseBaseModel>() {
                @Override
                public void onResponse(Call<ResponseBaseModel> call, Response<ResponseBaseModel> response) {
                    // The entity goes straight to the listener without handleServerResponse, so no
                    // server error dialog is shown from this path. The listener sees whatever
                    // entity the server sent; a non-2xx status has no body and, as offline, gives "".
                    responseListener.onResponse(response.body() == null ? "" : response.body().getEntity());
                    // Runs after the listener returns, so the dialog is still shown while the
                    // listener handles the logout result.
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel> call, Throwable t) {
                    // Only transport failures reach here. Unlike a non-2xx status, they do not
                    // give the listener the empty String, so the listener is not called on this
                    // path.
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            // Offline logout still proceeds locally
            responseListener.onResponse("");
        }
    }

    /**
     * Reply typed as a single LocationMapModel.
     */
    public void getLocationMap(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getLocationMap(params).enqueue(new Callback<ResponseBaseModel<LocationMapModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<LocationMapModel>> call, Response<ResponseBaseModel<LocationMapModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<LocationMapModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }
    /**
     * No show call appears anywhere in this method, so the hide calls here and in both callbacks
     * have no dialog of this request to close. Offline it still shows the network dialog, like the
     * requests that do display progress.
     */
    public void getNotificationCount(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            // Runs silently: no progress dialog for the count request
            CharlieProgressDialog.hide();
            ApiUtils.getAPIService().getNotificationCount(params).enqueue(new Callback<ResponseBaseModel<NotificationCountResponseModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<NotificationCountResponseModel>> call, Response<ResponseBaseModel<NotificationCountResponseModel>> response) {
                    // The count wrapper goes through the shared handler, so a server error here is
                    // treated like one from a visible request.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    // Called even though this request opened no dialog.
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<NotificationCountResponseModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a list of NotificationListResponseModel, with the dialog shown, unlike
     * getNotificationCount.
     */
    public void getNotificationList(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getNotificationList(params).enqueue(new Callback<ResponseBaseModelList<NotificationListResponseModel>>() {
                @Override
                public void onResponse(Call<ResponseBaseModelList<NotificationListResponseModel>> call, Response<ResponseBaseModelList<NotificationListResponseModel>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModelList<NotificationListResponseModel>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Raw ResponseBaseModel reply, like the other calls that send a change and expect no typed
     * entity back.
     */
    public void updateNotificationAsRead(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().updateNotificationAsRead(params).enqueue(new Callback<ResponseBaseModel>() {
                @Override
                public void onResponse(Call<ResponseBaseModel> call, Response<ResponseBaseModel> response) {
                    // The result of marking a notification read reaches the listener only through
                    // handleServerResponse.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });
        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Needs no BaseActivity. It shows no progress or offline dialog and does not go through
     * handleServerResponse or handleServerError.
     */
    public void saveNotificationId(final Context context, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            ApiUtils.getAPIService().saveNotificationId(params).enqueue(new Callback<ResponseBaseModel>() {
                @Override
                public void onResponse(Call<ResponseBaseModel> call, Response<ResponseBaseModel> response) {
                    // Passes the whole wrapper to the listener, or null when the status is not
                    // 2xx.
                    responseListener.onResponse(response.body());
                }

                @Override
                public void onFailure(Call<ResponseBaseModel> call, Throwable t) {
                }
            });
        }
    }

    /**
     * The public name differs from the service method it calls, getWebViewAuthToken. The entity is
     * typed as WebViewAuthTokenResponse.
     */
    public void getWebViewUrlAuthenticationToken(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getWebViewAuthToken(params).enqueue(new Callback<ResponseBaseModel<WebViewAuthTokenResponse>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<WebViewAuthTokenResponse>> call, Response<ResponseBaseModel<WebViewAuthTokenResponse>> response) {
                    // The token wrapper goes through the shared handler; on a non-2xx status
                    // handleServerResponse receives null.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<WebViewAuthTokenResponse>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }

    /**
     * Reply typed as a single EncodedFileResponse. The file content arrives inside the normal
     * response wrapper and goes through the same handler as other replies.
     */
    public void getEncodedFile(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getEncodedFile(params).enqueue(new Callback<ResponseBaseModel<EncodedFileResponse>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<EncodedFileResponse>> call, Response<ResponseBaseModel<EncodedFileResponse>> response) {
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<EncodedFileResponse>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }
    /**
     * Reply typed as a single AppUpdateResponse, with the same dialog and offline behaviour as the
     * other typed requests.
     */
    public void getAppUpdate(final BaseActivity mActivity, Map<String, Object> params, final ResponseListener responseListener) {
        if (ConnectionManager.isNetworkEnable()) {
            CharlieProgressDialog.show(mActivity);
            ApiUtils.getAPIService().getAppUpdate(params).enqueue(new Callback<ResponseBaseModel<AppUpdateResponse>>() {
                @Override
                public void onResponse(Call<ResponseBaseModel<AppUpdateResponse>> call, Response<ResponseBaseModel<AppUpdateResponse>> response) {
                    // As with the other typed requests, the listener receives whatever
                    // handleServerResponse produces from the update wrapper.
                    handleServerResponse(mActivity, response.body(), responseListener);
                    CharlieProgressDialog.hide();
                }

                @Override
                public void onFailure(Call<ResponseBaseModel<AppUpdateResponse>> call, Throwable t) {
                    handleServerError(mActivity, t.getMessage());
                    CharlieProgressDialog.hide();
                }
            });

        } else {
            DialogUtils.showNetworkNotAvailableDialog(mActivity);
        }
    }


}
