/*
 * Turns raw server replies into either a result or an error object for a ResponseListener, and
 * handles session expiry and failed calls with dialogs on the calling BaseActivity. Classes in the
 * same package pass a parsed ResponseBaseModel or ResponseBaseModelList to handleServerResponse,
 * or an error text to handleServerError. When the activity reports it is not visible, the response
 * handlers do nothing at all and the listener is never called. Otherwise the listener receives
 * either the parsed payload or an ErrorSuccessMessageModel, so callers must check the type of the
 * object they get.
 */
package com.niit.charlie.comman.remote;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.niit.charlie.R;
import com.niit.charlie.activity.LoginActivity;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.response.HomePageResponse;
import com.niit.charlie.comman.remote.response.ResponseBaseModel;
import com.niit.charlie.comman.remote.response.ResponseBaseModelList;
import com.niit.charlie.constants.EnumConstant;
import com.niit.charlie.constants.StringConstant;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.CharlieProgressDialog;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.LogManager;

/**
 * base class for api request. It will handle all kind of common
 * error handling for api responses.
 * <p>
 * Server status: 1 success, 0 service specific error, 4 session expired;
 * anything else is treated as a server error (2).
 */

public class BaseApiRequest {

    /**
     * Lazily created shared instance; the class holds no other state, so every caller shares one
     * stateless handler.
     */
    private static BaseApiRequest baseApiRequest;

    public static BaseApiRequest getInstance() {

        if (baseApiRequest == null)
            baseApiRequest = new BaseApiRequest();
        return baseApiRequest;
    }

    /**
     * Crashlytics gets the error text even when the activity is hidden; the dialog and the local
     * log only happen while it is visible. No ResponseListener is involved, so nothing is passed
     * back to the caller.
     */
    void handleServerError(final BaseActivity activity, String error) {

        Crashlytics.log(error);

        if (activity.isVisible()) {
            DialogUtils.showErrorAlertDialog(activity, activity.getString(R.string.server_not_responding));
            LogManager.printError(error);
        }
    }

    void handleServerResponse(final BaseActivity mActivity, ResponseBaseModelList responseBaseModelList, final ResponseListener responseListener) {

        if (mActivity.isVisible()) {

            if (responseBaseModelList != null) {

                // A success reply with a null result still reaches the listener, as an
                // ErrorSuccessMessageModel holding the local not-responding text and
                // StringConstant.ERROR_CODE.
                if (responseBaseModelList.getStatus() == EnumConstant.STATUS_CODE_SUCCESS) {

                    if (responseBaseModelList.getResult() != null)
                        responseListener.onResponse(responseBaseModelList.getResult());

                    else
                        responseListener.onResponse(new ErrorSuccessMessageModel(mActivity.getString(R.string.server_not_responding), StringConstant.ERROR_CODE));
                } else if (responseBaseModelList.getStatus() == EnumConstant.STATUS_CODE_FAIL) {
                    responseListener.onResponse(new ErrorSuccessMessageModel(responseBaseModelList.getMessage(), EnumConstant.STATUS_CODE_SERVER_MESSAGE));
                } else if (responseBaseModelList.getStatus() == EnumConstant.STATUS_CODE_AUTH_EXPIRES) {
                    // On session expiry the listener is not called; the server's message is shown,
                    // and confirming the dialog closes this activity and opens LoginActivity.
                    DialogUtils.showTokenExpiresAlertDialog(mActivity, responseBaseModelList.getMessage(), new ResponseListener() {
                        @Override
                        public void onResponse(Object o) {
                            mActivity.finish();
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                    });
                } else
                    responseListener.onResponse(new ErrorSuccessMessageModel(mActivity.getString(R.string.server_not_responding), StringConstant.ERROR_CODE));

            } else
                DialogUtils.showErrorAlertDialog(mActivity, mActivity.getString(R.string.server_not_responding));
        }
    }

    void handleServerResponse(final BaseActivity mActivity, ResponseBaseModel loginModel, final ResponseListener responseListener) {

        if (mActivity.isVisible()) {
            // The progress dialog is hidden before any branch runs, so it closes on success, error
            // and session expiry alike, but only while the activity is visible.
            CharlieProgressDialog.hide();

            if (loginModel != null) {

                // There is no separate fail branch here: any status other than success or auth
                // expiry reaches the listener with the server's own message and status code.
                if (loginModel.getStatus() == EnumConstant.STATUS_CODE_SUCCESS) {

                    if (loginModel.getEntity() != null) {

                        // A home page without any days means the user belongs to no team
                        if(loginModel.getEntity() instanceof HomePageResponse){

                            HomePageResponse homePageResponse = (HomePageResponse) loginModel.getEntity();

                            // Only a non-null, empty day array triggers the team dialog; a null
                            // array or one with days passes straight through. The entity is still
                            // handed to the listener afterwards, and confirming the dialog calls
                            // logout on the activity.
                            if(homePageResponse != null && homePageResponse.getNoOfDays() != null && homePageResponse.getNoOfDays().length == 0){

                                DialogUtils.showTokenExpiresAlertDialog(mActivity, mActivity.getString(R.string.not_associated_to_any_team), new ResponseListener() {
                                    @Override
                                    public void onResponse(Object o) {
                                        mActivity.logout();
                                    }
                                });

                            }

                        }
                        responseListener.onResponse(loginModel.getEntity());
                    }
                    else
                        responseListener.onResponse(new ErrorSuccessMessageModel(loginModel.getMessage(), EnumConstant.STATUS_CODE_SERVER_MESSAGE));
                }
                else if (loginModel.getStatus() == EnumConstant.STATUS_CODE_AUTH_EXPIRES) {

                    // Unlike the list handler, the dialog shows a local session-expired text
                    // rather than the server message before returning to LoginActivity.
                    DialogUtils.showTokenExpiresAlertDialog(mActivity, mActivity.getString(R.string.session_expires_msg), new ResponseListener() {

                        @Override
                        public void onResponse(Object o) {
                            mActivity.finish();
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        }
                    });

                } else
                    responseListener.onResponse(new ErrorSuccessMessageModel(loginModel.getMessage(), loginModel.getStatus()));

            } else
                DialogUtils.showErrorAlertDialog(mActivity, mActivity.getString(R.string.server_not_responding));
        }
    }
}
