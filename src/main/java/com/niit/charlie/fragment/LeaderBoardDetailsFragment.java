/*
 * Shows one team's scores task by task. setCustomArguement stores the team id, the overall team
 * score and the card color. onCreateView builds the views and requests the team's task scores, and
 * the left and right arrows page through the returned list. updateProgressBarView sets the arrow
 * states, fills the task text and description, and starts the score ring and counter animations.
 * The feedback link carries the shown task in its tag and opens FeedbackActivity for it.
 * setCustomArguement must run before the view is created, because both the background color and
 * the request read the fields it sets.
 */
package com.niit.charlie.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.niit.charlie.comman.remote.response.TeamActivityScoreModel;
import com.niit.charlie.comman.remote.response.TeamScoreModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppUtility;
import com.niit.charlie.utils.ProgressBarAnimationUtil;
import com.niit.charlie.utils.StringUtils;

import java.util.List;

public class LeaderBoardDetailsFragment extends BaseFragment implements View.OnClickListener {
    private TextView teamNameTv, teamScoreTv, teamTaskTv, viewFeedBackTv, teamScoreTv1;
    private WebView teamDescWb;
    private TextView teamTaskDateTv;
    /**
     * Number of fetched tasks; the right arrow is disabled when currentIndex reaches size - 1.
     */
    private int size;
    private List<TeamActivityScoreModel> teamScoreModels;
    /**
     * Position in teamScoreModels of the task on screen; onClick changes it by one and passes it
     * to updateProgressBarView.
     */
    private int currentIndex = 0;
    private ProgressBar circularProgressbar;
    private ImageView leftArrow;
    private ImageView rightArrow;

    /**
     * teamId is sent with the score request; teamScore is the overall score text shown in
     * teamScoreTv1 for every task.
     */
    private String teamId,teamScore;
    /**
     * Stays 0 unless setCustomArguement ran before onCreateView.
     */
    private int color;

    public LeaderBoardDetailsFragment() {
    }

    public static LeaderBoardDetailsFragment newInstance() {

        return (new LeaderBoardDetailsFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.leaderboard_score_feedback, container, false);
        initializeViews(v);
        setMyTeamViews();
        return v;
    }

