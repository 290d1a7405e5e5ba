/*
 * These tests drive AddAndEditBabyActivity in two ways: through the gallery pick and square crop,
 * and by loading a stored picture into its first ImageView. logIn starts the shared backend,
 * grants storage and camera permissions, and stores a fresh login token as CorLib's session. The
 * pick test passes control hand to hand: a tap opens a dialog, the dialog starts a pick for
 * result, the result with a content URI starts the crop screen, and the crop's result returns to
 * the host, which sets imagePath. findText and bounds help with checking the crop button and the
 * size of the result.
 */
package com.example.corlibmodule.baseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.clipimage.ClipImageActivity1;
import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.find.bean.BabyDetails;
import parents.tkb.oldhome.net.http.LoginHttp;

/** C3 (pick a picture from the gallery, crop it, hand it back) and C4 (a picture of the file server in an ImageView). */
@RunWith(AppTestRunner.class)
public class ImagePickAndShowTest {

    @Before
    public void logIn() {
        AppTestRunner.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // The login is awaited on the main looper, and its token becomes the session the form's
        // requests use.
        CorLib.setSession(Await.of(LoginHttp.login("13800000001", "123456")).value.getData().getToken());
    }

    private static AddAndEditBabyActivity openForm(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before any click.
        return Robolectric.buildActivity(AddAndEditBabyActivity.class, intent).setup().get();
    }

    private static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, or null when no
            // view in the tree has the text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in; no pixels are
        // decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    /** C3: the gallery hands back an 800x400 photo by its content URI; the square crop screen's result reaches onImageSelected as a file. */
    @Test
    public void aGalleryPhotoIsCroppedSquareAndHandedBack() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        // ImageIO writes the JPEG on the JVM side, giving a real 800x400 file for the app to
        // decode.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        AddAndEditBabyActivity host = openForm(new Intent().putExtra(AddAndEditBabyActivity.TYPE, "1"));
        host.findViewById(R.id.iv_image1).performClick();
        // The image tap opens a dialog whose gallery option starts the pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_from_dicm).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // the gallery answers with a content URI of the media store
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        // This makes the content resolver return the photo's bytes for that URI, as a media store
        // would.
        shadowOf(host.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The host answers the picked URI by starting the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity1.class.getName(), crop.intent.getComponent().getClassName());
        Activity clip = Robolectric.buildActivity(ClipImageActivity1.class, crop.intent).setup().get();
        // The confirm button is found by its text, because no id is used for it here.
        findText(clip.getWindow().getDecorView(), "确定").performClick();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop's result intent goes back to the host under the same request intent, so its
        // request code matches.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        assertNotNull(host.imagePath);
        BitmapFactory.Options result = bounds(host.imagePath);
        // A square crop of the 800x400 photo comes out 400 by 400, matching the photo's height.
        assertEquals(400, result.outWidth);
        assertEquals(400, result.outHeight);
    }

    /** C4: the edit form shows the goods' stored picture, fetched from the stand-in's /files/. */
    @Test
    public void aStoredPictureIsFetchedIntoTheImageView() {
        // Gson builds the details bean with one image path, which the form resolves against the
        // file server.
        BabyDetails details = new Gson().fromJson("{\"goods_id\":1,\"title\":\"童车\",\"images\":[\"seed/goods1.png\"]}", BabyDetails.class);
        AddAndEditBabyActivity host = openForm(new Intent().putExtra(AddAndEditBabyActivity.TYPE, "2")
                .putExtra(AddAndEditBabyActivity.BEAN, details));
        ImageView image = host.findViewById(R.id.iv_image1);
        // the placeholder (and error picture) is the resource; the fetched picture is a bitmap of no resource
        Await.until(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.add_merchandise_add);
        // A width above zero shows that real pixel data was decoded.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }
}
