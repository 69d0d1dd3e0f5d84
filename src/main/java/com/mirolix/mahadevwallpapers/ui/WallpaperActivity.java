/*
 * Shows a horizontally swiped pager of wallpapers handed over as JSON in the launching intent, and
 * lets the user download, share, set as wallpaper or open full screen the image on display. init
 * reads the intent extras and parses them with Gson, then loadData binds the list to the pager and
 * registers a page callback that fetches further pages through Retrofit into that same list.
 * Download and share fetch the bitmap with Glide and stage it as a JPEG under files/share. A
 * download then opens the system document picker, and onActivityResult copies the staged file to
 * the chosen location. AD_CODE, pos, file and saveImage are shared between these paths, so each
 * action sets AD_CODE before it starts its work.
 */
package com.mirolix.mahadevwallpapers.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.APIs.APIClient;
import com.mirolix.mahadevwallpapers.APIs.APIInterface;
import com.mirolix.mahadevwallpapers.adapters.WallpaperAdapter;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;
import com.mirolix.mahadevwallpapers.utils.DialogAsync;
import com.mirolix.mahadevwallpapers.utils.NetworkLogUtility;
import com.mirolix.mahadevwallpapers.utils.NetworkUtility;
import com.mirolix.mahadevwallpapers.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles every button and container, choosing the action by view id, so each
 * clickable view registered in init must have a case in the switch.
 */
