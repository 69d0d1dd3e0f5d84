/*
 * Drives LandingActivity under Robolectric against a MockWebServer and checks its first load,
 * paging, error panel, error footer, taps and back navigation. Each test queues the API answers in
 * order, starts the app through AppRunner, and waits on the main looper for the grid's adapter
 * count to reach a value; nextPath reads what the app asked for. Wallpaper entries point at
 * localhost:1, so image loads never reach the server and its request log holds only API calls.
 */
package com.mirolix.mahadevwallpapers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.mirolix.mahadevwallpapers.AppRunner;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before the activity starts, so the Retrofit client is built against this server's
        // address.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MockResponse page(int from, int count) {
        return new MockResponse().setBody(AppRunner.page("http://localhost:1/", from, count));
    }

    private RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rv);
    }

    /**
     * Waits until the adapter exists and holds exactly count entries, which for these tests means
     * the first page has been appended.
     */
    private Activity startWithItems(int count) throws Exception {
        Activity activity = AppRunner.start();
        AppRunner.idleUntil(() -> grid(activity).getAdapter() != null
                && grid(activity).getAdapter().getItemCount() == count);
        return activity;
    }

    private void scrollToEnd(Activity activity) {
        // A distance far past any content, so the grid reaches its last row, which the tests below
        // show sends the next page request.
        grid(activity).scrollBy(0, 100000);
    }

    private String nextPath() throws InterruptedException {
        // Waits up to five seconds for the next request the server received and returns its path
        // with the query.
        return server.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    @Test
    public void startShowsBannerAndFirstPageInGrid() throws Exception {
        server.enqueue(page(0, 15));
        Activity activity = startWithItems(15);

        assertEquals("/apis/alazy_apps/mahadev_wallpapers/getWallpapers1.php?page=0", nextPath());
        assertTrue(((LinearLayout) activity.findViewById(R.id.llAdCont)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.pw_fragment_nurse_home_avi_doctors).getVisibility());
        assertTrue(grid(activity).getChildCount() > 0);
    }

    /**
     * Offsets advance by the page size: 0, 15, then 30; the third page holds only 4, so 15 + 15 +
     * 4 = 34 items and no fourth request follows.
     */
    @Test
    public void pagingAsksForNextOffsetsUntilAShortPage() throws Exception {
        server.enqueue(page(0, 15));
        server.enqueue(page(15, 15));
        server.enqueue(page(30, 4));
        Activity activity = startWithItems(15);
        nextPath();

        scrollToEnd(activity);
        assertTrue(nextPath().endsWith("page=15"));
        AppRunner.idleUntil(() -> grid(activity).getAdapter().getItemCount() == 30);
        scrollToEnd(activity);
        assertTrue(nextPath().endsWith("page=30"));
        AppRunner.idleUntil(() -> grid(activity).getAdapter().getItemCount() == 34);

        scrollToEnd(activity);
        // An always-true condition runs one idle pass of the looper, giving the last scroll the
        // chance to send a request before the check.
        AppRunner.idleUntil(() -> true);
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void badRequestOnALaterPageEndsPaging() throws Exception {
        server.enqueue(page(0, 15));
        server.enqueue(new MockResponse().setResponseCode(400));
        Activity activity = startWithItems(15);
        nextPath();

        scrollToEnd(activity);
        // Right after the scroll the footer placeholder is already in the list: 15 rows plus 1.
        assertEquals(16, grid(activity).getAdapter().getItemCount());
        assertTrue(nextPath().endsWith("page=15"));
        // The footer added for the request is removed again.
        AppRunner.idleUntil(() -> grid(activity).getAdapter().getItemCount() == 15);
        scrollToEnd(activity);
        AppRunner.idleUntil(() -> true);
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void gatewayTimeoutShowsErrorPanelAndReloadFillsGrid() throws Exception {
        // A 504 on the first page, then a good page that the reload receives.
        server.enqueue(new MockResponse().setResponseCode(504));
        server.enqueue(page(0, 15));
        Activity activity = AppRunner.start();
        View panel = activity.findViewById(R.id.error_ll);
        AppRunner.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Can't load data.\nCheck your network connection.",
                ((TextView) activity.findViewById(R.id.error_tv)).getText().toString());

        activity.findViewById(R.id.reload_btn).performClick();
        // The reload hides the panel and shows the progress view at once, before the answer
        // arrives.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pw_fragment_nurse_home_avi_doctors).getVisibility());
        AppRunner.idleUntil(() -> grid(activity).getAdapter().getItemCount() == 15);
    }

    @Test
    public void otherFailuresOnFirstPageShowNoPanel() throws Exception {
        // Each of the two starts takes one answer in turn, a 500 and then a body that is not JSON;
        // both end with the spinner gone and no panel.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("not json"));
        for (int i = 0; i < 2; i++) {
            Activity activity = AppRunner.start();
            View spinner = activity.findViewById(R.id.pw_fragment_nurse_home_avi_doctors);
            AppRunner.idleUntil(() -> spinner.getVisibility() == View.GONE);
            assertEquals(View.GONE, activity.findViewById(R.id.error_ll).getVisibility());
        }
    }

    @Test
    public void unreachableServerShowsErrorPanel() throws Exception {
        // With the server closed before start, the first request cannot connect.
        server.shutdown();
        Activity activity = AppRunner.start();
        AppRunner.idleUntil(() -> activity.findViewById(R.id.error_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableServerOnALaterPageShowsErrorFooterWithReload() throws Exception {
        server.enqueue(page(0, 15));
        Activity activity = startWithItems(15);
        nextPath();
        server.shutdown();

        scrollToEnd(activity);
        // The footer takes the 16th slot; scrolling to it binds it before the failure arrives, and
        // it shows its error state.
        scrollToEnd(activity);
        AppRunner.idleUntil(() -> {
            RecyclerView.ViewHolder footer = grid(activity).findViewHolderForAdapterPosition(15);
            return footer != null && footer.itemView.findViewById(R.id.error_rl).getVisibility() == View.VISIBLE;
        });
        grid(activity).findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.reload_btn).performClick();
        assertEquals("Reload clicked", ShadowToast.getTextOfLatestToast());

        // Once the server is back, scrolling asks for the same page again, in the same footer.
        MockWebServer back = new MockWebServer();
        back.enqueue(page(15, 15));
        // Binds the same port, so the address the app already holds reaches the new server.
        back.start(server.getPort());
        scrollToEnd(activity);
        // Still offset 15: the failed page is asked for again rather than skipped.
        assertEquals("/apis/alazy_apps/mahadev_wallpapers/getWallpapers1.php?page=15",
                back.takeRequest(5, TimeUnit.SECONDS).getPath());
        AppRunner.idleUntil(() -> grid(activity).getAdapter().getItemCount() == 30);
        back.shutdown();
    }

    @Test
    public void closingASecondGridLeavesTheFirstOneBindingRows() throws Exception {
        server.enqueue(page(0, 15));
        server.enqueue(page(0, 15));
        Activity first = startWithItems(15);
        // A second grid on its own LandingActivity takes the other queued page, then is destroyed
        // while the first stays alive.
        ActivityController<LandingActivity> second = Robolectric.buildActivity(LandingActivity.class).setup();
        AppRunner.idleUntil(() -> grid(second.get()).getAdapter() != null);
        second.destroy();

        // Forces a rebind of the first grid's row 0; the wait ends once that layout pass has run.
        grid(first).getAdapter().notifyItemChanged(0);
        AppRunner.idleUntil(() -> !grid(first).isLayoutRequested());
    }

    @Test
    public void tappingACellOpensWallpaperWithAllItems() throws Exception {
        server.enqueue(page(0, 15));
        Activity activity = startWithItems(15);

        grid(activity).findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the tapped position, the current page offset 0, and the whole list as
        // WallpaperModel JSON under data.
        assertEquals(4, started.getIntExtra("position", -1));
        assertEquals(0, started.getIntExtra("current_page", -1));
        WallpaperModel model = new Gson().fromJson(started.getStringExtra("data"), WallpaperModel.class);
        assertEquals(15, model.getStatus().size());
        assertEquals("http://localhost:1/4.png", model.getStatus().get(4).getStatus());
    }

    @Test
    public void actionBarRowBackIconAndTitleGoBack() throws Exception {
        // Each of the three views, in its own started activity, must finish that activity when
        // clicked.
        for (int id : new int[]{R.id.llActionBar, R.id.ivActionBack, R.id.tvActionTitle}) {
            server.enqueue(page(0, 15));
            Activity activity = AppRunner.start();
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
