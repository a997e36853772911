/*
 * Hosts a single TabsFragment in R.id.container and a drawer that opens from the END side. The
 * starting tab comes from the "selectedTab" extra, with ACTIVITY_TAB as the default, and the
 * fragment reads it through getSelectedTab. On recreation the restored fragment is reused instead
 * of adding another. Back presses go to the fragment first, and the notification count result is
 * passed to it.
 */
package com.niit.charlie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.NotificationCountResponseModel;
import com.niit.charlie.constants.EnumConstant;
import com.niit.charlie.fragment.TabsFragment;
import com.niit.charlie.interfaces.ResponseListener;

public class TabsActivity extends BaseActivity {

    private TabsFragment tabsFragment;

    private int selectedTab;

    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras; selectedTab
        // itself is not read again here.
        setIntent(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_tabs;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        // Read before initScreen, whose TabsFragment opens this tab as its view is created.
        Intent intent = getIntent();
        if (intent != null) {
            selectedTab = intent.getIntExtra("selectedTab", EnumConstant.ACTIVITY_TAB);
        } else {
            selectedTab = EnumConstant.ACTIVITY_TAB;
        }
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, and the first
        // one is assumed to be the TabsFragment.
        if (savedInstanceState == null) {
            initScreen();
        } else if (fragmentManager != null && !fragmentManager.getFragments().isEmpty()) {
            tabsFragment = (TabsFragment) fragmentManager.getFragments().get(0);
        }
        //drawer
        drawer = findViewById(R.id.drawer_layout);
        setUpDrawerLayout();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself, which stops the activity from
        // closing.
        if (!tabsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initScreen() {
        tabsFragment = TabsFragment.newInstance();
        fragmentManager = getSupportFragmentManager();
        // commitNow attaches the fragment synchronously, so it exists before the drawer setup that
        // follows.
        fragmentManager.beginTransaction()
                .add(R.id.container, tabsFragment)
                .commitNow();
    }


    public void callNotificationCountApi() {
        ApiRequest.getInstance().getNotificationCount(this, AllRequestMap.getInstance().getNotificationCount(getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof NotificationCountResponseModel) {
                    NotificationCountResponseModel notificationCountResponseModel = (NotificationCountResponseModel) response;
                    // The count is dropped when no fragment is attached.
                    if (tabsFragment != null) {
                        tabsFragment.setNotificationTab(notificationCountResponseModel.getUnreadCount());
                    }

                } else if (response instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Toggles the END drawer and does nothing when the layout has no drawer.
     */
    public void openCloseDrawer() {
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                drawer.openDrawer(Gravity.END);
            }
        }
    }

}
