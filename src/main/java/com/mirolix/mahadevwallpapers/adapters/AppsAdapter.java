/*
 * Shows a list of WallpaperModel.HomeAppsBean entries as inf_apps rows, each with a name, a
 * download count and a Glide-loaded icon. The caller passes the list and activity to the
 * constructor and registers a MyClickListener; a tap on a row's llMoreAppsParent reports its
 * position, which the caller can turn back into a bean with getItem.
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
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    private ArrayList<WallpaperModel.HomeAppsBean> appsList;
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
        TextView  tvDownloads;

        public MyViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.llMoreAppsParent);
            tvAppName = view.findViewById(R.id.tvAppName);
            tvDownloads = view.findViewById(R.id.tvAppDownloads);
            ivAppIcon = view.findViewById(R.id.appIcon);
            // setOnItemClickListener must be called before any row is tapped, since onClick calls
            // the listener with no null check.
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the holder's position at tap time, which can differ from the position it was
            // bound at if the list changed since.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show once the adapter is
     * notified.
     */
    public AppsAdapter(Activity activity, ArrayList<WallpaperModel.HomeAppsBean> appsList) {
        this.appsList = appsList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_apps, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        WallpaperModel.HomeAppsBean appsBean = appsList.get(position);
        String appName = appsBean.getName();
        String downloads = appsBean.getDownloads();
        // When downloads is null or empty the text is cleared, so a recycled row shows no count.
        if(downloads != null && !downloads.isEmpty()){
            // For downloads "5000" the row reads "5000+ downloads".
            holder.tvDownloads.setText(downloads+"+ downloads");
        } else {
            holder.tvDownloads.setText("");
        }
        holder.tvAppName.setText(appName);
        // The font is loaded from the assets path fonts/font3.ttf on each bind.
        holder.tvAppName.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/font3.ttf"));
        Glide.with(activity).load(appsBean.getThumb()).into(holder.ivAppIcon);

    }


    @Override
    public int getItemCount() {
        return appsList.size();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * Uses the same list and index as onBindViewHolder, so a position from onItemClick maps to the
     * bean shown in that row.
     */
    public WallpaperModel.HomeAppsBean getItem(int position) {
        return appsList.get(position);
    }

}
