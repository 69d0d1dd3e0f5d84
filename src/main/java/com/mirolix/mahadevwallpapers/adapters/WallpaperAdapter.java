/*
 * Binds a list of StatusBean items to inf_wallpaper cards, loading each item's getStatus value as
 * an image URL through Glide. A tap on a card reports its adapter position; the caller then reads
 * the bean with getItemPositon or takes the whole list from getItemData.
 */
package com.mirolix.mahadevwallpapers.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import java.util.ArrayList;

/**
 * Shows StatusBean images in cards; a tap on a card goes to myClickListener, once one is set.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    private ArrayList<WallpaperModel.StatusBean> mDataList;
    private Activity activity;
    private MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView llParentView;
        public ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);

            // Both views are found once per holder, and the click listener asks getAdapterPosition
            // on each tap, so it stays correct after the holder is rebound.
            imageView = itemView.findViewById(R.id.inf_status_iv_status);
            llParentView = itemView.findViewById(R.id.inf_category_ll_parent);
            llParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myClickListener != null) {
                        myClickListener.onItemClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    /**
     * Stores the caller's list itself; later changes show after the adapter is notified, and a
     * null list shows no rows.
     */
    public WallpaperAdapter(Activity activity, ArrayList<WallpaperModel.StatusBean> dataList) {
        mDataList = dataList;
        this.activity = activity;
    }

    @Override
    public WallpaperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_wallpaper, parent, false);
        return new WallpaperAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(WallpaperAdapter.ViewHolder holder, int position) {
        final WallpaperModel.StatusBean wallpaper = mDataList.get(position);

        // Glide.with(activity) ties the load to the activity's lifecycle and replaces any earlier
        // load into this recycled view.
        Glide.with(activity).load(wallpaper.getStatus()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null)
            return mDataList.size();
        else
            return 0;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * position is not used; the whole backing list comes back.
     */
    public ArrayList<WallpaperModel.StatusBean> getItemData(int position) {
        return mDataList;

    }

    /**
     * Indexes the same list as onBindViewHolder, so it matches a position from onItemClick.
     */
    public WallpaperModel.StatusBean getItemPositon(int position) {
        return (mDataList.get(position));

    }

}
