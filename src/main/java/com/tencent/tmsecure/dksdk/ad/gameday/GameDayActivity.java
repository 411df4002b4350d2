/*
 * Shows a two-page ViewPager of game task lists, with two tab labels and a back button.
 * receiveMessage reads the launch extras and uses SetInfo values in place of an unset coin count
 * or play time. init then copies the same values into a separate argument Bundle for a
 * GameListFragment and a GameListDaysFragment, and installs the pager adapter and the back
 * handler. initData keeps the two labels' colours matched to the current page, whether the user
 * taps a label or swipes. receiveMessage must run before init, because init reads the fields it
 * fills.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tmsecure.dksdk.Bean.SetInfo;
import com.tencent.tmsecure.dksdk.Bean.StyleAdEntityList;
import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;

import java.util.ArrayList;
import java.util.List;

public class GameDayActivity extends AppCompatActivity {

	  /**
	   * Page titles for the adapter: index 0 and 1 pair with the first and second fragment that
	   * init adds.
	   */
	  String[] mTitles = new String[] {"试玩任务","留存任务"};
	   private ViewPager mViewPager;
	   private SetInfo setInfo;
	   private ImageView btn_back; //返回键
	   private TextView text_btn1; //按钮1
	   private TextView text_btn2; //按钮2
	   private ArrayList<StyleAdEntityList> styleAdEntityList;
	   private String userID,channelStr,coinName,coinNum,unit;
	   private int time;
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_game_day);
	      receiveMessage();
	      init();
	      initData();
	   }
	   /**
	    * Fills the fields from the launch Intent's extras. Any exception is caught and printed, so
	    * fields read before the failure keep their values and the rest stay at their defaults
	    * (null or 0).
	    */
	   private void receiveMessage() {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle b = intent.getExtras();
				if (b != null) {
					setInfo=(SetInfo) b.getSerializable("setInfo");
					channelStr=b.getString("channel");
					userID=b.getString("media_id");
					coinNum=b.getString("mShowCoin");
					time=b.getInt("mSwtime");
					unit=b.getString("unit");
					Log.e("TMSDK","1110coinNum"+coinNum);
					Log.e("TMSDK","1110time"+time);
					if (setInfo!=null){
						// An exact "0.0" coin string and a time of 0 count as unset and are
						// replaced from setInfo. For example, "0.0" becomes the string form of
						// setInfo.getPoint(), while "1.5" is kept as it is.
						coinNum=coinNum.equals("0.0")?""+setInfo.getPoint():coinNum;
						time=time==0?setInfo.getPlayTime():time;
						coinName=setInfo.getCreditName();
					}
					styleAdEntityList = (ArrayList<StyleAdEntityList>)b.getSerializable("list");
					Log.e("TMSDK"," setInfo.getPoint()"+ setInfo.getPoint());
					Log.e("TMSDK","setInfo.getPlayTime()"+ setInfo.getPlayTime());
					Log.e("TMSDK","coinNum"+ coinNum);
					Log.e("TMSDK","time"+ time);
					Log.e("TMSDK","coinName"+ coinName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

     /**
      * Binds the views and builds both pages. Each fragment gets its own Bundle with the same keys
      * as the incoming extras, so each reads its arguments independently of the other.
      */
     private void init() {
    	 btn_back=findViewById(R.id.btn_back);
    	 text_btn1=findViewById(R.id.tx_btn1);
    	 text_btn2=findViewById(R.id.tx_btn2);
    	 mViewPager=findViewById(R.id.viewpager);
		 List<Fragment> fragments = new ArrayList<>();
		 GameListFragment gameListFragment = new GameListFragment(); //游戏列表
		 Bundle bundle = new Bundle();
		 bundle.putString("media_id",userID);
		 bundle.putInt("mSwtime",time);
		 bundle.putString("mShowCoin", coinNum);
		 bundle.putString("channel",channelStr);
		 bundle.putSerializable("list", styleAdEntityList);
		 bundle.putString("unit",unit);
		 gameListFragment.setArguments(bundle);
		 fragments.add(gameListFragment);
		 GameListDaysFragment gameListDaysFragment = new GameListDaysFragment(); //游戏列表
		 Bundle bundle2 = new Bundle();
		 bundle2.putString("media_id",userID);
		 bundle2.putString("channel",channelStr);
		 bundle2.putInt("mSwtime",time);
		 bundle2.putString("mShowCoin", coinNum);
		 bundle2.putString("unit",unit);
		 bundle2.putSerializable("list", styleAdEntityList);
		 gameListDaysFragment.setArguments(bundle2);
		 fragments.add(gameListDaysFragment);

		 // Starting on page 0 matches the red colour that initData gives text_btn1, so the
		 // highlighted label and the shown page agree at launch.
		 GameDayViewPagAdp mAdapter = new GameDayViewPagAdp(getSupportFragmentManager(), fragments, mTitles );
	      mViewPager.setAdapter(mAdapter);
	      mViewPager.setCurrentItem(0);

	      btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the close to the DownloadListenerManage singleton before finish(), so
				// the close is reported before the activity finishes.
				DownloadListenerManage.getInstance().onClosed("app",true,"试玩列表关闭","plaque");
				finish();

			}
		});
	   }
      /**
       * Tapping a label moves the pager to its page. The page-change listener covers swipes, and
       * it recolours the labels again after a tap, giving the same colours.
       */
      private void initData() {
    	  text_btn1.setTextColor(Color.RED );
    	  text_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0);
				text_btn1.setTextColor(Color.RED );
				text_btn2.setTextColor(Color.BLACK );

			}
		});
    	  text_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				text_btn1.setTextColor(Color.BLACK );
				text_btn2.setTextColor(Color.RED );
				mViewPager.setCurrentItem(1);

			}
		});

    	  mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

		            @Override
		            public void onPageSelected(int position) {
		               	// Any position other than 0 highlights the second label. This holds
		               	// because the pager has only two pages.
		               	if(position==0){
		               		 text_btn1.setTextColor(Color.RED );
		               		 text_btn2.setTextColor(Color.BLACK );
		              	  }else{
		              		text_btn1.setTextColor(Color.BLACK );
		            		text_btn2.setTextColor(Color.RED );
		               	  }
		            }

		            @Override
		            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		            }

		            @Override
		            public void onPageScrollStateChanged(int state) {

		            }
		        });
      }
}
