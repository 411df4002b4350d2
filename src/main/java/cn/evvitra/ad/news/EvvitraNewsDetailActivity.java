/*
 * Opens a news item's link in the inherited web screen.
 */
package cn.evvitra.ad.news;

import android.os.Bundle;

import cn.evvitra.ad.game.EvvitraWebActivity;

/** A news item's page (the extra "data"), shown as the web screen shows a page. */
public class EvvitraNewsDetailActivity extends EvvitraWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL is copied before super.onCreate, so the intent already holds it while the
        // inherited onCreate runs.
        getIntent().putExtra("EvvitraUrl", getIntent().getStringExtra("data"));
        super.onCreate(savedInstanceState);
    }
}
