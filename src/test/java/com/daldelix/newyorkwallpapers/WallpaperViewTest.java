/*
 * Robolectric tests of WallpaperView's two buttons. One test reaches the screen the way a user
 * does, through a tap on the grid, then checks both the wallpaper set and the file saved. The
 * other opens it on a URL the local server answers with 404, and checks that both buttons only
 * show the not-loaded toast.
 */
package com.daldelix.newyorkwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperViewTest {

    @Before
    public void serve() throws Exception {
        ServedImages.pointPicassoHere();
    }

    @Test
    public void setsAndSavesTheTappedImage() throws Exception {
        Activity grid = Start.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = grid.findViewById(R.id.recyclerview);
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Builds the wallpaper screen from the intent the grid just started, so it receives the
        // tapped image's IMG_KEY.
        WallpaperView screen = Robolectric.buildActivity(WallpaperView.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        ImageView image = screen.findViewById(R.id.imageView);
        // Picasso fetches on its own threads, so the test waits for the served 8×8 image to reach
        // the view.
        ServedImages.idleUntil(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();

        screen.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // sameAs compares pixels, showing that the wallpaper is the bitmap on screen.
        assertTrue(shown.sameAs(wallpaper(screen)));

        screen.findViewById(R.id.download).performClick();
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which is enough to read the format from outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void bothButtonsSaySoWhenTheImageHasNotLoaded() throws Exception {
        int served = ServedImages.requests.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperView.class)
                .putExtra("IMG_KEY", "https://cdn.pixabay.com/missing");
        WallpaperView screen = Robolectric.buildActivity(WallpaperView.class, intent).setup().get();
        // Waiting for the request count to rise shows that the load at least reached the server
        // before the buttons are tried.
        ServedImages.idleUntil(() -> ServedImages.requests.get() > served);

        for (int button : new int[] {R.id.setWallpaper, R.id.download}) {
            screen.findViewById(button).performClick();
            assertEquals("The image has not loaded yet", ShadowToast.getTextOfLatestToast());
        }
        assertNull(wallpaper(screen));
        // download returns before mkdirs, so the folder is never created.
        assertFalse(folder().exists());
    }

    private static Bitmap wallpaper(Activity activity) {
        // The WallpaperManager shadow keeps the bitmap last set for the system wallpaper, or null
        // if none was set.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constant.FOLDER_NAME);
    }
}