public class WallpaperActivity extends Activity implements View.OnClickListener {
    String TAG = WallpaperActivity.class.getSimpleName();
    /**
     * Used both as the step added to the request offset and as the full-page size: a response with
     * fewer items than this marks the last page. For example, starting at offset 0, the first
     * extra fetch asks for 15.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * pos follows the pager as the user swipes, starting from the tapped item; currentPage is an
     * item offset sent to the API, not a page index.
     */
    int pos, currentPage=0;
    ArrayList<WallpaperModel.StatusBean> statusBean;
    Activity activity;
    Intent intent;
    /**
     * The JPEG most recently staged by saveDownloadedImage; writeToFile reads it back once the
     * document picker returns, and every save replaces it.
     */
    File file = null;
    /**
     * Path of the staged share image, kept in a field so the share can resume in
     * onInterstitialDismissed after the ad closes.
     */
    String saveImage;
    LinearLayout llActionBar,llFsParent;
    ImageView ivActionBack,ivFs,ivBlurBg;
    ViewPager2 viewPager2;
    APIInterface apiInterface;
    /**
     * AD_CODE records the action in progress; it starts equal to AD_CODE_SET_WALLPAPER because
     * both are 0.
     */
    int AD_CODE_SET_WALLPAPER = 0, AD_CODE_DOWNLOAD = 1, AD_CODE_SHARE = 2, AD_CODE = 0;
    /**
     * Pagination guards: isLoading blocks a second request while one is pending, and isLastPage
     * stops requests once the server has no more data.
     */
    private boolean isLoading = false, isLastPage = false;
    private WallpaperModel wallpaperModel;
    private ArrayList<WallpaperModel.StatusBean> wallpapersBean;
    private LinearLayout llShare, llDownload, llSetWallpaper;
    private ImageView ivShare, ivDownload, ivSetWallpaper;
    private InterstitialAd interstitialAd;
    private AdView adView;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // The Audience Network SDK is initialised before init, which creates the banner and
        // interstitial ads.
        AudienceNetworkAds.initialize(this);
        init();
    }
    void init() {
        // activity must be assigned before loadBanner, which passes it to the AdView constructor.
        activity = this;
        loadBanner();
        loadInterstitial();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);

        llFsParent=findViewById(R.id.llFsParent);
        ivFs=findViewById(R.id.ivFs);

        viewPager2 = findViewById(R.id.viewpager2);
        llActionBar = findViewById(R.id.llActionBar);
        ivActionBack = findViewById(R.id.ivActionBack);
        llActionBar.setOnClickListener(this);
        ivActionBack.setOnClickListener(this);
        llFsParent.setOnClickListener(this);
        ivFs.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivDownload = findViewById(R.id.ivDownload);
        ivSetWallpaper = findViewById(R.id.ivSetWallpaper);
        ivBlurBg = findViewById(R.id.ivBLurBg);

        llShare = findViewById(R.id.llShare);
        llDownload = findViewById(R.id.llDownload);
        llSetWallpaper = findViewById(R.id.llSetWallpaper);

        ivShare.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivSetWallpaper.setOnClickListener(this);

        llShare.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llSetWallpaper.setOnClickListener(this);

        intent = getIntent();
        // With no "position" extra the pager opens on the first item.
        pos = intent.getIntExtra("position", 0);
        currentPage=intent.getIntExtra("current_page", 0);
        String json = intent.getStringExtra("data");
        Gson gson = new Gson();
        // init requires the "data" extra to hold WallpaperModel JSON; its status list becomes the
        // pager's backing list and is appended to by later fetches.
        wallpaperModel = gson.fromJson(json, WallpaperModel.class);
        wallpapersBean = wallpaperModel.getStatus();
        loadData();
    }
    /**
     * Builds a fresh interstitial and starts loading it; the listener reloads after each
     * dismissal, so the next action can usually show an ad right away.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.ad_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadInterstitial();
                // Only the share flow postpones its work until the ad closes; the other actions
                // finish before they show the ad.
                if (AD_CODE == AD_CODE_SHARE) {
                    shareImage(saveImage);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }


            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // CacheFlag.ALL asks the SDK to prefetch all of the ad's media before reporting it loaded.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }

    /**
     * Adds a 50dp-high banner to the llAdCont container and requests an ad for it.
     */
    void loadBanner() {
        adView = new AdView(activity, getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout llAdCont = findViewById(R.id.llAdCont);
        llAdCont.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Download, share and full screen use pos, which onPageScrolled keeps updating, while
            // set-wallpaper reads the pager's current item.
            case R.id.ivDownload:
            case R.id.llDownload:
                AD_CODE = AD_CODE_DOWNLOAD;
                // isShare false means the bitmap is staged and the document picker is opened for
                // the user to choose where to save it.
                imageDownload(wallpapersBean.get(pos).getStatus(),false);

                break;
            case R.id.ivShare:
            case R.id.llShare:
                AD_CODE = AD_CODE_SHARE;
                // For sharing, the Glide callback sees AD_CODE_SHARE and goes through startSharing
                // rather than the picker.
                imageDownload(wallpapersBean.get(pos).getStatus(),true);
                break;
            case R.id.ivSetWallpaper:
            case R.id.llSetWallpaper:
                AD_CODE = AD_CODE_SET_WALLPAPER;
                int currentPos = viewPager2.getCurrentItem();
                String wallpaperFile = wallpapersBean.get(currentPos).getStatus();
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new SetWallpaperTask().execute(wallpaperFile);
                break;
            case R.id.llActionBar:
            case R.id.ivActionBack:
                onBackPressed();
                break;
            case R.id.ivFs:
            case R.id.llFsParent:
                String wallpaperUrl=wallpapersBean.get(pos).getStatus();
                // FullScreenActivity gets the image URL under the "wall_url" key.
                Intent intent = new Intent(this, FullScreenActivity.class);
                intent.putExtra("wall_url",wallpaperUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the shared progress dialog and loads the URL into a bitmap through Glide; the
     * callbacks run on the main thread. The branch is chosen by AD_CODE rather than isShare, and a
     * failed load only dismisses the dialog, with no message to the user.
     */
    public void imageDownload(String imagePath, boolean isShare) {
        DialogAsync.getInstance(activity).show();
        Glide.with(this).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                DialogAsync.getInstance(activity).dismiss();
                if (AD_CODE == AD_CODE_SHARE) {
                    startSharing(bitmap);
                } else {
                    saveDownloadedImage(bitmap, isShare);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                DialogAsync.getInstance(activity).dismiss();
            }
        });
    }

    /**
     * isLoading is set first so further page-scroll callbacks on the last item cannot enqueue a
     * second request while this one is pending.
     */
    private void loadMoreItems() {
        isLoading = true;
        // The offset advances before the request, e.g. 0 becomes 15 and then 30; onFailure steps
        // it back.
        currentPage += PAGE_SIZE;
        DialogAsync.getInstance(activity).show();
        apiInterface.doGetWallpapers(currentPage).enqueue(nextFetchCallback);
    }

    /**
     * Handles the next-page response by appending to wallpapersBean, the list the adapter was
     * built on, so notifying the adapter is enough to show the new pages.
     */
    private Callback<WallpaperModel> nextFetchCallback = new Callback<WallpaperModel>() {
        @Override
        public void onResponse(Call<WallpaperModel> call, Response<WallpaperModel> response) {
            // isLoading is cleared before the response is inspected, so every completed response,
            // good or bad, allows the next scroll to the end to fetch again.
            isLoading = false;
            DialogAsync.getInstance(activity).dismiss();

            if (response.isSuccessful()) {
                WallpaperModel wModel = response.body();
                // With a null body or null list nothing is appended and currentPage keeps its
                // advanced value.
                if (wModel != null) {
                    ArrayList<WallpaperModel.StatusBean> list = wModel.getStatus();
                    if (list != null) {
                        // For example, 15 items are appended and paging goes on; 7 items are
                        // appended and mark the last page; 0 items append nothing but still mark
                        // the last page.
                        if (list.size() > 0)
                            wallpapersBean.addAll(list);

                        viewPager2.getAdapter().notifyDataSetChanged();
                        if (list.size() < PAGE_SIZE)
                            isLastPage = true;
                    }
                }
            } else {
                // Error code 400 means there are no more pages
                if (response.code() == 400)
                    isLastPage = true;
            }
        }

        @Override
        public void onFailure(Call<WallpaperModel> call, Throwable t) {
            DialogAsync.getInstance(activity).dismiss();
            NetworkLogUtility.logFailure(call, t);
            // A cancelled call is an expected outcome, so only other failures are checked as known
            // network errors, and leave the same offset to be asked for again.
            if (!call.isCanceled()) {
                isLoading = false;
                currentPage -= PAGE_SIZE;
                NetworkUtility.isKnownException(t);
            }
        }
    };

    /**
     * Sets the wallpaper in three steps: onPreExecute shows the progress dialog, doInBackground
     * fetches the bitmap off the main thread, and onPostExecute applies it.
     */
    public class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Picasso's get() blocks until the image is decoded, which is why it runs in
                // doInBackground; any exception leaves the result null.
                bitmap = Picasso.with(getApplicationContext()).load(params[0]).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);
            DialogAsync.getInstance(activity).dismiss();

            // A null bitmap means the download failed, so the user is told to try again.
            if (result != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperManager wallpaperManager = WallpaperManager
                                .getInstance(getBaseContext());
                        try {
                            //API version is greater than or equal to Nougat
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On Nougat and later the user picks home, lock or both; earlier
                                // versions only support setting the home wallpaper, so it is
                                // applied straight away.
                                showWallpaperOptionsDialog(wallpaperManager, result);
                            } else {
                                //API version is Marshmallow or less
                                wallpaperManager.setBitmap(result);
                                if (interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utility.toast(activity, "Unable to set wallpaper, please try after some time");
                        }
                    }
                });
            } else {
                Utility.toast(activity, "Unable to set wallpaper, please try after some time");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogAsync.getInstance(activity).show();
        }
    }


    /**
     * Lists three targets and applies the bitmap to the one chosen, passing a null crop hint (the
     * whole image) and allowing backup. On success it shows a loaded interstitial and a
     * confirmation toast; an IOException shows the retry message instead.
     */
    private void showWallpaperOptionsDialog(final WallpaperManager wallpaperManager, final
    Bitmap result) {
        final CharSequence[] options = {"Set Home Screen", "Set Lock Screen",
                "Both Home & Lock Screen"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The option is found by comparing the label text, so the strings here
                        // must match options exactly.
                        if (options[which].equals("Set Lock Screen")) {
                            //lock screen wallpaper is supported by minimum api version Nougat so we
                            // are adding here.
                            wallpaperManager.setBitmap(result, null, true, WallpaperManager
                                    .FLAG_LOCK);
                        } else if (options[which].equals("Set Home Screen")) {
                            wallpaperManager.setBitmap(result, null, true, WallpaperManager
                                    .FLAG_SYSTEM); //to set only for home screen and not lock screen
                        } else if (options[which].equals("Both Home & Lock Screen")) {
                            // "Both" applies the same bitmap twice, once with the lock flag and
                            // once with the system (home) flag.
                            wallpaperManager.setBitmap(result, null, true, WallpaperManager
                                    .FLAG_LOCK);
                            wallpaperManager.setBitmap(result, null, true, WallpaperManager
                                    .FLAG_SYSTEM);
                        }
                    } else {
                        wallpaperManager.setBitmap(result);
                    }
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    Toast.makeText(getApplicationContext(), "Wallpaper set successfully", Toast
                            .LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Utility.toast(activity, "Unable to set wallpaper, please try after some time");
                }
            }
        });
        builder.show();
    }

    /**
     * Binds the adapter to the same list object that later fetches append to, then jumps to the
     * tapped position. Nothing is set up if the parsed list is null.
     */
    private void loadData() {
        if(wallpapersBean!=null) {
            viewPager2.setAdapter(new WallpaperAdapter(activity, wallpapersBean));
            viewPager2.setCurrentItem(pos);
            // Turning off clipping with three offscreen pages kept lets the neighbouring pages
            // show at the edges of the current one.
            viewPager2.setClipToPadding(false);
            viewPager2.setClipChildren(false);
            viewPager2.setOffscreenPageLimit(3);
            // The pager's first child is its internal RecyclerView; this removes the overscroll
            // glow at both ends.
            viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
            // Adds a 40-pixel gap between pages before the scaling transformer runs.
            compositePageTransformer.addTransformer(new MarginPageTransformer(40));
            compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages shrink vertically as they move off centre: position 0 gives a scale of
                    // 1.0, ±0.5 gives 0.925 and ±1 gives 0.85.
                    float r = 1 - Math.abs(position);
                    page.setScaleY(0.85f + r * 0.15f);
                }
            });
            viewPager2.setPageTransformer(compositePageTransformer);
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // pos is refreshed on every scroll callback, so it tracks the page under the
                    // user's finger, not only settled pages.
                    pos = position;
                    // Reaching the last loaded item starts the next fetch, unless one is under way
                    // or the server has already signalled that there is no more data.
                    if (pos == wallpapersBean.size() - 1 && !isLoading && !isLastPage)
                        loadMoreItems();
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                   // Logs the newly selected page.
                   Log.e(TAG, "onPageSelected: "+position );
                }
            });
        }
    }
    /**
     * Stages the bitmap with isShare true, so no picker opens. If an interstitial is ready, the
     * share waits until onInterstitialDismissed; otherwise it starts now. A failed save (null
     * path) cancels the share.
     */
    public void startSharing(Bitmap bm) {
        saveImage = saveDownloadedImage(bm, true);
        if (saveImage != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                shareImage(saveImage);
            }
        }
    }
    public void shareImage(String url) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The package name is used as the FileProvider authority to turn the private staged file
        // into a content URI that other apps can read.
        final Uri imageUri = FileProvider.getUriForFile(this,
                getPackageName(),
                new File(url));
        intent.setType("image/*");
        // The read grant lets the receiving app open the content URI without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, "महादेव के ऐसे ही सुंदर-अदभुत Wallpaper के लिए दिए गए लिंक से Android Application डाउनलोड कीजिये " + Utility.getAppUrl(activity));
        try {
            // The chooser always lists the targets; when no app can handle the intent, the
            // exception is only logged.
            startActivity(Intent.createChooser(intent, "Select One"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    private String saveImage(boolean isShare) {
        String fileName = UUID.randomUUID().toString();
        File directory = new File(getFilesDir(), "share");
        if (!directory.exists()) {
            directory.mkdir();
        }
        View v1 = findViewById(R.id.viewpager2);
        v1.setDrawingCacheEnabled(false);
        v1.setDrawingCacheEnabled(true);
        Bitmap b = v1.getDrawingCache();
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawBitmap(b, 0, 0, paint);
        if (b == null) {
            Toast.makeText(this, getString(R.string.image_failed),
                    Toast.LENGTH_SHORT).show();
            return null;
        }
        file = new File(directory, fileName + ".jpeg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            OutputStream output = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, output);
            if (!isShare) {
                Intent intent;
                intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE, file.getName());
                try {
                    startActivityForResult(intent, 3);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No activity found to handle the file type!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Makes a mutable ARGB_8888 copy and writes it at JPEG quality 100 to files/share/<random
     * UUID>.jpeg, recording the file in the field. For downloads it then opens the system document
     * picker, and the copy into the chosen document happens later in writeToFile. It returns null
     * only when the file cannot be created.
     */
    private String saveDownloadedImage(Bitmap finalBitmap, boolean isShare) {
        String fileName = UUID.randomUUID().toString();
        File directory = new File(getFilesDir(), "share");
        // mkdir creates just this one level, which is enough because getFilesDir() already exists.
        if (!directory.exists()) {
            directory.mkdir();
        }
        Bitmap b = finalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawBitmap(b, 0, 0, paint);
        if (b == null) {
            Toast.makeText(this, getString(R.string.image_failed),
                    Toast.LENGTH_SHORT).show();
            return null;
        }
        file = new File(directory, fileName + ".jpeg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The stream is closed before the picker starts, so the staged file is complete when
            // writeToFile reads it.
            OutputStream output = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();
            if (!isShare) {
                Intent intent;
                intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE, file.getName());
                try {
                    // Request code 3 is the one onActivityResult matches to run writeToFile on the
                    // chosen URI.
                    startActivityForResult(intent, 3);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No activity found to handle the file type!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Code 203 only warns when no image was picked; code 3 copies the staged file, but only when
     * the picker returned RESULT_OK with a URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 203) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        writeToFile(uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the picked document for writing and copies the staged JPEG into it in 500-byte chunks,
     * then confirms with a toast and, for downloads only, shows a loaded interstitial.
     */
    public void writeToFile(Uri uri) throws IOException {
        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
        // Closing the stream closes the descriptor too.
        FileOutputStream fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
        // If no staged file exists, nothing is copied and no toast is shown.
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            int size = 500;
            byte[] buffer = new byte[size];
            // The loop runs until read returns -1 at end of file; for example, a 1,250-byte file
            // is copied as 500, 500 and 250 bytes.
            int n = fileInputStream.read(buffer, 0, size);
            if (n > 0) {
                do {
                    fileOutputStream.write(buffer, 0, n);
                    n = fileInputStream.read(buffer, 0, size);
                } while (n > 0);
            }
            fileInputStream.close();
            Toast.makeText(WallpaperActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            if (AD_CODE == AD_CODE_DOWNLOAD) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

        }
        // The output is closed on both branches, including when no staged file exists.
        fileOutputStream.close();
    }
}
