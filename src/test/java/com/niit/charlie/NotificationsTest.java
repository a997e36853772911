/*
 * Drives the notification list tab of TabsActivity under Robolectric and checks its order, read
 * state, date headers, the unread count and what tapping a row starts. rows flattens the laid-out
 * RecyclerView children into one comma-separated string, so each expectation is a single string
 * comparison, and tap clicks a row's content area by its child index in that same list. Indices
 * count date headers as rows. A separate test pins the relative-time text of
 * StringUtils.getDurationByTimeZone under a shifted default time zone and a French locale.
 */
package com.niit.charlie;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.niit.charlie.activity.ActivityDocumentActivity;
import com.niit.charlie.activity.AudioVideoPlayerActivity;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.utils.StringUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends TabsTestBase {

    /** Each row: a date header as "[date]", a notification as its subject, with " new" while unread. */
    static String rows(TabsActivity tabs) {
        RecyclerView list = laidOut((RecyclerView) view(tabs, R.id.rvNotificationList));
        String rows = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row whose header layout is visible contributes only its bracketed date; any other
            // row gives its subject, plus " new" when the unread marker is visible. Every piece
            // ends with ", ", so expected strings keep a trailing comma and space.
            rows += row.findViewById(R.id.rl_header).getVisibility() == View.VISIBLE ? "[" + ((TextView) row.findViewById(R.id.tv_date)).getText() + "], "
                    : ((TextView) row.findViewById(R.id.tvNotificationTitle)).getText()
                    + (row.findViewById(R.id.tvNewMessage).getVisibility() == View.VISIBLE ? " new, " : ", ");
        }
        return rows;
    }

    static void tap(TabsActivity tabs, int row) {
        // The row index is a child position in the laid-out list, so header rows count too.
        laidOut((RecyclerView) view(tabs, R.id.rvNotificationList)).getChildAt(row).findViewById(R.id.rl_content).performClick();
    }

    @Test
    public void unreadFirstThenReadByDateAndTappingPlaysOrOpensTheFile() throws Exception {
        final TabsActivity tabs = openTabs("asha", 4, 1);
        // Unread notifications come first with no header; read ones follow under their date
        // headers.
        runUntil(() -> rows(tabs).equals("Keynote moved new, Campus tour new, [11 Jan], Quiz scored, [08 Jan], Welcome pack, "));

        // Tapping the first unread row marks it read: it moves under the 11 Jan header after Quiz
        // scored, and the unread count drops to 1, leaving only Campus tour.
        tap(tabs, 0);
        runUntil(() -> rows(tabs).equals("Campus tour new, [11 Jan], Quiz scored, Keynote moved, [08 Jan], Welcome pack, ")
                && text(tabs, R.id.notificationCountTv).equals("1"));
        // The tapped notification carries an audio file, so the player is started with its path
        // and type as extras and shows the notification's message as its header.
        AudioVideoPlayerActivity player = startedActivity(tabs, AudioVideoPlayerActivity.class);
        assertEquals("https://app-server.example/public/uploadfile/keynote_update.mp3 audio",
                player.getIntent().getStringExtra("file_path") + " " + player.getIntent().getStringExtra("file_type"));
        assertEquals("The opening keynote starts at 10:30 in the auditorium.", text(player, R.id.headerTitleTv));

        tap(tabs, 5);
        runUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent open = shadowOf(tabs).peekNextStartedActivity();
        File pdf = new File(open.getStringExtra("webview_link_url"));
        byte[] sent = Base64.decode(post("get/document", "user_id=101&file_name=welcome_pack").getAsJsonObject("entity")
                .get("file_content").getAsString(), Base64.DEFAULT);
        assertTrue(Arrays.equals(sent, Files.readAllBytes(pdf.toPath())));
        ActivityDocumentActivity document = startedActivity(tabs, ActivityDocumentActivity.class);
        assertEquals("file://" + pdf.getPath(), shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void timeSinceANotificationCountsAcrossNoonInAnyLanguage() {
        long now = System.currentTimeMillis() / 1000;
        // The offset is 12 minus the current UTC hour, so the local clock reads 12:xx. For
        // example, at 15:20 UTC the zone is "GMT-3", local time is 12:20, and two hours earlier is
        // 10:20, before noon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - now / 3600 % 24))); // past noon here
        Locale machineLocale = Locale.getDefault();
        // The expected text must be the same under a French default locale; the machine locale is
        // restored in finally so later tests see it again.
        Locale.setDefault(Locale.FRENCH);
        try {
            assertEquals("2 hr(s) ago", StringUtils.getDurationByTimeZone(now - 2 * 3600, "UTC"));
        } finally {
            Locale.setDefault(machineLocale);
        }
    }

    @Test
    public void withoutNotificationsTheEmptyTextShows() throws Exception {
        final TabsActivity tabs = openTabs("kabir", 4, 1);
        // With no notifications, the empty view shows and the list is GONE rather than merely
        // invisible.
        runUntil(() -> view(tabs, R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("No notifications yet.", ((TextView) view(tabs, R.id.emptyView)).getText().toString());
        assertEquals(View.GONE, view(tabs, R.id.rvNotificationList).getVisibility());
    }
}
