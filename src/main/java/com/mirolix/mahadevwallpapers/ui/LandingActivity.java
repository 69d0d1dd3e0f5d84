/*
 * Shows a three-column grid of wallpapers fetched page by page through a Retrofit interface, with
 * a Facebook Audience Network banner and interstitial around it. Once the grid's first layout pass
 * gives its width, the adapter is built and the first page is requested. Scrolling to the end
 * requests the next offset. Tapping a tile opens WallpaperActivity with the whole list as JSON. If
 * an interstitial is ready, opening the wallpaper waits until that ad is dismissed. The fields
 * isLoading, isLastPage and currentPage are shared by the scroll listener and both fetch
 * callbacks, which keeps page requests from overlapping.
 */
package com.mirolix.mahadevwallpapers.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.mirolix.mahadevwallpapers.APIs.APIClient;
import com.mirolix.mahadevwallpapers.APIs.APIInterface;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.adapters.BaseAdapter;
import com.mirolix.mahadevwallpapers.adapters.StatusAdapter1;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;
import com.mirolix.mahadevwallpapers.utils.DialogAsync;
import com.mirolix.mahadevwallpapers.utils.NetworkLogUtility;
import com.mirolix.mahadevwallpapers.utils.NetworkUtility;
import com.mirolix.mahadevwallpapers.utils.Utility;

