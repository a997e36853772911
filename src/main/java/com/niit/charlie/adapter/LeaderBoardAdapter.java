/*
 * Shows exactly three leaderboard rows, and every row gets the same fixed name, the value "50" and
 * a warm black tint on its progress layout. The constructor reads the device width once and stores
 * it in width.
 */
package com.niit.charlie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.utils.AppUtility;

import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.LeaserBoardHolder> {

    private Context mContext;

    private LayoutInflater inflater;
    private ArrayList<String> notificationList;
    int width;

    public LeaderBoardAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once when the adapter is built, so rotating the device does not update it.
        width = AppUtility.getDeviceDimensionWidth(context);
    }

    @Override
    public LeaserBoardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaderboard_item, parent, false);
        return new LeaserBoardHolder(itemView);
    }


    @Override
    public void onBindViewHolder(LeaserBoardHolder holder, int position) {
        // setBackgroundTintList on a View needs API level 21 or higher.
        holder.llProgress.setBackgroundTintList(mContext.getResources().getColorStateList(R.color.warmBlack));
        holder.tvProgressName.setText("Test Aqua");
        holder.tvProgressCompetion.setText("50");
    }

    @Override
    public int getItemCount() {
        // Fixed at three, so the row count never depends on any data.
        return 3;
    }

    class LeaserBoardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llProgress;

        TextView tvProgressName;
        TextView tvProgressCompetion;

        LeaserBoardHolder(View itemView) {
            super(itemView);
            llProgress = itemView.findViewById(R.id.ll_progress);
            tvProgressName = itemView.findViewById(R.id.tv_progress_name);
            tvProgressCompetion = itemView.findViewById(R.id.tv_progress_completion);
            // The whole row takes clicks, but onClick below has an empty body, so a tap does
            // nothing.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

}
