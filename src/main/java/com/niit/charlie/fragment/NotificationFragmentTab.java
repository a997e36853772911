/*
 * Lists the user's notifications, with unread ones at the top and read ones grouped under day
 * headers, and opens the one the user taps. onCreateView starts the list request and a count
 * refresh on TabsActivity, then inflates the layout. The list callback sorts newest first, splits
 * out the unread items, groups the rest by day and rebuilds the adapter; these steps share fields,
 * so their order matters. A tap on an unread item first marks it read on the server. Audio and
 * video then open a player, PDFs are fetched as base64 content and written to a local file, and
 * any other type opens NotificationFragmentDetails.
 */
package com.niit.charlie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.niit.charlie.R;
import com.niit.charlie.activity.ActivityDocumentActivity;
import com.niit.charlie.activity.AudioVideoPlayerActivity;
import com.niit.charlie.activity.TabsActivity;
import com.niit.charlie.adapter.NotificationAdapter;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.baseclasses.BaseFragment;
import com.niit.charlie.comman.remote.ApiRequest;
import com.niit.charlie.comman.remote.ErrorSuccessMessageModel;
import com.niit.charlie.comman.remote.request.AllRequestMap;
import com.niit.charlie.comman.remote.response.EncodedFileResponse;
import com.niit.charlie.comman.remote.response.NotificationListResponseModel;
import com.niit.charlie.interfaces.ResponseListener;
import com.niit.charlie.utils.AppFileManager;
import com.niit.charlie.utils.CharlieProgressDialog;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * this is notification fragment tab for notifications
 */
public class NotificationFragmentTab extends BaseFragment {
    private RecyclerView notificationRecylerView;
    private RecyclerView.Adapter notificationAdapter;
    private RecyclerView.LayoutManager notificationLayoutManager;
    private TextView emptyView;
    /**
     * Flat adapter data: unread models first, then for each day a String header followed by that
     * day's read models, for example [u1, u2, dayA, r1, r2, dayB, r3], where dayA and dayB are the
     * formatted day strings.
     */
    private List<Object> notificationListGroupByDate;
    /**
     * Maps each day string to that day's read models; a LinkedHashMap keeps days in the order they
     * are first met, which after the newest-first sort means the newest day comes first.
     */
    private LinkedHashMap<String, List<NotificationListResponseModel>> notificationMapGroupByDate;
    /**
     * Scratch list reassigned for every day in getNotificationMapByDate, so each map value is its
     * own separate list.
     */
    private List<NotificationListResponseModel> notificationListByDates;
    /**
     * The list as received from the server; after getUnreadNotificationList it holds only read
     * items, because unread ones are removed from it in place.
     */
    private List<NotificationListResponseModel> notificationListResponse;
    private List<NotificationListResponseModel> unReadNotificationList;
    /**
     * isRead value that marks a notification as unread; the split compares it exactly, but the tap
     * handler ignores case.
     */
    private static final String UNREAD = "0";

    private static final int FROM_FRAGMENT = 0;
    private static final int FROM_ADAPTER = 1;


    /**
     * Same type names as in NotificationFragmentDetails, matched ignoring case.
     */
    public interface NotificationFileFormat {
        String AUDIO = "audio";
        String VIDEO = "video";
        String PDF = "pdf";
    }

    public static final String PDF_APPEND_URL = "public/document/";
    /**
     * Audio and video addresses are the server base, then this upload folder, then the file path.
     */
    public static final String AV_APPEND_URL = "public/uploadfile/";


