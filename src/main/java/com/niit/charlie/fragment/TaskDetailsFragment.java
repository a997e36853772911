/*
 * Shows one task's details: a title, a day label, three tabs that load the task's overview,
 * instruction and document pages into a WebView, and a start button that submits the task as
 * completed. The task comes from setCustomArguments before the view is built, or, when the host
 * activity's intent is flagged from_notification, from an API call by task id. Every page load
 * first fetches a web token and appends it to the page URL. Clicks are ignored until
 * taskDetailsModel is set, and the start button only gets its listener once setData has checked
 * the task's status.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.TaskDetailsModel;
import com.niit.charlie.comman.remote.response.WebViewAuthTokenResponse;
import com.niit.charlie.interfaces.ParentListener;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.StringUtils;

import java.util.Map;

public class TaskDetailsFragment extends BaseFragment implements View.OnClickListener {

    private TextView dayTv;
    private TextView taskDetailsTv;
    private Button overviewBtn;
    private Button intructionsBtn;
    private Button documentationBtn;
    private Button startBtn;
    /**
     * Highlighted tab; it always holds the same button as prevSelectedType, since setSelectedBtn
     * assigns both together.
     */
    private Button lastSelectedView;
    private int selectedTextColor;
    private Drawable selectedBackground;
    private Drawable unSelectedBackground;
    private int unSelectedTextColor;
    private String batchId;
    private TaskDetailsModel taskDetailsModel;
    private WebView webView;
    private String selectedDay;
    /**
     * Passed back through ParentListener after a submission so the list can refresh that date.
     */
    private int selectedDate;
    private Button prevSelectedType;
    /**
     * Completion flag sent with the submission request.
     */
    private final int IS_COMPLETED = 1;
    public TaskDetailsFragment() {

    }

    public static BaseFragment newInstance() {
      return  new TaskDetailsFragment();
    }

    /**
     * Must be called before the view is created when the fragment is not opened from a
     * notification, because onCreateView then reads selectedDay directly and a null value there
     * throws a NullPointerException. Returns this so it can be chained after newInstance.
     */
    public BaseFragment setCustomArguments(TaskDetailsModel taskDetailsModel,String selectedDayFromAdapter,int selectedDateFromAdapter) {
        this.taskDetailsModel = taskDetailsModel;
        this.selectedDay = selectedDayFromAdapter;
        this.selectedDate = selectedDateFromAdapter;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_details, container, false);
        initializeViews(view);
        // Colors and drawables are loaded before setSelectedBtn runs below, which applies them.
        Resources resources = mActivity.getResources();
        selectedTextColor = resources.getColor(R.color.textColorBlue);
        unSelectedTextColor = resources.getColor(R.color.colorWhite);
        selectedBackground = resources.getDrawable(R.drawable.rounded_rect_tabs);
        unSelectedBackground = resources.getDrawable(R.drawable.rounded_rect_tabs_unselected);

        Intent intent = mActivity.getIntent();
        if (intent!=null){
            String taskId;
            String date;
            // batchId is only read here and is later sent with the submission.
            batchId = intent.getStringExtra("batch_id");
            boolean isFromNotification = mActivity.getIntent().getBooleanExtra("from_notification",false);
            if (isFromNotification){
                taskId = intent.getStringExtra("task_id");
                // A missing date extra gives 0, the epoch timestamp.
                long longDate = intent.getLongExtra("date", 0L);
                date = StringUtils.getDayMonthFromTimeStamp(longDate);
                // Line separators are replaced with spaces so the label fits on one line; the
                // details arrive asynchronously, so the tabs stay inert until getTaskDetails fills
                // the model.
                dayTv.setText(String.valueOf(date.replace(System.getProperty("line.separator")," ")));
                getTaskDetails(taskId);
            }else {
                dayTv.setText(String.valueOf(selectedDay.replace(System.getProperty("line.separator")," ")));
                setData();
            }
            // Overview is highlighted at once, matching the page setData loads first, even before
            // notification data arrives.
            setSelectedBtn(overviewBtn);
        }
        return view;
    }

    private void setData() {
        // Without a model nothing is shown and the start button keeps no listener.
        if (taskDetailsModel != null) {
            callWebViewAuthentication(taskDetailsModel.getOverviewUrl());
            taskDetailsTv.setText(taskDetailsModel.getTaskTitle());
            // A null status is treated as empty, which leaves the task startable.
            String isCompleted = "";
            if (taskDetailsModel.getIsCompleted() != null) {
                isCompleted = taskDetailsModel.getIsCompleted();
            }
            // Completed and Missed match in any case, Unlocked only exactly; for example a status
            // of "pending" attaches the click listener while "completed" hides the button. Only
            // this path wires startBtn, so its clicks reach onClick only for startable tasks.
            if (!(isCompleted.equalsIgnoreCase("Completed") || isCompleted.equals("Unlocked") || isCompleted.equalsIgnoreCase("Missed")))
                startBtn.setOnClickListener(TaskDetailsFragment.this);
            else
                startBtn.setVisibility(View.GONE);
        }
    }

    private void initializeViews(View view) {
        dayTv = view.findViewById(R.id.dayTv);
        taskDetailsTv = view.findViewById(R.id.taskDetailsTv);
        overviewBtn = view.findViewById(R.id.overviewBtn);
        intructionsBtn = view.findViewById(R.id.intructionsBtn);
        documentationBtn = view.findViewById(R.id.documentationBtn);
        startBtn = view.findViewById(R.id.startBtn);
        webView = view.findViewById(R.id.webview);
        // Only the three tab buttons are wired here; startBtn is wired in setData depending on
        // status.
        overviewBtn.setOnClickListener(TaskDetailsFragment.this);
        intructionsBtn.setOnClickListener(TaskDetailsFragment.this);
        documentationBtn.setOnClickListener(TaskDetailsFragment.this);
    }

    @Override
    public void onClick(View v) {

        // Clicks that come before the model exists, such as while a notification's task details
        // are still loading, are dropped.
        if (taskDetailsModel == null)
            return;
        switch (v.getId()) {
            case R.id.overviewBtn: {
                callWebViewAuthentication(taskDetailsModel.getOverviewUrl());
                setSelectedBtn(overviewBtn);
                break;
            }
            case R.id.intructionsBtn: {
                callWebViewAuthentication(taskDetailsModel.getInstructionUrl());
                setSelectedBtn(intructionsBtn);
                break;
            }
            case R.id.documentationBtn: {
                callWebViewAuthentication(taskDetailsModel.getDocumentUrl());
                setSelectedBtn(documentationBtn);
                break;
            }
            case R.id.startBtn: {
                callActivitiesSubmissionApi();
                break;
            }
        }
    }

    private void setSelectedBtn(Button currentSelectedView) {
        // Reselecting the current tab changes nothing; on the first call lastSelectedView is null,
        // so only the new button is styled.
        if (prevSelectedType == currentSelectedView)
            return;
        currentSelectedView.setTextColor(selectedTextColor);
        currentSelectedView.setBackground(selectedBackground);
        if (lastSelectedView != null) {
            lastSelectedView.setTextColor(unSelectedTextColor);
            lastSelectedView.setBackground(unSelectedBackground);
        }
        lastSelectedView = currentSelectedView;
        prevSelectedType = currentSelectedView;
    }

    /**
     * Submits the task with IS_COMPLETED (1). On success a dialog is shown; dismissing it asks the
     * ParentListener listener, if an activity list has set one (a task opened from a notification
     * may have none), to refresh selectedDate and then goes back.
     */
    private void callActivitiesSubmissionApi() {
        Map<String, Object> mapObject = AllRequestMap.getInstance().getActivitySubmission(mActivity.getUserObj(), batchId, taskDetailsModel.getTaskId(),IS_COMPLETED);
        ApiRequest.getInstance().getActivitySubmission(mActivity, mapObject, new ResponseListener() {
            @Override
            public void onResponse(Object response) {

                // A raw LinkedTreeMap is taken as the success result; an ErrorSuccessMessageModel
                // response leaves the screen unchanged.
                if (response instanceof LinkedTreeMap<?, ?>) {
                    DialogUtils.showErrorAlertDialog(mActivity, getString(R.string.task_completed), new ResponseListener() {
                        @Override
                        public void onResponse(Object object) {
                            if (ParentListener.getInstance().getListener() != null)
                                ParentListener.getInstance().getListener().onMyActivityRefresh(selectedDate);
                            mActivity.onBackPressed();
                        }
                    });
                } else if (response instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Used only on the notification path: a successful response becomes taskDetailsModel and
     * setData then loads the overview and checks the status, while an error response changes
     * nothing.
     */
    private void getTaskDetails(String taskId) {
        Map<String,Object> mapObject = AllRequestMap.getInstance().getTaskDetails(mActivity.getUserObj(),taskId);
        ApiRequest.getInstance().getTaskDetails(mActivity, mapObject, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof TaskDetailsModel) {
                    taskDetailsModel = (TaskDetailsModel) response;
                    setData();
                } else if (response instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }

    /**
     * Fetches a fresh web token on every call, then loads webViewUrl with it appended as a
     * token_id parameter; for example a URL ending in ?id=5 with token abc becomes
     * ...?id=5&token_id=abc. A missing or empty token or URL loads nothing, and an error response
     * shows a short toast. Each tab tap starts its own request and all responses load into the
     * same webView, so whichever arrives last is shown.
     */
    public void callWebViewAuthentication(final String webViewUrl) {
        ApiRequest.getInstance().getWebViewUrlAuthenticationToken(mActivity, AllRequestMap.getInstance().getMapObjectForWebViewUrlAuth(), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof WebViewAuthTokenResponse) {
                    WebViewAuthTokenResponse bean = (WebViewAuthTokenResponse) response;
                    if (bean != null && bean.getWebToken() != null && !bean.getWebToken().isEmpty()) {
                        if (webViewUrl != null && !webViewUrl.isEmpty()) {
                            String finalToken = webViewUrl + "&token_id=" + bean.getWebToken();
                            AppUtility.LoadUrlInWebViewForEventDetail(mActivity, webView, finalToken);
                        }
                    }
                } else if (response instanceof ErrorSuccessMessageModel)
                    Toast.makeText(mActivity, getString(R.string.web_auth_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
