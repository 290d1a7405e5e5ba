// Stand-in for the PLDroidShortVideo SDK's com.qiniu.pili.droid.shortvideo.PLVideoSaveListener:
// progress and outcome of writing a video (error 13: source has no video, 14: source and
// destination are the same file).
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String destFile);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