    public static BaseFragment newInstance() {
        return new NotificationFragmentTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The request starts before the layout is inflated, but its callback uses
        // notificationRecylerView and emptyView, so it relies on initializeViews having set them
        // by the time the response is handled. mActivity must be a TabsActivity because of the
        // cast on the next line.
        getNotificationListFromServer();
        ((TabsActivity) mActivity).callNotificationCountApi();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_notification, container, false);
        initializeViews(view);
        setTaskClickListener();
        return view;
    }

    /**
     * initialize views
     *
     * @param view
     */
    private void initializeViews(View view) {
        notificationRecylerView = view.findViewById(R.id.rvNotificationList);
        emptyView = view.findViewById(R.id.emptyView);
    }

    /**
     * Creates a new adapter and layout manager from the current notificationListGroupByDate on
     * every call, so each refresh replaces the whole list.
     */
    private void displayNotificationList() {
        /**
         * set the adapter for the notifications grouped by date
         */
        notificationAdapter = new NotificationAdapter(mActivity, notificationListGroupByDate);
        notificationRecylerView.setAdapter(notificationAdapter);
        // use a linear layout manager
        notificationLayoutManager = new LinearLayoutManager(mActivity);
        notificationRecylerView.setLayoutManager(notificationLayoutManager);

        ((NotificationAdapter) notificationAdapter).setOnItemClickListener(new NotificationAdapter.TaskClickListener() {
            @Override
            public void onItemClick(NotificationListResponseModel notification, View itemView) {
                // Unread items go through the read update, which opens the details itself once the
                // update succeeds; read items open directly. getIsRead must not return null.
                if (notification.getIsRead().equalsIgnoreCase(UNREAD)) {
                    //Update notification as read
                    updateNotificationAsRead(notification);
                } else {
                    displayNotificationFragmentDetails(notification);
                }
            }
         });
        }

    /**
     * this is method  to display notification details
     *
     * @param notificationVal
     */
    private void displayNotificationFragmentDetails(NotificationListResponseModel notificationVal) {
        // Chooses the screen by file type: audio or video with a path opens the player, a PDF with
        // a path has its content downloaded, and anything else, including an unknown type or a
        // missing path, opens NotificationFragmentDetails.
        try {
            String notificationFileType = notificationVal.getFileType();
            String notificationFilePath = notificationVal.getFilePath();
            String notificationFileTitle = notificationVal.getMessage();
            if (notificationVal != null && notificationFileType != null && notificationFilePath != null
                    && !notificationFilePath.isEmpty() && (notificationFileType.equalsIgnoreCase(NotificationFileFormat.AUDIO) ||
                    notificationFileType.equalsIgnoreCase(NotificationFileFormat.VIDEO))) {
                // For example, path "talk.mp3" gives the server base followed by
                // "public/uploadfile/talk.mp3".
                String notificationValue = "https://app-server.example/" + AV_APPEND_URL + notificationVal.getFilePath();
                Intent playNotificationValue = new Intent(getActivity(), AudioVideoPlayerActivity.class);
                playNotificationValue.putExtra("file_path", notificationValue);
                playNotificationValue.putExtra("file_type", notificationFileType);
                // The title extra is added only when the message is non-empty; otherwise the
                // player gets no "file_title" extra.
                if (notificationFileTitle != null && !notificationFileTitle.isEmpty())
                    playNotificationValue.putExtra("file_title", notificationFileTitle);
                startActivity(playNotificationValue);
                mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
            } else if (notificationVal != null && notificationFileType != null && notificationFilePath != null
                    && !notificationFilePath.isEmpty() && notificationFileType.equalsIgnoreCase(NotificationFileFormat.PDF)) {
                // The server file name is the path with every ".pdf" removed and then trimmed, so
                // " notes.pdf" becomes "notes"; this name is sent to callEncodedFileAPI rather
                // than built into an address.
                String notificationFileLink = notificationFilePath.replace(".pdf", "").trim();
                if (notificationFileLink != null && !notificationFileLink.isEmpty())
                    callEncodedFileAPI(mActivity, notificationFileLink);
            } else {
                NotificationFragmentDetails notificationFragmentDetails = (NotificationFragmentDetails) NotificationFragmentDetails.newInstance();
                // The details fragment is added on top of frameContainer rather than replacing
                // what is there, and it goes on the back stack so Back removes it.
                mActivity.getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, notificationFragmentDetails.showNotificationDetails(notificationVal))
                        .addToBackStack(null).commit();
            }
        } catch (Exception ex) {
            LogManager.printError(ex.getMessage());
        }
    }

    /**
     * Marks the notification as read on the server, then refreshes the list and shows its details
     *
     * @param notification
     */
    private void updateNotificationAsRead(final NotificationListResponseModel notification) {
        // On success the count is refreshed, a new list request starts, the details open and the
        // adapter is rebuilt; an error response does nothing, so in that case the details do not
        // open.
        ApiRequest.getInstance().updateNotificationAsRead(mActivity, AllRequestMap.getInstance().updateNotificationAsRead(mActivity.getUserObj(), notification.getId()), new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // Success is recognised only when the response is a LinkedTreeMap, the form Gson
                // produces when it parses an object without a target type.
                if (object instanceof LinkedTreeMap) {
                    ((TabsActivity) mActivity).callNotificationCountApi();
                    getNotificationListFromServer();
                    displayNotificationFragmentDetails(notification);
                    // This rebuilds the adapter from the fields as they stand at this point; the
                    // list request started above rebuilds it again once its own response is
                    // handled.
                    displayNotificationList();
                } else if (object instanceof ErrorSuccessMessageModel) {


                }
            }
        });
    }

    /**
     * get the notification list of the user from server through api call
     */
    private void getNotificationListFromServer() {
        ApiRequest.getInstance().getNotificationList(mActivity, AllRequestMap.getInstance().getNotificationList(mActivity.getUserObj()), new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                // A List response means success; the cast assumes its items are
                // NotificationListResponseModel.
                if (object instanceof List) {

                    notificationListResponse = (List<NotificationListResponseModel>) object;
                    // A fresh map for each response, so days from an earlier load do not carry
                    // over.
                    notificationMapGroupByDate = new LinkedHashMap<>();
                    // The empty state is judged on the full list before unread items are removed,
                    // so a non-empty list shows the recycler even when every item in it is unread.
                    if (notificationListResponse != null && notificationListResponse.isEmpty()) {
                        notificationRecylerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        notificationRecylerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    // Order matters here. Sorting first puts unread items and each day's group
                    // newest first. The split must run before grouping so that only read items are
                    // grouped. It also creates the flat list that the headers are then appended
                    // to.
                    sortNotificationByDate();
                    getUnreadNotificationList();
                    getNotificationMapByDate();
                    getNotificationListGroupByDate();
                    displayNotificationList();
                } else if (object instanceof ErrorSuccessMessageModel) {
                    // On error the empty text is shown, and the recycler's visibility is left
                    // unchanged.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * arraylist for groupby date
     */
    private void getNotificationListGroupByDate() {
        // Appends each day as a String header followed by its models, after the unread items that
        // the split already put in the list.
        for (Map.Entry<String, List<NotificationListResponseModel>> entry : notificationMapGroupByDate.entrySet()) {
            String key = entry.getKey();
            List<NotificationListResponseModel> notificationByDates = entry.getValue();
            notificationListGroupByDate.add(key);
            notificationListGroupByDate.addAll(notificationByDates);
        }
    }

    /**
     * get only unread list separate from the response list
     */
    private void getUnreadNotificationList() {
        // Both lists are recreated here, so this call must come before
        // getNotificationListGroupByDate; unread items enter the flat list first, ahead of every
        // header.
        unReadNotificationList = new ArrayList<>();
        notificationListGroupByDate = new ArrayList<>();

        for (NotificationListResponseModel notificationList : notificationListResponse) {
            // Exact match with "0", unlike the case-insensitive check made when an item is tapped.
            if (notificationList.getIsRead().equals(UNREAD)) {
                unReadNotificationList.add(notificationList);
                notificationListGroupByDate.add(notificationList);
            }
        }
        // removeAll leaves only read items in notificationListResponse for grouping, so the server
        // list must support removal.
        notificationListResponse.removeAll(unReadNotificationList);
    }

    /**
     * sorts the list by date, newest first
     */
    private void sortNotificationByDate() {
        Collections.sort(notificationListResponse, new Comparator<NotificationListResponseModel>() {
            @Override
            public int compare(NotificationListResponseModel objLeft, NotificationListResponseModel objRight) {
                // The arguments are swapped so larger send dates come first, for example 200 sorts
                // before 100; Long.compare returns the sign directly, with no subtraction that
                // could overflow.
                return Long.compare(objRight.getSendDate(), objLeft.getSendDate());
            }
        });
    }

    /**
     * groups the read notifications by day
     */
    private void getNotificationMapByDate() {
        // The first pass collects distinct day strings in order of appearance, so with the list
        // sorted newest first the days also come newest first.
        List<String> dateList = new ArrayList<>();
        for (NotificationListResponseModel notification : notificationListResponse) {
            String date = StringUtils.getDayMonthFromTimeStampWithSingleLine(notification.getSendDate());
            if (!dateList.contains(date)) {
                dateList.add(date);
            }
        }

        // The second pass scans the whole list once per day, so the work grows with days times
        // notifications; two send times on the same day land in one group because they format to
        // the same string.
        for (String eachDate : dateList) {
            notificationListByDates = new ArrayList<>();
            for (NotificationListResponseModel eachNotification : notificationListResponse) {
                if (StringUtils.getDayMonthFromTimeStampWithSingleLine(eachNotification.getSendDate()).equals(eachDate)) {
                    notificationListByDates.add(eachNotification);
                }
            }
            notificationMapGroupByDate.put(eachDate, notificationListByDates);
        }
    }


    private void setTaskClickListener() {

    }

    /**
     * fetches the base64 encoded pdf content, writes it to a file and opens it
     */
    private static void callEncodedFileAPI(final BaseActivity mActivity, String fileName) {
        // Asks the server for the file by user id and file name; a successful response carries the
        // file as base64 text in getFileContent.
        ApiRequest.getInstance().getEncodedFile(mActivity, AllRequestMap.getInstance().getMapObjectForEncodedFile(mActivity.getUserObj().getUserId(), fileName), new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                if (object instanceof EncodedFileResponse) {
                    EncodedFileResponse response = (EncodedFileResponse) object;
                    String encodedFile = response.getFileContent();
                    // Only non-empty content is written to a file; missing or empty content just
                    // hides the progress dialog.
                    if (response != null && response.getFileContent() != null && !response.getFileContent().isEmpty()) {
                        CharlieProgressDialog.show(mActivity);
                        File pdf = null;
                        try {
                            // The target file comes from AppFileManager.createImageFile; if that
                            // throws, pdf stays null and the else branch below only hides the
                            // dialog.
                            pdf = AppFileManager.getInstance(mActivity).createImageFile();
                        } catch (IOException e) {
                            CharlieProgressDialog.hide();
                            e.printStackTrace();
                        }
                        FileOutputStream outputStream;

                        byte[] data = new byte[0];
                        try {
                            // The text is taken as UTF-8 bytes and decoded with NO_WRAP; if
                            // getting the bytes throws, data stays an empty array.
                            data = Base64.decode(encodedFile.getBytes("UTF-8"), Base64.NO_WRAP);
                        } catch (UnsupportedEncodingException e) {
                            CharlieProgressDialog.hide();
                            e.printStackTrace();
                        }
                        if (pdf != null) {
                            try {
                                // Opened with append set to false, so any earlier contents of the
                                // file are replaced by the decoded bytes.
                                outputStream = new FileOutputStream(pdf, false);
                                outputStream.write(data);
                                outputStream.flush();
                                outputStream.close();

                            } catch (IOException e) {
                                CharlieProgressDialog.hide();
                                e.printStackTrace();
                            }
                            CharlieProgressDialog.hide();
                            String notificationFileLink = pdf.getPath();
                            if (notificationFileLink != null && !notificationFileLink.isEmpty()) {
                                // The local file path is passed as "webview_link_url" with
                                // "is_file_from_server" set to false, so ActivityDocumentActivity
                                // receives a path on the device rather than a server address.
                                Intent viewDocument = new Intent(mActivity, ActivityDocumentActivity.class);
                                viewDocument.putExtra("webview_link_url", notificationFileLink);
                                viewDocument.putExtra("is_file_from_server", false);
                                mActivity.startActivity(viewDocument);
                                mActivity.overridePendingTransition(R.anim.enter_from_top, 0);
                            }
                        } else {
                            CharlieProgressDialog.hide();
                        }
                    } else {
                        CharlieProgressDialog.hide();
                    }
                } else if (object instanceof ErrorSuccessMessageModel) {

                }
            }
        });
    }
}
