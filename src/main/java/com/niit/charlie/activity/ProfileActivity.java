/*
 * Shows the profile of the user from getUserObj and lets the user change only the team name. On
 * creation it binds the views, wires click handling, then requests the user's details and copies
 * them into the fields when a UserDetailsResponse arrives. The team-name field starts with a
 * hidden cursor; tapping the field or the teamNameImg view enters or toggles the edit mode tracked
 * by isTeamNameEditEnable. Done checks the trimmed team name, sends it, and closes the screen once
 * the success dialog is dismissed.
 */
package com.niit.charlie.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.UserDetailsResponse;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.KeyBoardManager;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {


    /**
     * True while the team name is in edit mode; editNameClick flips it, and a tap on the field
     * sets it.
     */
    private boolean isTeamNameEditEnable;

    private EditText userName;
    private EditText userEmailId;
    private EditText userDivision;
    private EditText userTeamName;
    private TextView userInitials;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        initializeViews();
        setListeners();
        getUserDetails();
    }

    private void getUserDetails() {
        // The request body is built from getUserObj; only a UserDetailsResponse changes the form.
        ApiRequest.getInstance().getUserDetails(this,
                AllRequestMap.getInstance().getUserDetails(getUserObj()), new ResponseListener() {
                    @Override
                    public void onResponse(Object object) {
                        if (object instanceof UserDetailsResponse) {
                            setUserDetails((UserDetailsResponse) object);
                        } else if (object instanceof ErrorSuccessMessageModel) {

                        }
                    }
                });
    }

    private void setUserDetails(UserDetailsResponse userDetailsResponse) {
        userName.setText(userDetailsResponse.getName());
        userEmailId.setText(userDetailsResponse.getEmailId());
        userDivision.setText(userDetailsResponse.getDivision());
        userTeamName.setText(userDetailsResponse.getTeam());
        userInitials.setText(userDetailsResponse.getInitialName());
        // Moves the cursor past the last character so edits append; a five-letter team gives
        // selection 5.
        userTeamName.setSelection(userTeamName.getText().length());
    }

    private void setListeners() {
        findViewById(R.id.doneBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.teamNameImg).setOnClickListener(this);
        findViewById(R.id.etTeamName).setOnClickListener(this);
    }

    private void initializeViews() {
        // The inherited drawer field is assigned before setUpDrawerLayout runs.
        drawer = findViewById(R.id.drawer_layout);
        setUpDrawerLayout();
        ((TextView) findViewById(R.id.headerTitleTv)).setText("Profile");

        userName = findViewById(R.id.etUserName);
        userEmailId = findViewById(R.id.etUserEmailId);
        userDivision = findViewById(R.id.etUserDivision);
        userInitials = findViewById(R.id.tvUserInitials);
        userTeamName = findViewById(R.id.etTeamName);
        // The cursor stays hidden until edit mode is entered.
        userTeamName.setCursorVisible(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_profile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teamNameImg:
                editNameClick();
                break;
            case R.id.doneBtn:
                // A name of only spaces counts as empty: "  " trims to "" and shows the error
                // dialog instead of sending.
                if (TextUtils.isEmpty(userTeamName.getText().toString().trim())) {
                    DialogUtils.showErrorAlertDialog(this, getString(R.string.err_team_name));
                } else {
                    updateProfile(userTeamName.getText().toString().trim());
                }
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.etTeamName:
                // Tapping the field itself enters edit mode and reveals the cursor, without
                // showing the keyboard from code as editNameClick does.
                isTeamNameEditEnable = true;
                userTeamName.setClickable(false);
                userTeamName.setCursorVisible(true);
                break;
        }
    }

    /**
     * Toggles edit mode: leaving it hides the cursor and the keyboard; entering it shows the
     * keyboard and the cursor and makes the field clickable.
     */
    private void editNameClick() {
        if (isTeamNameEditEnable) {
            isTeamNameEditEnable = false;
            userTeamName.setClickable(false);
            userTeamName.setCursorVisible(false);
            KeyBoardManager.dismissSoftKeyboard(this);
        } else {
            isTeamNameEditEnable = true;
            KeyBoardManager.showSoftKeyboard(this);
            userTeamName.setClickable(true);
            userTeamName.setCursorVisible(true);
        }
    }

    /**
     * A LinkedTreeMap result, Gson's raw parsed JSON object, is handled as success, and the
     * confirmation dialog's callback finishes the screen. Among error models, only status code 2
     * shows a message (the team-already-updated text).
     */
    private void updateProfile(String userTeam) {
        ApiRequest.getInstance().getTeamNameUpdates(this,
                AllRequestMap.getInstance().getTeamNameUpdates(getUserObj(), userTeam), new ResponseListener() {
                    @Override
                    public void onResponse(Object object) {
                        if (object instanceof LinkedTreeMap) {
                            DialogUtils.showErrorAlertDialog(ProfileActivity.this,
                                    getString(R.string.user_profile_updated), new ResponseListener() {
                                        @Override
                                        public void onResponse(Object object) {
                                            ProfileActivity.this.finish();
                                        }
                                    });
                        } else if (object instanceof ErrorSuccessMessageModel) {
                            ErrorSuccessMessageModel errorSuccessMessageModel = (ErrorSuccessMessageModel) object;
                            if (errorSuccessMessageModel.getStatusCode() == 2)
                                DialogUtils.showErrorAlertDialog(ProfileActivity.this,
                                        getString(R.string.team_already_updated_error_msg));
                        }
                    }
                });
    }
}