    private void initializeViews(View view) {
        teamNameTv = view.findViewById(R.id.teamNameTv);
        teamScoreTv1 = view.findViewById(R.id.teamScoreTv1);
        teamScoreTv = view.findViewById(R.id.teamScoreTv);
        teamTaskTv = view.findViewById(R.id.teamTaskTv);
        viewFeedBackTv = view.findViewById(R.id.viewFeedBackTv);
        leftArrow = view.findViewById(R.id.leftArrow);
        rightArrow = view.findViewById(R.id.rightArrow);
        circularProgressbar = view.findViewById(R.id.circularProgressbar);
        teamTaskDateTv = view.findViewById(R.id.teamTaskDateTv);
        LinearLayout llTeam = view.findViewById(R.id.llTeam);
        // The cast needs the llTeam background to be a GradientDrawable; its fill takes the color
        // given to setCustomArguement.
        GradientDrawable shape = (GradientDrawable) llTeam.getBackground();
        shape.setColor(color);
        teamDescWb = view.findViewById(R.id.teamDescWb);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        viewFeedBackTv.setOnClickListener(this);

        leftArrow.bringToFront();
        rightArrow.bringToFront();
        // The index starts at 0, so the left arrow starts dimmed at alpha 127 of 255. Neither
        // arrow can be tapped until the scores arrive.
        leftArrow.setImageAlpha(127);
        leftArrow.setClickable(false);
        rightArrow.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewFeedBackTv:
                // updateProgressBarView sets this tag only when the task's total score is above 0;
                // a null tag opens nothing.
                TeamActivityScoreModel teamActivityScoreModel = (TeamActivityScoreModel) v.getTag();
                if (teamActivityScoreModel != null) {
                    Intent feedBackActIntent = new Intent(mActivity, FeedbackActivity.class);
                    feedBackActIntent.putExtra("task_id", teamActivityScoreModel.getTaskId());
                    feedBackActIntent.putExtra("team_id", teamActivityScoreModel.getTeamId());
                    startActivity(feedBackActIntent);
                    // Slides the feedback screen in from the top.
                    mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
                }
                break;
            case R.id.leftArrow:
                // The index stays in range only because the arrows start unclickable and
                // updateProgressBarView makes them unclickable at each end. The listeners are
                // attached before any setClickable(false), and setOnClickListener makes a view
                // clickable again.
                --currentIndex;
                updateProgressBarView(currentIndex);
                break;
            case R.id.rightArrow:
                ++currentIndex;
                updateProgressBarView(currentIndex);
                break;
        }
    }

    void setMyTeamViews() {
        getLeaderBoardDetails();
    }

    /**
     * Returns this, so it can be chained after newInstance when the fragment is added.
     */
    public Fragment setCustomArguement(TeamScoreModel teamScoreModel, int color) {
        this.teamId= teamScoreModel.getTeamId();
        this.teamScore= teamScoreModel.getTeamScore();
        this.color= color;
        return this;
    }

    /**
     * An empty list or an error model dims and disables both arrows. A non-empty list is kept and
     * the task at currentIndex, 0 at first, is shown.
     */
    private void getLeaderBoardDetails() {
        ApiRequest.getInstance().getTeamActivityScore(mActivity, AllRequestMap.getInstance().getTeamActivityScore(mActivity.getUserObj(), teamId), new ResponseListener() {
            @Override
            public void onResponse(Object data) {
                if (data instanceof List<?>) {
                    List<TeamActivityScoreModel> myTeamActivityScores = (List<TeamActivityScoreModel>) data;
                    teamScoreModels = myTeamActivityScores;
                    size = teamScoreModels.size();
                    if (size == 0 ){
                        rightArrow.setImageAlpha(127);
                        rightArrow.setClickable(false);
                        leftArrow.setImageAlpha(127);
                        leftArrow.setClickable(false);
                    }else {
                        updateProgressBarView(currentIndex);
                    }
                } else if (data instanceof ErrorSuccessMessageModel) {
                    rightArrow.setImageAlpha(127);
                    rightArrow.setClickable(false);
                    leftArrow.setImageAlpha(127);
                    leftArrow.setClickable(false);
                }
            }
        });
    }

    /**
     * The parameter shadows the field; onClick passes the field after changing it. With a single
     * task, index 0 is both the first and the last, so both arrows stay dimmed.
     */
    private void updateProgressBarView(int currentIndex) {
        if (currentIndex < 1) {
            leftArrow.setImageAlpha(127);
            leftArrow.setClickable(false);
        } else {
            leftArrow.setImageAlpha(255);
            leftArrow.setClickable(true);
        }

        // With size 3, index 2 dims the right arrow, and stepping back to index 1 enables it
        // again.
        if (currentIndex == size - 1) {
            rightArrow.setImageAlpha(127);
            rightArrow.setClickable(false);
        } else {
            rightArrow.setImageAlpha(255);
            rightArrow.setClickable(true);
        }
        if (teamScoreModels != null) {
            TeamActivityScoreModel scoreModel = teamScoreModels.get(currentIndex);
            teamScoreTv.setText(scoreModel.getTaskScore());
            teamTaskTv.setText(scoreModel.getTaskName());
            teamNameTv.setText(scoreModel.getTeamName());
            teamScoreTv1.setText(teamScore);
            AppUtility.LoadUrlInWebView(mActivity, teamDescWb, scoreModel.getTaskDescriptionUrl());
            teamTaskDateTv.setText(scoreModel.getTaskDate());

            int totalScore = StringUtils.convertStringToInteger(scoreModel.getTotalScore());
            // A total of 0 or less skips the division: the ring shows 0% and there is no
            // feedback to open.
            if (totalScore > 0) {
                // This local teamScore is the task's own score, not the field set by
                // setCustomArguement. A score of 45 out of 60 gives 4500 / 60 = 75; integer
                // division truncates, so 2 out of 3 gives 66.
                int teamScore = StringUtils.convertStringToInteger(scoreModel.getTaskScore());
                int taskPercentage = teamScore * 100 / totalScore;
                viewFeedBackTv.setTag(scoreModel);
                startScoreAnimation(scoreModel.getTaskScore(), taskPercentage);
            } else {
                viewFeedBackTv.setTag(null);
                startScoreAnimation(scoreModel.getTaskScore(), 0);
            }
        }
    }

    /**
     * Animates the ring from 0 to the percentage and the counter from 0 to the task score, both
     * over 1000 ms. Integer.valueOf throws NumberFormatException if the score text is not a whole
     * number.
     */
    private void startScoreAnimation(String teamScore, int taskPercentage) {
        ProgressBarAnimationUtil progressBarAnimationUtil = new ProgressBarAnimationUtil(circularProgressbar, 0, taskPercentage);
        progressBarAnimationUtil.setDuration(1000);
        int totalScore = Integer.valueOf(teamScore);

        ValueAnimator animator = ValueAnimator.ofInt(0, totalScore);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame replaces teamScoreTv's text with the current value, ending at the
                // full task score.
                teamScoreTv.setText(animator.getAnimatedValue().toString());
            }
        });
        circularProgressbar.startAnimation(progressBarAnimationUtil);
        animator.start();
    }

}
