/*
 * Tests the file chooser of the SDK web dialog. A page asking for a file must start a pick intent,
 * and the result fed back through MCAPI.onActivityResult must reach the page's callback. A small
 * ContentProvider answers the picked URI with a file path, so the SDK resolves the pick to a file
 * on disk. The tests cover three outcomes: a real image reaches the page as a new .jpg copy, a
 * cancel reaches it as a single null, and a missing file reaches it as null.
 */
package com.mc.sdk.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.user.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImagePickTest extends SdkTestBase {

    /** The gallery: answers every query with the one picture file it was given. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets it
         * before building the provider so that query can return it.
         */
        static String path;

        public boolean onCreate() { return true; }

        /**
         * Whatever the URI, columns or selection, the result is one row with only the DATA column
         * holding path.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public String getType(Uri uri) { return "image/png"; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Each value the page's callback receives is appended here, so tests can check both how often
     * the page was answered and what it got.
     */
    private final List<Uri[]> pageGot = new ArrayList<>();

    /** Opens a page in the web dialog and lets it ask for a file, as a page's file input does. */
    private void pageAsksForAnImage() {
        initSdk();
        DialogUtil.showWebDialog(activity, "http://testhd.my.sdkplatform.example/sdk/v2/web/kefuCenter", "客服");
        MCWebView web = (MCWebView) view(awaitDialog("mc_webview"), "mc_webview");
        android.webkit.WebView inner = (android.webkit.WebView) web.getChildAt(0);
        WebChromeClient chrome = shadowOf(inner).getWebChromeClient();
        // Calls onShowFileChooser on the WebView's chrome client as a page's file input would,
        // passing null chooser params.
        chrome.onShowFileChooser(inner, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                pageGot.add(value);
            }
        }, null);
    }

    @Test
    public void aPickedImageReachesThePageAsACompressedCopy() throws Exception {
        pageAsksForAnImage();
        // The chooser must start ACTION_PICK for a result with RESULT_LOAD_IMAGE as request code,
        // the same code that is passed back below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MCWebView.RESULT_LOAD_IMAGE, pick.requestCode);

        File picture = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 2000 by 1000 PNG saved at quality 100 is the picked source; the page must get a
        // different path that ends in .jpg and names an existing file.
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Gallery.path = picture.getPath();
        // Registers the provider under the authority "test.gallery", so the content URI in the
        // result resolves to Gallery.query.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        android.content.Intent data = new android.content.Intent().setData(Uri.parse("content://test.gallery/images/1"));
        MCAPI.getInstance().onActivityResult(MCWebView.RESULT_LOAD_IMAGE, Activity.RESULT_OK, data);

        await("page gets the image", () -> !pageGot.isEmpty());
        Uri copy = pageGot.get(0)[0];
        assertTrue(copy.getPath(), copy.getPath().endsWith(".jpg") && new File(copy.getPath()).isFile());
        assertTrue(!copy.getPath().equals(picture.getPath()));
    }

    @Test
    public void aCancelledPickGivesThePageNothingOnce() {
        pageAsksForAnImage();
        // The cancel is delivered twice, yet the page must be answered exactly once, with null.
        MCAPI.getInstance().onActivityResult(MCWebView.RESULT_LOAD_IMAGE, Activity.RESULT_CANCELED, null);
        MCAPI.getInstance().onActivityResult(MCWebView.RESULT_LOAD_IMAGE, Activity.RESULT_CANCELED, null);
        assertEquals(1, pageGot.size());
        assertNull(pageGot.get(0));
    }

    @Test
    public void aPickedFileThatIsGoneGivesThePageNothing() {
        pageAsksForAnImage();
        // The path names a file that was never created, so the pick is expected to answer the page
        // once with null.
        Gallery.path = new File("gone-" + System.nanoTime() + ".png").getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        android.content.Intent data = new android.content.Intent().setData(Uri.parse("content://test.gallery/images/2"));
        MCAPI.getInstance().onActivityResult(MCWebView.RESULT_LOAD_IMAGE, Activity.RESULT_OK, data);
        assertEquals(1, pageGot.size());
        assertNull(pageGot.get(0));
    }
}
