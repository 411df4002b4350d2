/*
 * Binds a list of game entries to grid cells, each showing an icon, a name, a player count and a
 * gradient background. The Glide request for each icon delivers its bitmap asynchronously. The
 * holder's bean field is compared with the bound entry, so a late bitmap is applied only if the
 * holder still shows that entry. A tap on a cell opens EvvitraGameActivity with the entry's click
 * URL. largeRadius is passed to every icon, so all cells of one adapter share one corner style.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.game.javabean.GameListJavaBean;
import cn.evvitra.ad.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ItemHolder> {

    private Activity activity;
    /**
     * Held as passed in, not copied; its size is the item count.
     */
    private List<GameListJavaBean.ListBean.OthersBean> items;
    private boolean largeRadius;

    public GameAdapter(Activity activity, List<GameListJavaBean.ListBean.OthersBean> others,boolean largeRadius) {
        this.activity = activity;
        this.items = others;
        this.largeRadius = largeRadius;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.evvitra_item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        GameListJavaBean.ListBean.OthersBean bean = items.get(position);
        // Recorded before the icon request starts, so the callback can tell whether this holder
        // was rebound in the meantime.
        itemHolder.bean = bean;
        Glide.with(activity)
                .asBitmap()
                .load(bean.getIcon())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        applyBitmap(resource, glideAnimation);
                    }

                    public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> animation) {
                        // A holder recycled for another game meanwhile keeps that game's icon.
                        if (itemHolder.bean == bean) {
                            itemHolder.icon.setImage(bitmap,largeRadius);
                        }

                    }
                });
        int startColor = 0;
        // Both colors are needed: if either is empty, both ends of the gradient use the same
        // default, giving a flat fill. Color.parseColor throws IllegalArgumentException for a
        // value it cannot parse.
        if(TextUtils.isEmpty(bean.getC_start())||TextUtils.isEmpty(bean.getC_end())){
            int defaultStartColor = Color.parseColor("#008577");
            int endColor = Color.parseColor("#008577");
            int[] colors = {defaultStartColor, endColor};
            GradientDrawable gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two bottom corners are rounded, by 40 pixels.
            float[] corners=new float[]{0,0,0,0,40,40,40,40};
            gradientDrawable.setCornerRadii( corners);
            itemHolder.backLayout.setBackgroundDrawable(gradientDrawable);
        }else {
            startColor =  Color.parseColor(bean.getC_start());
            int endColor = Color.parseColor(bean.getC_end());
            int[] colors = {startColor, endColor};
            GradientDrawable gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            float[] corners=new float[]{0,0,0,0,40,40,40,40};
            gradientDrawable.setCornerRadii( corners);
            itemHolder.backLayout.setBackgroundDrawable(gradientDrawable);
        }

        itemHolder.titleView.setText(bean.getName());
        // In the default branch startColor stays 0, so 0 is logged.
        LogUtil.log("EvvitraGameAdapter","startColor:"+startColor);
        itemHolder.actionText.setTextColor(activity.getResources().getColor(R.color.evvitra_white));
        // Shows the click count followed by a Chinese suffix meaning that many people are playing.
        itemHolder.actionText.setText(bean.getClk_num()+"人在玩");
        itemHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the entry captured for this bind, so a tap opens the URL of the game the
                // cell currently shows.
                activity.startActivity(new Intent(activity, EvvitraGameActivity.class).putExtra("urlString", bean.getClk_url()));

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    static class ItemHolder extends RecyclerView.ViewHolder{
        View root;
        EvvitraRoundRectImageView icon;
        LinearLayout backLayout;
        TextView titleView;
        TextView actionText;
        /**
         * The entry last bound to this holder, compared by reference in the icon callback.
         */
        GameListJavaBean.ListBean.OthersBean bean;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv_show);
            backLayout = itemView.findViewById(R.id.ll_back);
            titleView = itemView.findViewById(R.id.tv_title);
            actionText = itemView.findViewById(R.id.tv_try);

        }
    }

}
