/*
 * Base class for the app's screens. onCreate sets the layout the subclass names, builds the
 * logged-in user from stored preferences, and then hands control to onActivityCreate. A subclass
 * that calls setUpDrawerLayout gets an end-edge navigation drawer whose items open the profile,
 * home and about screens or, after confirmation, log out. Logout posts the stored user details
 * and, once the response listener fires, clears the login flag and starts the second splash
 * screen.
 */
package com.niit.charlie.baseclasses;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import com.niit.charlie.R;
import com.niit.charlie.activity.AboutUsActivity;
import com.niit.charlie.activity.HomeActivity;
import com.niit.charlie.activity.ProfileActivity;
import com.niit.charlie.activity.SplashActivity2;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.LoginUserModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.PreferenceManager;

public abstract class BaseActivity extends AppCompatActivity {

    private LoginUserModel userObj;
    protected FragmentManager fragmentManager;
    /**
     * Left unset here. A subclass must assign it for the menu toggle and drawerClose to act, since
     * both skip a null drawer.
     */
    protected DrawerLayout drawer;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the screen is
     * paused or stopped.
     */
    protected boolean isVisible;

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and the user object filled before onActivityCreate, so subclasses can
        // find views and call getUserObj from there.
        setContentView(getLayoutResource());
        getIntentData();
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
    }

    public abstract int getLayoutResource();

    public abstract void onActivityCreate(Bundle savedInstanceState);

    /**
     * Builds a fresh LoginUserModel on each call from four preference keys: token, user_name,
     * email_id and user_id.
     */
    private LoginUserModel getIntentData() {
        userObj = new LoginUserModel();
        userObj.setToken(PreferenceManager.getStringFromPreference("token"));
        userObj.setUserName(PreferenceManager.getStringFromPreference("user_name"));
        userObj.setEmailId(PreferenceManager.getStringFromPreference("email_id"));
        userObj.setUserId(PreferenceManager.getStringFromPreference("user_id"));
        return userObj;
    }

    /**
     * Usually already filled by onCreate, so later calls return the cached object even if the
     * stored preferences change afterwards.
     */
    public LoginUserModel getUserObj() {
        if (userObj == null) userObj = getIntentData();
        return userObj;
    }


    protected void setUpDrawerLayout() {

        // The menu icon is optional and is wired only if the layout has it. The drawer items below
        // are looked up without a check, so they must exist in any layout that calls this method.
        if (findViewById(R.id.iv_nav_menu) != null) {
            findViewById(R.id.iv_nav_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawer != null) {
                        // Toggles the drawer on the end edge, the same edge drawerClose checks.
                        if (drawer.isDrawerOpen(Gravity.END)) {
                            drawer.closeDrawer(Gravity.END);
                        } else {
                            drawer.openDrawer(Gravity.END);
                        }
                    }
                }
            });
        }

        findViewById(R.id.rl_team_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerClose();
                startActivity(new Intent(BaseActivity.this, ProfileActivity.class));
            }
        });

        findViewById(R.id.rl_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerClose();
                Intent homeIntent = new Intent(BaseActivity.this, HomeActivity.class);
                // Every drawer trip to home carries isFromTabsActivity set to true.
                homeIntent.putExtra("isFromTabsActivity", true);
                startActivity(homeIntent);
            }
        });
        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerClose();
                startActivity(new Intent(BaseActivity.this, AboutUsActivity.class));
            }
        });
        findViewById(R.id.rl_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs only from the dialog's response callback. The drawer is closed right
                // away, whether or not the user confirms.
                DialogUtils.showAlertDialog(BaseActivity.this, "", getString(R.string.logout_confirmation), new ResponseListener() {
                    @Override
                    public void onResponse(Object object) {
                        logout();
                    }
                });
                drawerClose();
            }
        });
    }

    public void logout() {
        // The request body is built from getUserObj, so it sends the user as read from preferences
        // when the activity was created.
        ApiRequest.getInstance().logout(this, AllRequestMap.getInstance().getUserDetails(getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // Finishing, clearing isUserLogin and starting the splash screen all happen only
                // inside the response listener. If that listener never fires, the local state
                // stays logged in.
                finish();
                PreferenceManager.saveBooleanInPreference("isUserLogin", false);
                Intent splashActivity2 = new Intent(BaseActivity.this, SplashActivity2.class);
                // The splash launch is marked with is_from_logout set to true.
                splashActivity2.putExtra("is_from_logout", true);
                startActivity(splashActivity2);
            }
        });
    }

    /**
     * Package-private helper that closes the drawer only when one is set and it is open on the end
     * edge.
     */
    void drawerClose() {
        if (drawer != null) if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }
    }
}
