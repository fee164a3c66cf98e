/*
 * Shows the image whose URL arrives in the IMG_KEY extra, and offers two buttons that use it: one
 * makes it the system wallpaper, the other writes it as a JPEG into a folder under the public
 * Pictures directory. Both buttons first call shownImage, which hands back the bitmap Picasso has
 * put into the ImageView, so neither acts until the download has finished. Each outcome, success
 * or failure, is reported with a toast.
 */
package com.daldelix.newyorkwallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The wallpaper screen: shows the image whose URL MainActivity passes in IMG_KEY, and sets it as
 * the device's wallpaper or saves it under Pictures/Constant.FOLDER_NAME.
 */
public class WallpaperView extends AppCompatActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);
        imageView = findViewById(R.id.imageView);
        // Picasso loads asynchronously, and until it has delivered the bitmap the ImageView holds
        // no BitmapDrawable, which is what shownImage checks for.
        Picasso.get().load(getIntent().getStringExtra("IMG_KEY")).into(imageView);

        findViewById(R.id.setWallpaper).setOnClickListener(view -> setWallpaper());
        findViewById(R.id.download).setOnClickListener(view -> download());
    }

    /**
     * The image as shown, or null with a message while it has not loaded.
     */
    private Bitmap shownImage() {
        Drawable drawable = imageView.getDrawable();
        // A null drawable also fails instanceof, so an image that is not yet loaded, or failed to
        // load, ends here with the toast rather than a cast error.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Toast.makeText(this, R.string.image_not_loaded, Toast.LENGTH_SHORT).show();
        return null;
    }

    private void setWallpaper() {
        Bitmap bitmap = shownImage();
        if (bitmap == null) {
            return;
        }
        try {
            // Writing the wallpaper can fail with an IOException, and the call throws
            // SecurityException when the app lacks permission to set wallpapers, so both are
            // caught.
            WallpaperManager.getInstance(this).setBitmap(bitmap);
            Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, getString(R.string.failed, e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    private void download() {
        Bitmap bitmap = shownImage();
        if (bitmap == null) {
            return;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constant.FOLDER_NAME);
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        // The folder must exist before the FileOutputStream opens, or opening throws; the mkdirs
        // result is not checked, so a folder that can't be made surfaces as the IOException below.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(this, getString(R.string.wallpaper_saved, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.failed, e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
