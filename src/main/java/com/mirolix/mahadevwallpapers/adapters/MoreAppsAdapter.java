/*
 * Shows AppsModel.AppsBean entries as inf_more_apps rows with the name in an asset font and a
 * Glide-loaded icon. The caller supplies the list and activity, then sets a MyClickListener; a tap
 * on llMoreAppsParent reports the row's position, and getItem turns it back into the bean.
 */
package com.mirolix.mahadevwallpapers.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.AppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

    private ArrayList<AppsModel.AppsBean> appsList;
    private Activity activity;
    private MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        LinearLayout parent;
        TextView tvAppName;
        ImageView ivAppIcon;
        TextView bInstall;

        public MyViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.llMoreAppsParent);
            tvAppName = view.findViewById(R.id.tvAppName);
            ivAppIcon = view.findViewById(R.id.appIcon);
            bInstall = view.findViewById(R.id.btnInstall);
            // The listener is installed once per holder in the constructor and looks up the
            // position on every tap, so it stays correct after the holder is rebound.
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is called without a null check, so setOnItemClickListener has to run
            // before the first tap.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * The list is held by reference; later edits by the caller appear after a notify call.
     */
    public MoreAppsAdapter(Activity activity, ArrayList<AppsModel.AppsBean> appsList) {
        this.appsList = appsList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_more_apps, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AppsModel.AppsBean appsBean = appsList.get(position);
        String appName = appsBean.getName();
        appsBean.getDesc();
        holder.tvAppName.setText(appName);
        holder.tvAppName.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/font3.ttf"));
        // Glide.with(activity) ties the icon load to the activity's lifecycle.
        Glide.with(activity).load(appsBean.getThumb()).into(holder.ivAppIcon);

    }


    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public AppsModel.AppsBean getItem(int position) {
        return appsList.get(position);
    }

}
