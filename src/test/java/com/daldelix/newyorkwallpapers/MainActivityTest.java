/*
 * Robolectric tests of the launcher's grid screen, each starting from a fresh launch through
 * Start.launch with Picasso pointed at the local image server. They check the grid's layout and
 * shuffle, that banners load once and follow the activity's lifecycle (judged by lines logged
 * under "Ads"), that a tap opens WallpaperView and is counted, when the full-screen ad appears,
 * and what the rate and share menu items start.
 */
package com.daldelix.newyorkwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LISTING = "play.google.com/store/apps/details?id=com.daldelix.newyorkwallpapers";

    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        ServedImages.pointPicassoHere();
        // Constant.count is static and outlives each test within a run, so it is reset here and
        // every test starts with no taps counted.
        Constant.count = 0;
        controller = Start.launch();
        activity = controller.get();
        grid = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void gridShowsTheShuffledWallpapersInTwoColumns() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("New York Wallpapers", toolbar.getTitle());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(Color.WHITE, ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            }
        }
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());

        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, layout.getSpanCount());
        assertEquals(88, grid.getAdapter().getItemCount());
        for (int i = 0; i < 88; i++) {
            // Positions 9, 18, …, 81 are view type 1, nine rows that match the nine banners in the
            // next test, and they span both columns together with position 0. The 88 entries less
            // these nine leave the 79 Model wallpapers counted below.
            assertEquals(i > 0 && i % 9 == 0 ? 1 : 0, grid.getAdapter().getItemViewType(i));
            assertEquals(i % 9 == 0 ? 2 : 1, layout.getSpanSizeLookup().getSpanSize(i));
        }
        List<String> wallpapers = wallpapers(activity);
        assertEquals(79, wallpapers.size());
        // A second launch must give a different order; with 79 wallpapers, an accidentally equal
        // shuffle is negligible.
        assertNotEquals(wallpapers, wallpapers(Start.launch().get()));

        ImageView image = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView;
        // Waits until the cell at position 1 has received the image served locally.
        ServedImages.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void eachBannerLoadsOnceAndFollowsTheLifecycle() {
        String request = "banner request " + activity.getString(R.string.admob_banner_ad_id);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, logged(request));
        assertEquals(9, logged("banner resume"));

        // Position 81 is the last of the nine ad rows; scrolling makes the grid bind its row.
        grid.scrollToPosition(81);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) grid.findViewHolderForAdapterPosition(81).itemView;
        assertTrue(items(activity).get(81) instanceof AdView);
        // The row holds the very AdView stored in the list, so binding reuses the banner already
        // requested rather than building a new one, and the request count stays at nine.
        assertSame(items(activity).get(81), row.getChildAt(0));

        // Driving the activity to the end of its lifecycle must pause and destroy each of the nine
        // banners exactly once.
        controller.pause().stop().destroy();
        assertEquals(9, logged("banner pause"));
        assertEquals(9, logged("banner destroy"));
    }

    @Test
    public void tapOpensTheWallpaperScreenAndIsCounted() {
        shadowOf(Looper.getMainLooper()).idle();
        tap();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperView.class.getName(), started.getComponent().getClassName());
        assertEquals(((Model) items(activity).get(1)).getImages(), started.getStringExtra("IMG_KEY"));
        assertEquals(1, Constant.count);
    }

    @Test
    public void fullScreenAdAfterFiveTaps() {
        tapAndComeBack(4);
        assertNull(ShadowDialog.getLatestDialog());
        // The fifth tap brings the full-screen ad: its request is logged, its dialog shows, and
        // the tap count goes back to zero.
        tapAndComeBack(1);
        assertEquals(1, logged("interstitial request " + activity.getString(R.string.admob_Interstitial_ad_id)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Constant.count);
    }

    @Test
    public void fullScreenAdWhenQuickTapsPassFive() {
        tapAndComeBack(4);
        // Six taps in one batch pass five without stopping at it; the ad must still show, so the
        // test requires it at six as well as at five.
        tapAndComeBack(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Constant.count);
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheListing() {
        // With this on, Robolectric's startActivity throws ActivityNotFoundException when nothing
        // matches the intent. So rating falls back to the https listing until a market handler is
        // registered.
        shadowOf(activity.getApplication()).checkActivities(true);
        handle("https");
        menu(R.id.rateApp);
        assertEquals("https://" + LISTING, shadowOf(activity).getNextStartedActivity().getDataString());
        handle("market");
        menu(R.id.rateApp);
        assertEquals("market://details?id=com.daldelix.newyorkwallpapers",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        menu(R.id.shareApp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("New York Wallpapers", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + LISTING));
    }

    private static List<?> items(Activity activity) {
        // Reads the activity's private mList by reflection: the list the grid shows, indexed like
        // adapter positions.
        return ReflectionHelpers.getField(activity, "mList");
    }

    private static List<String> wallpapers(Activity activity) {
        List<String> urls = new ArrayList<>();
        for (Object item : items(activity)) {
            if (item instanceof Model) {
                urls.add(((Model) item).getImages());
            }
        }
        return urls;
    }

    private static long logged(String message) {
        // Counts the lines logged under the tag "Ads" whose message equals the given text exactly.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    private void tap() {
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** Taps an image the given times, then comes back to the grid from the wallpaper screen. */
    private void tapAndComeBack(int taps) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < taps; i++) {
            tap();
        }
        // Pausing and resuming stands in for coming back from the wallpaper screen; the idle then
        // runs whatever the activity posted meanwhile.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the toolbar menu item just as a tap on it would.
     */
    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Lets an app on this device handle VIEW links of the scheme. */
    private void handle(String scheme) {
        ComponentName handler = new ComponentName("org.example." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents given to startActivity match only filters with CATEGORY_DEFAULT, so
        // without it this handler would never be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }
}
