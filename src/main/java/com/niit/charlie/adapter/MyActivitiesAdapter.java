/*
 * Binds TaskDetailsModel entries into activity rows whose icon, title colour and time-left line
 * depend on the status string from getIsCompleted. Tapping a row reads the model back from the tag
 * of the clicked view. For the Completed, Unlocked, Released and Missed statuses, it adds a
 * TaskDetailsFragment on top of frameContainer. Locked and Closed show an error dialog instead.
 * selectedDate and selectedDay come from the constructor and are passed unchanged to every
 * fragment opened from this list.
 */
package com.niit.charlie.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.response.TaskDetailsModel;
import com.niit.charlie.fragment.TaskDetailsFragment;
import com.niit.charlie.utils.DialogUtils;
import com.niit.charlie.utils.StringUtils;

import java.util.List;

public class MyActivitiesAdapter extends RecyclerView.Adapter<MyActivitiesAdapter.MyActivitiesViewHolder> {

    private List<TaskDetailsModel> myTaskList;
    private BaseActivity mActivity;
    private final FragmentManager mFragmentManager;
    private final String selectedDate;
    private final Resources res;
    private int selectedDay;

    public MyActivitiesAdapter(BaseActivity mActivity, List<TaskDetailsModel> myTaskList,
                               FragmentManager fragmentManager,
                               String selectedDate, int selectedDay) {
        this.myTaskList = myTaskList;
        this.mActivity = mActivity;
        this.selectedDate = selectedDate;
        this.mFragmentManager = fragmentManager;
        // Resources are cached once because each bind uses them to look up colours.
        this.res = mActivity.getResources();
        this.selectedDay = selectedDay;
    }

    @Override
    @NonNull
    public MyActivitiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activities_task_item_row, parent, false);
        return new MyActivitiesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyActivitiesViewHolder holder, int position) {
        TaskDetailsModel taskDetailsModel = myTaskList.get(position);
        holder.taskTitle.setText(taskDetailsModel.getTaskTitle());
        // The colour is reset to blue on every bind because the Locked and Closed cases switch it
        // to the disabled colour, and recycled rows would otherwise keep that.
        holder.taskTitle.setTextColor(res.getColor(R.color.textColorBlue));
        holder.tvTaskStatus.setText(taskDetailsModel.getIsCompleted());
        // released tasks show the time left until their end date
        String isCompleted = taskDetailsModel.getIsCompleted();
        // The time-left line shows only when all three hold: the status is "Released" (any letter
        // case), the end date is not null and the end date is not empty. Every other case hides
        // it.
        if (isCompleted.equalsIgnoreCase("Released") && taskDetailsModel.getEndDate() != null && !taskDetailsModel.getEndDate().isEmpty()) {
            String timeLeft = StringUtils.getFormatedTimeForActivities(taskDetailsModel.getEndDate());
            if (timeLeft != null && !timeLeft.isEmpty()) {
                // The computed time left is inserted into the time_left string resource as its
                // format argument.
                String time = String.format(mActivity.getString(R.string.time_left), timeLeft);
                if (time != null && !time.isEmpty()) {
                    holder.tvTimeLeft.setText(time);
                    holder.tvTimeLeft.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvTimeLeft.setText("");
                holder.tvTimeLeft.setVisibility(View.GONE);
            }
        } else {
            holder.tvTimeLeft.setText("");
            holder.tvTimeLeft.setVisibility(View.GONE);
        }
        // Unlike the check above, the switch matches letter case exactly. A status of "released"
        // gets the time-left line but no icon, and any status outside these six keeps the icon the
        // recycled row already had. A null status throws earlier, at equalsIgnoreCase.
        switch (isCompleted) {
            case "Locked":
                holder.taskStatus.setImageResource(R.drawable.lock_icon);
                holder.taskTitle.setTextColor(res.getColor(R.color.disableText_color));
                break;
            case "Unlocked":
                holder.taskStatus.setImageResource(R.drawable.unlocked);
                break;
            case "Completed":
                holder.taskStatus.setImageResource(R.drawable.task_done);
                break;
            case "Missed":
                holder.taskStatus.setImageResource(R.drawable.missed);
                break;
            case "Released":
                holder.taskStatus.setImageResource(R.drawable.task_not_done);
                break;
            case "Closed":
                holder.taskStatus.setImageResource(R.drawable.close_icon);
                holder.taskTitle.setTextColor(res.getColor(R.color.disableText_color));
        }
        // The bound model is stored as the card view's tag, and the click handler below reads the
        // tag of the clicked item view.
        holder.cardView.setTag(taskDetailsModel);
    }

    @Override
    public int getItemCount() {
        return myTaskList.size();
    }

    public class MyActivitiesViewHolder extends RecyclerView.ViewHolder {

        TextView taskTitle;
        ImageView taskStatus;
        TextView tvTimeLeft;
        CardView cardView;
        TextView tvTaskStatus;

        public MyActivitiesViewHolder(View itemView) {
            super(itemView);
            taskTitle = itemView.findViewById(R.id.tvTaskName);
            taskStatus = itemView.findViewById(R.id.ivTaskStatus);
            tvTimeLeft = itemView.findViewById(R.id.timeLeft);
            cardView = itemView.findViewById(R.id.card_view);
            tvTaskStatus = itemView.findViewById(R.id.tvTaskStatus);
            // The status comparisons here match letter case exactly, and a status that matches
            // none of the branches does nothing on tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskDetailsModel taskDetailsModel = (TaskDetailsModel) view.getTag();
                    if (taskDetailsModel.getIsCompleted().equals("Completed") || taskDetailsModel.getIsCompleted().equals("Unlocked") || taskDetailsModel.getIsCompleted().equals("Released") || taskDetailsModel.getIsCompleted().equals("Missed")) {
                        TaskDetailsFragment taskDetailsFragment = (TaskDetailsFragment) TaskDetailsFragment.newInstance();
                        taskDetailsFragment.setCustomArguments(taskDetailsModel, selectedDate, selectedDay);
                        // add keeps the list fragment underneath instead of replacing it.
                        // addToBackStack(null) lets the back button remove the details fragment
                        // again.
                        mFragmentManager.beginTransaction().add(R.id.frameContainer, taskDetailsFragment).addToBackStack(null).commit();
                    } else if (taskDetailsModel.getIsCompleted().equals("Locked")) {
                        DialogUtils.showErrorAlertDialog(mActivity, mActivity.getString(R.string.activity_locked_msg));

                    } else if (taskDetailsModel.getIsCompleted().equals("Closed")) {
                        DialogUtils.showErrorAlertDialog(mActivity, mActivity.getString(R.string.activity_close_msg));

                    }

                }
            });
        }
    }
}
