/*
 * Shows a batch's activities for one of three days, chosen with three buttons whose labels come
 * from the day timestamps in the launching intent. Each selection goes through
 * callActivitiesDetailsApi, whether it comes from the intent's day on resume, a button tap or the
 * app-wide refresh callback. That method highlights the button, records the day in prevSelectedDay
 * and requests that day's list. The reply either fills the recycler view or shows a no-activity
 * text. prevSelectedDay both skips repeat requests for the day already shown and lets replies for
 * an earlier choice be ignored.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.adapter.MyActivitiesAdapter;
import com.niit.charlie.application.CharlieApplication;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.constants.MapKeyConstant;
import com.niit.charlie.interfaces.ParentListener;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTabFragment extends BaseFragment implements View.OnClickListener, ParentListener.MyActivityRefresh {
    private Button day1Btn, day2Btn, day3Btn, lastSelectedView;
    private RecyclerView recyclerView;
    private int selectedTextColor, unSelectedTextColor;
    private Drawable selectedBackground, unSelectedBackground;
    private TextView recordNotFoundImg;
    /**
     * Timestamps of the three days; the chosen day's entry is sent, as text, as the request's
     * date.
     */
    private long dayList[];
    private String batchId;

    // Variable to track which tab is currently selected
    private int prevSelectedDay;

    /**
     * 1-based day, set from the intent (default 1) and from taps, so onResume asks again for the
     * last chosen day.
     */
    private int selectedDay;

    public ActivityTabFragment() {
        // Required empty public constructor
    }

    public static BaseFragment newInstance() {
        return new ActivityTabFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myFragmentView = inflater.inflate(R.layout.fragment_tab_activity, container, false);
        initializeViews(myFragmentView);

        // Registers this fragment as the app's refresh target, which is how onMyActivityRefresh
        // gets called.
        CharlieApplication.getInstance().setMyActivityRefreshListener(this);

        // The colors and drawables must be loaded before setSelectedBtn runs; onResume and taps
        // only happen after this.
        selectedTextColor = mActivity.getResources().getColor(R.color.textColorBlue);
        unSelectedTextColor = mActivity.getResources().getColor(R.color.colorWhite);
        selectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs);
        unSelectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs_unselected);
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            selectedDay = intent.getIntExtra(MapKeyConstant.SELECTED_DAY, 1);
            batchId = intent.getStringExtra(MapKeyConstant.BATCH_ID);
            dayList = intent.getLongArrayExtra(MapKeyConstant.DAY_LIST);
            // Only an array of exactly three timestamps labels the buttons; otherwise onResume and
            // refresh never send a request.
            if (dayList != null && dayList.length == 3) {
                day1Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[0]));
                day2Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[1]));
                day3Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[2]));
            }
        }
        return myFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load the selected day's activities unless that day is already shown.
        if(selectedDay > 0 && dayList != null && dayList.length == 3) {
            callActivitiesDetailsApi(selectedDay,false);
        }
    }

    private void initializeViews(View myFragmentView) {
        recyclerView = myFragmentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recordNotFoundImg = myFragmentView.findViewById(R.id.recordNotFoundTxt);
        day1Btn = myFragmentView.findViewById(R.id.day1Btn);
        day2Btn = myFragmentView.findViewById(R.id.day2Btn);
        day3Btn = myFragmentView.findViewById(R.id.day3Btn);
        day1Btn.setOnClickListener(this);
        day2Btn.setOnClickListener(this);
        day3Btn.setOnClickListener(this);
        recyclerView.setVisibility(View.VISIBLE);
        recordNotFoundImg.setVisibility(View.GONE);
    }

    private void callActivitiesDetailsApi(final int selectedDay,boolean  isFromRefresh) {
        // prevSelectedDay starts at 0, so the first call always proceeds. Coming back to the
        // fragment on day 2 while day 2 is shown sends nothing, but a refresh for day 2 does.
        if (prevSelectedDay == selectedDay && !isFromRefresh) {
            return;
        }

        // The day must be 1 to 3: day n reads dayList[n - 1], so day 3 sends dayList[2].
        if (selectedDay == 1) {
            setSelectedBtn(day1Btn,isFromRefresh);
        } else if (selectedDay == 2) {
            setSelectedBtn(day2Btn,isFromRefresh);
        } else if (selectedDay == 3) {
            setSelectedBtn(day3Btn,isFromRefresh);
        }

        // Update the previous selection
        String dateInMSec = String.valueOf(dayList[(selectedDay - 1)]);
        prevSelectedDay = selectedDay;
        ApiRequest.getInstance().getActivityDetails(mActivity, AllRequestMap.getInstance().getActivitiesDetails(mActivity.getUserObj(), batchId, dateInMSec), new ResponseListener() {
            // Here selectedDay is the parameter captured when the request went out. If the user
            // taps day 2 and then day 3, the day-2 reply compares 2 with 3 and is ignored.
            @Override
            public void onResponse(Object data) {
                // The answer for a day that is no longer the chosen one is dropped.
                if (selectedDay != prevSelectedDay)
                    return;
                if (data instanceof ArrayList) {
                    recordNotFoundImg.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    List responseData = (List) data;
                    // A new adapter is built for each reply and is given the highlighted button's
                    // date label and the day number.
                    MyActivitiesAdapter adapter = new MyActivitiesAdapter(mActivity, responseData, getFragmentManager(), lastSelectedView.getText().toString(), selectedDay);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // Reply types other than a list or a message model leave the screen unchanged.
                    if(data instanceof ErrorSuccessMessageModel) {
                        recyclerView.setAdapter(null);
                        recyclerView.setVisibility(View.GONE);
                        recordNotFoundImg.setVisibility(View.VISIBLE);
                        recordNotFoundImg.setText(mActivity.getString(R.string.no_activity_found));
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day1Btn:
                // The day is stored in the field as well, so the next onResume reloads this day.
                selectedDay = 1;
                callActivitiesDetailsApi(1,false);
                break;
            case R.id.day2Btn:
                selectedDay = 2;
                callActivitiesDetailsApi(2,false);
                break;
            case R.id.day3Btn:
                selectedDay = 3;
                callActivitiesDetailsApi(3,false);
                break;
        }
    }

    private void setSelectedBtn(Button selectedBtn,boolean isFromRefresh) {
        selectedBtn.setTextColor(selectedTextColor);
        selectedBtn.setBackground(selectedBackground);
        // On the first selection or on a refresh, only the reference moves; the previous button's
        // colors are left as they are.
        if (lastSelectedView == null || isFromRefresh) {
            lastSelectedView = selectedBtn;
            return;
        }
        lastSelectedView.setTextColor(unSelectedTextColor);
        lastSelectedView.setBackground(unSelectedBackground);
        lastSelectedView = selectedBtn;
    }

    @Override
    public void onMyActivityRefresh(int day) {
        // Uses the same guards as onResume; passing true skips the same-day check, so the day
        // shown is fetched again.
        if(day > 0 && dayList != null && dayList.length == 3) {
            callActivitiesDetailsApi(day,true);
        }
    }
}
