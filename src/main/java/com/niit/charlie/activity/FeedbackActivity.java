/*
 * Fetches one team's feedback for one task and fills the screen with it. onActivityCreate reads
 * the task_id and team_id extras, builds the request with the user from getUserObj, and calls
 * ApiRequest. When the reply arrives as a FeedBackResponseModel, setFeedBack copies its texts into
 * the header views and builds one row per score detail. The close button finishes the screen
 * without waiting for the reply.
 */
package com.niit.charlie.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.FeedBackResponseModel;
import com.niit.charlie.comman.remote.response.ScoreDetail;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.StringUtils;

/**
 * Shows a team's feedback for one task (extras task_id and team_id): the task and its scores, the
 * overall feedback with its stars, and one row per scored criterion.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String taskId = getIntent().getStringExtra("task_id");
        String teamId = getIntent().getStringExtra("team_id");
        ApiRequest.getInstance().getFeedBack(this, AllRequestMap.getInstance().getFeedBack(getUserObj(), taskId, teamId), new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // Any other reply object is ignored, and the views stay as laid out.
                if (response instanceof FeedBackResponseModel) {
                    setFeedBack((FeedBackResponseModel) response);
                }
            }
        });
    }

    private void setFeedBack(FeedBackResponseModel feedBack) {
        ((TextView) findViewById(R.id.tvTeamName)).setText(feedBack.getTeam_name());
        ((TextView) findViewById(R.id.tvTaskName)).setText(feedBack.getTask_name());
        ((TextView) findViewById(R.id.tvTaskDate)).setText(feedBack.getTask_date());
        ((TextView) findViewById(R.id.tvTaskScore)).setText(feedBack.getTask_score());
        ((TextView) findViewById(R.id.tvTotalScore)).setText(feedBack.getTotal_score());
        ((TextView) findViewById(R.id.tvOverallFeedback)).setText(feedBack.getOverall_feedback());
        ScoreDetail[] scoreDetails = feedBack.getScore_detail();
        // With no score details the header texts are still set, but the overall stars and the rows
        // are left untouched.
        if (scoreDetails == null || scoreDetails.length == 0)
            return;
        ((RatingBar) findViewById(R.id.rbOverall)).setRating(StringUtils.getStarRatingForOverall(scoreDetails));
        LinearLayout rows = findViewById(R.id.llScoreDetails);
        // Clears rows left by an earlier call, so a second reply does not double them.
        rows.removeAllViews();
        // Rows follow the array order. Each row's stars come from StringUtils reading that
        // criterion's feedback text, while the overall stars come from the whole array.
        for (ScoreDetail scoreDetail : scoreDetails) {
            // Inflated with the container for layout params but without attaching, because addView
            // below attaches it.
            View row = LayoutInflater.from(this).inflate(R.layout.feedback_score_item, rows, false);
            ((TextView) row.findViewById(R.id.tvCriteria)).setText(scoreDetail.getCriteria());
            ((TextView) row.findViewById(R.id.tvParameter)).setText(scoreDetail.getParameter());
            ((TextView) row.findViewById(R.id.tvFeedback)).setText(scoreDetail.getFeedback());
            ((RatingBar) row.findViewById(R.id.rbFeedback)).setRating(StringUtils.getStarRatingFromFeedback(scoreDetail.getFeedback()));
            rows.addView(row);
        }
    }
}
