/*
 * Logs a user in with a name and password, stores the returned session values in preferences, and
 * opens HomeActivity. onActivityCreate binds the views, starts the fade-in, wires the clicks and
 * fills in the remembered user name. A login tap checks that both fields are filled, sends the
 * request, and on success saves the token and user details, registers the stored push id once,
 * then opens the home screen. A failed login shows a fixed invalid-credentials message.
 */
package com.niit.charlie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.LoginUserModel;
import com.niit.charlie.comman.remote.response.ResponseBaseModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.PreferenceManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtErrorMsg;
    private EditText userPassword, userName;
    private Button btnLogin;
    private CheckBox cbRememberMe;
    private ImageView showPassword, logoBg;
    private LinearLayout loginLayout;

    @Override
    public int getLayoutResource() {
        // requestWindowFeature must run before any content is added to the window, so this depends
        // on the layout resource being requested before it is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.animation_layout_2;
    }


    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        initializeViews();
        setViews();
        setListeners();
        // The flag and the name are both saved at the last successful login, so only a name that
        // once worked is filled in.
        if (PreferenceManager.getBooleanFromPreference("is_remember_password")) {
            cbRememberMe.setChecked(true);
            userName.setText(PreferenceManager.getStringFromPreference("user_name"));
        }
    }

    private void goToHomePage() {
        // Finishing before starting HomeActivity drops the login screen from the back stack, so
        // Back from home does not return here.
        finish();
        Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(homeIntent);
    }

    private void setListeners() {
        showPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

    }


    private void initializeViews() {
        logoBg = findViewById(R.id.logoBg);
        btnLogin = findViewById(R.id.btnLogin);
        userPassword = findViewById(R.id.etLoginPassword);
        userName = findViewById(R.id.etLoginName);
        showPassword = findViewById(R.id.ivPasswordEye);
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        cbRememberMe = findViewById(R.id.cbRememberMe);
        loginLayout = findViewById(R.id.loginLayout);
        userName.setFocusable(true);
        userName.setFocusableInTouchMode(true);
        userPassword.setFocusable(true);
        userPassword.setFocusableInTouchMode(true);
    }

    private void setViews() {
        logoBg.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        loginLayout.startAnimation(a);
        loginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Server replies arrive through the listener; the remember-me flag is read from the checkbox
     * when the reply comes, not when the button is pressed.
     */
    private void authenticateUser(String name, final String password) {

        AllRequestMap allRequestMap = AllRequestMap.getInstance();

        ApiRequest.getInstance().login(this, allRequestMap.getLoginRequest(this, name, password), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof LoginUserModel) {
                    LoginUserModel loginUser = (LoginUserModel) successData;

                    PreferenceManager.saveBooleanInPreference("isUserLogin", true);
                    PreferenceManager.saveStringInPreference("token", loginUser.getToken());
                    PreferenceManager.saveStringInPreference("user_name", loginUser.getUserName());
                    PreferenceManager.saveStringInPreference("email_id", loginUser.getEmailId());
                    PreferenceManager.saveStringInPreference("user_id", loginUser.getUserId());
                    // Remember me keeps the user name only; the password is never stored.
                    PreferenceManager.saveStringInPreference("password", "");
                    // With the box unchecked the flag is saved as false, so the name is not
                    // prefilled next time.
                    PreferenceManager.saveBooleanInPreference("is_remember_password", cbRememberMe.isChecked());
                    // The push id is registered before navigating, while this activity still
                    // exists for the request.
                    checkForPushId();
                    goToHomePage();
                } else if (successData instanceof ErrorSuccessMessageModel) {
                    // Any error reply shows the same invalid-credentials text; the server's own
                    // message is not displayed.
                    txtErrorMsg.setText(getString(R.string.error_msg_invalid_credentials));
                    txtErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Sends the stored push notification id once; the "isPushIdUpdated" flag is set only on a
     * ResponseBaseModel reply, so a failed attempt is retried at the next login.
     */
    private void checkForPushId() {
        LogManager.printDebug("push id = " + PreferenceManager.getStringFromPreference("notification_id"));
        boolean isPushIdUpdated = PreferenceManager.getBooleanFromPreference(
                "isPushIdUpdated");
        if (isPushIdUpdated)
            return;

        String notificationId = PreferenceManager.getStringFromPreference(
                "notification_id");

        AllRequestMap allRequestMap = AllRequestMap.getInstance();
        ApiRequest.getInstance().saveNotificationId(this, allRequestMap.saveNotificationId(notificationId), new ResponseListener() {
            @Override
            public void onResponse(Object successData) {
                if (successData instanceof ResponseBaseModel) {
                    PreferenceManager.saveBooleanInPreference("isPushIdUpdated", true);
                } else if (successData instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        switch (resourceId) {
            case R.id.ivPasswordEye:
                // The eye icon's tag holds the state to switch to next, starting from the value
                // set in the layout.
                showAndHidePassword(showPassword.getTag().toString());
                break;
            case R.id.btnLogin:
                // INVISIBLE rather than GONE keeps the error's space in the layout, so the form
                // does not shift between attempts.
                txtErrorMsg.setVisibility(View.INVISIBLE);
                String name = userName.getText().toString().trim();
                // Surrounding spaces are trimmed from both fields before the empty check and the
                // request.
                String password = userPassword.getText().toString().trim();
                if (isLoginCredentialEmpty(name, password)) {
                    authenticateUser(name, password);
                }

                break;
        }
    }

    /**
     * Returns true only when both fields hold text; the name is checked first, so only one message
     * shows at a time, for example an empty name with password "x" shows the user name error and
     * returns false.
     */
    public boolean isLoginCredentialEmpty(String name, String password) {

        if (TextUtils.isEmpty(name)) {
            this.txtErrorMsg.setText(getResources().getString(R.string.err_user_name));
            this.txtErrorMsg.setVisibility(View.VISIBLE);
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            this.txtErrorMsg.setText(getResources().getString(R.string.err_password));
            this.txtErrorMsg.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }


    /**
     * Tag "hide" masks the password and switches the tag to "show"; any other tag reveals it and
     * switches the tag back to "hide". The cursor is moved to the end after each switch.
     */
    private void showAndHidePassword(String visibilityTag) {
        if (visibilityTag.equals("hide")) {
            userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPassword.setImageResource(R.drawable.eye_close);
            userPassword.setSelection(userPassword.getText().length());
            showPassword.setTag("show");
        } else {
            userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPassword.setImageResource(R.drawable.eye_open);
            userPassword.setSelection(userPassword.getText().length());
            showPassword.setTag("hide");
        }
    }


}
