/*
 * Lists report cards by name and creation time in a RecyclerView and passes taps and long presses
 * to the listener set through setOnItemClickLitener. Both callbacks receive the holder's current
 * adapter position at the moment of the touch.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Bean.ResultQueryBean;
import com.chaychan.bottombarlayout.R;

import java.util.List;

/**
 * 成绩单列表：每行显示成绩单名称和时间，点击/长按回调给页面
 */
public class ResultQueryAdapter extends RecyclerView.Adapter<ResultQueryAdapter.ViewHolder> {
    private final Activity mContext;
    private final List<ResultQueryBean.InfoBean> mList;
    /**
     * Null until setOnItemClickLitener is called; both touch handlers check it before calling.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ResultQueryAdapter(Activity context, List<ResultQueryBean.InfoBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_query, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_name.setText("" + mList.get(position).getName());
        holder.tv_time.setText("" + mList.get(position).getCreated_at());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getAdapterPosition is read at click time, so the position follows later
                    // inserts or removals; RecyclerView returns NO_POSITION (-1) while the row has
                    // no adapter position.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so releasing the finger can
                // still fire the ordinary click and onItemClick may follow onItemLongClick.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;

        ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }
}
