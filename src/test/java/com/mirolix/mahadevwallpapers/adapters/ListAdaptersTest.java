/*
 * Checks three list adapters under Robolectric by laying each out in a vertical RecyclerView
 * inside a bare activity and inspecting the second row once its image has loaded. A MockWebServer
 * serves the image bytes, Gson builds the beans from shared JSON, and taps records the positions
 * that the item click listeners report.
 */
package com.mirolix.mahadevwallpapers.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirolix.mahadevwallpapers.AppRunner;
import com.mirolix.mahadevwallpapers.R;
import com.mirolix.mahadevwallpapers.models.AppsModel;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final MockWebServer server = new MockWebServer();
    private String image;
    private String apps;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Two queued answers, one per row, since each queued MockResponse is served once and every
        // test binds two rows that load the same URL.
        server.enqueue(AppRunner.image());
        server.enqueue(AppRunner.image());
        image = server.url("/1.png").toString();
        // The entries carry both desc and downloads, so one string parses into AppsBean and
        // HomeAppsBean alike; Gson skips fields a class lacks.
        apps = "[{\"name\":\"First\",\"desc\":\"d\",\"downloads\":\"500\",\"thumb\":\"" + image
                + "\"},{\"name\":\"Second\",\"desc\":\"d\",\"downloads\":\"1000\",\"thumb\":\"" + image + "\"}]";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The TypeToken keeps the element type that erasure would drop, so Gson builds beans instead
     * of maps.
     */
    private <T> ArrayList<T> fromJson(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /** The adapter's second row, laid out in a RecyclerView of the activity, its image loaded. */
    private View secondRow(RecyclerView.Adapter<?> adapter, int imageId) throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Both rows must be children and the second image drawn before the row is returned, since
        // Glide sets the drawable later on the main looper.
        AppRunner.idleUntil(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(imageId)).getDrawable() != null);
        return list.getChildAt(1);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertNameInAppFont(View row) {
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/font3.ttf"),
                ((TextView) row.findViewById(R.id.tvAppName)).getTypeface());
    }

    @Test
    public void appsAdapterBindsNameDownloadsAndIconAndReportsTaps() throws Exception {
        AppsAdapter adapter = new AppsAdapter(activity, fromJson(apps, new TypeToken<ArrayList<WallpaperModel.HomeAppsBean>>() {}));
        adapter.setOnItemClickListener((position, v) -> taps.add(position));
        View row = secondRow(adapter, R.id.appIcon);

        assertEquals("Second", text(row, R.id.tvAppName));
        // The downloads value 1000 is shown with a plus sign and a label: 1000+ downloads.
        assertEquals("1000+ downloads", text(row, R.id.tvAppDownloads));
        assertNameInAppFont(row);
        // Here the tap goes to the inner container; the other two tests tap the row itself.
        row.findViewById(R.id.llMoreAppsParent).performClick();
        // Tapping the second row reports position 1.
        assertEquals(Collections.singletonList(1), taps);
    }

    @Test
    public void moreAppsAdapterBindsNameIconAndInstallLabelAndReportsTaps() throws Exception {
        MoreAppsAdapter adapter = new MoreAppsAdapter(activity, fromJson(apps, new TypeToken<ArrayList<AppsModel.AppsBean>>() {}));
        adapter.setOnItemClickListener((position, v) -> taps.add(position));
        View row = secondRow(adapter, R.id.appIcon);

        assertEquals("Second", text(row, R.id.tvAppName));
        assertEquals("Install", text(row, R.id.btnInstall));
        assertNameInAppFont(row);
        row.performClick();
        assertEquals(Collections.singletonList(1), taps);
    }

    @Test
    public void wallpaperListAdapterSizesEachImageAndReportsTaps() throws Exception {
        String json = "[{\"status\":\"" + image + "\"},{\"status\":\"" + image + "\"}]";
        WallpaperListAdapter adapter = new WallpaperListAdapter(activity,
                fromJson(json, new TypeToken<ArrayList<WallpaperModel.StatusBean>>() {}), 150, 100);
        adapter.setOnItemClickListener((position, v) -> taps.add(position));
        View row = secondRow(adapter, R.id.inf_status_iv_status);

        View image = row.findViewById(R.id.inf_status_iv_status);
        assertEquals(100, image.getWidth());
        assertEquals(150, image.getHeight());
        row.performClick();
        assertEquals(Collections.singletonList(1), taps);
    }
}
