/*
 * Turns a list of ScheduleModel entries into RecyclerView rows that show a time range and one or
 * two description lines. onCreateViewHolder inflates a row, and onBindViewHolder looks up the
 * entry at that position and passes it to setDate, which fills in every text view. A tap on a
 * row's parentLayout goes to the listener stored by setOnItemClickListener, so that listener has
 * to be set before any row can be tapped.
 */
package com.niit.charlie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.comman.remote.response.ScheduleModel;
import com.niit.charlie.utils.LogManager;
import com.niit.charlie.utils.StringUtils;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list appear only after the adapter is
     * notified of them.
     */
    private List<ScheduleModel> eventList;
    private Context mContext;
    private LayoutInflater inflater;
    private TaskClickListener eventClickListener;

    public EventListAdapter(Context context, List<ScheduleModel> arrayList) {
        this.mContext = context;
        this.eventList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eventschedule_list_item_layout, parent, false);
        return new EventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        final ScheduleModel schedule = eventList.get(position);
        setDate(holder, schedule);
    }

    private void setDate(EventViewHolder holder, ScheduleModel schedule) {
        try {
            String startTime = StringUtils.getTimeFromTimeStampEventList(schedule.getStartTime());
            String endTime = StringUtils.getTimeFromTimeStampEventList(schedule.getEndTime());
            holder.tvTime.setText(startTime + " - " + endTime);
        } catch (Exception e) {
            // The exception is only logged, so tvTime keeps whatever text the recycled row showed
            // before.
            LogManager.printError(e.getMessage());
        }

        try {
            // the task name may hold a second line after the "@@" separator
            String formattedMsg = schedule != null && schedule.getTaskName() != null
                    ? schedule.getTaskName().replace("@@", " ") : "";
            // Rows are recycled, so every branch has to reset the second line's text and
            // visibility. Otherwise a previous entry's second line would stay on screen.
            if (schedule == null ||
                    schedule.getTaskName() == null || schedule.getTaskName().isEmpty()) {
                holder.tvDescription.setText(formattedMsg);
                holder.tvDescription2.setText("");
                holder.tvDescription2.setVisibility(View.GONE);
                return;
            }
            String str = schedule.getTaskName();
            if (str == null || str.isEmpty()) {
            } else {
                // split drops trailing empty strings, so "Lunch@@" yields one part and shows as
                // "Lunch " on a single line.
                String[] arr = str.split("@@");
                if (arr.length == 1) {
                    holder.tvDescription.setText(formattedMsg);
                    holder.tvDescription2.setText("");
                    holder.tvDescription2.setVisibility(View.GONE);
                } else if (arr.length == 2) {
                    String first = arr[0];
                    String second = arr[1];
                    if (first != null && !first.isEmpty()) {
                        holder.tvDescription.setText(first.trim());
                    }

                    if (second != null && !second.isEmpty()) {
                        // Set back to VISIBLE because a recycled row may have hidden it while
                        // showing another entry.
                        holder.tvDescription2.setVisibility(View.VISIBLE);
                        holder.tvDescription2.setText(second.trim());
                    } else {
                        holder.tvDescription2.setText("");
                        holder.tvDescription2.setVisibility(View.GONE);
                    }
                } else {
                    // Three or more parts, as in "A@@B@@C", are shown on one line as "A B C", with
                    // the second line hidden.
                    holder.tvDescription.setText(formattedMsg);
                    holder.tvDescription2.setText("");
                    holder.tvDescription2.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogManager.printError(e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public void setOnItemClickListener(TaskClickListener praticiantClickListener) {
        this.eventClickListener = praticiantClickListener;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. onCreateViewHolder ignores the type, so every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface TaskClickListener {
        void onItemClick(ScheduleModel taskDetailsModel, View view);
    }

    class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDescription, tvDescription2;
        TextView tvTime;
        View parentLayout;

        EventViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvDescription2 = itemView.findViewById(R.id.tvDescription2);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            // Only parentLayout takes clicks, not the whole item view.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter's current position is read at tap time, so the entry passed on is the
            // one at that spot now, not the one at bind time.
            int position = getAdapterPosition();
            eventClickListener.onItemClick(eventList.get(position), view);
        }
    }

}
