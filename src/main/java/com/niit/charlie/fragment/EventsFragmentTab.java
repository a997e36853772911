/*
 * Shows a batch's event schedule for one of three days. On view creation it takes the day
 * timestamps and batch id from the launching intent, or requests the home page to get them when
 * they are missing. In both cases getScheduleData fetches the whole schedule once and groups it by
 * day-month text into hashMap. Day buttons then only call changeDay, which picks the group whose
 * key matches that button's day and copies it into the list the adapter shows, with no new
 * request. Tapping an event requests a web token and, when one comes back, opens a details
 * fragment on top.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.niit.charlie.R;
import com.niit.charlie.adapter.EventListAdapter;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.HomePageResponse;
import com.niit.charlie.comman.remote.response.ScheduleModel;
import com.niit.charlie.comman.remote.response.WebViewAuthTokenResponse;
import com.niit.charlie.constants.MapKeyConstant;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsFragmentTab extends BaseFragment implements View.OnClickListener {
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private Button day1Btn, day2Btn, day3Btn, lastSelectedView;
    private int selectedTextColor, unSelectedTextColor;
    private Drawable selectedBackground, unSelectedBackground;
    private ScheduleModel prevModel;
    /**
     * The same list instance is handed to the adapter; taskSchedule clears and refills it instead
     * of replacing it.
     */
    private List<ScheduleModel> mScheduleList;
    /**
     * Keys come from getDayMonthFromTimeStamp, the same function that labels the buttons, so a
     * button's day and a group's key produce the same text.
     */
    private Map<String, List<ScheduleModel>> hashMap;
    private EventListAdapter mEventListAdapter;
    private TextView recordNotFoundTxt;
    private LinearLayoutManager layoutManager;
    private long dayList[];
    private String batchId;

    // Variable to track which tab is currently selected
    private int prevSelectedDay;


    public EventsFragmentTab() {
        // Required empty public constructor
    }

    public static BaseFragment newInstance() {
        return new EventsFragmentTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myFragmentView = inflater.inflate(R.layout.fragment_tab_events, container, false);

        initializeViews(myFragmentView);
        selectedTextColor = mActivity.getResources().getColor(R.color.textColorBlue);
        unSelectedTextColor = mActivity.getResources().getColor(R.color.colorWhite);
        selectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs);
        unSelectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs_unselected);
        mScheduleList = new ArrayList<>();
        // The adapter is built here and then attached by setRecyclerView, so this order must be
        // kept.
        mEventListAdapter = new EventListAdapter(getActivity(), mScheduleList);
        mEventListAdapter.setOnItemClickListener(new EventListAdapter.TaskClickListener() {
            @Override
            public void onItemClick(ScheduleModel model, View view) {
                callWebViewAuthentication(model);
            }
        });

        setRecyclerView();

        Intent intent = mActivity.getIntent();
        // The map is created once per view and is only added to afterwards.
        hashMap = new HashMap<>();
        if (intent != null) {
            int selectedDay = intent.getIntExtra(MapKeyConstant.SELECTED_DAY, 1);
            batchId = intent.getStringExtra(MapKeyConstant.BATCH_ID);
            dayList = intent.getLongArrayExtra(MapKeyConstant.DAY_LIST);

            // The schedule is fetched directly only with three days and a non-empty batch id;
            // otherwise the home page request supplies both.
            if (dayList != null && dayList.length == 3 && batchId != null && !batchId.isEmpty()) {
                day1Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[0]));
                day2Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[1]));
                day3Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[2]));
                // Opens on the intent's day, or on day 1 when none is given.
                getScheduleData(selectedDay);
            } else {
                callHomeApi();
            }
        }

        return myFragmentView;
    }

    private void setRecyclerView() {
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setAdapter(mEventListAdapter);
        layoutManager = new LinearLayoutManager((mActivity));
        recyclerView.setLayoutManager(layoutManager);
    }

    private void callHomeApi() {
        ApiRequest.getInstance().getHomePage(mActivity, AllRequestMap.getInstance().getHomeRequest(mActivity.getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                if (data instanceof HomePageResponse) {
                    HomePageResponse response = (HomePageResponse) data;
                    // Take the day list and batch id from the home page response
                    dayList = response.getNoOfDays();
                    batchId = response.getBatchId();

                    // If the response does not carry exactly three days, no schedule is requested
                    // and the buttons keep their layout labels.
                    if(dayList != null && dayList.length == 3) {
                        day1Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[0]));
                        day2Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[1]));
                        day3Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[2]));
                        // Load the schedule and show the first day
                        getScheduleData(1);
                    }
                } else if (data instanceof ErrorSuccessMessageModel) {
                }
            }
        });

    }

    private void initializeViews(View myFragmentView) {
        recordNotFoundTxt = myFragmentView.findViewById(R.id.recordNotFoundTxt);
        scrollView = myFragmentView.findViewById(R.id.scrollView);
        recyclerView = myFragmentView.findViewById(R.id.recyclerView);

        day1Btn = myFragmentView.findViewById(R.id.day1Btn);
        day2Btn = myFragmentView.findViewById(R.id.day2Btn);
        day3Btn = myFragmentView.findViewById(R.id.day3Btn);
        recordNotFoundTxt.setText(getString(R.string.no_event_found));

        day1Btn.setOnClickListener(this);
        day2Btn.setOnClickListener(this);
        day3Btn.setOnClickListener(this);
    }

    private void getScheduleData(final int selectedDay) {

        ApiRequest.getInstance().getSchedule(mActivity, AllRequestMap.getInstance().getEventSchedule(mActivity.getUserObj(), batchId), new ResponseListener() {
            @Override
            public void onResponse(Object data) {


                // Each model gets its display start and end times and is filed under the day-month
                // of its start. Two events starting on the same day share one list. Events whose
                // start day is not one of the three days stay in the map but are never shown.
                if (data instanceof List) {
                    List<ScheduleModel> scheduleModelList = (List<ScheduleModel>) data;
                    for (ScheduleModel model : scheduleModelList) {

                        model.setStartTimeTemp(StringUtils.getTimeFromTimeStamp(model.getStartTime()));
                        model.setEndTimeTemp(StringUtils.getTimeFromTimeStamp(model.getEndTime()));

                        String key = StringUtils.getDayMonthFromTimeStamp(model.getStartTime());
                        if (hashMap.containsKey(key)) {
                            hashMap.get(key).add(model);
                        } else {
                            List<ScheduleModel> list = new ArrayList<>();
                            list.add(model);
                            hashMap.put(key, list);
                        }
                    }
                    // At the first load prevSelectedDay is still 0, so this call always gets past
                    // changeDay's same-day check.
                    changeDay(selectedDay);
                } else if (data instanceof ErrorSuccessMessageModel) {
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.day1Btn:
                changeDay(1);
                break;
            case R.id.day2Btn:
                changeDay(2);
                break;
            case R.id.day3Btn:
                changeDay(3);
                break;
        }
    }

    private void changeDay(int selectedDay) {
        prevModel = null;
        // Tapping the button already shown does nothing. prevSelectedDay starts at 0, so the first
        // call always proceeds.
        if (prevSelectedDay == selectedDay) {
            return;
        }

        // When there is no day list yet, or not exactly three days, prevSelectedDay stays as it
        // was, so a later call for the same day still goes ahead.
        if (dayList != null && dayList.length == 3) {
            if (selectedDay == 1) {
                // The lookup returns null when no event starts on that day.
                setSelectedBtn(day1Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[0])));
            } else if (selectedDay == 2) {
                setSelectedBtn(day2Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[1])));
            } else if (selectedDay == 3) {
                setSelectedBtn(day3Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[2])));
            }

            // Updating the prevSelectedDay
            prevSelectedDay = selectedDay;
        }
    }

    private void setSelectedBtn(Button selectedBtn, List<ScheduleModel> list) {
        selectedBtn.setTextColor(selectedTextColor);
        selectedBtn.setBackground(selectedBackground);
        // On the first selection there is no previous button to reset.
        if (lastSelectedView != null) {
            lastSelectedView.setTextColor(unSelectedTextColor);
            lastSelectedView.setBackground(unSelectedBackground);
        }
        lastSelectedView = selectedBtn;
        // A missing group and an empty group both hide the scroll view and show the no-event text.
        if(list != null) {
            if (list.size() > 0) {
                recordNotFoundTxt.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                taskSchedule(list);
            } else {
                recordNotFoundTxt.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        } else {
            recordNotFoundTxt.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

    }


    /**
     * Refreshes the adapter through the shared list it was given, so the adapter instance stays
     * the same across day changes.
     */
    public void taskSchedule(List<ScheduleModel> list) {
        mScheduleList.clear();
        mScheduleList.addAll(list);
        mEventListAdapter.notifyDataSetChanged();
    }

    //Event API call
    public void callWebViewAuthentication(final ScheduleModel model) {
        // A new token is requested for each tap and is passed, with the tapped model, to the
        // details fragment.
        ApiRequest.getInstance().getWebViewUrlAuthenticationToken(mActivity, AllRequestMap.getInstance().getMapObjectForWebViewUrlAuth(), new ResponseListener() {
            @Override
            public void onResponse(Object data) {
               if (data instanceof WebViewAuthTokenResponse) {
                    WebViewAuthTokenResponse response = (WebViewAuthTokenResponse) data;
                    // With a null or empty token nothing opens and no message is shown.
                    if (response != null && response.getWebToken() != null && !response.getWebToken().isEmpty()) {
                        // add keeps this fragment underneath, and the back stack entry makes Back
                        // remove the details and return to this list.
                        getFragmentManager()
                                .beginTransaction()
                                .add(R.id.frameContainer, ScheduleDetailsFragment.newInstance().setCustomArgument(model, response.getWebToken()))
                                .addToBackStack(null)
                                .commit();
                    }

                } else if (data instanceof ErrorSuccessMessageModel) {
                    // Only a message-model reply produces the failure toast.
                    Toast.makeText(mActivity, getString(R.string.web_auth_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
