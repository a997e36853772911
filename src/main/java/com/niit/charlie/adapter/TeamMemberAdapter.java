/*
 * Binds a list of ParticipantModel entries into rows that each show one participant's name. The
 * constructor keeps only the list and does not store the activity argument.
 */
package com.niit.charlie.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.niit.charlie.R;
import com.niit.charlie.baseclasses.BaseActivity;
import com.niit.charlie.comman.remote.response.ParticipantModel;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.MyViewHolder> {

    /**
     * Kept by reference, so the caller's later changes to the list appear once the adapter is
     * notified.
     */
    private List<ParticipantModel> horizontalList;

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public TeamMemberAdapter(List<ParticipantModel> horizontalList, BaseActivity mActivity) {
        // Only the list is stored, and the activity parameter is not used anywhere in this class.
        this.horizontalList = horizontalList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.team_member_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ParticipantModel participantModel = horizontalList.get(position);
        // Only the participant's name is shown, and a null name leaves the text view empty.
        holder.teamMemberNameTv.setText(participantModel.getParticipantName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView teamMemberNameTv;
        public MyViewHolder(View view) {
            super(view);
            teamMemberNameTv = view.findViewById(R.id.teamMemberNameTv);
        }
    }
}
