/*
 * Shows a team's per-task scores and a leaderboard of all teams in two switchable panes of one
 * screen. On view creation the team pane is selected and the team's activity scores are requested.
 * When they arrive, the list and its size are kept in fields, and the arrows step currentIndex
 * through them; each step redraws the circular bar, the score text and the task details. After the
 * score response, a delayed call fetches participants and appends their names under the team name.
 * Selecting the leaderboard pane clears the chart and requests team-wise scores, which are sorted
 * and drawn as proportional bars that open a details screen when tapped.
 */
package com.niit.charlie.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.activity.FeedbackActivity;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.ParticipantModel;
import com.niit.charlie.comman.remote.response.TeamActivityScoreModel;
import com.niit.charlie.comman.remote.response.TeamScoreModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.CharlieToastManager;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.ProgressBarAnimationUtil;
import com.niit.charlie.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresFragmentTab extends BaseFragment implements View.OnClickListener {

    private View myTeamView;
    private View leaderBoardView;

    private LinearLayout teamNameLyt;
    private TextView tvTeamName;
    private Button myTeamBtn, leaderBoardBtn;
    private TextView teamScoreTv, teamTaskTv;
    private ImageView leftArrow, rightArrow;
    private TextView viewFeedBackTv;
    private ProgressBar circularProgressbar;
    private int selectedTextColor, unSelectedTextColor;
    private Drawable selectedBackground, unSelectedBackground;
    /**
     * Holds the team's task scores. It is null until the first score response, and
     * updateProgressBarView checks for that before reading it.
     */
    private List<TeamActivityScoreModel> teamScoreModels;
    /**
     * The tab button currently styled as selected, so setSelectedBtn can restore its unselected
     * look when another button takes over.
     */
    private Button lastSelectedView;
    private boolean isMyTeamTabSelected = true;
    /**
     * Position in teamScoreModels shown by the bar. The arrow guards in updateProgressBarView keep
     * it within 0 to size - 1.
     */
    private int currentIndex = 0;
    /**
     * Copy of teamScoreModels.size(), stored before updateProgressBarView runs because that method
     * compares currentIndex against it to dim the right arrow.
     */
    private int size;
    private LinearLayout leaderBoardChartLyt;
    private TextView teamTaskDateTv;
    /**
     * The inflater and container are kept for callParticipantList, whose response arrives after
     * onCreateView has returned.
     */
    private LayoutInflater inflater;
    private ViewGroup container;

    public static BaseFragment newInstance() {
        return new ScoresFragmentTab();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the views and loads the tab colours and backgrounds. It then
     * styles the team tab as selected and starts the score request, so the team pane is what first
     * appears.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_scores, container, false);

        this.inflater = inflater;
        this.container = container;

        initializeViews(rootView);
        // The colours and drawables must be loaded before setSelectedBtn runs below, because that
        // method applies these fields.
        selectedTextColor = mActivity.getResources().getColor(R.color.textColorBlue);
        unSelectedTextColor = mActivity.getResources().getColor(R.color.colorWhite);
        selectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs);
        unSelectedBackground = mActivity.getResources().getDrawable(R.drawable.rounded_rect_tabs_unselected);

        myTeamView.setVisibility(View.VISIBLE);
        leaderBoardView.setVisibility(View.GONE);
        // lastSelectedView is still null here, so only myTeamBtn is styled and nothing is
        // restored.
        setSelectedBtn(myTeamBtn);
        setMyTeamActivityScore();

        return rootView;
    }

    private void initializeViews(View rootView) {

        myTeamView = rootView.findViewById(R.id.myTeamView);
        leaderBoardView = rootView.findViewById(R.id.leaderBoardView);
        teamNameLyt = rootView.findViewById(R.id.teamNameLyt);

        tvTeamName = rootView.findViewById(R.id.tvTeamName);
        myTeamBtn = rootView.findViewById(R.id.myTeamBtn);


        leaderBoardBtn = rootView.findViewById(R.id.leaderBoardBtn);

        teamScoreTv = rootView.findViewById(R.id.teamScoreTv);
        teamTaskTv = rootView.findViewById(R.id.teamTaskTv);
        viewFeedBackTv = rootView.findViewById(R.id.viewFeedBackTv);
        leftArrow = rootView.findViewById(R.id.leftArrow);
        rightArrow = rootView.findViewById(R.id.rightArrow);
        circularProgressbar = rootView.findViewById(R.id.circularProgressbar);

        leaderBoardChartLyt = rootView.findViewById(R.id.leaderBoardChartLyt);

        teamTaskDateTv = rootView.findViewById(R.id.teamTaskDateTv);
        myTeamBtn.setOnClickListener(this);
        leaderBoardBtn.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        viewFeedBackTv.setOnClickListener(this);
        // The arrows are raised above their siblings so they can be tapped. The left arrow starts
        // dimmed (alpha 127 of 255) because index 0 has no earlier item. Neither arrow can be
        // tapped until the scores arrive.
        leftArrow.bringToFront();
        rightArrow.bringToFront();
        leftArrow.setImageAlpha(127);
        leftArrow.setClickable(false);
        rightArrow.setClickable(false);
    }

    /**
     * The tab branches act only on a real switch, because isMyTeamTabSelected guards them, so
     * tapping the tab already selected does nothing. The leaderboard is fetched again each time
     * its tab is chosen. The arrow branches rely on updateProgressBarView having made an arrow
     * unclickable at either end of the list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myTeamBtn:
                if (!isMyTeamTabSelected) {
                    tvTeamName.setVisibility(View.VISIBLE);
                    isMyTeamTabSelected = true;
                    myTeamView.setVisibility(View.VISIBLE);
                    leaderBoardView.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);

                    setSelectedBtn(myTeamBtn);
                }
                break;
            case R.id.leaderBoardBtn:
                if (isMyTeamTabSelected) {
                    isMyTeamTabSelected = false;
                    myTeamView.setVisibility(View.GONE);
                    leaderBoardView.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    setSelectedBtn(leaderBoardBtn);
                    setLeaderBoardView();
                }
                break;

            case R.id.leftArrow:
                currentIndex--;
                updateProgressBarView(currentIndex);
                break;
            case R.id.rightArrow:
                currentIndex++;
                updateProgressBarView(currentIndex);
                break;
            case R.id.viewFeedBackTv:
                // The tag is set by updateProgressBarView only when the task has a positive total
                // score. A null tag means there is no feedback screen to open.
                TeamActivityScoreModel model = (TeamActivityScoreModel) view.getTag();
                if (model != null) {
                    Intent intent = new Intent(mActivity, FeedbackActivity.class);
                    intent.putExtra("task_id", model.getTaskId());
                    intent.putExtra("team_id", model.getTeamId());
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
                }
                break;
        }
    }

    /**
     * Dims and disables the left arrow at index 0 and the right arrow at the last index, then
     * shows the chosen task's date, name and score. With a single task, index 0 triggers both
     * disables. Example: task score "7" and total "20" give 700 / 20 = 35, so the bar animates to
     * 35 while the text counts up to 7. Integer division drops any fraction.
     */
    private void updateProgressBarView(int currentIndex) {

        if (currentIndex < 1) {
            leftArrow.setImageAlpha(127);
            leftArrow.setClickable(false);

        } else {
            leftArrow.setImageAlpha(255);
            leftArrow.setClickable(true);
        }

        if ((currentIndex) == (size - 1)) {

            rightArrow.setImageAlpha(127);
            rightArrow.setClickable(false);

        } else {

            rightArrow.setImageAlpha(255);
            rightArrow.setClickable(true);

        }


        // The arrows stay unclickable until the score response arrives, so this is reached with a
        // null list only if no response has come yet.
        if (teamScoreModels != null) {
            TeamActivityScoreModel model = teamScoreModels.get(currentIndex);
            teamTaskDateTv.setText(model.getTaskDate());
            teamTaskTv.setText(model.getTaskName());
            int totalScore = StringUtils.convertStringToInteger(model.getTotalScore());
            // A total of zero skips the division to avoid dividing by zero: the bar shows 0% and
            // there is no feedback to open.
            if (totalScore > 0) {
                int score = (StringUtils.convertStringToInteger(model.getTaskScore()) * 100);
                int progress = score / totalScore;
                viewFeedBackTv.setTag(model);
                startScoreAnimation(model.getTaskScore(), progress);
            } else {
                viewFeedBackTv.setTag(null);
                startScoreAnimation(model.getTaskScore(), 0);
            }
        }
    }

    /**
     * The bar and the score text each run for 1000 ms, so they finish together. The counted number
     * comes from parsing the raw task-score string, while the bar's target is the percentage
     * worked out by the caller.
     */
    private void startScoreAnimation(final String score, int progress) {

        int start = 0;

        final ProgressBarAnimationUtil anim = new ProgressBarAnimationUtil(circularProgressbar, start, progress);
        anim.setDuration(1000);
        ValueAnimator textAnim = ValueAnimator.ofInt(0, Integer.valueOf(score));
        textAnim.setDuration(1000);
        textAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                teamScoreTv.setText(valueAnimator.getAnimatedValue().toString());
            }
        });

        circularProgressbar.startAnimation(anim);
        textAnim.start();
    }


    /**
     * Styles the given button as selected and restores the unselected look on the previous button.
     * The onClick guards always pass a different button from the last one. Passing the same button
     * would restyle it as unselected.
     */
    private void setSelectedBtn(Button buttonView) {
        buttonView.setTextColor(selectedTextColor);
        buttonView.setBackground(selectedBackground);
        if (lastSelectedView != null) {
            lastSelectedView.setTextColor(unSelectedTextColor);
            lastSelectedView.setBackground(unSelectedBackground);
        }
        lastSelectedView = buttonView;

    }


    /**
     * Requests the current user's team activity scores. A list response fills the team pane. An
     * error-message response disables both arrows and shows a "no score" toast. Both outcomes go
     * on to fetch participants, while any other response type fetches nothing.
     */
    private void setMyTeamActivityScore() {
        ApiRequest.getInstance().getTeamActivityScore(mActivity, AllRequestMap.getInstance().getTeamActivityScore(mActivity.getUserObj(), null), new ResponseListener() {
            @Override
            public void onResponse(Object response) {

                if (response instanceof List) {
                    teamScoreModels = (List<TeamActivityScoreModel>) response;
                    // Both arrows were left unclickable in initializeViews, so this response is
                    // the first point at which stepping through the list becomes possible.
                    size = teamScoreModels.size();
                    try {
                        if (teamScoreModels != null && teamScoreModels.size() > 0) {
                            tvTeamName.setText(teamScoreModels.get(0).getTeamName());
                        }
                    } catch (Exception e) {
                        LogManager.printError(e.getMessage());
                    }

                    // An empty list must not reach updateProgressBarView, which would call get(0)
                    // on it, so both arrows are simply disabled.
                    if (size == 0) {
                        rightArrow.setImageAlpha(127);
                        rightArrow.setClickable(false);
                        leftArrow.setImageAlpha(127);
                        leftArrow.setClickable(false);

                    } else {
                        // currentIndex is 0 on the first load, so the first task is shown.
                        updateProgressBarView(currentIndex);
                    }

                    getParticipents();

                } else {

                    if (response instanceof ErrorSuccessMessageModel) {
                        getParticipents();
                        rightArrow.setImageAlpha(127);
                        rightArrow.setClickable(false);
                        leftArrow.setImageAlpha(127);
                        leftArrow.setClickable(false);

                        CharlieToastManager.showToast(getActivity(), getString(R.string.alert_no_score));
                    }
                }
            }
        });

    }

    /**
     * Runs callParticipantList 500 ms later, posted through a Handler on the Looper of the calling
     * thread, so the participant request starts after the score response has been handled.
     */
    private void getParticipents() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callParticipantList();
            }
        }, 500);

    }

    /**
     * Inflates one team_member_item row for each participant and appends it to teamNameLyt in list
     * order. An error-message response, or any other non-list response, adds no rows.
     */
    private void callParticipantList() {
        ApiRequest.getInstance().getParticipant(mActivity, AllRequestMap.getInstance().getParticipant(mActivity.getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof List) {
                    List<ParticipantModel> participantModels = (List<ParticipantModel>) response;
                    for (int i = 0; i < participantModels.size(); i++) {
                        View view = inflater.inflate(R.layout.team_member_item, container, false);
                        TextView teamMemberNameTv = view.findViewById(R.id.teamMemberNameTv);
                        teamMemberNameTv.setText(participantModels.get(i).getParticipantName());
                        teamNameLyt.addView(view);
                    }

                } else {

                    if (response instanceof ErrorSuccessMessageModel) {
                    }
                }

            }
        });
    }

    /**
     * Clears the old bars before fetching, so choosing the leaderboard tab again does not stack a
     * second set of rows under the first.
     */
    private void setLeaderBoardView() {

        leaderBoardChartLyt.removeAllViews();

        getLeaderBoardDetails();
    }

    /**
     * Hides the team name while the leaderboard is shown. The myTeamBtn branch of onClick makes it
     * visible again.
     */
    private void getLeaderBoardDetails() {
        tvTeamName.setVisibility(View.GONE);

        ApiRequest.getInstance().getTeamWiseScore(mActivity, AllRequestMap.getInstance().getTeamWiseScore(mActivity.getUserObj(), null),
                new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        if (response instanceof List) {
                            List<TeamScoreModel> teamScoreModels = (List<TeamScoreModel>) response;

                            sortLeaderBoardListByDate(teamScoreModels);

                            setLeaderBoardData(teamScoreModels);

                        } else {
                            if (response instanceof ErrorSuccessMessageModel) {
                            }


                        }
                    }
                });

    }

    /**
     * The comparator subtracts the parsed scores. For example, with 40 and 25 it returns 25 - 40 =
     * -15 when item1 is the 40 team, so that team sorts first.
     */
    private void sortLeaderBoardListByDate(List<TeamScoreModel> teamScoreModels) {
        //sorting by team score, highest first
        Collections.sort(teamScoreModels, new Comparator<TeamScoreModel>() {
            @Override
            public int compare(TeamScoreModel item1, TeamScoreModel item2) {
                return Integer.parseInt(item2.getTeamScore()) - Integer.parseInt(item1.getTeamScore());
            }
        });
    }

    /**
     * Adds one chart row per team in sorted order. Teams whose total score is 0 or less are
     * skipped entirely, which also keeps customChart from dividing by zero. Each added row is
     * tagged with its model so its click handler can read it.
     */
    private void setLeaderBoardData(List<TeamScoreModel> teamScoreModels) {

        for (int i = 0; i < teamScoreModels.size(); i++) {

            View view = getLayoutInflater().inflate(R.layout.leader_board_chart_item, null);
            TeamScoreModel model = teamScoreModels.get(i);

            int teamScore = StringUtils.convertStringToInteger(model.getTeamScore());
            int totalScore = StringUtils.convertStringToInteger(model.getTotalScore());

            if (totalScore > 0) {

                view.setTag(model);

                customChart(view, teamScore, totalScore, model.getTeamName(),
                        Color.parseColor(model.getColorCode()));
                leaderBoardChartLyt.addView(view);
            }


        }
    }

    /**
     * Sizes the bar as a share of the screen width: screenWidth * progress / total. For example,
     * 30 of 120 on a 1080 px screen gives 270 px. Only a bar wider than zero gets its colour, its
     * size, the slide-in animation and a click listener, so a team scoring zero shows only its
     * label and value.
     */
    void customChart(View view, int progress, int total, String name, int color) {
        View progressView;
        TextView labelTv, valueTv;


        progressView = view.findViewById(R.id.progressView);
        labelTv = view.findViewById(R.id.label);
        valueTv = view.findViewById(R.id.value);
        valueTv.setText(String.valueOf(progress).trim());
        labelTv.setText(name.trim());

        float screenWidth = getResources().getDisplayMetrics().widthPixels;


        float height = getResources().getDimension(R.dimen.leader_board_bar_height);
        float scoreWidth = (screenWidth * progress) / total;
        ConstraintLayout.LayoutParams progressParam = new ConstraintLayout.LayoutParams((int) scoreWidth, (int) height);
        progressParam.width = (int) scoreWidth;
        if (scoreWidth > 0) {
            progressView.setBackgroundColor(color);
            progressView.setLayoutParams(progressParam);
            // slide the bar in from the left
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            // Fill-after keeps the bar at its final position once the slide ends instead of
            // snapping back.
            translateAnimation.setDuration(1000);
            translateAnimation.setFillAfter(true);
            progressView.startAnimation(translateAnimation);
            progressView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamScoreModel scoreModel = (TeamScoreModel) v.getTag();
                    // The details screen is added on top of the existing content in frameContainer
                    // and pushed to the back stack, so pressing back returns to the leaderboard.
                    // TabsFragment.setFragment pops such entries when the user switches tabs.
                    if (!scoreModel.getTeamScore().equals("0")) {
                        getFragmentManager().beginTransaction().add(R.id.frameContainer,
                                LeaderBoardDetailsFragment.newInstance().setCustomArguement(((TeamScoreModel) v.getTag()), color)).
                                addToBackStack(null).commit();
                    }
                }
            });
        }
    }


}