import io.github.yuweiguocn.lib.squareloading.SquareLoading;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FlipInLeftYAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingActivity extends Activity implements View.OnClickListener {

    String TAG = LandingActivity.class.getSimpleName();
    Activity activity;
    /**
     * Measured size of the grid, set once in the first global layout callback; the width is handed
     * to the adapter to size tiles.
     */
    int width, height;
    private GridLayoutManager layoutManager;
    StatusAdapter1 statusAdapter;
    APIInterface apiInterface;
    /**
     * mPosition holds the tapped tile so the interstitial dismiss callback can open the same
     * wallpaper later.
     */
    int mPosition, position;
    /**
     * allItems is a snapshot of the adapter's items taken on each tap and serialized for
     * WallpaperActivity.
     */
    ArrayList<WallpaperModel.StatusBean> allWallpapers, allItems;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    WallpaperModel shayariModel;
    ArrayList<WallpaperModel.StatusBean> icons = new ArrayList<>();
    private SquareLoading loadingImageView;
    /**
     * Page length and step of the offset: currentPage goes 0, 15, 30, and a response shorter than
     * this marks the last page.
     */
    public static final int PAGE_SIZE = 15;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Offset of the most recent request rather than a page index; it is also passed to
     * WallpaperActivity as "current_page".
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialized before init() builds the banner and interstitial.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_landing);
        init();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    TextView tvActionTitle;
    Button reloadButton;
    LinearLayout llActionBar, errorLinearLayout;
    TextView errorTextView;
    ImageView ivActionBack;
    RecyclerView rvWallpapers;

    /**
     * Order matters here: the adapter does not exist until the grid has been laid out, so the
     * first fetch is started from the layout callback and not directly from here.
     */
    void init() {
        activity = this;
        loadBanner();
        loadInterstitial();
        loadingImageView = findViewById(R.id.pw_fragment_nurse_home_avi_doctors);
        errorLinearLayout = findViewById(R.id.error_ll);
        errorTextView = findViewById(R.id.error_tv);
        reloadButton = findViewById(R.id.reload_btn);
        reloadButton.setOnClickListener(this);
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        llActionBar = findViewById(R.id.llActionBar);
        ivActionBack = findViewById(R.id.ivActionBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);

        llActionBar.setOnClickListener(this);
        ivActionBack.setOnClickListener(this);
        tvActionTitle.setOnClickListener(this);
        rvWallpapers = findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(this, 3);
        rvWallpapers.setLayoutManager(layoutManager);
        rvWallpapers.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on first call, so the adapter, the scroll listener
                // and the first fetch are each set up only once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    rvWallpapers.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rvWallpapers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                //now you can get view width and height
                width = rvWallpapers.getMeasuredWidth();
                height = rvWallpapers.getMeasuredHeight();
                statusAdapter = new StatusAdapter1(activity, width);
                statusAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        mPosition = position;
                        // The snapshot is taken before deciding on the ad, so both the direct path
                        // and the dismiss callback send the same list.
                        allItems = (ArrayList<WallpaperModel.StatusBean>) statusAdapter.getAllItems();
                        WallpaperModel model = new WallpaperModel();
                        model.setStatus(allItems);
                        // When an ad is ready, only the ad is shown here; onInterstitialDismissed
                        // then opens the wallpaper. Otherwise a new ad request starts and the
                        // wallpaper opens at once.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            loadInterstitial();
                            String json = new Gson().toJson(model);
                            Intent i = new Intent(LandingActivity.this, WallpaperActivity.class);
                            i.putExtra("data", json);
                            i.putExtra("position", mPosition);
                            i.putExtra("current_page", currentPage);
                            startActivity(i);
                        }
                    }
                });
                statusAdapter.setOnReloadClickListener(new BaseAdapter.OnReloadClickListener() {
                    @Override
                    public void onReloadClick() {
                        Utility.toast(activity, "Reload clicked");
                    }
                });

                rvWallpapers.setItemAnimator(new FlipInLeftYAnimator());
                rvWallpapers.setAdapter(statusAdapter);
                rvWallpapers.addOnScrollListener(recyclerViewOnScrollListener);
                loadFirstData();
            }
        });

    }

    InterstitialAd interstitialAd;

    /**
     * Each call replaces interstitialAd with a fresh instance and listener and starts loading it;
     * isAdLoaded() on the tap path checks the latest instance.
     */
    private void loadInterstitial() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getString(R.string.ad_interstitial));

        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback: open the selected wallpaper
                loadInterstitial();
                // Rebuilds the model from allItems and mPosition saved at tap time, so the
                // wallpaper opened matches the tile that triggered the ad.
                WallpaperModel model = new WallpaperModel();
                model.setStatus(allItems);
                loadInterstitial();
                String json = new Gson().toJson(model);
                Intent i = new Intent(LandingActivity.this, WallpaperActivity.class);
                i.putExtra("data", json);
                i.putExtra("position", mPosition);
                i.putExtra("current_page", currentPage);
                startActivity(i);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());

    }

    private AdView adView;

    /**
     * Needs the content view set first, since the ad view is added to the llAdCont container from
     * the layout.
     */
    void loadBanner() {
        adView = new AdView(this, getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.llAdCont);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Triggers when the last visible row reaches the end: with 15 items, first visible 9
            // and 6 visible, 9 + 6 >= 15 loads more. The PAGE_SIZE floor stops a short first page
            // from paging.
            final int visibleItemCount = layoutManager.getChildCount();
            final int totalItemCount = layoutManager.getItemCount();
            final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage
                    && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * isLoading is set before the request so further scroll events do nothing until a callback
     * clears it. The offset is advanced first, so the request asks for the next 15 items.
     */
    private void loadMoreItems() {
        isLoading = true;
        currentPage += PAGE_SIZE;
        // The footer row marks the pending page; nextFetchCallback removes it on a response or
        // turns it into an error row on a known failure.
        statusAdapter.addFooter();
        DialogAsync.getInstance(activity).show();
        apiInterface
                .doGetWallpapers(currentPage)
                .enqueue(nextFetchCallback);
    }

    /**
     * Uses currentPage as it stands, which is 0 unless more pages have loaded; the reload button
     * calls this again after a failed first fetch.
     */
    private void loadFirstData() {
        apiInterface
                .doGetWallpapers(currentPage)
                .enqueue(firstFetchCallback);

    }

    private Callback<WallpaperModel> firstFetchCallback = new Callback<WallpaperModel>() {
        @Override
        public void onResponse(Call<WallpaperModel> call, Response<WallpaperModel> response) {
            // Hides both the inline loader and the dialog whether or not the response succeeded.
            loadingImageView.setVisibility(View.GONE);
            DialogAsync.getInstance(activity).dismiss();
            isLoading = false;
            if (!response.isSuccessful()) {
                // Only a 504 shows the error panel with its reload button; any other error status
                // leaves the grid empty with no message.
                if (response.code() == 504) {
                    errorTextView.setText("Can't load data.\nCheck your network connection.");
                    errorLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                WallpaperModel model = response.body();
                if (model != null) {
                    allWallpapers = model.getStatus();
                    ArrayList<WallpaperModel.StatusBean> items = model.getStatus();
                    if (items != null) {
                        if (items.size() > 0) {
                            statusAdapter.addAll(items);
                        }
                        // A short page ends paging: for example, 10 items, which is under 15, sets
                        // isLastPage, so scrolling never asks for offset 15.
                        if (items.size() < PAGE_SIZE) {
                            isLastPage = true;
                        }
                    }
                }
            }

        }

        @Override
        public void onFailure(Call<WallpaperModel> call, Throwable t) {
            NetworkLogUtility.logFailure(call, t);
            // A cancelled call returns before the loader is hidden or isLoading is cleared.
            if (call.isCanceled()) {
                return;
            }
            isLoading = false;
            loadingImageView.setVisibility(View.GONE);
            DialogAsync.getInstance(activity).dismiss();
            // Only failures that NetworkUtility recognizes show the error panel; others just hide
            // the loader.
            if (NetworkUtility.isKnownException(t)) {
                errorTextView.setText("Can't load data.\nCheck your network connection.");
                errorLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    private Callback<WallpaperModel> nextFetchCallback = new Callback<WallpaperModel>() {
        @Override
        public void onResponse(Call<WallpaperModel> call, Response<WallpaperModel> response) {
            // The footer is removed before any new items are appended, so the new rows follow the
            // existing ones directly.
            DialogAsync.getInstance(activity).dismiss();
            statusAdapter.removeFooter();
            isLoading = false;
            if (!response.isSuccessful()) {
                // A 400 on a later page is treated as running past the end, and paging stops;
                // other error codes leave paging enabled at the advanced offset.
                if (response.code() == 400) {
                    isLastPage = true;
                }
            } else {
                WallpaperModel model = response.body();
                if (model != null) {
                    ArrayList<WallpaperModel.StatusBean> items = model.getStatus();
                    if (items != null) {
                        if (items.size() > 0) {
                            statusAdapter.addAll(items);
                        }
                        // Same end rule as the first page: 15 more items keeps paging on, and 7
                        // ends it.
                        if (items.size() < PAGE_SIZE) {
                            isLastPage = true;
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<WallpaperModel> call, Throwable t) {
            NetworkLogUtility.logFailure(call, t);
            DialogAsync.getInstance(activity).dismiss();
            if (call.isCanceled()) {
                return;
            }
            // The same offset is asked for again on the next scroll to the end.
            isLoading = false;
            // Undoes the step from loadMoreItems: after a failure at offset 30 this goes back to
            // 15, so the next loadMoreItems asks for 30 again.
            currentPage -= PAGE_SIZE;
            if (NetworkUtility.isKnownException(t)) {
                // Unrecognized failures leave the footer showing as pending; it is not removed
                // here.
                statusAdapter.updateFooter(BaseAdapter.FooterType.ERROR);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The three action bar views all act as a back button.
        switch (v.getId()) {
            case R.id.llActionBar:
            case R.id.ivActionBack:
            case R.id.tvActionTitle:
                onBackPressed();
                break;
            case R.id.reload_btn:
                // Hides the error panel and shows the inline loader again before refetching;
                // firstFetchCallback hides the loader when the response or failure arrives.
                errorLinearLayout.setVisibility(View.GONE);
                loadingImageView.setVisibility(View.VISIBLE);
                loadFirstData();
                break;
        }
    }
}
