/*
 * Plays a one-shot GIF splash, waits a fixed delay, then animates the logo into place with a
 * constraint transition and a circular reveal. When that transition ends, a user already marked as
 * logged in is sent to HomeActivity; anyone else gets an app update check and the login form faded
 * in. Login trims and validates both fields, calls the login API, and on success stores the
 * session in preferences, registers the push id once, and opens HomeActivity with the launch
 * intent's extras. The isGIFLoaded flag and the "is_from_logout" extra decide whether a resume
 * replays the splash or shows the login layout at once.
 */
package com.niit.charlie.activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.niit.charlie.comman.remote.response.AppUpdateResponse;
import com.niit.charlie.comman.remote.response.AppUpdateSubResponse;
import com.niit.charlie.comman.remote.response.LoginUserModel;
import com.niit.charlie.comman.remote.response.ResponseBaseModel;
import com.niit.charlie.interfaces.OnDialogClickListener;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.PreferenceManager;
import com.niit.charlie.utils.StringUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity2 extends BaseActivity implements View.OnClickListener {

    private ImageView bgImage;

    private ImageView fullBgImage;

    private ImageView glow;

    private ImageView logo;

    private ViewGroup animationLayout;

    private ViewGroup rootLayout;

    private ViewGroup rootLayout2;

    private ViewGroup splashLayout;

    private ViewGroup loginMainLayout;

    private GifImageView gifImageView;

    /**
     * Set as soon as the splash starts, so any later onResume goes straight to the login layout
     * instead of playing the GIF again.
     */
    private boolean isGIFLoaded;

    /**
     * Wait in milliseconds before runAnimation; the timer is not linked to the GIF's actual end.
     */
    private long SPLASH_DELAY = 5 * 1000; // 5 seconds

    /**
     * Pause in milliseconds before an already logged-in user is forwarded to HomeActivity.
     */
    private long HOME_DELAY = 1 * 1000; // 1 second

    private GifDrawable gifDrawable;

    private Button btnLogin;

    private EditText userName;

    private EditText userPassword;

    private ImageView showPassword;

    private TextView txtErrorMsg;

    private CheckBox cbRememberMe;

    private LinearLayout loginLayout;

    /**
     * Read once in onActivityCreate; when true, the splash, the reveal, loginIntent and the update
     * check are all skipped.
     */
    boolean isFromLogout;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
    }

    @Override
    public int getLayoutResource() {
        // requestWindowFeature must run before any content view is added, so the no-title and
        // fullscreen setup lives in the method that supplies the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.splash_main_layout;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        isFromLogout = getIntent().getBooleanExtra("is_from_logout", false);
    }

    @Override
    protected void onResume() {
        // Views are looked up and listeners attached again on every resume, because loadLayout
        // below depends on them being set.
        super.onResume();
        loginScreenInit();
        loadLayout(isFromLogout);
    }

    /**
     * Example: a normal first launch (false, false) plays the GIF and schedules the reveal;
     * returning to this screen later (isGIFLoaded true) or arriving from logout shows the login
     * layout directly.
     */
    private void loadLayout(boolean isFromLogout) {
        if (!isFromLogout && !isGIFLoaded) {
            // The cast expects the layout to give bigLogoBg a GIF drawable; a loop count of 1
            // plays it a single time.
            gifDrawable = (GifDrawable) gifImageView.getDrawable();
            gifDrawable.setLoopCount(1); // change the number if you want gif to run that amount of times
            gifDrawable.start();
            loadSplashScreen();
        } else {
            loadLoginScreen();
        }
    }

    private void loadLoginScreen() {
        loginMainLayout.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    private void loadSplashScreen() {
        loginMainLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);

        // Set before the delayed post so a resume during the five-second wait does not start a
        // second splash.
        isGIFLoaded = true;
        // Move to Splash animation layout after gif is completed ( hard coded )
        Handler handler = new Handler();
        // The Handler is created on the main thread, so runAnimation runs there and can touch
        // views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runAnimation();
            }
        }, SPLASH_DELAY);
    }

    private void loginScreenInit() {
        initializeViews();
        setListeners();
        // Only the user name is restored for remembered users; the password field stays empty.
        if (PreferenceManager.getBooleanFromPreference("is_remember_password")) {
            cbRememberMe.setChecked(true);
            userName.setText(PreferenceManager.getStringFromPreference("user_name"));
        }
    }

    /**
     * Called from the end of the reveal transition, so it runs only on the splash path.
     */
    void loginIntent() {
        if (PreferenceManager.getBooleanFromPreference("isUserLogin")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity2.this, HomeActivity.class);
                    // Copies the extras this activity was launched with into the HomeActivity
                    // intent.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                }
            }, HOME_DELAY);
        } else {
            // The update check runs asynchronously; the login form is shown without waiting for
            // its answer.
            callAppUpdateApi();
            showLoginLayout();
        }
    }

    /**
     * Used after a successful login, with no delay, unlike the delayed path in loginIntent.
     */
    private void goToHomePage() {
        finish();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    private void setListeners() {
        showPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    private void showLoginLayout() {
        loginLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        loginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every id must exist in splash_main_layout; the fields filled here are used by all the other
     * methods.
     */
    private void initializeViews() {
        bgImage = findViewById(R.id.bgImage);
        fullBgImage = findViewById(R.id.fullBgImage);
        glow = findViewById(R.id.glow);
        logo = findViewById(R.id.logo);
        animationLayout = findViewById(R.id.animationLayout);
        splashLayout = findViewById(R.id.splashLayout);
        loginMainLayout = findViewById(R.id.loginMainLayout);
        rootLayout = findViewById(R.id.root);
        rootLayout2 = findViewById(R.id.root2);
        gifImageView = findViewById(R.id.bigLogoBg);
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

    /**
     * The request is built by AllRequestMap and the outcome arrives through the listener;
     * responses that are neither a LoginUserModel nor an ErrorSuccessMessageModel are ignored.
     */
    private void authenticateUser(final String userName, final String password) {
        ApiRequest.getInstance().login(this, AllRequestMap.getInstance().getLoginRequest(this, userName, password), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof LoginUserModel) {
                    LoginUserModel loginUserModel = (LoginUserModel) response;
                    // This flag is what loginIntent checks on later launches to skip the login
                    // form.
                    PreferenceManager.saveBooleanInPreference("isUserLogin", true);
                    PreferenceManager.saveStringInPreference("token", loginUserModel.getToken());
                    PreferenceManager.saveStringInPreference("user_name", loginUserModel.getUserName());
                    PreferenceManager.saveStringInPreference("email_id", loginUserModel.getEmailId());
                    PreferenceManager.saveStringInPreference("user_id", loginUserModel.getUserId());
                    // Remember me keeps the user name only; the password is never stored.
                    PreferenceManager.saveStringInPreference("password", "");
                    // The checkbox is read when the response arrives, so a change made while the
                    // request is in flight still counts.
                    PreferenceManager.saveBooleanInPreference("is_remember_password", cbRememberMe.isChecked());

                    checkForPushId();
                    goToHomePage();

                } else if (response instanceof ErrorSuccessMessageModel) {
                    txtErrorMsg.setText(getString(R.string.error_msg_invalid_credentials));
                    txtErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends the stored notification id only while "isPushIdUpdated" is false; a ResponseBaseModel
     * sets it true, so the id is sent once, and an error leaves it false so the next login tries
     * again.
     */
    private void checkForPushId() {
        LogManager.printDebug("push id = " + PreferenceManager.getStringFromPreference("notification_id"));
        if (!PreferenceManager.getBooleanFromPreference("isPushIdUpdated")) {
            String notificationId = PreferenceManager.getStringFromPreference("notification_id");
            ApiRequest.getInstance().saveNotificationId(this, AllRequestMap.getInstance().saveNotificationId(notificationId), new ResponseListener() {
                @Override
                public void onResponse(Object response) {
                    if (response instanceof ResponseBaseModel) {
                        PreferenceManager.saveBooleanInPreference("isPushIdUpdated", true);
                    } else if (response instanceof ErrorSuccessMessageModel) {
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnLogin:
                // INVISIBLE keeps the message's space, so the form does not shift when the error
                // is hidden and shown again.
                txtErrorMsg.setVisibility(View.INVISIBLE);
                String uName = userName.getText().toString().trim();
                String upassword = userPassword.getText().toString().trim();

                // The method returns true when both fields are filled, so authentication only
                // starts then.
                if (isLoginCredentialEmpty(uName, upassword)) {
                    authenticateUser(uName, upassword);
                }

                break;

            case R.id.ivPasswordEye:
                // The eye icon's tag holds the action for the next tap and must be set before the
                // first tap.
                showAndHidePassword(showPassword.getTag().toString());
                break;
        }
    }

    /**
     * Checks the user name first, so with both fields empty only err_user_name is shown and the
     * result is false.
     */
    public boolean isLoginCredentialEmpty(String uName, String upassword) {
        if (TextUtils.isEmpty(uName)) {
            txtErrorMsg.setText(getResources().getString(R.string.err_user_name));
            txtErrorMsg.setVisibility(View.VISIBLE);
            return false;
        } else if (TextUtils.isEmpty(upassword)) {
            txtErrorMsg.setText(getResources().getString(R.string.err_password));
            txtErrorMsg.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    // To show and hide password
    private void showAndHidePassword(String operation) {
        if (operation.equals("hide")) {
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

    /**
     * The delayed transition must begin before the constraint and size changes below so they
     * animate; when it ends, the glow fades in and loginIntent decides where to go next.
     */
    private void runAnimation() {

        TransitionManager.beginDelayedTransition(animationLayout, TransitionInflater.from(this)
                .inflateTransition(R.transition.customanimation).addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        glow.animate().alpha(1f);
                        loginIntent();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                }));


        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) animationLayout);
        // Pins the logo's top to the top of bgImage with a dp_10 margin.
        set.connect(R.id.logo, ConstraintSet.TOP, R.id.bgImage, ConstraintSet.TOP, (int) getResources().getDimension(R.dimen.dp_10));
        set.applyTo((ConstraintLayout) animationLayout);

        bgImage.setVisibility(View.VISIBLE);
        // Sizes are converted from dimension resources to pixels and applied as squares.
        changeImageSize(logo, (int) getResources().getDimension(R.dimen.new_logo_height));
        changeImageSize(bgImage, (int) getResources().getDimension(R.dimen.new_brown_icon_height));

        startRevelAnimation();

    }

    // change size of image
    private void changeImageSize(ImageView image, int size) {
        ViewGroup.LayoutParams glowImage = image.getLayoutParams();
        glowImage.height = size;
        glowImage.width = size;
        image.setLayoutParams(glowImage);
    }

    /**
     * Fades rootLayout2 out while rootLayout is revealed from its center over 1800 ms; any
     * exception is logged and skips the rest.
     */
    private void startRevelAnimation() {
        try {
            TransitionSet set = new TransitionSet()
                    .addTransition(new Fade())
                    .setInterpolator(new FastOutLinearInInterpolator());

            TransitionManager.beginDelayedTransition(rootLayout2, set);
            rootLayout2.setVisibility(View.INVISIBLE);

            int cx = rootLayout.getWidth() / 2;
            int cy = rootLayout.getHeight() / 2;
            // The reveal starts from a 200-pixel circle rather than from a point.
            int initialRadius = 200 ;
            // On a 1080 by 1920 root the center is (540, 960) and the final radius is 1920, more
            // than the half-diagonal of about 1101, so the circle covers the corners.
            int finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

            Animator anim = ViewAnimationUtils.createCircularReveal(
                    rootLayout,
                    cx,
                    cy,
                    initialRadius,
                    finalRadius);

            anim.setDuration(1800);

            rootLayout.setVisibility(View.VISIBLE);
            anim.start();
        }catch (Exception e){
            LogManager.printError(e.getMessage());
        }

    }

    /**
     * Asks the server for the latest Android version and shows an update dialog when
     * compareVersions(installed, server) is negative; either dialog button finishes this activity.
     */
    private void callAppUpdateApi() {
        ApiRequest.getInstance().getAppUpdate(this, AllRequestMap.getInstance().getAppUpdate(), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof AppUpdateResponse) {
                    try {
                        final AppUpdateResponse appUpdateResponse = (AppUpdateResponse) response;

                        if (appUpdateResponse != null && appUpdateResponse.getAndroid() != null) {
                            final AppUpdateSubResponse appUpdateSubResponse = appUpdateResponse.getAndroid();

                            String currentAppVersion = "";
                            // A missing or empty server version leaves this empty, and the check
                            // below then skips the comparison.
                            if (appUpdateSubResponse != null && appUpdateSubResponse.getVersion() != null && !appUpdateSubResponse.getVersion().isEmpty()) {
                                currentAppVersion = appUpdateSubResponse.getVersion();
                            }
                            String installedAppVersion = AppUtility.getAppVersion(SplashActivity2.this);
                            if (currentAppVersion != null && installedAppVersion != null && !currentAppVersion.isEmpty() && !installedAppVersion.isEmpty()) {
                                if (StringUtils.compareVersions(installedAppVersion, currentAppVersion) < 0) {
                                    // Puts the server version into the new_update_available
                                    // message.
                                    final String newUpdateMsg = String.format(getString(R.string.new_update_available), currentAppVersion);
                                    DialogUtils.showAppUpdateDialog(SplashActivity2.this, newUpdateMsg, new OnDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            try {
                                                // The store URL is opened only when the server sent
                                                // one; the activity is closed either way.
                                                if (appUpdateSubResponse != null && appUpdateSubResponse.getAppUpdateUrl() != null && !appUpdateSubResponse.getAppUpdateUrl().isEmpty()) {
                                                    String url = appUpdateSubResponse.getAppUpdateUrl();
                                                    goToPlayStore(url);
                                                }
                                                dialog.dismiss();
                                                finish();
                                            } catch (Exception e) {
                                                LogManager.printError(e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onNegetive(DialogInterface dialog) {
                                            try {
                                                dialog.dismiss();
                                                finish();
                                            } catch (Exception e) {
                                                LogManager.printError(e.getMessage());
                                            }
                                        }
                                    });
                                }
                            }

                        }

                    } catch (NumberFormatException e) {
                        LogManager.printError(e.getMessage());
                    }
                } else if (response instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW; a failure, such as no app able to handle it, is only logged.
     */
    public void goToPlayStore(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogManager.printError(e.getMessage());
        }
    }

}
