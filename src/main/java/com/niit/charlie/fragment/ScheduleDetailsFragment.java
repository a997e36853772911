package com.niit.charlie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.response.ScheduleModel;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.StringUtils;

/**
 * Shows one event: its name, its times and its page, opened with the web token joined as
 * "&token_id=" the way TaskDetailsFragment opens its pages.
 */
public class ScheduleDetailsFragment extends BaseFragment {

    private ScheduleModel scheduleModel;
    private String webToken;

    public static ScheduleDetailsFragment newInstance() {
        return new ScheduleDetailsFragment();
    }

    public Fragment setCustomArgument(ScheduleModel scheduleModel, String webToken) {
        this.scheduleModel = scheduleModel;
        this.webToken = webToken;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_details, container, false);
        // The name may hold a second part after "@@", shown as one line as the event list does.
        String name = scheduleModel.getTaskName();
        ((TextView) view.findViewById(R.id.tvEventName)).setText(name == null ? "" : name.replace("@@", " "));
        ((TextView) view.findViewById(R.id.tvEventTime)).setText(StringUtils.getTimeFromTimeStampEventList(scheduleModel.getStartTime())
                + " - " + StringUtils.getTimeFromTimeStampEventList(scheduleModel.getEndTime()));
        String url = scheduleModel.getTaskDescriptionUrl();
        if (url != null && !url.isEmpty()) {
            AppUtility.LoadUrlInWebViewForEventDetail(mActivity, (WebView) view.findViewById(R.id.webView), url + "&token_id=" + webToken);
        }
        return view;
    }
}
