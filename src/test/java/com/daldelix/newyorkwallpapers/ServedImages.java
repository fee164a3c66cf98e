package com.daldelix.newyorkwallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/**
 * The wallpapers' hosts need the internet, which this machine lacks: this serves one small PNG on
 * this machine for every path but /missing, and points Picasso's requests at it.
 */
final class ServedImages {

    static final AtomicInteger requests = new AtomicInteger();
    // Picasso keeps its one instance for the whole run.
    private static boolean pointed;

    static void pointPicassoHere() throws IOException {
        if (pointed) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = !exchange.getRequestURI().getPath().equals("/missing");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        String here = "http://localhost:" + server.getAddress().getPort();
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new OkHttp3Downloader(new OkHttpClient()))
                .requestTransformer(request -> request.buildUpon().setUri(Uri.parse(here + request.uri.getPath())).build())
                .build());
        pointed = true;
    }

    /**
     * Lets time pass until done holds, while Picasso works on its own threads: they wait on the
     * test's clock, which moves only when the main thread's work is run for a while.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
