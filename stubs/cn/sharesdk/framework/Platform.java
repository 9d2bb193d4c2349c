// Stand-in for ShareSDK's Platform: no share target app here; share() keeps the params and reports completion on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String url;

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setShareType(int shareType) {
        }
    }

    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * No target app opens here: onComplete follows on a later main-loop turn, and onError and
     * onCancel are never called, while ShareSDK hands the params to the client app.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    public ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
