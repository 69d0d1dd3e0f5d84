/*
 * Binds StatusBean items to inf_wallpaper_list rows, loading each getStatus URL with Glide into an
 * image sized to the fixed width and height given at construction. A tap on a row's
 * inf_category_ll_parent reports its adapter position to MyClickListener; the caller maps it back
 * with getItemPositon or reads the whole list from getItemData.
 */
package com.mirolix.mahadevwallpapers.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import java.util.ArrayList;

public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.ViewHolder> {

    private ArrayList<WallpaperModel.StatusBean> mDataList;
    private Activity activity;
    private MyClickListener myClickListener;
    /**
     * Pixel size applied to every image, set once by the constructor.
     */
    private int height, width;
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout llParentView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.inf_status_iv_status);
            llParentView = itemView.findViewById(R.id.inf_category_ll_parent);
            llParentView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Called without a null check, so setOnItemClickListener has to run before the first
            // tap.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Arguments come height first, then width, the reverse of the order
     * RelativeLayout.LayoutParams takes at bind.
     */
    public WallpaperListAdapter(Activity activity, ArrayList<WallpaperModel.StatusBean> dataList, int height, int width) {
        mDataList = dataList;
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public WallpaperListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_wallpaper_list, parent, false);
        return new WallpaperListAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(WallpaperListAdapter.ViewHolder holder, int position) {
        final WallpaperModel.StatusBean wallpaper = mDataList.get(position);
        // Every bind sets the same exact size; width 360 and height 540 make each image 360 by 540
        // pixels.
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        Glide.with(activity).load(wallpaper.getStatus()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        if (mDataList != null)
            return mDataList.size();
        else
            return 0;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public ArrayList<WallpaperModel.StatusBean> getItemData(int position) {
        return mDataList;

    }

    public WallpaperModel.StatusBean getItemPositon(int position) {
        return (mDataList.get(position));

    }

}
