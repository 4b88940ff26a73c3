/*
 * Lists recommended nicknames in a RecyclerView and passes the tapped NicknameRecInfo to an
 * OnNicknameClickListener set by setOnNicknameClickListener. Each bind attaches a
 * NicknameClickListener holding the row position, which looks the item up in the shared nicknames
 * list when tapped.
 */
package app.passport.editinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.NicknameRecInfo;

import java.util.List;

import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;

public class NicknameAdapter extends RecyclerView.Adapter<NicknameAdapter.NicknameViewHolder> {
    private Context context;
    /**
     * Package-visible so NicknameClickListener can read it; while null, taps do nothing.
     */
    OnNicknameClickListener listener;
    /**
     * The adapter shows whatever the passed list holds; it must not be null, since getItemCount
     * reads its size.
     */
    List<NicknameRecInfo> nicknames;

    static class NicknameViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        NicknameViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(IdRes.tv_nickname);
        }
    }

    interface OnNicknameClickListener {
        void onNicknameClick(NicknameRecInfo nicknameRecInfo);
    }

    NicknameAdapter(List<NicknameRecInfo> nicknames, Context context) {
        this.nicknames = nicknames;
        this.context = context;
    }

    public int getItemCount() {
        return this.nicknames.size();
    }

    public void onBindViewHolder(NicknameViewHolder holder, int position) {
        holder.nameText.setText(this.nicknames.get(position).nickName);
        // A new listener is made on every bind, so a recycled row always carries its current
        // position.
        holder.nameText.setOnClickListener(new NicknameClickListener(this, position));
    }

    public NicknameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its XML layout
        // parameters.
        return new NicknameViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.psdk_nick_rec_item, parent, false));
    }

    void setOnNicknameClickListener(OnNicknameClickListener nicknameClickListener) {
        this.listener = nicknameClickListener;
    }
}
