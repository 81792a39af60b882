/*
 * Binds the GuildMember at each position to a row: the head value, turned into a thumbnail URL by
 * ImageUrlUtils, loads the avatar, and the nickname and role name fill the two texts. Count and
 * contents are read from the held list each time, so the adapter never copies or sorts members
 * itself.
 */
package com.vallanex.app.zhw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.bean.GuildMember;
import com.vallanex.app.zhw.utils.ImageUrlUtils;

import java.util.List;

/**
 * Rows of the guild member list: avatar, name and role. It shows the list it is given, so the
 * owner changes that list and then calls notifyDataChanged.
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberHolder> {

    /**
     * Must not be null: getItemCount calls size on it. The caller's list is kept as given, not
     * copied.
     */
    private List<GuildMember> members;

    public MemberListAdapter(List<GuildMember> members) {
        this.members = members;
    }

    /**
     * Every row is rebound; there are no per-item change animations.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        GuildMember member = members.get(position);
        // The raw head value is never loaded directly; it always goes through thumbnailUrl.
        holder.head.setImageURI(ImageUrlUtils.thumbnailUrl(member.getHead()));
        holder.tvName.setText(member.getNickname());
        holder.tvRole.setText(member.getRoleName());
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView tvName;
        TextView tvRole;

        MemberHolder(View view) {
            super(view);
            head = (SimpleDraweeView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvRole = (TextView) view.findViewById(R.id.tv_role);
        }
    }
}
