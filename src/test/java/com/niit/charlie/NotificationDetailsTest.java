/*
 * Robolectric tests of the notification details screen: details finds it as the activity's topmost
 * fragment, and shows reads its message, icon, subject and link into one string. One test taps a
 * listed message, turns the screen and goes back. The other builds details for an email and an
 * audio item from the stub's raw notification list and follows each link to the activity it
 * starts.
 */
package com.niit.charlie;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.niit.charlie.activity.ActivityDocumentActivity;
import com.niit.charlie.activity.AudioVideoPlayerActivity;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.comman.remote.response.NotificationListResponseModel;
import com.niit.charlie.fragment.NotificationFragmentDetails;
import com.niit.charlie.fragment.NotificationFragmentTab;
import com.niit.charlie.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.niit.charlie.host.AppHost.runUntil;
import static com.niit.charlie.NotificationsTest.rows;
import static com.niit.charlie.NotificationsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NotificationDetailsTest extends TabsTestBase {

    private static View details(TabsActivity tabs) {
        List<Fragment> fragments = tabs.getSupportFragmentManager().getFragments();
        Fragment last = fragments.get(fragments.size() - 1);
        // Only the last fragment counts, so once the details are popped or covered this returns
        // null.
        return last instanceof NotificationFragmentDetails ? last.getView() : null;
    }

    /** "message, icon, subject or -, link or -" of the details shown. */
    private static String shows(TabsActivity tabs) {
        View details = details(tabs);
        TextView subject = details.findViewById(R.id.tvMailSubject), link = details.findViewById(R.id.tvAudioVideoLink);
        // A hidden subject or link shows as "-", as for a plain message.
        return ((TextView) details.findViewById(R.id.tv_notification_text)).getText() + ", " + icon(details.findViewById(R.id.ivNotificationIcon))
                + ", " + (subject.getVisibility() == View.VISIBLE ? subject.getText() : "-") + ", " + (link.getVisibility() == View.VISIBLE ? link.getText() : "-");
    }

    @Test
    public void aTappedMessageShowsItsTextAndTypeIconWithoutSubjectOrLink() throws Exception {
        // The activity is built through a controller so the same activity can be recreated below.
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class, tabsIntent("meera", 4, 1, -1)).setup();
        final TabsActivity shown = controller.get();
        runUntil(() -> rows(shown).equals("Prototype sprint new, "));
        tap(shown, 0);
        // Opening the message also hides the notification count, so the wait covers both.
        runUntil(() -> details(shown) != null && shown.findViewById(R.id.notificationCountTv).getVisibility() == View.GONE);
        assertEquals("The prototype sprint is now released., alert_large_icon, -, -", shows(shown));
        // Recreation must restore the details with the same content.
        final TabsActivity tabs = controller.recreate().get(); // the screen turned
        assertEquals("The prototype sprint is now released., alert_large_icon, -, -", shows(tabs));
        tabs.onBackPressed();
        // Back pops the details to the list, where the message is no longer marked new, and the
        // screen stays open.
        runUntil(() -> details(tabs) == null && rows(tabs).equals("[12 Jan], Prototype sprint, "));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void anEmailsSubjectAndTheLinkOfAFileOpenTheDocumentOrThePlayer() throws Exception {
        final TabsActivity tabs = openTabs("asha", 4, 1);
        runUntil(() -> shown(tabs) instanceof NotificationFragmentTab && rows(tabs).startsWith("Keynote moved new"));
        // The raw list from the stub gives each notification as the app receives it, so its
        // details can be built without tapping.
        JsonArray sent = post("notifications", "user_id=101&token=" + PreferenceManager.getStringFromPreference("token")).getAsJsonArray("result");
        // Each entry holds the index in that list, the expected details string, the activity the
        // link starts, the extra key, and the value expected in that extra.
        String[][] files = {{"2", "Your welcome pack is attached., mail_large_icon, Welcome pack, Click here to open the attachment",
                ActivityDocumentActivity.class.getName(), "webview_link_url", "https://app-server.example/public/document/welcome_pack.pdf"},
                {"0", "The opening keynote starts at 10:30 in the auditorium., alert_large_icon, -, Click here to open the attachment",
                        AudioVideoPlayerActivity.class.getName(), "file_path", "https://app-server.example/public/uploadfile/keynote_update.mp3"}};
        for (String[] file : files) {
            NotificationListResponseModel notification = new Gson().fromJson(sent.get(Integer.parseInt(file[0])), NotificationListResponseModel.class);
            // As NotificationFragmentTab shows a notification's details.
            tabs.getSupportFragmentManager().beginTransaction().add(R.id.frameContainer,
                    ((NotificationFragmentDetails) NotificationFragmentDetails.newInstance()).showNotificationDetails(notification))
                    .addToBackStack(null).commit();
            runUntil(() -> details(tabs) != null);
            assertEquals(file[1], shows(tabs));
            details(tabs).findViewById(R.id.tvAudioVideoLink).performClick();
            Intent open = shadowOf(tabs).getNextStartedActivity();
            // An email's document opens in the document screen with its address in
            // webview_link_url; an audio file opens the player with it in file_path.
            assertEquals(file[2] + " " + file[4], open.getComponent().getClassName() + " " + open.getStringExtra(file[3]));
            tabs.onBackPressed();
            runUntil(() -> details(tabs) == null);
        }
    }
}
