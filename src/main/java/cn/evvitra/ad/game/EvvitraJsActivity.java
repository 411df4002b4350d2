/*
 * Hosts the shared game-list fragment from ADManager in the fl_evvitra container and, when the
 * activity is destroyed, passes that on by calling the fragment's onDestroy directly.
 */
package cn.evvitra.ad.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;

public class EvvitraJsActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evvitra_js);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_evvitra, ADManager.getInstance().getEvvitraFragment()).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvvitraFragment evvitraFragment = ADManager.getInstance().getEvvitraFragment();
        if(evvitraFragment!=null){
            evvitraFragment.onDestroy();
        }

    }
}
