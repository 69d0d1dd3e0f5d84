/*
 * Shows StatusBean images in a paged grid, on top of BaseAdapter, which holds the items, click
 * listeners and footer flag. A footer row is an empty StatusBean added by addFooter;
 * getItemViewType marks it FOOTER, and bindFooterViewHolder keeps its holder so
 * displayLoadMoreFooter and displayErrorFooter can switch between the loading panel and the error
 * panel with its reload button. A reload tap goes to onReloadClickListener, leaving it to the
 * caller to fetch again.
 */
package com.mirolix.mahadevwallpapers.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;
import com.makeramen.roundedimageview.RoundedImageView;

public class StatusAdapter1 extends BaseAdapter<WallpaperModel.StatusBean> {
    private int width = 0;
    private FooterViewHolder footerViewHolder;
    private Activity activity;

    /**
     * width sizes every image cell; createItemViewHolder reads it once for each new holder.
     */
    public StatusAdapter1(Activity activity, int width) {
        this.activity = activity;
        this.width = width;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while isFooterAdded is set, is a FOOTER; every other
        // row, including the last when no footer is added, is an ITEM.
        return (isLastPosition(position) && isFooterAdded) ? FOOTER : ITEM;
    }


    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // No header row: getItemViewType here returns only FOOTER or ITEM, so this is not reached
        // through it.
        return null;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_wallpaper_list, parent, false);
        final PicsViewHolder holder = new PicsViewHolder(mView);

        // Cells are a third of width wide and half of it tall; width 1080 gives 360 by 540 pixels,
        // with integer division.
        holder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams(width / 3, width / 2));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A tap on a row that was removed gives NO_POSITION and is dropped, as is any tap
                // while no listener is set.
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });

        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {

        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_footer, parent, false);
        final FooterViewHolder holder = new FooterViewHolder(mView);
        holder.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onReloadClickListener != null){
                    onReloadClickListener.onReloadClick();
                }
            }
        });

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicsViewHolder mHolder = (PicsViewHolder) holder;

        // A null item leaves the recycled image unchanged.
        WallpaperModel.StatusBean wallpaperModel = getItem(position);

        if (wallpaperModel != null) {
            mHolder.bind(wallpaperModel);
        }
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Only the last bound footer holder is kept; until one is bound, both display methods do
        // nothing.
        footerViewHolder = (FooterViewHolder) holder;
    }

    @Override
    protected void displayLoadMoreFooter() {
        if (footerViewHolder != null) {
            footerViewHolder.errorRelativeLayout.setVisibility(View.GONE);
            footerViewHolder.loadingFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void displayErrorFooter() {
        if (footerViewHolder != null) {
            footerViewHolder.loadingFrameLayout.setVisibility(View.GONE);
            footerViewHolder.errorRelativeLayout.setVisibility(View.VISIBLE);
        }
    }


    public class PicsViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivPic;


        public PicsViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.inf_status_iv_status);

        }

        private void bind(WallpaperModel.StatusBean wallpaperModel){

            setUpPic(ivPic, wallpaperModel);

        }


        private void setUpPic(ImageView imageView, WallpaperModel.StatusBean wallpaperModel){
            final String imageURL = wallpaperModel.getStatus();

            // Loads for this adapter's own activity. An empty or null URL clears the recycled
            // holder's old image.
            if (!TextUtils.isEmpty(imageURL)) {
                Glide.with(activity).load(imageURL).into(imageView);
            } else {
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void addFooter() {
        // A footer still in place, such as the error footer of a failed request, shows loading
        // again.
        if (isFooterAdded) {
            displayLoadMoreFooter();
            return;
        }
        // The flag is set before add, so once the new last row appears getItemViewType already
        // treats it as FOOTER.
        isFooterAdded = true;
        // The placeholder holds no data; since its type is FOOTER it is bound by
        // bindFooterViewHolder, not bindItemViewHolder.
        add(new WallpaperModel.StatusBean());
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout loadingFrameLayout;
        RelativeLayout errorRelativeLayout;
        Button reloadButton;


        public FooterViewHolder(final View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        /**
         * Finds the loading panel, error panel and reload button, which the display methods and
         * the reload listener use.
         */
        void bindViews(View itemView){

            loadingFrameLayout = itemView.findViewById(R.id.loading_fl);
            errorRelativeLayout = itemView.findViewById(R.id.error_rl);
            reloadButton = itemView.findViewById(R.id.reload_btn);

        }


    }
}
