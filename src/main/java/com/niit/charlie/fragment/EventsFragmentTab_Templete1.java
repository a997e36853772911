/*
 * Shows a three-day event timetable. onCreateView takes the three day stamps and the batch id from
 * the launching intent, or fetches them from the home API when they are missing. getScheduleData
 * then loads the batch's events and groups them by the day-month text of their start time. Both
 * the day buttons and the first selection go through changeDay, which picks that day's group and
 * passes it to setSelectedBtn. setSelectedBtn either shows the no-events text or calls
 * taskSchedule, which builds an hour column and one card per event, sized and offset by scaling
 * minutes to the slot height. prevModel and prevSelectedDay carry state between these calls.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.HomePageResponse;
import com.niit.charlie.comman.remote.response.ScheduleModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsFragmentTab_Templete1 extends BaseFragment implements View.OnClickListener {

    /**
     * layoutTime takes the hour labels and layoutTask the event cards; taskSchedule empties both
     * before it adds new views, so each redraw replaces the previous day.
     */
    private LinearLayout layoutTime, layoutTask;
    private Button day1Btn, day2Btn, day3Btn;
    /**
     * The button currently styled as selected; null until the first selection, so setSelectedBtn
     * only restyles an old button when there is one.
     */
    private Button lastSelectedView;
    private int selectedTextColor;
    private int unSelectedTextColor;

    private Drawable selectedBackground, unSelectedBackground;
    private TextView recordNotFoundTxt;
    private ScrollView scrollView;
    /**
     * Maps day-month text to the events starting that day, in response order; changeDay finds a
     * group only if its key equals the text StringUtils.getDayMonthFromTimeStamp gives for the
     * matching dayList stamp.
     */
    private Map<String, List<ScheduleModel>> hashMap;
    /**
     * The card placed just before the current one in taskSchedule; its end time sets the next
     * card's top margin.
     */
    private ScheduleModel prevModel;
    /**
     * Stamps of the three days; index 0, 1 and 2 belong to day buttons 1, 2 and 3.
     */
    private long[] dayList;
    private String batchId;
    /**
     * Starts at 0, which matches no button, so the first changeDay with 1, 2 or 3 always draws.
     */
    private int prevSelectedDay;

    public static BaseFragment newInstance() {
        return new EventsFragmentTab_Templete1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_events_templete1, container, false);
        initializeViews(view);
        selectedTextColor = mActivity.getResources().getColor(R.color.textColorBlue);
        unSelectedTextColor = mActivity.getResources().getColor(R.color.colorWhite);
        selectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs);
        unSelectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs_unselected);
        // Without an intent nothing is requested, and the buttons keep their layout text.
        Intent intent = mActivity.getIntent();
        hashMap = new HashMap<>();
        if (intent != null) {
            // Day 1 is selected when the extra is absent.
            int newSelectedDay = intent.getIntExtra("selectedDay", 1);
            batchId = intent.getStringExtra("batch_id");
            dayList = intent.getLongArrayExtra("day_list");
            // The intent's values are used only when all of them are present: three stamps and a
            // non-empty batch id. A missing batch_id, for example, falls back to callHomeApi,
            // which fetches both and always opens day 1, whatever selectedDay said.
            if (dayList != null && dayList.length == 3 && batchId != null && !batchId.isEmpty()) {
                day1Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[0]));
                day2Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[1]));
                day3Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[2]));
                getScheduleData(newSelectedDay);
            } else {
                callHomeApi();
            }
        }

        return view;
    }

    /**
     * Fetches the day stamps and batch id for the current user. Only a three-entry day list labels
     * the buttons and loads day 1; an error model or any other length leaves the screen as it is.
     */
    private void callHomeApi() {
        ApiRequest.getInstance().getHomePage(mActivity, AllRequestMap.getInstance().getHomeRequest(mActivity.getUserObj()), new ResponseListener() {
            public void onResponse(Object data) {
                if (data instanceof HomePageResponse) {
                    HomePageResponse response = (HomePageResponse) data;
                    dayList = response.getNoOfDays();
                    batchId = response.getBatchId();
                    if (dayList != null && dayList.length == 3) {
                        day1Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[0]));
                        day2Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[1]));
                        day3Btn.setText(StringUtils.getDayMonthFromTimeStamp(dayList[2]));
                        getScheduleData(1);
                    }
                } else if (data instanceof ErrorSuccessMessageModel) {
                }
            }
        });
    }

    /**
     * Looks up the views, sets the empty-state text and sends all three day buttons to onClick.
     */
    private void initializeViews(View view) {

        recordNotFoundTxt = view.findViewById(R.id.recordNotFoundTxt);
        scrollView = view.findViewById(R.id.scrollView);
        layoutTime = view.findViewById(R.id.timingLinearLayout);
        layoutTask = view.findViewById(R.id.scheduleLinearLayout);

        day1Btn = view.findViewById(R.id.day1Btn);
        day2Btn = view.findViewById(R.id.day2Btn);
        day3Btn = view.findViewById(R.id.day3Btn);

        recordNotFoundTxt.setText(getString(R.string.no_event_found));
        day1Btn.setOnClickListener(this);
        day2Btn.setOnClickListener(this);
        day3Btn.setOnClickListener(this);
    }

    /**
     * Requests every event of batchId, not only the selected day. Each event gets its start and
     * end hour text cached through setStartTimeTemp and setEndTimeTemp, then is appended to
     * hashMap under its day. hashMap is not cleared here, so a response is merged into the groups
     * already present.
     */
    private void getScheduleData(int selectedDay) {
        ApiRequest.getInstance().getSchedule(mActivity, AllRequestMap.getInstance().getEventSchedule(mActivity.getUserObj(), batchId), new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                if (data instanceof List) {
                    List<ScheduleModel> scheduleModelList = (List<ScheduleModel>) data;
                    for (ScheduleModel scheduleModel : scheduleModelList) {

                        scheduleModel.setStartTimeTemp(StringUtils.getTimeFromTimeStamp(scheduleModel.getStartTime()));
                        scheduleModel.setEndTimeTemp(StringUtils.getTimeFromTimeStamp(scheduleModel.getEndTime()));

                        // Two events on the same date, say at 09:00 and 14:00, get the same key
                        // and share one list.
                        String key = StringUtils.getDayMonthFromTimeStamp(scheduleModel.getStartTime());
                        if (hashMap.containsKey(key)) {
                            hashMap.get(key).add(scheduleModel);
                        } else {
                            List<ScheduleModel> temp = new ArrayList<>();
                            temp.add(scheduleModel);
                            hashMap.put(key, temp);
                        }
                    }
                    // Called only after grouping, so the selected day's list is already in
                    // hashMap.
                    changeDay(selectedDay);
                } else {

                }
            }
        });
    }

    /**
     * Maps the three day buttons to day numbers 1 to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    /**
     * prevModel is cleared before the early return, so the next taskSchedule places its first card
     * from its own start minute. Tapping the day already shown returns at once and keeps the drawn
     * cards.
     */
    private void changeDay(int newSelectedDay) {
        prevModel = null;
        if (prevSelectedDay == newSelectedDay) {
            return;
        }
        // Only a three-day list is handled; no list or any other length leaves the selection and
        // prevSelectedDay unchanged.
        if (dayList != null && dayList.length == 3) {
            if (newSelectedDay == 1) {
                setSelectedBtn(day1Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[0])));
            } else if (newSelectedDay == 2) {
                setSelectedBtn(day2Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[1])));
            } else if (newSelectedDay == 3) {
                setSelectedBtn(day3Btn, hashMap.get(StringUtils.getDayMonthFromTimeStamp(dayList[2])));
            }
            // A value outside 1 to 3, such as a selectedDay extra of 4, selects no button but is
            // still stored here.
            prevSelectedDay = newSelectedDay;
        }
    }

    /**
     * The new button is styled before the old one is reset. Passing the button that is already
     * selected would therefore leave it unselected; changeDay's same-day return prevents that.
     */
    private void setSelectedBtn(Button newSelectedView, List<ScheduleModel> scheduleModels) {
        newSelectedView.setTextColor(selectedTextColor);
        newSelectedView.setBackground(selectedBackground);
        if (lastSelectedView != null) {
            lastSelectedView.setTextColor(unSelectedTextColor);
            lastSelectedView.setBackground(unSelectedBackground);
        }
        lastSelectedView = newSelectedView;
        // A null list (no events on that date) and an empty list both show the no-events text and
        // hide the scroll view.
        if (scheduleModels != null) {
            if (scheduleModels.size() > 0) {
                recordNotFoundTxt.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                taskSchedule(scheduleModels);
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
     * Needs a non-empty list: the first entry's start hour and the last entry's end bound the hour
     * column. Throughout, the hour is read as the first two characters of
     * StringUtils.getTimeFromTimeStamp and the minutes as the next two.
     */
    public void taskSchedule(final List<ScheduleModel> scheduleList) {

        if (layoutTime != null) {
            layoutTime.removeAllViews();
        }

        if (layoutTask != null) {
            layoutTask.removeAllViews();
        }
        int firstEntryTime = Integer
                .valueOf(StringUtils.getTimeFromTimeStamp(scheduleList.get(0).getStartTime()).substring(0, 2));
        int lastEntryTime = Integer.valueOf(
                StringUtils.getTimeFromTimeStamp(scheduleList.get(scheduleList.size() - 1).getEndTime()).substring(0,
                        2));
        int endMin = Integer.valueOf(
                StringUtils.getTimeFromTimeStamp(scheduleList.get(scheduleList.size() - 1).getEndTime()).substring(2,
                        4));

        // An end exactly on the hour adds no slot for that hour. A first start of 09:30 and a last
        // end of 12:00 give slots 9, 10 and 11; an end of 12:15 would add slot 12.
        if (endMin == 0) {
            lastEntryTime--;
        }

        // creating time slots
        for (int i = firstEntryTime; i <= lastEntryTime; i++) {
            View hour_itemView = getLayoutInflater().inflate(R.layout.time_item, null);
            TextView timetv = hour_itemView.findViewById(R.id.duration);

            // Labels use 12-hour text with a leading zero below 10: 14 becomes 02:00 PM, 12
            // becomes 12:00 PM and 9 becomes 09:00 AM.
            if (i > 12) {
                int value = i - 12;
                if (value < 10) {
                    timetv.setText(String.valueOf("0" + value + ":00 PM"));
                } else {
                    timetv.setText(String.valueOf(value + ":00 PM"));
                }
            } else if (i == 12) {
                timetv.setText(String.valueOf(i + ":00 PM"));
            } else {
                if (i < 10) {
                    timetv.setText(String.valueOf("0" + i + ":00 AM"));
                } else {
                    timetv.setText(String.valueOf(i + ":00 AM"));
                }
            }
            layoutTime.addView(hour_itemView);
        }

        // height in pixels of one hour slot
        float dpHeightFinal = getResources().getDimension(R.dimen.event_time_height);

        // creating entries for schedule
        for (int i = 0; i < scheduleList.size(); i++) {

            // Cards stack one below another in layoutTask, so each card's place comes only from
            // its top margin, measured from the end of the card before it.
            final ScheduleModel currentModel = scheduleList.get(i);
            View scheduleView = getLayoutInflater().inflate(R.layout.item_schedule_element, null);
            LinearLayout elementCardView = scheduleView.findViewById(R.id.elementCardView);
            final TextView elementMessage = scheduleView.findViewById(R.id.elementMessage);
            elementMessage.measure(0, 0);
            RelativeLayout parentLyt = scheduleView.findViewById(R.id.parentLyt);
            // Tapping a card adds ScheduleDetailsFragment for that event into frameContainer with
            // a back-stack entry, so Back returns to this timetable.
            parentLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getFragmentManager().beginTransaction().add(R.id.frameContainer,
                            ScheduleDetailsFragment.newInstance()
                                    .setCustomArgument(currentModel, "")).addToBackStack(null).commit();
                }
            });
            elementCardView.setBackgroundColor(Color.parseColor(currentModel.getColorCode()));

            int startHour = Integer.valueOf(StringUtils.getTimeFromTimeStamp(currentModel.getStartTime()).substring(0, 2));

            int endHour = Integer.valueOf(StringUtils.getTimeFromTimeStamp(currentModel.getEndTime()).substring(0, 2));
            int startMin = Integer.valueOf(StringUtils.getTimeFromTimeStamp(currentModel.getStartTime()).substring(2, 4));
            int endMin1 = Integer.valueOf(StringUtils.getTimeFromTimeStamp(currentModel.getEndTime()).substring(2, 4));

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            // Height is the event's length in minutes, scaled to the slot height. With 120 px per
            // hour, 10:15 to 11:00 is 45 minutes, and ceil(45 * 120 / 60) = 90 px.
            int height = (((endHour - startHour) * 60) + (endMin1 - startMin));
            height = (int) Math.ceil(height * dpHeightFinal / 60);
            params.height = height;
            // The first card is offset from the top of the first hour slot by its start minute:
            // 10:15 gives 15 * 120 / 60 = 30 px. Later cards are offset by the gap since
            // prevModel's end, so 11:00 to 11:30 gives 60 px.
            if (prevModel == null) {
                params.topMargin = (int) (startMin * dpHeightFinal / 60);
            } else {
                int prevHour = Integer.valueOf(StringUtils.getTimeFromTimeStamp(prevModel.getEndTime()).substring(0, 2));
                int prevMin = Integer.valueOf(StringUtils.getTimeFromTimeStamp(prevModel.getEndTime()).substring(2, 4));
                params.topMargin = (int) ((((startHour - prevHour) * 60) + (startMin - prevMin))
                        * dpHeightFinal / 60);
            }
            elementCardView.setLayoutParams(params);
            elementCardView.setVisibility(View.VISIBLE);
            // Set max lines of TextView
            try {
                float textHeight = elementMessage.getPaint().getFontMetrics().bottom
                        - elementMessage.getPaint().getFontMetrics().top;
                // How many text lines fit in the card: the card height divided by the font's
                // top-to-bottom height, truncated. A 90 px card with 40 px lines fits 2.
                int numLines = (int) (params.height / textHeight);
                String sourceString = null;
                sourceString = currentModel.getTaskName().replace("@@", " ");
                if (currentModel == null || currentModel.getTaskName() == null || currentModel.getTaskName().isEmpty() == true) {
                    elementMessage.setText(sourceString);
                } else {
                    sourceString = currentModel.getTaskName();
                    if (sourceString != null && !sourceString.isEmpty()) {

                        // With exactly two parts, the first part is shown in black and the rest in
                        // the schedule blue. One part, or more than two, shows the name with each
                        // @@ replaced by a space. String.split drops trailing empty parts, so
                        // Lunch@@ counts as one part and shows as "Lunch ".
                        String[] parts = sourceString.split("@@");
                        if (parts.length == 1) {
                            elementMessage.setText(sourceString.replace("@@", " "));
                        } else if (parts.length == 2) {
                            String part1 = parts[0].trim(); // text before the delimiter
                            String part2 = parts[1]; // text after the delimiter
                            String txtFinal = part1.trim() + " " + part2.trim();

                            if (numLines > 1) {
                                // put the second part on its own line
                                txtFinal = part1.trim() + "\n" + part2.trim();
                            }

                            // For Lunch@@Hall A in a card of two or more lines, the text is Lunch,
                            // a newline, then Hall A. Black covers indexes 0 to 5; blue covers the
                            // separator and Hall A.
                            Spannable wordtoSpan = new SpannableString(txtFinal);
                            // setting color of first string
                            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, part1.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int blueColor = ContextCompat.getColor(getActivity(), R.color.event_schedule_blue_color);
                            // setting color of second string.
                            wordtoSpan.setSpan(new ForegroundColorSpan(blueColor), part1.length(),
                                    txtFinal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            elementMessage.setText(wordtoSpan);
                        } else {
                            elementMessage.setText(sourceString.replace("@@", " "));
                        }
                    }
                }
            } catch (Exception e) {
                // The error is logged, and the card is still added below with whatever text it
                // holds.
                LogManager.printError(e.getMessage());
            }
            // Posted to run later on the UI thread, after this loop has added the card. It repeats
            // the fit calculation and caps the view at that many lines.
            elementMessage.post(new Runnable() {
                @Override
                public void run() {
                    float textHeight = elementMessage.getPaint().getFontMetrics().bottom
                            - elementMessage.getPaint().getFontMetrics().top;
                    int numLines = (int) (params.height / textHeight);
                    elementMessage.setMaxLines(numLines);
                }
            });

            layoutTask.addView(scheduleView);
            // Becomes the reference end for the next card's top margin.
            prevModel = currentModel;
        }
    }

    /**
     * Divides by the system display density and truncates: 45 px at density 2.0 gives 22.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds five sample events with fixed start and end stamps and the same task name. The first
     * four run back to back and the fifth starts after a gap; no color code is set on any of them.
     */
    List<ScheduleModel> setData() {
        List<ScheduleModel> scheduleModels = new ArrayList<>();
        ScheduleModel model = new ScheduleModel();
        model.setStartTime(1524630863L);
        model.setEndTime(1524634463L);
        model.setTaskName("Test Event");
        scheduleModels.add(model);

        ScheduleModel model1 = new ScheduleModel();
        model1.setStartTime(1524634463L);
        model1.setEndTime(1524637523L);
        model1.setTaskName("Test Event");
        scheduleModels.add(model1);

        ScheduleModel model2 = new ScheduleModel();
        model2.setStartTime(1524637523L);
        model2.setEndTime(1524639623L);
        model2.setTaskName("Test Event");
        scheduleModels.add(model2);

        ScheduleModel model3 = new ScheduleModel();
        model3.setStartTime(1524639623L);
        model3.setEndTime(1524644123L);
        model3.setTaskName("Test Event");
        scheduleModels.add(model3);

        ScheduleModel model4 = new ScheduleModel();
        model4.setStartTime(1524646823L);
        model4.setEndTime(1524652823L);
        model4.setTaskName("Test Event");
        scheduleModels.add(model4);

        return scheduleModels;
    }

}
