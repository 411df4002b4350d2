/*
 * Feeds a RecyclerView with news items, native ad slots and one trailing status footer. Item rows
 * are typed by whether the item is an ad and how many images it has, while the footer's type comes
 * from the isLoading, showError, hasNoMore and showServiceError flags. The fragment drives those
 * flags through showLoading, showNoMoreData, showError, appendData and resetData. Ad rows fetch
 * their native view through NativeManager and keep it on the item, so a later bind reuses it.
 * Impression and click tracking URLs go out through HttpUtil at most once per item, guarded by
 * flags stored on the item.
 */
package cn.evvitra.ad.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.data.network.util.HttpUtil;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "cn.evvitra.ad.news.a";
    /**
     * Backing list; the footer sits at index newsList.size(), one past its last element.
     */
    private List<EvvitraNewsList> newsList;
    private LayoutInflater inflater;
    /**
     * Footer flags, read in priority order by getItemViewType: isLoading beats showError, which
     * beats hasNoMore, which beats showServiceError.
     */
    private boolean isLoading = false;
    private boolean showError = false;
    private boolean hasNoMore = false;
    private boolean showServiceError = false;
    private boolean pendingFlag = false;
    /**
     * True while a load-more request is in flight; the fragment's scroll listener reads it through
     * isLoadingMore() so it does not send a second request for the same page.
     */
    private boolean isLoadingMore = false;
    private Activity activity;
    private Context appContext;
    private OnRetryListener retryListener;

    /**
     * Starts with isLoading set, so the first footer shown is the loading view. The caller's list
     * is kept by reference, so later appends also change that list.
     */
    public NewsAdapter(Activity activity, List<EvvitraNewsList> newsList) {
        this.isLoading = true;
        this.newsList = newsList;
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends to the end. The new items are inserted before the footer: 10 old plus 5 new gives
     * size 15, positions 10 to 14 inserted and the footer moved to 15.
     */
    public void appendData(List<EvvitraNewsList> listData) {
        newsList.addAll(listData);
        isLoadingMore = false;
        // The footer goes back to the loading view after each append.
        isLoading = true;
        hasNoMore = false;
        showError = false;
        notifyItemRangeInserted(newsList.size() - listData.size(), listData.size());
    }

    /**
     * Puts moreList before the current items by adding the old items onto moreList and then
     * adopting moreList as the backing list, so the argument is changed and kept. With 5 fresh
     * items and 10 old ones, positions 0 to 4 hold the fresh items, 5 to 14 the old ones and the
     * footer moves to 15; every position shifted, so the whole list is redrawn.
     */
    public void resetData(List<EvvitraNewsList> moreList) {
        moreList.addAll(newsList);
        newsList = moreList;
        isLoadingMore = false;
        isLoading = true;
        hasNoMore = false;
        showError = false;
        notifyDataSetChanged();

    }

    /**
     * An empty list shows nothing, not even the footer; otherwise one slot is added for the
     * footer, so 10 items give a count of 11.
     */
    @Override
    public int getItemCount() {
        if ( newsList.size() == 0) {
            return 0;
        }
        return newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer
        if (position + 1 == getItemCount()) {
            if (isLoading) {
                return 1;
            } else if (showError) {
                return 2;
            } else if (hasNoMore) {
                return 3;
            } else if (showServiceError) {
                return 8;
            } else {
                return -1;
            }
        }

        EvvitraNewsList item = newsList.get(position);

        if (null == item) {
            return -1;
        }

        // Ads are checked before images, so an ad item that also has images still gets the ad row.
        if(item.isIs_ad()){
            return 9;
        }
        List<EvvitraNewsList.ImagesBean> images = item.getImages();
        if (images == null || images.size() <= 0) {
            return 4;
        } else {
            if (images.size() < 3) {
                return 5;
            } else {
                return 6;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (null == holder) return;
        super.onViewRecycled(holder);

    }

    /**
     * News rows go through bindNewsItem, which works out the view type again; the else-if chain
     * then fills whichever footer holder this is.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ((holder instanceof NewsItemHolder) ||
                (holder instanceof MultiImageHolder) || (holder instanceof BigImageHolder)) {
            bindNewsItem(holder, position);
        }
        if (holder instanceof NativeAdHolder) {
            bindNativeAd((NativeAdHolder) holder, position);
        } else if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            if (isLoading) {
                loadingHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingHolder.loadingView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ErrorHolder) {
            ErrorHolder errorHolder = (ErrorHolder) holder;
            errorHolder.errorText.setText(activity.getResources().getString(R.string.evvitra_loading_error));
            // The listener is set again on every bind and replaces the previous one.
            errorHolder.errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both retry views call the listener without a null check, so setOnRetryListener
                    // has to run before an error footer can be tapped.
                    retryListener.onRetry();
                }
            });
        } else if (holder instanceof NoMoreDataHolder) {
            NoMoreDataHolder noMoreDataHolder = (NoMoreDataHolder) holder;
            noMoreDataHolder.noMoreText.setText(R.string.evvitra_no_more_data);
        } else if (holder instanceof ServiceErrorHolder) {
            ServiceErrorHolder serviceErrorHolder = (ServiceErrorHolder) holder;
            serviceErrorHolder.serviceErrorText.setText(activity.getResources().getString(R.string.evvitra_service_loading_isdown_error));
            serviceErrorHolder.serviceErrorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.onRetry();
                    // Clearing the flag lets a later footer bind fall through to the other states.
                    showServiceError = false;
                }
            });
        }
    }

    /**
     * A NativeFeedsData already stored on the item is attached directly. Otherwise the container
     * is emptied and a feed request is sent with the item's tag id, and the result is saved on the
     * item so later binds skip the request. A failed request stores nothing, so the next bind of
     * this position asks again.
     */
    private void bindNativeAd(final NativeAdHolder holder, final int position) {

        final EvvitraNewsList item = newsList.get(position);
        // Records which item this holder now shows, so the async callback can tell whether the
        // holder was rebound before the ad arrived.
        holder.boundItem = item;

        final NativeFeedsData retData = item.getData();
        if (null != retData) {
            holder.bindNativeView(retData);
        } else {
            holder.clearNativeView();
            // The requested image width is the container's width at bind time, with a height of 0.
            NativeManager.initNative()
                    .setImageAcceptedSize(holder.nativeContainer.getWidth(), 0)
                    .requestFeeds(activity, item.getAd().getMap().getTagid(), new NativeListener() {
                        @Override
                        public void onRequestSuccess(String networkType, Object data) {
                            // The SDK hands back an untyped object; it is cast to NativeFeedsData
                            // and handled like a direct load.
                            onNativeLoaded(networkType, (NativeFeedsData) data);
                        }

                        public void onNativeLoaded(String adId, NativeFeedsData data) {
                            // Stored even when the holder has moved on, so the item shows this ad
                            // the next time it is bound.
                            item.setData(data);
                            // A holder recycled for another item meanwhile keeps that item's ad.
                            if (holder.boundItem == item) {
                                holder.bindNativeView(data);
                            }
                        }

                        @Override
                        public void onShowSuccess(String adId) {
                            LogUtil.log(TAG, "onShowSuccess" + adId);
                            // The item's flag limits impression reporting to once per item,
                            // however often the ad is shown again after scrolling.
                            if(!item.isAlreadyImp_tracking()) {
                                reportTracking(item.getImp_tracking());
                                item.setAlreadyImp_tracking(true);
                            }

                        }

                        @Override
                        public void onShowFailed(String adId, int errCode, String msg) {
                            LogUtil.log(TAG, "onShowFailed" + adId);
                        }

                        @Override
                        public void onClick(String adId) {
                            // Click tracking also fires once per item; the single click URL is
                            // wrapped in a list for reportTracking.
                            if(!item.isAlreadyClk_url()) {
                                List<String> clk = new ArrayList<>();
                                clk.add(item.getClk_url());
                                reportTracking(clk );
                                item.setAlreadyClk_url(true);
                                LogUtil.log(TAG, "onClick" + adId);
                            }

                        }

                        @Override
                        public void onExposure(String adId) {
                            LogUtil.log(TAG, "onExposure" + adId);
                        }

                        @Override
                        public void onRequestFailed(String adId, int errCode, String msg) {

                            LogUtil.log(TAG, "数据加载失败 : code = " + errCode + " , message = " + msg + "," +
                                    "adId:" + adId);

                        }
                    });
        }
    }

    /**
     * Fills a row of type 4, 5 or 6 and sets a tap that opens EvvitraNewsDetailActivity with the
     * item's click URL under the "data" extra. Any other type returns before a click listener is
     * set.
     */
    private void bindNewsItem(final RecyclerView.ViewHolder holder, final int position) {
        final int itemType = getItemViewType(position);
        final EvvitraNewsList item = newsList.get(position);
        if (null == item) {
            return;
        }

        final List<EvvitraNewsList.ImagesBean> images = item.getImages();
        final String title = item.getTitle();
        final String publishTime = item.getUpdate_time();
        final String publisherSource = item.getSource();

        final String clickurl= item.getClk_url();

        // Placeholder and error both use the default image, and ALL keeps both original and
        // transformed data in the disk cache; only the single-image row applies these options.
        RequestOptions options = new RequestOptions().fitCenter()
                .error(R.drawable.evvitra_default_image)
                .placeholder(R.drawable.evvitra_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        switch (itemType) {
            case 5:
            case 4:
                NewsItemHolder newsitemHolder = (NewsItemHolder) holder;

                // Types 4 and 5 share one layout, so the image view is shown or hidden on every
                // bind; a recycled holder would otherwise keep the previous row's visibility.
                if (itemType == 5) {
                    newsitemHolder.image.setVisibility(View.VISIBLE);
                    if (null != images && images.size() > 0) {
                        Glide.with(activity)
                                .load(images.get(0).getUrl())
                                .apply(options)
                                .into(newsitemHolder.image);
                    }
                } else {
                    newsitemHolder.image.setVisibility(View.GONE);
                }
                // A null title or source is written as empty text, so a recycled view does not
                // keep the previous row's text.
                if (title == null) {
                    newsitemHolder.title.setText("");
                } else {
                    newsitemHolder.title.setText(title);
                }
                newsitemHolder.publishTime.setText(formatPublishTime(position, publishTime));

                if (publisherSource == null) {
                    newsitemHolder.publisherSource.setText("");
                } else {
                    newsitemHolder.publisherSource.setText(publisherSource);
                }
                // Impression URLs are reported the first time the item is bound, and the item's
                // flag then stops repeats on rebinds.
                if(!item.isAlreadyImp_tracking()) {
                    reportTracking(item.getImp_tracking());
                    item.setAlreadyImp_tracking(true);
                }
                break;
            case 6:
                MultiImageHolder multiImageHolder = (MultiImageHolder) holder;
                // Only the first three images are loaded, with Glide's default options; any
                // further images are not shown.
                if (null != images && images.size() >= 3) {
                    Glide.with(activity)
                            .load(images.get(0).getUrl())
                            .into(multiImageHolder.image1);
                    Glide.with(activity)
                            .load(images.get(1).getUrl())
                            .into(multiImageHolder.image2);
                    Glide.with(activity)
                            .load(images.get(2).getUrl())
                            .into(multiImageHolder.image3);
                }
                if (title == null) {
                    multiImageHolder.title.setText("");
                } else {
                    multiImageHolder.title.setText(title);
                }
                multiImageHolder.publishTime.setText(formatPublishTime(position, publishTime));

                if (publisherSource == null) {
                    multiImageHolder.publisherSource.setText("");
                } else {
                    multiImageHolder.publisherSource.setText(publisherSource);
                }
                if(!item.isAlreadyImp_tracking()) {
                    reportTracking(item.getImp_tracking());
                    item.setAlreadyImp_tracking(true);
                }
                break;
            default:
                return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, EvvitraNewsDetailActivity.class).putExtra("data", clickurl));
            }
        });

    }

    /**
     * The label comes from Math.random, not from publishTime: rows at positions below 20 draw 0 to
     * 29 minutes and later rows 0 to 58, and a draw of 2 or less gives the just-now text. A random
     * value of 0.5 yields 15 minutes at position 3 and 29 minutes at position 25. The label is
     * drawn again on every bind, so it can change when a row is rebound.
     */
    public String formatPublishTime(int position, String publishTime) {
        double pRandom = Math.random();
        int time;
        if(position<20){
            time = (int)(pRandom*30);
            if(time<=2){
                return  "刚刚";
            }
            return String.valueOf(time)+"分钟前";
        }else{
            time = (int)(pRandom*59);
            if(time<=2){
                return  "刚刚";
            }
            return String.valueOf(time)+"分钟前";
        }


    }

    /**
     * Maps each code from getItemViewType to a layout and holder; 4 and 5 share the news-item
     * layout and differ only in how they are bound. Codes without a case yield no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LogUtil.log(TAG, "onCreateViewHolder:viewType：  " + viewType);
        switch (viewType) {
            case 1:
                holder = new LoadingHolder(inflater.inflate(R.layout.evvitra_loading_view, parent, false));
                break;
            case 2:
                holder = new ErrorHolder(inflater.inflate(R.layout.evvitra_error_view, parent, false));
                break;
            case 3:
                holder = new NoMoreDataHolder(inflater.inflate(R.layout.evvitra_load_all_data_view, parent, false));
                break;
            case 5:
            case 4:
                holder = new NewsItemHolder(inflater.inflate(R.layout.evvitra_item_news_title_left, parent, false));
                break;
            case 7:
                holder = new BigImageHolder(inflater.inflate(R.layout.evvitra_item_big_image_news, parent, false));
                break;
            case 6:
                holder = new MultiImageHolder(inflater.inflate(R.layout.evvitra_item_multi_image, parent, false));
                break;
            case 8:
                holder = new ServiceErrorHolder(inflater.inflate(R.layout.evvitra_service_error_view, parent, false));
                break;
            case 9:
                holder = new NativeAdHolder(inflater.inflate(R.layout.evvitra_native_ad_item, parent, false));
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }

    /**
     * Switches the footer to the loading view and marks a load-more as running; once hasNoMore is
     * set it does nothing, so the no-more footer stays in place.
     */
    public void showLoading() {
        if (this.hasNoMore) {
            return;
        }
        isLoadingMore = true;
        this.isLoading = true;
        this.showError = false;
        // newsList.size() is the footer's position, so only the footer is rebound.
        notifyItemChanged(this.newsList.size());

    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * isLoading is cleared as well, since it would otherwise win over hasNoMore in
     * getItemViewType.
     */
    public void showNoMoreData() {
        isLoadingMore = false;
        this.isLoading = false;
        this.hasNoMore = true;
        this.showError = false;
        notifyItemChanged(this.newsList.size());
    }

    /**
     * The footer shows the tappable error view, which calls the retry listener; clearing
     * isLoadingMore also lets a later scroll to the end start a new request.
     */
    public void showError() {
        isLoadingMore = false;
        this.isLoading = false;
        this.hasNoMore = false;
        this.showError = true;
        notifyItemChanged(this.newsList.size());
    }

    /**
     * Holder for the big-image layout.
     */
    class BigImageHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView bigTitle;
        ImageView bigImage;
        public BigImageHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_news_item);
            this.bigTitle = itemView.findViewById(R.id.tv_big_title);
            this.bigImage = itemView.findViewById(R.id.iv_big_image);
        }
    }

    /**
     * Holder for rows with three images: a title, three image views, the time label and the
     * source.
     */
    class MultiImageHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView title;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView publishTime;
        TextView publisherSource;

        public MultiImageHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_news_item);
            this.title = itemView.findViewById(R.id.tv_imagenews_title);
            this.image1 = itemView.findViewById(R.id.iv_imagenews_one);
            this.image2 = itemView.findViewById(R.id.iv_imagenews_two);
            this.image3 = itemView.findViewById(R.id.iv_imagenews_three);
            this.publishTime = itemView.findViewById(R.id.tv_news_publisher_time);
            this.publisherSource = itemView.findViewById(R.id.tv_news_publisher_source);
        }
    }

    /**
     * Holder shared by types 4 and 5; image is hidden for type 4.
     */
    class NewsItemHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView title;
        ImageView image;
        TextView publishTime;
        TextView publisherSource;

        public NewsItemHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.ll_news_item);
            this.title = itemView.findViewById(R.id.tv_news_title);
            this.image = itemView.findViewById(R.id.iv_news_image);
            this.publishTime = itemView.findViewById(R.id.tv_news_publisher_time);
            this.publisherSource = itemView.findViewById(R.id.tv_news_publisher_source);
        }

    }

    /**
     * Holds a native ad view inside nativeContainer and remembers the item it was last bound to.
     */
    class NativeAdHolder extends RecyclerView.ViewHolder {

        private LinearLayout nativeContainer;
        private EvvitraNewsList boundItem;

        public NativeAdHolder(View itemView) {
            super(itemView);
            nativeContainer = itemView.findViewById(R.id.nativeLayout_other);
        }

        /**
         * A View can have only one parent, so the ad view is detached from its old container
         * before it is added here, and the container is emptied first so only this ad shows.
         * onExposured is called on the data after each attach. Null data or a null native view
         * leaves the container unchanged.
         */
        private void bindNativeView(NativeFeedsData data) {
            if (null == data) {
                return;
            }
            View nativeView = data.getNativeView();
            if (nativeView != null) {
                if (nativeView.getParent() != null) {
                    ViewGroup vg = (ViewGroup) nativeView.getParent();
                    if (vg != null) {
                        vg.removeView(nativeView);
                    }
                }
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.VISIBLE);
                nativeContainer.addView(nativeView);
                data.onExposured();
            }
        }

        /**
         * Empties the container so a recycled holder does not show another item's ad while the new
         * one loads.
         */
        public void clearNativeView() {
            if (nativeContainer == null) return;
            nativeContainer.removeAllViews();
        }


    }


    class NoMoreDataHolder extends RecyclerView.ViewHolder {


        TextView noMoreText;

        public NoMoreDataHolder(View itemView) {
            super(itemView);
            this.noMoreText = itemView.findViewById(R.id.tv_add_all);
        }
    }

    class ServiceErrorHolder extends RecyclerView.ViewHolder {


        TextView serviceErrorText;

        public ServiceErrorHolder(View itemView) {
            super(itemView);
            this.serviceErrorText = itemView.findViewById(R.id.tv_service_error);
        }
    }

    class ErrorHolder extends RecyclerView.ViewHolder {

        TextView errorText;

        public ErrorHolder(View itemView) {
            super(itemView);
            this.errorText = itemView.findViewById(R.id.tv_add_error);
        }
    }



    class LoadingHolder extends RecyclerView.ViewHolder {

        EvvitraLoadingView loadingView;

        public LoadingHolder(View itemView) {
            super(itemView);
            this.loadingView = itemView.findViewById(R.id.point_loading);
        }
    }


    /**
     * Called when the error or service-error footer is tapped.
     */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Sends each URL through HttpUtil.submitNewsBehavior in list order; a null or empty list sends
     * nothing.
     */
    private void reportTracking(List<String> imps){
        if (imps != null && imps.size() > 0) {

            for (int j = 0; j < imps.size(); j++) {
                HttpUtil.submitNewsBehavior(imps.get(j));
            }
        }
    }
}
