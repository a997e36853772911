/*
 * Hosts a header and a row of five tab icons, and swaps the matching screen into frameContainer
 * through the child fragment manager. After the view is created it binds the views and opens the
 * tab that the hosting TabsActivity reports. Each switch resets every icon to inactive, marks one
 * as active, sets the header title, pops any detail screens and shows the header for all tabs
 * except location. A notification badge shows the count passed in the launching intent.
 */
package com.niit.charlie.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.constants.EnumConstant;
import com.niit.charlie.utils.LogManager;

public class TabsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView activityTab, scoreTab, eventTab, notificationTab, locationTab;
    private TextView headerTitleTv, notificationCountTv;

    public static TabsFragment newInstance() {
        return new TabsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        return rootView;
    }

    /**
     * The views exist only after onCreateView, so they are bound here. initializeViews must run
     * before changeTab, which uses them. The host activity must be a TabsActivity for the cast to
     * succeed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
        changeTab(((TabsActivity) mActivity).getSelectedTab());
    }

    /**
     * Examples: 150 shows "99+", 5 shows "5", and 0 or a negative count hides the badge. This
     * method never makes the badge visible itself; initializeViews does that before calling it.
     */
    public void setNotificationTab(int notificationCount) {

        if (notificationCount > 0) {
            if(notificationCount > 99){
                notificationCountTv.setText(String.valueOf(99 + "+"));
            }else {
                notificationCountTv.setText(String.valueOf(notificationCount));
            }
        } else {
            notificationCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Set only in initializeViews, which is why showHideToolbar checks it for null.
     */
    private View headerLyt;

    private void initializeViews(View rootView) {
        activityTab = rootView.findViewById(R.id.activityTab);

        headerLyt = rootView.findViewById(R.id.headerLyt);
        scoreTab = rootView.findViewById(R.id.scoreTab);
        eventTab = rootView.findViewById(R.id.eventTab);
        notificationTab = rootView.findViewById(R.id.notificationTab);
        locationTab = rootView.findViewById(R.id.locationTab);
        headerTitleTv = rootView.findViewById(R.id.headerTitleTv);
        notificationCountTv = rootView.findViewById(R.id.notificationCountTv);

        activityTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        eventTab.setOnClickListener(this);
        notificationTab.setOnClickListener(this);
        locationTab.setOnClickListener(this);
        rootView.findViewById(R.id.backBtn).setOnClickListener(this);
        rootView.findViewById(R.id.iv_nav_menu).setOnClickListener(this);

        // A missing "notification_count" extra reads as 0, which setNotificationTab turns back
        // into a hidden badge.
        if (mActivity.getIntent() != null) {
            notificationCountTv.setVisibility(View.VISIBLE);
            setNotificationTab(mActivity.getIntent().getIntExtra("notification_count", 0));
        } else {
            notificationCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab icon maps to one tab constant. The back and menu buttons are handed on to the host
     * activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activityTab:
                changeTab(EnumConstant.ACTIVITY_TAB);
                break;
            case R.id.scoreTab:
                changeTab(EnumConstant.SCORE_TAB);
                break;
            case R.id.eventTab:
                changeTab(EnumConstant.EVENT_TAB);
                break;
            case R.id.notificationTab:
                changeTab(EnumConstant.NOTIFICATION_TAB);
                break;
            case R.id.locationTab:
                changeTab(EnumConstant.LOCATION_TAB);
                break;

            case R.id.backBtn:
                mActivity.onBackPressed();
                break;
            case R.id.iv_nav_menu:
                ((TabsActivity) mActivity).openCloseDrawer();
                break;
        }
    }

    /**
     * Marks one tab as active and opens its screen. An index that matches no case leaves all icons
     * inactive and the current screen in place. The activity tab opens task details instead of the
     * activity list when the launching intent carries "from_notification" set to true.
     */
    private void changeTab(int index) {
        activityTab.setImageResource(R.drawable.tab_inactive_activity);
        scoreTab.setImageResource(R.drawable.tab_inactive_score);
        eventTab.setImageResource(R.drawable.tab_inactive_event);
        notificationTab.setImageResource(R.drawable.tab_inactive_notification);
        locationTab.setImageResource(R.drawable.tab_inactive_location);

        switch (index) {
            case EnumConstant.ACTIVITY_TAB:
                activityTab.setImageResource(R.drawable.tab_active_activity);
                if (mActivity.getIntent().getBooleanExtra("from_notification", false)) {
                    setFragment(TaskDetailsFragment.newInstance(), getString(R.string.my_activities), activityTab);
                } else {
                    setFragment(ActivityTabFragment.newInstance(), getString(R.string.my_activities), activityTab);
                }
                break;
            case EnumConstant.SCORE_TAB:
                scoreTab.setImageResource(R.drawable.tab_active_score);
                setFragment(ScoresFragmentTab.newInstance(), getString(R.string.score), scoreTab);
                break;
            case EnumConstant.EVENT_TAB:
                eventTab.setImageResource(R.drawable.tab_active_event);
                setFragment(EventsFragmentTab.newInstance(), getString(R.string.event_schedule), eventTab);
                break;
            case EnumConstant.NOTIFICATION_TAB:
                notificationTab.setImageResource(R.drawable.tab_active_notification);
                setFragment(NotificationFragmentTab.newInstance(), getString(R.string.notification), notificationTab);
                break;
            case EnumConstant.LOCATION_TAB:
                locationTab.setImageResource(R.drawable.tab_active_location);
                setFragment(LocationFragmentTab.newInstance(), getString(R.string.location_map), locationTab);
                break;
        }
    }

    /**
     * The title doubles as the fragment's tag in the transaction. The tapped icon plays a zoom
     * animation as feedback.
     */
    private void setFragment(BaseFragment fragment, String title, ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zoom_out_bottom);
        view.startAnimation(animation);
        headerTitleTv.setText(title);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Tab screens are shown without back-stack entries, so this loop pops only detail screens
        // pushed on top, such as the leaderboard details. Each new tab screen replaces the
        // earlier one.
        int entryCount = fragmentManager.getBackStackEntryCount();
        // popBackStackImmediate runs synchronously, so the count read before the loop matches the
        // number of entries removed.
        for (int i = 0; i < entryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
        // Only the location screen hides the header. Every other tab shows it again, undoing a
        // hide left by an earlier location visit.
        if (fragment instanceof LocationFragmentTab) {
            showHideToolbar(false);
        } else {
            showHideToolbar(true);
        }
        fragmentManager.beginTransaction().replace(R.id.frameContainer, fragment, title).commit();
    }

    /**
     * Toggles the header between visible and gone. It does nothing before initializeViews has set
     * headerLyt, and any exception is logged rather than rethrown.
     */
    public void showHideToolbar(boolean enable) {

        try {
            if (enable) {
                if (headerLyt != null)
                    headerLyt.setVisibility(View.VISIBLE);
            } else {
                if (headerLyt != null)
                    headerLyt.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogManager.printError(e.getMessage());
        }


    }
}
