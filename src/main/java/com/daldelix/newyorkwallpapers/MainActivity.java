/*
 * Shows a shuffled grid of New York image URLs with banner ads inserted every ITEMS_PER_AD
 * positions. onCreate fills mList with Model entries, inserts AdView objects into that same list,
 * starts loading them, then hands the list to the adapter, so the order of these steps matters.
 * Banner ads load one after another: each ad's listener, on success or failure, starts the next
 * one ITEMS_PER_AD positions later. Tapping an image adds to Constant.count and opens
 * WallpaperView, and onResume requests an interstitial once five taps have built up. The lifecycle
 * callbacks resume, pause and destroy every AdView in the list.
 */
package com.daldelix.newyorkwallpapers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Replaced by a new instance on every showFullScreenAd call; the load listener shows whichever
     * instance this field holds when it fires.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Banner ads sit at list positions 9, 18, 27 and so on. The span lookup, the ad insertion loop,
     * the ad loading chain and the adapter's view-type check all depend on this value.
     */
    public static final int ITEMS_PER_AD = 9;
    /**
     * Mixed list shared by reference with the adapter: Model entries for images and, after
     * addAdMobBannerAds, AdView objects at positions ITEMS_PER_AD, 2*ITEMS_PER_AD and so on. The
     * type at each position decides how that row is bound and sized.
     */
    private ArrayList<Object> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("New York Wallpapers");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.inflateMenu(R.menu.main_menu);
        // Returns true for every item id, so the click counts as handled even for ids outside the
        // two cases.
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            switch (id)
            {
                case R.id.rateApp:
                    rateApp();
                    break;

                case R.id.shareApp:
                    shareApp();
                    break;
            }
            return true;
        });

        statusBarColorChange();
        initAdMobAdsSDK();
        // Images must be added before banners are inserted, because the insertion loop is bounded
        // by the list size, and both must finish before setUIRef builds the adapter over mList.
        addImagesData();
        addAdMobBannerAds();
        setUIRef();
    }

    private void setUIRef() {


        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Two columns; every ITEMS_PER_AD-th position spans the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2);
        // Position 0 also passes the modulo test, so the first image spans both columns, as do the
        // ads at 9, 18 and so on; positions 1 to 8 fill four rows of two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position % ITEMS_PER_AD == 0 ? 2 : 1);
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);


        // The adapter gets mList itself, so it sees the AdView entries already inserted; the
        // callback receives the Model at the tapped position.
        RecyclerviewAdapter adapter = new RecyclerviewAdapter(mList, new RecyclerviewAdapter.MyRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(Model item) {

                // Counted before the new screen opens, so coming back from the fifth opened image
                // lets onResume reach the threshold.
                Constant.count++;

                Intent intent = new Intent(MainActivity.this, WallpaperView.class);
                // The image URL is the only data passed on, as the IMG_KEY string extra.
                intent.putExtra("IMG_KEY", item.getImages());
                startActivity(intent);
            }

        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * Adds 79 Model entries in a fixed order; a URL listed twice becomes two separate grid items.
     */
    private void addImagesData() {

        mList.add(new Model("https://cdn.pixabay.com/photo/2019/03/07/17/27/urban-4040696_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2019/09/25/21/08/nowyjork-4504678_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2019/10/04/21/22/new-york-4526572_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2019/09/25/20/47/newyork-4504658_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2018/12/12/14/59/newyork-3870966_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/04/08/14/52/new-york-5017693_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2017/05/31/02/23/newyork-2358854_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2017/04/23/08/45/empirestate-2253300_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/02/05/22/08/newyork-4822524_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/06/13/19/03/street-5295457_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/02/20/00/15/usa-4863525_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/02/05/21/57/newyork-4822496_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/04/08/14/52/new-york-5017690_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2018/05/20/09/17/new-york-3415330_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2017/02/15/16/00/newyork-2069143_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2015/07/30/11/22/new-york-867411_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2016/10/28/16/43/usa-1778564_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2015/05/15/14/58/one-world-trade-center-768795_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2020/10/23/06/23/city-5677823_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2017/10/08/14/48/usa-2830092_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2014/06/25/16/42/one-world-trade-center-377319_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2015/05/15/14/52/new-york-768739_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2015/07/31/11/27/city-868959_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2015/12/08/00/40/empire-state-building-1081928_960_720.jpg"));
         mList.add(new Model("https://cdn.pixabay.com/photo/2017/02/21/17/58/new-york-2086849_960_720.jpg"));

        mList.add(new Model("https://cdn.pixabay.com/photo/2017/10/21/19/58/queen-of-liberty-2875739_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/05/31/17/43/empire-state-building-1427457_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2017/04/22/19/22/urban-2252113_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2021/01/15/02/10/buildings-5918288_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/09/12/22/08/lighthouse-1665911_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2014/05/27/16/09/taxi-355625_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/10/28/16/52/usa-1778585_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2015/09/09/17/39/street-932082_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2021/01/09/02/14/road-5901179_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2014/09/28/23/47/central-park-465487_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/11/22/18/58/architecture-1850036_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2017/08/01/21/51/new-york-city-2568182_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/05/31/17/45/nyc-1427468_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2015/02/17/11/45/skyscrapers-639339_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2015/10/24/10/14/new-york-1004207_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2013/07/05/13/28/central-park-143473_960_720.jpg"));


        mList.add(new Model("https://cdn.pixabay.com/photo/2013/07/05/13/28/central-park-143473_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2016/10/28/16/47/usa-1778574_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2019/03/03/14/28/new-york-4031944_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2020/12/10/02/05/avenue-5819146_960_720.jpg"));
        mList.add(new Model("https://cdn.pixabay.com/photo/2018/09/06/15/23/new-york-3658530_960_720.jpg"));

        mList.add(new Model("https://i.pinimg.com/564x/4f/59/8f/4f598f9c527c6baedb13c5ae82dce507.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/bb/12/82/bb128255054e6e2eec4d54e53c816f9a.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/01/f0/36/01f0360d0cdda245d42f8c7a7bc8e54f.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/bb/8c/3e/bb8c3e8416070b6e8a4304cdd1b570a8.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/e4/92/54/e49254143c92c5b69340ab0c8e58846b.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/6f/44/98/6f4498629501726fc9aecb7d66e4b6c6.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/a6/1d/9c/a61d9c6714da096307ead4badaec0e87.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/ed/40/fd/ed40fd3338fe353632a8c9eb474ad906.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/ca/ff/44/caff4440191e10e64c8ce989ef7c893a.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/10/0e/fa/100efacbb7f81ce4bed4ae71e7b3bed5.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/37/b1/83/37b18354e8c2542fe2395d61e13b4e99.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/b1/42/82/b14282c16c1d4f703f8593bb8955d68f.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/61/f8/95/61f8958c1ce8e071977cd2dfd826989c.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/5b/dd/c8/5bddc8a737a141496b63a9d54604cfe6.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/49/88/2c/49882c0566fefed0b81fcffe5acd786b.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/3b/6a/ca/3b6aca7106b7ca4ec048493726b7bf4d.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/91/b7/d0/91b7d0ecdfccc411177b9796ad6cc311.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/12/47/83/124783e90518baebbb8ae6aacb31c04e.jpg"));

        mList.add(new Model("https://i.pinimg.com/564x/12/47/83/124783e90518baebbb8ae6aacb31c04e.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/a9/fc/1f/a9fc1f7efe25a88c5f15a9b7d1a43bfd.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/95/04/9e/95049e83541bf1f6390013fe6f0fa628.jpg"));
        mList.add(new Model("https://i.pinimg.com/564x/b3/1a/f4/b31af4e130e4b4ac275c5ffe77edef6a.jpg"));

        mList.add(new Model("https://images.pexels.com/photos/3052361/pexels-photo-3052361.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/5627275/pexels-photo-5627275.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/1755683/pexels-photo-1755683.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/4476796/pexels-photo-4476796.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/2129796/pexels-photo-2129796.png?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/3889856/pexels-photo-3889856.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/2346925/pexels-photo-2346925.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/3559235/pexels-photo-3559235.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/3467149/pexels-photo-3467149.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/2224861/pexels-photo-2224861.png?auto=compress&cs=tinysrgb&dpr=2&h=650&w=940"));
        mList.add(new Model("https://images.pexels.com/photos/3889888/pexels-photo-3889888.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260"));

        // Shuffling happens before ad insertion, so the image order changes on every onCreate
        // while the ads still land at fixed positions.
        Collections.shuffle(mList);
    }

    /**
     * The completion callback is empty; banner loading starts right afterward in onCreate without
     * waiting for it.
     */
    private void initAdMobAdsSDK() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    private void addAdMobBannerAds() {

        // Worked example with 79 images: ads go in at 9, 18, up to 81; each insert raises the size
        // by one, so the bound grows too, and the loop stops at i = 90 once the size is 88. With
        // fewer than 9 images no ad is inserted; with exactly 9 the ad is appended at the end,
        // since i may equal the size.
        for (int i = ITEMS_PER_AD; i <= mList.size(); i += ITEMS_PER_AD) {
            AdView adView = new AdView(this);
            // Every banner gets the same medium-rectangle size and the same ad unit id from
            // resources.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getResources().getString(R.string.admob_banner_ad_id));
            // Inserting at i shifts the item that was at i to i+1, so after each step every
            // multiple of ITEMS_PER_AD up to i holds an AdView.
            mList.add(i, adView);
        }
        // Only the first ad is requested here; the rest are requested from listener callbacks
        // inside loadBannerAd.
        loadBannerAds();
    }

    private void loadBannerAds() {
        // Starts at the first ad slot; position 0 never holds an ad.
        loadBannerAd(ITEMS_PER_AD);
    }

    private  void statusBarColorChange()
    {
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, which is why both flag changes come before the color.
        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
    }

    /**
     * Loads the ad at index and chains to index + ITEMS_PER_AD from its listener, so ads load one
     * at a time in list order. With 88 items the chain visits 9, 18, up to 81, and stops when it
     * reaches 90.
     */
    private void loadBannerAd(final int index) {

        // This bound is the chain's only stop; an index past the last element ends it.
        if (index >= mList.size()) {
            return;
        }

        Object item = mList.get(index);
        // Relies on addAdMobBannerAds having placed an AdView at every multiple of ITEMS_PER_AD
        // below the list size; a Model at such an index throws here.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;
        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the  items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + ITEMS_PER_AD);
            }

        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shares a plain-text message with a store link; any exception while building or launching the
     * chooser is caught and dropped, so the tap then has no visible effect.
     */
    private void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));
            String sAux = "\nLet me recommend you this application\n\n";
            // The package id is written out here, while rateApp uses getPackageName().
            sAux = sAux
                    + "https://play.google.com/store/apps/details?id="
                    + "com.daldelix.newyorkwallpapers"
                    + "\n\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Tries the market: scheme first; only when no activity handles it does the
     * ActivityNotFoundException branch open the https store page instead.
     */
    private void rateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Constant.count is static, so taps from any MainActivity instance in the process add up here;
     * five taps give a count of 5, which starts an interstitial request and resets the count to 0
     * before that ad has loaded.
     */
    @Override
    protected void onResume() {

        // Five or more taps request an ad, and the counter goes back to 0 when an ad is requested.
        if (Constant.count>=5) {
            showFullScreenAd();
            Constant.count =0;
        }
        // Resumes every banner that onPause paused; Model entries are skipped by the type check.
        for (Object item : mList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Pauses every banner while the activity is leaving the foreground, before the superclass
        // call.
        for (Object item : mList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();

    }

    @Override
    protected void onDestroy() {

        // Destroys every banner before super.onDestroy; mList itself is left as is.
        for (Object item : mList) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Creates and requests a fresh interstitial on each call and shows it from onAdLoaded. The
     * listener overrides only onAdLoaded, so a failed load shows nothing.
     */
    private void showFullScreenAd()
    {
        mInterstitialAd =new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
    }

}
