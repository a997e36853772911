/*
 * Shows a mixed list in which each NotificationListResponseModel becomes a notification row and
 * any other object becomes a date header that displays its toString. Both kinds use one layout,
 * and onBindViewHolder picks what shows by toggling the content area, the header and the
 * new-message badge. Notifications with isRead equal to "0" take the unread path, which also shows
 * the badge and a duration. Only the content area takes clicks, and taps go to the listener set
 * through setOnItemClickListener.
 */
package com.niit.charlie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.comman.remote.response.NotificationListResponseModel;
import com.niit.charlie.utils.StringUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    private static final String ALERT = "alert";
    private static final String EMAIL = "email";
    private static final String MESSAGE = "Message";
    /**
     * isRead values are compared as strings, not numbers. Only the exact text "0" counts as
     * unread.
     */
    private static final String READ = "1";
    private static final String UNREAD = "0";
    private int COUNT = 0;
    /**
     * Holds Object because notifications and date headers share this one list.
     */
    private List<Object> notificationList;
    private Context mContext;
    private TaskClickListener notificationClickListener;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context, List<Object> arrayList) {
        this.mContext = context;
        this.notificationList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        return new NotificationHolder(itemView);
    }

    /**
     * Matching ignores letter case. A type other than these three leaves the image the recycled
     * row already had.
     */
    private void setNotificationImage(NotificationHolder holder, String notificationType) {
        if (notificationType.equalsIgnoreCase(ALERT)) holder.notificationImage.setImageResource(R.drawable.alert_icon);
        else if (notificationType.equalsIgnoreCase(MESSAGE)) holder.notificationImage.setImageResource(R.drawable.message_icon);
        else if (notificationType.equalsIgnoreCase(EMAIL)) holder.notificationImage.setImageResource(R.drawable.email_icon);
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        Object notification = notificationList.get(position);

        // The item's runtime type decides the row kind, so anything that is not a notification
        // model is treated as a date header.
        if (notification instanceof NotificationListResponseModel) {
            NotificationListResponseModel notificationListResponseModel = (NotificationListResponseModel) notification;
            setSideBorderColor(holder, notificationListResponseModel);
            // Any value other than "0", including "1", is shown as read. A null isRead throws at
            // equals.
            if (notificationListResponseModel.getIsRead().equals(UNREAD)) {
                setUnreadMessage(holder, notificationListResponseModel);
            } else {
                setReadMessage(holder, notificationListResponseModel);
            }
        } else {
            setDate(holder, notification);
        }

    }

    /**
     * Alerts get the app colour, and both messages and emails get the green border. Any other type
     * keeps the previous colour.
     */
    private void setSideBorderColor(NotificationHolder holder, NotificationListResponseModel notifContent) {
        if (notifContent.getNotificationType().equalsIgnoreCase(ALERT)) {
            holder.sideBar.setBackgroundColor(mContext.getResources().getColor(R.color.appColor));
        } else if (notifContent.getNotificationType().equalsIgnoreCase(MESSAGE)) {
            holder.sideBar.setBackgroundColor(mContext.getResources().getColor(R.color.green_border_color));
        } else if (notifContent.getNotificationType().equalsIgnoreCase(EMAIL)) {
            holder.sideBar.setBackgroundColor(mContext.getResources().getColor(R.color.green_border_color));
        }
    }

    /**
     * A header row hides the notification content and the badge and only shows text. For example,
     * a String item such as a formatted date is shown exactly as it is.
     */
    private void setDate(NotificationHolder holder, Object notification) {
        holder.relativeLayoutContent.setVisibility(View.GONE);
        holder.relativeLayoutHeader.setVisibility(View.VISIBLE);
        holder.newMessageBox.setVisibility(View.GONE);
        holder.tvDate.setText(notification.toString());
    }

    /**
     * The read layout hides the badge and the duration, so only the icon, subject and message
     * show.
     */
    private void setReadMessage(NotificationHolder holder, NotificationListResponseModel notificationListResponseModel) {

        holder.relativeLayoutHeader.setVisibility(View.GONE);
        setNotificationImage(holder, notificationListResponseModel.getNotificationType());
        holder.newMessageBox.setVisibility(View.GONE);
        holder.notificationTitle.setText(notificationListResponseModel.getSubject());
        holder.notificationMessage.setText(notificationListResponseModel.getMessage());
        holder.duration.setVisibility(View.GONE);
    }

    private void setUnreadMessage(NotificationHolder holder, NotificationListResponseModel notificationListResponseModel) {

        holder.relativeLayoutHeader.setVisibility(View.GONE);
        setNotificationImage(holder, notificationListResponseModel.getNotificationType());
        holder.newMessageBox.setVisibility(View.VISIBLE);
        holder.notificationTitle.setText(notificationListResponseModel.getSubject());
        holder.notificationMessage.setText(notificationListResponseModel.getMessage());

        holder.duration.setVisibility(View.VISIBLE);
        // The duration text comes from the send date together with the notification's time zone.
        holder.duration.setText(StringUtils.getDurationByTimeZone(notificationListResponseModel.getSendDate(), notificationListResponseModel.getTimeZone()));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public void setOnItemClickListener(TaskClickListener praticiantClickListener) {
        this.notificationClickListener = praticiantClickListener;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is rebound only to the
     * same position. This keeps header and notification visibility settings from mixing between
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Receives the tapped notification model and the view that was clicked.
     */
    public interface TaskClickListener {
        void onItemClick(NotificationListResponseModel notification, View view);
    }

    class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout relativeLayoutContent;
        RelativeLayout relativeLayoutHeader;
        ImageView notificationImage;
        TextView notificationMessage, duration, notificationTitle, tvDate;
        TextView newMessageBox;
        View sideBar;

        NotificationHolder(View itemView) {
            super(itemView);
            notificationImage = itemView.findViewById(R.id.ivNotificationImage);
            notificationMessage = itemView.findViewById(R.id.tvNotificationMessage);
            notificationTitle = itemView.findViewById(R.id.tvNotificationTitle);
            duration = itemView.findViewById(R.id.tvDuration);
            tvDate = itemView.findViewById(R.id.tv_date);
            relativeLayoutContent = itemView.findViewById(R.id.rl_content);
            // Header rows hide this content area, so only notification rows can be tapped.
            relativeLayoutContent.setOnClickListener(this);
            relativeLayoutHeader = itemView.findViewById(R.id.rl_header);
            newMessageBox = itemView.findViewById(R.id.tvNewMessage);
            sideBar = itemView.findViewById(R.id.sideBorder);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The cast holds because only the content area carries this listener, and header rows
            // hide that area. The listener must be set before the first tap, since it is called
            // without a check.
            notificationClickListener.onItemClick((NotificationListResponseModel) notificationList.get(position), view);
        }
    }

}
