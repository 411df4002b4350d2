/*
 * Feeds a ListView of game tasks grouped into one, three and seven sections. Each
 * GameDayOneStyleAdEntity has a layout type that picks one of six row kinds: a header or a task
 * row for each group. getView inflates or recycles the matching layout, then fills a task row from
 * that group's fields on the entity. It swaps in an empty placeholder when the task has aged past
 * a threshold or is flagged off. The reward label shows a fifth of mCoinNum plus either the coin
 * name or the unit. A tap on a task button sends the row position to that group's listener.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmsecure.dksdk.Bean.GameDayOneStyleAdEntity;
import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.util.DataUtils;
import com.tencent.tmsecure.dksdk.util.GlideLoadUtils;
import com.tencent.tmsecure.dksdk.util.ToolUtil;

import java.util.List;

public class GameListDayFragmentAdp extends BaseAdapter {

	/***
	 * 列表项的布局类型
	 */
	public static final int TYPE_ONE_HEAD = 0;//未来的第1天
	/**
	 * Values 0 to 5 double as the ListView view types. getViewTypeCount returns 6, so the
	 * constants must stay distinct and below 6.
	 */
	public static final int TYPE_ONE = 1;  //未来的第1天
	public static final int TYPE_THREE_HEAD= 2;//未来的第3天
	public static final int TYPE_THREE = 3;//未来的第3天
	public static final int TYPE_SEVEN_HEAD = 4;//未来的第7天
	public static final int TYPE_SEVEN = 5;//未来的第7天
	public static final   String TAG = "GameListDaysFragment";
	private List<GameDayOneStyleAdEntity> data;
	/**
	 * Base reward for every task row. Rows show one fifth of it, and 0 hides the reward label.
	 */
	private float mCoinNum;
	/**
	 * Play time in seconds, shown as "<time>秒" in every task row.
	 */
	private int time;
	private String mCoinName,unit;


	/**
	 * Called from a task button's onClick with the row position. Each listener must be set through
	 * its setter before a button of that group is tapped, because onClick calls it without a
	 * check.
	 */
	private OnItemOnClickListenter onItemOnClickListenter;
	private OnItemThreeOnClickListenter onItemThreeOnClickListenter;
	private OnItemSevenOnClickListenter onItemSevenOnClickListenter;

	public GameListDayFragmentAdp(List<GameDayOneStyleAdEntity> data,int time,float mCoinNum,String mCoinName, String unit) {
		this.data = data;
		this.mCoinNum = mCoinNum;
		this.mCoinName = mCoinName;
		this.time  = time;
		this.unit  = unit;

	}

	@Override
	public int getCount() {

		// Returns one row per entity, headers included, so the data list already contains the
		// header entries in display order.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0. Row identity is delivered
		// only through the three click interfaces.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Six pools, one per TYPE_ constant. The ListView then hands getView only a convertView
		// from a row of the same type, and the holder casts from getTag rely on that.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {

		// Any layout type not matched below, including TYPE_ONE itself or an unknown value such as
		// 7, falls through to TYPE_ONE.
		if (data.get(position).getmLayoutType() == TYPE_ONE_HEAD) {
			return TYPE_ONE_HEAD;
		} else if (data.get(position).getmLayoutType() == TYPE_THREE_HEAD) {
			return TYPE_THREE_HEAD;
		} else if(data.get(position).getmLayoutType() == TYPE_THREE){
			return TYPE_THREE;
		} else if(data.get(position).getmLayoutType() == TYPE_SEVEN_HEAD){
			return TYPE_SEVEN_HEAD;
		} else if(data.get(position).getmLayoutType() == TYPE_SEVEN){
			return TYPE_SEVEN;
		} else {
			return TYPE_ONE;
		}
	}

	/**
	 * Each branch inflates on first use and caches the child views in a holder stored as the row's
	 * tag. A recycled row reuses that holder and is refilled completely from the entity at this
	 * position.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final  GameDayOneStyleAdEntity bean = data.get(position);
		final int type = getItemViewType(position);
		OneHeadViewHolder holder_one_head = null;
		OneViewHolder holder_one = null;
		ThreeHeadViewHolder holder_three_head = null;
		ThreeViewHolder holder_three = null;
		SevenViewHolder holder_seven = null;
		switch (type) {
			case TYPE_ONE_HEAD:
				if (convertView == null) {
					holder_one_head = new OneHeadViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_one_head_layout,null);
					holder_one_head.one_head_tx = convertView.findViewById(R.id.one_time);
					convertView.setTag(holder_one_head);
				} else {
					holder_one_head = (OneHeadViewHolder) convertView.getTag();
				}
				holder_one_head.one_head_tx.setText(bean.getmTime());
				break;

			case TYPE_ONE:
				if (convertView == null) {
					holder_one = new OneViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_one_layout,null);
					holder_one.one_lay = convertView.findViewById(R.id.one_newbtn);
					holder_one.one_empty = convertView.findViewById(R.id.one_empty_img);
					holder_one.game_one_list_gold = convertView.findViewById(R.id.game_one_list_gold);
					holder_one.game_one_icon = convertView.findViewById(R.id.one_img);
					holder_one.game_one_subTitle = convertView.findViewById(R.id.game_one_list_tx1);
					holder_one.game_one_list_time = convertView.findViewById(R.id.game_one_list_time);
					holder_one.game_one_list_message = convertView.findViewById(R.id.game_one_list_message);
					holder_one.one_mbtn = convertView.findViewById(R.id.game_one_btn);
					holder_one.game_one_list_unit = convertView.findViewById(R.id.game_one_list_unit);
					convertView.setTag(holder_one);
				} else {
					holder_one = (OneViewHolder) convertView.getTag();
				}
				// The position is stored on the button, so the listener reads the row's current
				// position at click time even after the view is recycled.
				holder_one.one_mbtn.setTag(position);

				// Sets the unit first as the default. The reward branch below may blank it when a
				// coin name is shown instead.
				holder_one.game_one_list_unit.setText(""+unit);
				if (bean.getmIconUrl()!=null) {
					GlideLoadUtils.getInstance().glideLoad(parent.getContext(),bean.getmIconUrl(),holder_one.game_one_icon);
				}
				// INVISIBLE keeps the label's space when the reward is 0. Otherwise, for example,
				// mCoinNum 10 passes 2.0 to ToolUtil.getFoalt; the coin name follows and the unit
				// is blanked, or without a coin name only the unit label names the currency.
				if (mCoinNum ==0) {
					holder_one.game_one_list_gold.setVisibility(View.INVISIBLE);
				} else {
					holder_one.game_one_list_gold.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mCoinName)){
						holder_one.game_one_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F)+mCoinName);
						holder_one.game_one_list_unit.setText("");
					}else {
						holder_one.game_one_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F));
						holder_one.game_one_list_unit.setText(""+unit);
					}
				}
				Log.e(TAG,"one ThisTime"+(int)DataUtils.getThisTime(bean.getmTime()));
				// 超过18小时则显示为空
				if (!TextUtils.isEmpty(bean.getmMainTitle())&&(int)DataUtils.getThisTime(bean.getmTime())<-(18*60*60*1000)){
					holder_one.one_lay.setVisibility(View.GONE);
					holder_one.one_empty.setVisibility(View.VISIBLE);
				}else {
					holder_one.one_lay.setVisibility(View.VISIBLE);
					holder_one.one_empty.setVisibility(View.GONE);
					holder_one.game_one_subTitle.setText(bean.getmSubTitle());
					holder_one.game_one_list_message.setText(bean.getmMainTitle());
					holder_one.game_one_list_time.setText(time+"秒");
					// A flag of "0" also swaps in the placeholder, after the texts have been
					// filled. A reused row is reset to visible first, so it never keeps a stale
					// hidden state.
					if (bean.getmOneGone().equals("0")){
						holder_one.one_lay.setVisibility(View.GONE);
						holder_one.one_empty.setVisibility(View.VISIBLE);
					}
				}
				// A new listener is attached on every bind. It reads the position from the tag
				// rather than capturing it.
				holder_one.one_mbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						int position = (Integer) v.getTag();
						onItemOnClickListenter.OnClickListenters(position);

					}
				});

				break;

			case TYPE_THREE_HEAD:
				if (convertView == null) {
					holder_three_head = new ThreeHeadViewHolder();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_three_head_layout,null);
					holder_three_head.three_head_tx = convertView.findViewById(R.id.three_time);
					convertView.setTag(holder_three_head);
				} else {
					holder_three_head = (ThreeHeadViewHolder) convertView.getTag();
				}
				// The three-group header uses getmThreeTime, not getmTime, so each group's header
				// shows its own date field.
				holder_three_head.three_head_tx.setText(bean.getmThreeTime());

				break;

			// Mirrors the TYPE_ONE row using the entity's Three fields and the three listener.
			case TYPE_THREE:
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_three_layout,null);
					holder_three = new ThreeViewHolder();
					holder_three.three_lay = convertView.findViewById(R.id.three_newbtn);
					holder_three.three_empty_img = convertView.findViewById(R.id.three_empty_img);
					holder_three.game_three_list_gold = convertView.findViewById(R.id.game_three_list_gold);
					holder_three.game_three_icon = convertView.findViewById(R.id.three_img);
					holder_three.game_three_subTitle = convertView.findViewById(R.id.game_three_list_tx1);
					holder_three.game_three_list_time = convertView.findViewById(R.id.game_three_list_time);
					holder_three.game_three_list_message = convertView.findViewById(R.id.game_three_list_message);
					holder_three.three_mbtn = convertView.findViewById(R.id.game_three_btn);
					holder_three.game_three_list_unit = convertView.findViewById(R.id.game_three_list_unit);
					convertView.setTag(holder_three);
				} else {
					holder_three = (ThreeViewHolder) convertView.getTag();
				}
				Log.i(TAG,"position = " + position);
				holder_three.three_mbtn.setTag(position);
				holder_three.game_three_list_unit.setText(""+unit);
				if (bean.getmThreeIconUrl()!=null) {
					GlideLoadUtils.getInstance().glideLoad(parent.getContext(),bean.getmThreeIconUrl(),holder_three.game_three_icon);
				}
				if (mCoinNum==0) {
					holder_three.game_three_list_gold.setVisibility(View.INVISIBLE);
				} else {
					holder_three.game_three_list_gold.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mCoinName)){
						holder_three.game_three_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F)+mCoinName);
						holder_three.game_three_list_unit.setText("");
					}else {
						holder_three.game_three_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F));
						holder_three.game_three_list_unit.setText(""+unit);
					}
				}
				Log.e(TAG,"three ThisTime"+(int)DataUtils.getThisTime(bean.getmThreeTime()));
				// Same 64,800,000 cut-off and empty-title rule as the one group, applied to
				// getmThreeTime and getmThreeMainTitle.
				if (!TextUtils.isEmpty(bean.getmThreeMainTitle())&&(int)DataUtils.getThisTime(bean.getmThreeTime())<-(18*60*60*1000)){
					holder_three.three_lay.setVisibility(View.GONE);
					holder_three.three_empty_img.setVisibility(View.VISIBLE);
				}else{
					holder_three.three_lay.setVisibility(View.VISIBLE);
					holder_three.three_empty_img.setVisibility(View.GONE);
					holder_three.game_three_subTitle.setText(bean.getmThreeSubTitle());
					holder_three.game_three_list_message.setText(bean.getmThreeMainTitle());
					holder_three.game_three_list_time.setText(time+"秒");
					// getmThreeGone of "0" hides the task behind the placeholder after its texts
					// are set.
					if (bean.getmThreeGone().equals("0")){
						holder_three.three_lay.setVisibility(View.GONE);
						holder_three.three_empty_img.setVisibility(View.VISIBLE);
					}
				}
				holder_three.three_mbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						int position = (Integer) v.getTag();
						Log.i(TAG,"position = (Integer) =" + position);
						onItemThreeOnClickListenter.OnThreeClickListenters(position);
					}
				});

				break;

			case TYPE_SEVEN_HEAD:
				// Unlike the other headers, this branch inflates a fresh view on every call and
				// sets no tag, so a passed-in convertView is discarded.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_seven_head_layout,null);
				TextView seven_head_tx = convertView.findViewById(R.id.seven_time);
				seven_head_tx.setText(bean.getmSevenTime());
				break;

			// Mirrors the TYPE_ONE row using the Seven fields. It sets the unit only in the reward
			// branch, so with mCoinNum 0 a recycled row keeps its earlier unit text.
			case TYPE_SEVEN:
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fg_gamelist_seven_layout,null);
					holder_seven = new SevenViewHolder();
					holder_seven.seven_empty = convertView.findViewById(R.id.seven_empty_img);
					holder_seven.seven_lay = convertView.findViewById(R.id.seven_newbtn);
					holder_seven.game_seven_list_gold = convertView.findViewById(R.id.game_seven_list_gold);
					holder_seven.game_seven_icon = convertView.findViewById(R.id.seven_img);
					holder_seven.game_seven_subTitle = convertView.findViewById(R.id.game_seven_list_tx1);
					holder_seven.game_seven_list_time = convertView.findViewById(R.id.game_seven_list_time);
					holder_seven.game_seven_list_message = convertView.findViewById(R.id.game_seven_list_message);
					holder_seven.seven_mbtn = convertView.findViewById(R.id.game_seven_btn);
					holder_seven.game_seven_list_unit = convertView.findViewById(R.id.game_seven_list_unit);
					convertView.setTag(holder_seven);
				} else {
					holder_seven = (SevenViewHolder) convertView.getTag();
				}
				holder_seven.seven_mbtn.setTag(position);
				if (bean.getmSevenIconUrl()!=null) {
					GlideLoadUtils.getInstance().glideLoad(parent.getContext(),bean.getmSevenIconUrl(),holder_seven.game_seven_icon);

				}
				if (mCoinNum==0) {
					holder_seven.game_seven_list_gold.setVisibility(View.INVISIBLE);
				} else {
					holder_seven.game_seven_list_gold.setVisibility(View.VISIBLE);
					// This text is overwritten in both branches just below, so the coin-name check
					// decides the final label.
					holder_seven.game_seven_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F)+mCoinName);
					if (!TextUtils.isEmpty(mCoinName)){
						holder_seven.game_seven_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F)+mCoinName);
						holder_seven.game_seven_list_unit.setText("");
					}else {
						holder_seven.game_seven_list_gold.setText(ToolUtil.getFoalt(mCoinNum / 5.0F));
						holder_seven.game_seven_list_unit.setText(""+unit);
					}
				}
				Log.e(TAG,"seven ThisTime"+(int)DataUtils.getThisTime(bean.getmSevenTime()));
				// Same 64,800,000 cut-off and empty-title rule, applied to getmSevenTime and
				// getmSevenMainTitle.
				if (!TextUtils.isEmpty(bean.getmSevenMainTitle())&&(int)DataUtils.getThisTime(bean.getmSevenTime())<-(18*60*60*1000)){
					holder_seven.seven_lay.setVisibility(View.GONE);
					holder_seven.seven_empty.setVisibility(View.VISIBLE);
				}else {
					holder_seven.seven_lay.setVisibility(View.VISIBLE);
					holder_seven.seven_empty.setVisibility(View.GONE);
					holder_seven.game_seven_subTitle.setText(bean.getmSevenSubTitle());
					holder_seven.game_seven_list_message.setText(bean.getmSevenMainTitle());
					holder_seven.game_seven_list_time.setText(time+"秒");
					// getmSevenGone of "0" swaps in the placeholder after the texts are filled.
					if (bean.getmSevenGone().equals("0")){
						holder_seven.seven_lay.setVisibility(View.GONE);
						holder_seven.seven_empty.setVisibility(View.VISIBLE);
					}
				}
				holder_seven.seven_mbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						int position = (Integer) v.getTag();
						onItemSevenOnClickListenter.OnSevenClickListenters(position);
					}
				});
				break;

		}

		// Every matched type assigns convertView, so a value returned by getItemViewType never
		// reaches here unchanged as null.
		return convertView;
	}

	/**
	 * Caches the header's date view so a recycled header row skips findViewById.
	 */
	class OneHeadViewHolder {
		/**
		 * 未来第一天的数据
		 */
		TextView one_head_tx;


	}
	/**
	 * one_lay holds the task content and one_empty is its placeholder. getView always leaves
	 * exactly one of the two visible.
	 */
	class OneViewHolder {
		/**
		 * 未来第一天的数据
		 */

		LinearLayout one_lay;
		TextView one_empty;
		TextView game_one_list_gold;
		ImageView game_one_icon;
		TextView game_one_subTitle;
		TextView game_one_list_time;
		TextView game_one_list_message;
		TextView one_mbtn;
		TextView game_one_list_unit;

	}
	/**
	 * Caches the three-group header's date view for recycled rows.
	 */
	class ThreeHeadViewHolder {

		/**
		 * 未来第三天的数据
		 */
		TextView three_head_tx;

	}
	/**
	 * three_lay and three_empty_img alternate the same way as in OneViewHolder.
	 */
	class ThreeViewHolder {

		/**
		 * 未来第三天的数据
		 */
		LinearLayout three_lay;
		TextView three_empty_img;
		TextView game_three_list_gold;
		ImageView game_three_icon;
		TextView game_three_subTitle;
		TextView game_three_list_time;
		TextView game_three_list_message;
		TextView three_mbtn;
		TextView game_three_list_unit;

	}

	/**
	 * seven_lay and seven_empty alternate the same way as in OneViewHolder.
	 */
	class SevenViewHolder {

		/**
		 * 未来第七天的数据
		 */
		TextView seven_empty;
		LinearLayout seven_lay;
		TextView game_seven_list_gold;
		ImageView game_seven_icon;
		TextView game_seven_subTitle;
		TextView game_seven_list_time;
		TextView game_seven_list_message;
		TextView seven_mbtn;
		TextView game_seven_list_unit;

	}

	/**
	 * Replaces any earlier listener. Only the latest one set receives one-group taps.
	 */
	public void setOnItemOnClickListenter(OnItemOnClickListenter onItemOnClickListenter) {
		this.onItemOnClickListenter = onItemOnClickListenter ;

	}

	public void setThreeOnItemOnClickListenter(OnItemThreeOnClickListenter onItemThreeOnClickListenter) {
		this.onItemThreeOnClickListenter = onItemThreeOnClickListenter ;

	}

	public void setSevenOnItemOnClickListenter(OnItemSevenOnClickListenter onItemSevenOnClickListenter) {

		this.onItemSevenOnClickListenter =onItemSevenOnClickListenter ;
	}

	/**
	 * Receives the list position of the tapped task button, which indexes the data list given to
	 * the constructor, headers included.
	 */
	public interface OnItemOnClickListenter {
		void OnClickListenters(int position);
	}

	public interface OnItemThreeOnClickListenter {
		void OnThreeClickListenters(int position);
	}

	public interface OnItemSevenOnClickListenter {
		void OnSevenClickListenters(int position);
	}

}
