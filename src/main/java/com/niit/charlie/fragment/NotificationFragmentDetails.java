/*
 * Shows the details of one notification: its message, its subject, a type icon for alert, message
 * or email, and an underlined link that opens an attached audio, video or PDF file. The caller
 * must call showNotificationDetails before the fragment is shown, because that call stores the
 * model in the arguments under "notification" and onCreateView reads it back from there.
 * initializeViews binds the views and fills in the texts. It also sets the icons through
 * setBackgroundImage, decides whether the link is visible, and attaches the click handler that
 * builds the file address and starts the player or document screen.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.activity.ActivityDocumentActivity;
import com.niit.charlie.activity.AudioVideoPlayerActivity;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.response.NotificationListResponseModel;
import com.niit.charlie.utils.LogManager;

/*
 * this is notification fragment details class for details response of notifications
 */
public class NotificationFragmentDetails extends BaseFragment {

    /**
     * Large icon whose drawable setBackgroundImage swaps to match the notification type.
     */
    private ImageView notificationTypeImage;
    /**
     * For a known type only one of these three small images is made visible; for any other type
     * their visibility is left as the layout set it.
     */
    private ImageView ivNotificationAlertImage, ivNotificationEmailImage, ivNotificationMessageImage;
    private TextView tvAudioVideoLink;
    /**
     * Model shown by this screen; set by showNotificationDetails, then replaced in onCreateView by
     * the copy read back from the arguments.
     */
    private NotificationListResponseModel notificationListResponse;
    /**
     * Type names are matched ignoring case, so "Message" also matches "message" or "MESSAGE".
     */
    private static final String ALERT = "alert";
    private static final String EMAIL = "email";
    private static final String MESSAGE = "Message";
    private TextView tvMailSubject;
    /**
     * Path segments placed between the server base address and the notification's file path: PDFs
     * go under the document folder, and audio and video go under the upload folder.
     */
    private String PDF_APPEND_URL = "public/document/";
    private String AV_APPEND_URL = "public/uploadfile/";

    /**
     * File type names compared ignoring case with the model's file type, both to decide whether
     * the link is shown and to choose which screen opens.
     */
    public interface NotificationFileFormat {
        String AUDIO = "audio";
        String VIDEO = "video";
        String PDF = "pdf";
    }

    /*
     * sets the notification whose details are shown
     */
    public Fragment showNotificationDetails(NotificationListResponseModel notificationListResponse) {
        this.notificationListResponse = notificationListResponse;
        // Kept in the arguments too, so a screen that the system recreates shows it again.
        Bundle arguments = new Bundle();
        arguments.putSerializable("notification", notificationListResponse);
        setArguments(arguments);
        // Returns this same fragment so the caller can pass it straight into a fragment
        // transaction.
        return this;
    }

    /**
     * Gives a fragment with no arguments; showNotificationDetails must be called on it before it
     * is shown, since onCreateView reads the model only from the arguments.
     */
    public static BaseFragment newInstance() {
        return new NotificationFragmentDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notification_details_layout, container, false);
        // The model is read from the arguments rather than the field, using the same
        // "notification" key that showNotificationDetails wrote.
        notificationListResponse = (NotificationListResponseModel) getArguments().getSerializable("notification");
        initializeViews(view);

