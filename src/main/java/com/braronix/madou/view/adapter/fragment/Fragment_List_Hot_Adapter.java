/*
 * Binds each First_ChildBean.DataBean to a row with nick, skill, a voice label, wx and qq unlock
 * labels and a sign-up label. Click listeners are set once per holder in onCreateViewHolder and
 * report the holder's current adapter position, so a recycled row reports the item it now shows.
 * Voice and unlock taps go to WalkListener and sign-up taps to InviteSign; both must be set before
 * rows are tapped. setData swaps the list without notifying, so the caller has to refresh the
 * adapter itself.
 */
package com.braronix.madou.view.adapter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.R;
import com.braronix.madou.bean.home.First_ChildBean;
import com.braronix.madou.utils.Tools;

import java.util.List;

/**
 * Rows of the same-city list: nick and skill, the voice label, the wx / qq unlock buttons and the
 * sign-up button of the user's need.
 */
public class Fragment_List_Hot_Adapter extends RecyclerView.Adapter<Fragment_List_Hot_Adapter.ViewHolder> {
    private List<First_ChildBean.DataBean> list;
    private InviteSign inviteSign;
    private WalkListener walkListener;

    public Fragment_List_Hot_Adapter(List<First_ChildBean.DataBean> list) {
        this.list = list;
    }

    /**
     * The list is only replaced; no notify call runs here, so the rows keep showing the old data
     * until the caller notifies.
     */
    public void setData(List<First_ChildBean.DataBean> list) {
        this.list = list;
    }

    public void setInviteSign(InviteSign inviteSign) {
        this.inviteSign = inviteSign;
    }

    public void setWalkListener(WalkListener walkListener) {
        this.walkListener = walkListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_list_hot, parent, false));
        // The position is read at tap time rather than at bind time, so it stays correct after
        // items move; while a layout is pending it can be RecyclerView.NO_POSITION (-1), and the
        // listener gets that value unchanged.
        holder.yuyin_tv.setOnClickListener(v -> walkListener.voice_iv(holder.getAdapterPosition()));
        // lock_type 1 stands for the wx button and 2 for the qq button.
        holder.wx_tv.setOnClickListener(v -> walkListener.itemOnclick(holder.getAdapterPosition(), 1));
        holder.qq_tv.setOnClickListener(v -> walkListener.itemOnclick(holder.getAdapterPosition(), 2));
        holder.sign_tv.setOnClickListener(v -> inviteSign.sign(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        First_ChildBean.DataBean bean = list.get(position);
        holder.nick_tv.setText(bean.getNick_name());
        holder.skill_tv.setText(bean.getSkill().getSkill_name());
        holder.yuyin_tv.setText("▶ 语音");
        // The voice label is hidden when Tools.isEmpty reports the skill's voice as empty.
        holder.yuyin_tv.setVisibility(Tools.isEmpty(bean.getSkill().getVoice()) ? View.GONE : View.VISIBLE);
        // The label only changes text with the unlocked state; a tap still goes to itemOnclick
        // either way.
        holder.wx_tv.setText(bean.getGets().contains("wx") ? "微信已解锁" : "解锁微信");
        holder.qq_tv.setText(bean.getGets().contains("qq") ? "QQ已解锁" : "解锁QQ");
        First_ChildBean.DataBean.NeedBean need = bean.getNeed();
        // With no need, the label is hidden and its text cleared, so a recycled row can't keep the
        // previous item's sign-up text.
        holder.sign_tv.setVisibility(need == null ? View.GONE : View.VISIBLE);
        holder.sign_tv.setText(need == null ? "" : "报名：" + need.getSkill_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nick_tv;
        TextView skill_tv;
        TextView yuyin_tv;
        TextView wx_tv;
        TextView qq_tv;
        TextView sign_tv;

        ViewHolder(View itemView) {
            super(itemView);
            nick_tv = itemView.findViewById(R.id.nick_tv);
            skill_tv = itemView.findViewById(R.id.skill_tv);
            yuyin_tv = itemView.findViewById(R.id.yuyin_tv);
            wx_tv = itemView.findViewById(R.id.wx_tv);
            qq_tv = itemView.findViewById(R.id.qq_tv);
            sign_tv = itemView.findViewById(R.id.sign_tv);
        }
    }

    public interface InviteSign {
        void sign(int position);
    }

    public interface WalkListener {
        void voice_iv(int pos);

        void itemOnclick(int pos, int lock_type);
    }
}
