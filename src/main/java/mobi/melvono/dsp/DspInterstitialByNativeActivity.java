/*
 * Passes the ad and listener through static fields rather than the Intent. onCreate takes them and
 * clears the ad, so one show() yields one screen. The views are built in code, registered with the
 * native ad for clicks, and the ad's listener is told onShow with the root view.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import java.util.Arrays;

/**
 * Shows a loaded NativeAd full screen as an interstitial: title, image, description and call to
 * action, each opening the ad's link. show() hands the ad over; the caller then starts this
 * activity. Closing it tells the listener given to show().
 */
public class DspInterstitialByNativeActivity extends Activity {
    private static NativeAd nextAd;
    private static AdListener nextListener;

    private AdListener listener;

    /**
     * Only stores the ad and listener. The caller must start the activity itself afterwards.
     */
    public static void show(Context context, NativeAd ad, AdListener listener) {
        nextAd = ad;
        nextListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAd ad = nextAd;
        listener = nextListener;
        // Clearing the ad makes a second launch without a new show() finish at once. The listener
        // is kept.
        nextAd = null;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        TextView title = new TextView(this);
        title.setText(ad.getAdTitle());
        MediaView media = new MediaView(this);
        media.setNativeAd(ad);
        BasicLazyLoadImageView image = new BasicLazyLoadImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the MediaView, which is bound to the ad before the image loads.
        media.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.loadUrl(ad.getImage().getUrl());
        TextView description = new TextView(this);
        description.setText(ad.getDescription());
        Button action = new Button(this);
        action.setText(ad.getAdCallToAction());
        root.addView(close);
        root.addView(title);
        // A height of 0 with weight 1 gives the media all the space the other rows leave.
        root.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(description);
        root.addView(action);
        // The call-to-action button is the main clickable view, and the title, media and
        // description also open the link.
        ad.registerViewForInteraction(action, Arrays.<View>asList(title, media, description));
        setContentView(root);
        ad.getAdListener().onShow(root);
    }

    @Override
    public void onBackPressed() {
        // Back routes through close, so the listener hears about it just as it does for the
        // button.
        close();
    }

    private void close() {
        listener.onClose();
        finish();
    }
}