        return view;
    }

    /**
     * Binds the views and fills them from notificationListResponse, so it must run after the model
     * has been read from the arguments.
     */
    private void initializeViews(View view) {
        final TextView tvNotificationText = view.findViewById(R.id.tv_notification_text);
        notificationTypeImage = view.findViewById(R.id.ivNotificationIcon);
        ivNotificationAlertImage = view.findViewById(R.id.ivNotificationAlertImage);
        ivNotificationEmailImage = view.findViewById(R.id.ivNotificationEmailImage);
        ivNotificationMessageImage = view.findViewById(R.id.ivNotificationMessageImage);
        tvAudioVideoLink = view.findViewById(R.id.tvAudioVideoLink);
        tvMailSubject = view.findViewById(R.id.tvMailSubject);
        tvNotificationText.setText(notificationListResponse.getMessage());
        String notificationType = notificationListResponse.getNotificationType();
        // setBackgroundImage calls equalsIgnoreCase on the type, so the type must be non-null
        // here.
        setBackgroundImage(notificationType);
        tvMailSubject.setText(notificationListResponse.getSubject());
        ImageView curve = view.findViewById(R.id.curve);
        // Moves the curve image to the top of its siblings' drawing order so it draws over any
        // views it overlaps.
        curve.bringToFront();

        /**
         * below try-catch is used to underline the link text
         */
        try {
            String resourceText = getString(R.string.click_here);
            SpannableString spannableString = new SpannableString(resourceText);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The underline covers the whole string, from index 0 to its length; for example a
            // 10-character text is underlined over indices 0 to 10.
            spannableString.setSpan(underlineSpan, 0, resourceText.length(), 0);
            tvAudioVideoLink.setText(spannableString);
        } catch (Exception ex) {
            LogManager.printError(ex.getMessage());
        }

        /**
         * below try-catch shows the link only for audio, video or pdf files with a file path
         */
        try {
            if (notificationListResponse != null) {
                String notificationFileType = notificationListResponse.getFileType();
                String notificationFilePath = notificationListResponse.getFilePath();
                // The link is visible only when both file type and file path are non-empty and the
                // type is audio, video or PDF in any case; every other branch hides it. For
                // example, type "PDF" with path "a.pdf" shows the link, while type "image" or an
                // empty path hides it.
                if (notificationFileType != null && !notificationFileType.isEmpty()) {
                    if (notificationFilePath != null && !notificationFilePath.isEmpty()) {
                        if (notificationFileType.equalsIgnoreCase(NotificationFileFormat.AUDIO) || notificationFileType.equalsIgnoreCase(NotificationFileFormat.VIDEO) || notificationFileType.equalsIgnoreCase(NotificationFileFormat.PDF)) {
                            tvAudioVideoLink.setVisibility(View.VISIBLE);
                        } else {
                            tvAudioVideoLink.setVisibility(View.GONE);
                        }
                    } else {
                        tvAudioVideoLink.setVisibility(View.GONE);
                    }
                } else {
                    tvAudioVideoLink.setVisibility(View.GONE);
                }
            } else {
                tvAudioVideoLink.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            LogManager.printError(ex.getMessage());
        }


        /**
         * onclicklistener to open the audio/video player or the pdf document from the server
         */
        tvAudioVideoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio and video open AudioVideoPlayerActivity with the full address and the file
                // type; PDF opens ActivityDocumentActivity with its address; any other type does
                // nothing, which matches the cases where the link is hidden.
                try {
                    String notificationFileType = notificationListResponse.getFileType();
                    String notificationFilePath = notificationListResponse.getFilePath();
                    if (notificationListResponse != null && notificationFileType != null && notificationFilePath != null
                            && !notificationFilePath.isEmpty() && (notificationFileType.equalsIgnoreCase(NotificationFileFormat.AUDIO) ||
                            notificationFileType.equalsIgnoreCase(NotificationFileFormat.VIDEO))) {
                        // The address is the server base, then the upload folder, then the file
                        // path; for example path "clip.mp4" gives the base followed by
                        // "public/uploadfile/clip.mp4".
                        String notificationValue = "https://app-server.example/" + AV_APPEND_URL + notificationListResponse.getFilePath();
                        Intent playNotificationValue = new Intent(getActivity(), AudioVideoPlayerActivity.class);
                        playNotificationValue.putExtra("file_path", notificationValue);
                        playNotificationValue.putExtra("file_type", notificationFileType);
                        startActivity(playNotificationValue);
                        // The new screen slides in from the top, and the leaving screen gets no
                        // animation.
                        mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
                    } else if (notificationListResponse != null && notificationFileType != null && notificationFilePath != null
                            && !notificationFilePath.isEmpty() && notificationFileType.equalsIgnoreCase(NotificationFileFormat.PDF)) {
                        // PDF addresses use the document folder instead; for example "doc.pdf"
                        // ends in "public/document/doc.pdf".
                        String notificationFileLink = "https://app-server.example/" + PDF_APPEND_URL + notificationListResponse.getFilePath();
                        Intent viewDocument = new Intent(mActivity, ActivityDocumentActivity.class);
                        viewDocument.putExtra("webview_link_url", notificationFileLink);
                        // The "is_file_from_server" flag is sent as false, the same value the
                        // notification list screen sends with its local PDF path.
                        viewDocument.putExtra("is_file_from_server", false);
                        mActivity.startActivity(viewDocument);
                        mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
                    }
                } catch (Exception ex) {
                    LogManager.printError(ex.getMessage());
                }
            }
        });
    }

    /**
     * Sets the background image depending upon the notification type
     *
     * @param notificationType
     */
    private void setBackgroundImage(String notificationType) {
        // Each known type shows its own small image and large icon, and only email also shows the
        // subject line. Matching ignores case, and a type outside the three changes nothing.
        if (notificationType.equalsIgnoreCase(ALERT)) {
            ivNotificationMessageImage.setVisibility(View.GONE);
            ivNotificationEmailImage.setVisibility(View.GONE);
            ivNotificationAlertImage.setVisibility(View.VISIBLE);
            tvMailSubject.setVisibility(View.GONE);
            notificationTypeImage.setImageResource(R.drawable.alert_large_icon);
        } else if (notificationType.equalsIgnoreCase(MESSAGE)) {
            ivNotificationMessageImage.setVisibility(View.VISIBLE);
            ivNotificationEmailImage.setVisibility(View.GONE);
            ivNotificationAlertImage.setVisibility(View.GONE);
            tvMailSubject.setVisibility(View.GONE);
            notificationTypeImage.setImageResource(R.drawable.message_large_icon);
        } else if (notificationType.equalsIgnoreCase(EMAIL)) {
            ivNotificationMessageImage.setVisibility(View.GONE);
            ivNotificationEmailImage.setVisibility(View.VISIBLE);
            ivNotificationAlertImage.setVisibility(View.GONE);
            tvMailSubject.setVisibility(View.VISIBLE);
            notificationTypeImage.setImageResource(R.drawable.mail_large_icon);
        }
    }


}
