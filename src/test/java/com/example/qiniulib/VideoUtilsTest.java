package com.example.qiniulib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;

/** C10: a picked video gets its compressed copy's path in the app's cache, once the copy is written; without a video there is only a toast. */
@RunWith(AppTestRunner.class)
public class VideoUtilsTest {

    @Test
    public void aVideoIsCompressedIntoTheCache() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("", VideoUtils.compressVideoResouce(host, ""));
        assertEquals("请先选择转码文件！", ShadowToast.getTextOfLatestToast());

        File video = new File(host.getCacheDir(), "picked.mp4");
        Files.write(video.toPath(), new byte[200 * 1024]);
        // what the device's media framework reads from the file
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        File out = new File(VideoUtils.compressVideoResouce(host, video.getPath()));
        assertEquals(new File(host.getExternalCacheDir(), "xiaozi/compress/transcoded.mp4"), out);
        assertEquals(video.length(), out.length());
    }
}
