/*
 * Tests WallpaperActivity as LandingActivity opens it: a first page of six wallpapers is loaded, a
 * cell is tapped and the resulting intent starts the activity. One MockWebServer dispatcher
 * answers image paths with a stub PNG, paths under /missing with 404, and API calls with the next
 * response the test queues in pages, blocking until one is there. apiRequests records API paths so
 * tests can count and check fetches, while the download, share, set-wallpaper, full-screen and
 * back tests check the intents, files, dialogs and toasts that follow.
 */
package com.mirolix.mahadevwallpapers.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mirolix.mahadevwallpapers.AppRunner;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private final MockWebServer server = new MockWebServer();
    /** The API's answers, in order; a request waits until its answer is queued. */
    private final BlockingQueue<MockResponse> pages = new LinkedBlockingQueue<>();
    /**
     * Written on the server's dispatch threads and read on the test thread, hence a thread-safe
     * list.
     */
    private final List<String> apiRequests = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        MockResponse image = AppRunner.image();
        // Order matters: /missing paths are tested before the .png suffix, so a missing image
        // still gets its 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getPath().endsWith(".png")) {
                    return image;
                }
                apiRequests.add(request.getPath());
                // Blocks this dispatch thread until the test queues an answer, which keeps a
                // request in flight as long as a test needs.
                return pages.take();
            }
        });
        server.start();
        base = server.url("/").toString();
        System.setProperty("api.url", base);
    }

    @After
    public void tearDown() throws Exception {
        // Gives any request still blocked in take an answer, so shutdown does not wait on that
        // thread.
        pages.add(new MockResponse().setResponseCode(400));
        server.shutdown();
    }

    private MockResponse page(String imageBase, int from, int count) {
        return new MockResponse().setBody(AppRunner.page(imageBase, from, count));
    }

    /** Opens the wallpaper at position as LandingActivity does, from a first page of 6. */
    private Activity open(int position, String imageBase) throws Exception {
        // Queued before the start so the landing page's first request gets these six entries,
        // positions 0 to 5.
        pages.add(page(imageBase, 0, 6));
        Activity landing = AppRunner.start();
        RecyclerView grid = landing.findViewById(R.id.rv);
        // Position 5 being bound means all six cells exist, so any position up to 5 can be tapped.
        AppRunner.idleUntil(() -> grid.findViewHolderForAdapterPosition(5) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        // One idle pass lets the activity's first posted work run before the test goes on.
        AppRunner.idleUntil(() -> true);
        return activity;
    }

    private Activity open(int position) throws Exception {
        return open(position, base);
    }

    private Intent clickAndWaitForStart(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Waits because the started intent can appear only after work the click posts; peek leaves
        // it in place for the get that follows.
        AppRunner.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private int pagerCount(Activity activity) {
        return ((ViewPager2) activity.findViewById(R.id.viewpager2)).getAdapter().getItemCount();
    }

    @Test
    public void browsingToTheLastWallpaperAppendsTheNextPage() throws Exception {
        // Opening at position 5, the last of six, sends a fetch for offset 15; its answer brings 6
        // + 15 = 21 pages.
        Activity activity = open(5);
        ViewPager2 pager = activity.findViewById(R.id.viewpager2);
        assertEquals(5, pager.getCurrentItem());
        pages.add(page(base, 15, 15));
        AppRunner.idleUntil(() -> pagerCount(activity) == 21);
        // Entry 0 is the landing page's page=0 request, so entry 1 is the one the pager made.
        assertTrue(apiRequests.get(1).endsWith("page=15"));
    }

    @Test
    public void noSecondFetchWhileOneIsUnderWay() throws Exception {
        Activity activity = open(5);
        ViewPager2 pager = activity.findViewById(R.id.viewpager2);
        // The request for page 15 has no answer yet; going back and forth to the last wallpaper
        // asks for nothing more.
        pager.setCurrentItem(4, false);
        AppRunner.idleUntil(() -> true);
        pager.setCurrentItem(5, false);
        AppRunner.idleUntil(() -> true);
        // Gives a stray request time to reach the server before counting.
        Thread.sleep(300);
        // Only the landing request and the pending page 15: the second visit to the last position
        // added no fetch.
        assertEquals(2, apiRequests.size());
    }

    @Test
    public void downloadStagesJpegAndCopiesItIntoThePickedDocument() throws Exception {
        Activity activity = open(2);
        Intent picker = clickAndWaitForStart(activity, R.id.ivDownload);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The picker's suggested title is the staged file's name under files/share.
        File staged = new File(new File(activity.getFilesDir(), "share"), picker.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(staged.getName().endsWith(".jpeg"));

        File picked = new File(activity.getCacheDir(), "picked.jpeg");
        // Hands back a file Uri as the user's pick; the staged bytes must then appear in that file
        // unchanged.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(Files.readAllBytes(staged.toPath()), Files.readAllBytes(picked.toPath()));
        assertEquals("successfully saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickerWritesNothing() throws Exception {
        Activity activity = open(2);
        Intent picker = clickAndWaitForStart(activity, R.id.llDownload);

        File picked = new File(activity.getCacheDir(), "picked.jpeg");
        // A cancelled result still carrying a Uri must leave that file uncreated and show no
        // toast.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picked)));
        assertFalse(picked.exists());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareOpensChooserWithProviderUriAndAppLink() throws Exception {
        Activity activity = open(3);
        Intent chooser = clickAndWaitForStart(activity, R.id.ivShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri under an authority equal to the package name, which the test opens to
        // prove it can be read.
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName(), stream.getAuthority());
        assertNotNull(activity.getContentResolver().openInputStream(stream));
        // The share text ends with a space and the store link for the app.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + Utility.getAppUrl(activity)));
    }

    @Test
    public void setWallpaperOffersHomeLockAndBoth() throws Exception {
        // Home, lock, both: whether the home and the lock screen get the image.
        boolean[][] expected = {{true, false}, {false, true}, {true, true}};
        for (int option = 0; option < 3; option++) {
            // Reset each round so a bitmap set under an earlier option cannot satisfy a later
            // check.
            ShadowWallpaperManager.reset();
            Activity activity = open(1);
            activity.findViewById(R.id.ivSetWallpaper).performClick();
            AppRunner.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, dialog.getListView().getCount());
            // Picks list row option, so expected[option] gives the screens that must then hold a
            // bitmap.
            dialog.getListView().performItemClick(null, option, option);
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            assertEquals(expected[option][0], shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(expected[option][1], shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            dialog.dismiss();
        }
    }

    @Test
    public void failedImageLoadsToastOrCloseTheProgress() throws Exception {
        // The image base under /missing makes every wallpaper URL answer 404.
        Activity activity = open(0, base + "missing/");
        activity.findViewById(R.id.llSetWallpaper).performClick();
        AppRunner.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unable to set wallpaper, please try after some time", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llDownload).performClick();
        // The progress dialog shows at once on the download click and must close after the failed
        // load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRunner.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenShowsTheWallpaper() throws Exception {
        Activity activity = open(5);
        activity.findViewById(R.id.ivFs).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The sixth entry's URL, built as base plus 5.png, passes to FullScreenActivity under
        // wall_url.
        assertEquals(base + "5.png", intent.getStringExtra("wall_url"));
        Activity fullScreen = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
        ImageView image = fullScreen.findViewById(R.id.ivFullScreen);
        AppRunner.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void actionBarRowAndBackIconGoBack() throws Exception {
        // Both the whole action bar row and its back icon finish the activity; each gets a fresh
        // open.
        for (int id : new int[]{R.id.llActionBar, R.id.ivActionBack}) {
            Activity activity = open(0);
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
