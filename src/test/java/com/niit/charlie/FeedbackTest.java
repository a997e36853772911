/*
 * A Robolectric test that opens the score tab and follows its view-feedback link into the feedback
 * screen. It checks the team, task, score, overall stars and each criterion row read back from the
 * stub server's data.
 */
package com.niit.charlie;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.niit.charlie.activity.FeedbackActivity;
import com.niit.charlie.activity.TabsActivity;

import org.junit.Test;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;

public class FeedbackTest extends TabsTestBase {

    @Test
    public void viewFeedbackOnAScoredTaskShowsTheTeamsFeedbackAndStars() throws Exception {
        final TabsActivity tabs = openTabs("asha", 1, 1);
        // The click waits until the link's tag is set, the point at which the test treats the
        // scored task as loaded.
        runUntil(() -> view(tabs, R.id.viewFeedBackTv).getTag() != null);
        view(tabs, R.id.viewFeedBackTv).performClick();
        // startedActivity fails unless the feedback screen was the activity started last, then
        // builds and shows it from that intent.
        final FeedbackActivity feedback = startedActivity(tabs, FeedbackActivity.class);
        runUntil(() -> text(feedback, R.id.tvTeamName).equals("Aqua"));
        assertEquals("Icebreaker quiz, 11 Jan 2027, 880 of 1000: Quick and well coordinated.", text(feedback, R.id.tvTaskName) + ", "
                + text(feedback, R.id.tvTaskDate) + ", " + text(feedback, R.id.tvTaskScore) + " of " + text(feedback, R.id.tvTotalScore)
                + ": " + text(feedback, R.id.tvOverallFeedback));
        assertEquals(4f, ((RatingBar) feedback.findViewById(R.id.rbOverall)).getRating(), 0f);
        ViewGroup rows = feedback.findViewById(R.id.llScoreDetails);
        String shown = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown += ((TextView) row.findViewById(R.id.tvCriteria)).getText() + "/" + ((TextView) row.findViewById(R.id.tvParameter)).getText()
                    + "/" + ((TextView) row.findViewById(R.id.tvFeedback)).getText() + "/" + ((RatingBar) row.findViewById(R.id.rbFeedback)).getRating() + " ";
        }
        // Each criterion row reads criterion/parameter/score/stars.
        assertEquals("Teamwork/Collaboration/350/4.0 Accuracy/Correct answers/500/5.0", shown.trim());
    }
}
