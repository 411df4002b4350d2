/*
 * A dialog that shows the mission text, a slot for the native ad and three buttons, stacked
 * vertically. initView builds the views and must be called before any setter or showMission,
 * because each of them uses the fields it fills. Each setter replaces its button's previous
 * listener. showMission fills the text and the ad slot and then shows the dialog.
 */
package cn.evvitra.ad.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The result of a game's mission: the page's mission text, the native ad when there is one, and
 * the primary (watch a video), secondary (go on) and back buttons, each reported to its listener.
 */
public class MissionDialog extends Dialog {
    /**
     * These stay null until initView runs.
     */
    private TextView missionText;
    private FrameLayout adLayout;
    private Button primaryButton, secondaryButton, backButton;

    public interface MissionAction {
        void onAction();
    }

    public interface MissionBackListener {
        void onBack();
    }

    public MissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds everything in code rather than from a layout, in the context of the dialog's theme.
     */
    public void initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        missionText = new TextView(getContext());
        missionText.setTextColor(Color.BLACK);
        adLayout = new FrameLayout(getContext());
        primaryButton = new Button(getContext());
        primaryButton.setText("看视频");
        secondaryButton = new Button(getContext());
        secondaryButton.setText("继续");
        backButton = new Button(getContext());
        backButton.setText("返回首页");
        // The order in this array is the order on screen, from top to bottom: text, ad, then the
        // three buttons. Each view is full width and wraps its content.
        for (View view : new View[]{missionText, adLayout, primaryButton, secondaryButton, backButton}) {
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    /**
     * The action is called on every tap, and nothing stops repeated taps.
     */
    public void setPrimaryListener(final MissionAction action) {
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onAction();
            }
        });
    }

    public void setSecondaryListener(final MissionAction action) {
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onAction();
            }
        });
    }

    public void setBackListener(final MissionBackListener listener) {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    /** Shows the mission text and, when there is one, the native ad's view. */
    public void showMission(View nativeView, String missionData) {
        missionText.setText(missionData);
        // The previous ad is cleared first, so showing another mission does not stack ads. With a
        // null view the slot simply stays empty.
        adLayout.removeAllViews();
        if (nativeView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so an ad view that still sits in an earlier layout is moved here.
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            adLayout.addView(nativeView);
        }
        // The dialog is shown even when there is no ad.
        show();
    }
}
