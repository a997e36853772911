/*
 * Checks the profile screen: the fields loaded for a signed-in user, editing the team name, and
 * the server allowing only one rename. profile() builds a fresh ProfileActivity and returns it
 * once the user name field has text, so assertions read loaded data. The test builds it twice, so
 * the second instance reads the name that the first one saved.
 */
package com.niit.charlie;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.niit.charlie.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.niit.charlie.host.AppHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private ProfileActivity profile() throws Exception {
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        runUntil(() -> !text(profile, R.id.etUserName).isEmpty());
        return profile;
    }

    @Test
    public void teamIsRenamedOnce() throws Exception {
        signIn("asha", "asha@123");
        final ProfileActivity profile = profile();
        assertEquals(Arrays.asList("Asha Verma", "asha.verma@example.com", "Engineering", "Aqua", "AV"),
                Arrays.asList(text(profile, R.id.etUserName), text(profile, R.id.etUserEmailId),
                        text(profile, R.id.etUserDivision), text(profile, R.id.etTeamName), text(profile, R.id.tvUserInitials)));
        EditText team = profile.findViewById(R.id.etTeamName);
        // The team name field starts without a visible cursor; the edit icon shows the cursor and
        // opens the soft keyboard.
        assertFalse(team.isCursorVisible());
        profile.findViewById(R.id.teamNameImg).performClick();
        assertTrue(team.isCursorVisible());
        assertTrue(shadowOf(profile.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // A blank team name is rejected on the device: the error dialog shows and the server call
        // count stays unchanged.
        int sent = server.calls().size();
        team.setText("  ");
        profile.findViewById(R.id.doneBtn).performClick();
        assertEquals(profile.getString(R.string.err_team_name), Dialogs.shown());
        Dialogs.press(BUTTON_POSITIVE);
        assertEquals(sent, server.calls().size());

        // After a valid name, the success dialog shows and the activity finishes only once its OK
        // is pressed.
        team.setText("Sharks");
        profile.findViewById(R.id.doneBtn).performClick();
        runUntil(() -> profile.getString(R.string.user_profile_updated).equals(Dialogs.shown()));
        assertFalse(profile.isFinishing());
        Dialogs.press(BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());

        // A second instance shows the saved name, and a further rename is refused with the
        // already-updated message even though the new name differs.
        final ProfileActivity again = profile();
        assertEquals("Sharks", text(again, R.id.etTeamName));
        ((EditText) again.findViewById(R.id.etTeamName)).setText("Orcas");
        again.findViewById(R.id.doneBtn).performClick();
        runUntil(() -> again.getString(R.string.team_already_updated_error_msg).equals(Dialogs.shown()));
    }
}
