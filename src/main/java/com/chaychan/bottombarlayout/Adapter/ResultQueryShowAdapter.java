/*
 * Shows result rows with a name and a score. Binding first covers both text views with an animated
 * gradient placeholder; one second later a task removes it and writes the real values. Placeholder
 * controllers and pending tasks are kept per item view in two maps, so a recycled view reuses its
 * controller and cancels its earlier task before posting a new one. The list passed in is held by
 * reference and read both at bind time and inside the delayed task.
 */
package com.chaychan.bottombarlayout.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaychan.bottombarlayout.Activity.ResultInquiryShowActivity;
import com.chaychan.bottombarlayout.Bean.ResultQueryShowBean;
import com.chaychan.bottombarlayout.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.samlss.broccoli.Broccoli;
import me.samlss.broccoli.BroccoliGradientDrawable;
import me.samlss.broccoli.PlaceholderParameter;

public class ResultQueryShowAdapter extends RecyclerView.Adapter {

    private final List<ResultQueryShowBean.InfoBean> footlist;
    private TextView tv;
    private View convertView;
    private TextView see;
    private TextView adress;
    private RelativeLayout rl;
    private String time;
    private TextView money;
    private TextView balance;
    private TextView name;
    private ImageView iv;
    private TextView address;
    private final ResultInquiryShowActivity activity;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    /**
     * Keyed by item view so that each recycled row keeps a single placeholder controller across
     * binds, created on its first bind.
     */
    private Map<View, Broccoli> mViewPlaceholderManager = new HashMap<>();
    /**
     * Holds the last task posted on each item view, which lets a rebind cancel it before posting
     * its own.
     */
    private Map<View, Runnable> mTaskManager = new HashMap<>();

    public ResultQueryShowAdapter(ResultInquiryShowActivity activity, List<ResultQueryShowBean.InfoBean> footlist) {
        this.activity = activity;
        this.footlist = footlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_result_query_show_add, parent, false);
        return new ResultQueryHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ResultQueryShowBean.InfoBean entity =footlist.get(position);
        Broccoli broccoli = mViewPlaceholderManager.get(holder.itemView);
        if (broccoli == null) {
            broccoli = new Broccoli();
            mViewPlaceholderManager.put(holder.itemView, broccoli);
        }
        PlaceholderParameter.Builder builder = new PlaceholderParameter.Builder();
        // Both text views get a grey gradient placeholder running from #DDDDDD to #CCCCCC, which
        // becomes visible once show() is called.
        broccoli.addPlaceholder(builder.setView(((ResultQueryHolder) holder).tv1)
                .setDrawable(new BroccoliGradientDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), 0, 1000, new LinearInterpolator()))
                .build());
        broccoli.addPlaceholder(new PlaceholderParameter.Builder().setView(((ResultQueryHolder) holder).tv2)
                .setDrawable(new BroccoliGradientDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), 0, 1000, new LinearInterpolator())).build());
        broccoli.show();

        // A new task is created on every bind and keeps the holder and entity from that bind.
        Runnable runnable = mTaskManager.get(holder.itemView);
        if (runnable != null) {
            // Cancels a task still pending from an earlier bind of this view. Otherwise that task
            // could fire after the rebind and write the previous entry's name and score into the
            // reused row.
            holder.itemView.removeCallbacks(runnable);
        }
        final Broccoli finalBroccoli = broccoli;
        runnable = new Runnable() {
            @Override
            public void run() {
                finalBroccoli.removeAllPlaceholders();
                // If the list has been emptied during the delay, the placeholders are still
                // removed but no text is set.
                if (footlist.isEmpty()) return;
                ((ResultQueryHolder) holder).tv1.setText(entity.getName());
                ((ResultQueryHolder) holder).tv2.setText("" + entity.getScore() + "分");
            }
        };
        mTaskManager.put(holder.itemView, runnable);
        // The task runs 1000 ms after posting. For example, a row bound at time t shows the
        // placeholder until t plus one second, then a score of 90 appears as 90分.
        holder.itemView.postDelayed(runnable, 1000);

    }
    @Override
    public int getItemCount() {
        return footlist.size();
    }


    public class ResultQueryHolder extends RecyclerView.ViewHolder {
        private TextView tv1;
        private TextView tv2;

        public ResultQueryHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
        }
    }

}
