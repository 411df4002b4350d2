/*
 * Shows one news category as a pull-to-refresh list that loads only once its view exists and its
 * page in a pager is visible. loadData handles both directions: a pull-to-refresh asks for
 * refreshPage, counted down from -1, and puts the result first through resetData. Reaching the
 * footer asks for loadMorePage, counted up from 1, and appends the result. The first successful
 * response creates the adapter and attaches the retry listener. A failed first refresh shows a
 * full-screen retry panel whose button reaches loadData through RefreshHandler.
 */
package cn.evvitra.ad.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewsFragment extends Fragment {
    /**
     * Index of the last visible row, updated on every scroll and compared with the footer position
     * when scrolling stops.
     */
    private int lastVisiblePosition = 0;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private NewsAdapter adapter;
    private String media;
    private String subMedia;

    /**
     * Message code that RefreshHandler answers with a refresh.
     */
    private static int REFRESH_WHAT = 1;
    public final String tag = "EvvitraNewsFragment";

    private LinearLayout noNewsLayout,noWifiRetryLayout,noWifiLayout;
    private EvvitraLoadingView loadingView;
    private TextView tryAgainText,noWifiText;
    private RelativeLayout retryLayout;

    private EvvitraLoadingProgressDialog loadingDialog;
    private RefreshHandler handler;
    private boolean needsInitialLoad = true;
    protected FragmentManager fragmentManager;
    public Activity activity;
    /**
     * Together with visibleToUser, gates the first load: loadIfReady runs setupViews only when
     * both are true.
     */
    private boolean viewCreated;
    private boolean visibleToUser;
    /**
     * Page sent for refreshes; it starts at -1 and drops by one after each successful refresh, so
     * the next pulls ask for -2, then -3. While it is still -1 no refresh has succeeded, and
     * loadData's failure branch uses that to choose the full-screen error.
     */
    private int refreshPage = -1;

    String category = "";//证明是哪个fragement
    /**
     * Page for load-more requests; it starts at 1 and grows by one after each successful append.
     */
    private int loadMorePage = 1;
    /** The error footer's tap asks for the page that failed to load again. */
    private final NewsAdapter.OnRetryListener retryListener = new NewsAdapter.OnRetryListener() {
        @Override
        public void onRetry() {
            adapter.showLoading();
            loadData(false);
        }
    };

    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is stored here for the views, dialog and requests built later, so the
        // fragment must already be attached.
        activity = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        loadingDialog = EvvitraLoadingProgressDialog.create(activity);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = View.inflate(activity, R.layout.evvitra_fragment_news, null);
        this.viewCreated = true;
        swipeRefresh = currentView.findViewById(R.id.swipe_discovery_refresh);
        recyclerView = currentView.findViewById(R.id.rv_discovery);
        noNewsLayout = currentView.findViewById(R.id.ll_show_no_news);
        noWifiRetryLayout = currentView.findViewById(R.id.ll_show_no_wifi_retry);
        noWifiLayout = currentView.findViewById(R.id.ll_show_no_wifi);
        loadingView = currentView.findViewById(R.id.ld_show_loading);
        tryAgainText = currentView.findViewById(R.id.tv_try_again);
        noWifiText = currentView.findViewById(R.id.tv_no_wifi);
        retryLayout = currentView.findViewById(R.id.rv_fragment_retry);
        return currentView;
    }

    /**
     * Called when the page becomes current or stops being current; becoming visible tries the lazy
     * load, which goes ahead only once the view also exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            this.visibleToUser = true;
            this.loadIfReady();
        } else {
            this.visibleToUser = false;
        }
    }

    /**
     * Clears both flags after setup so that later visibility changes do not add the listeners
     * again or fire another first load; a new onCreateView sets viewCreated again.
     */
    private void loadIfReady() {
        if (this.viewCreated && this.visibleToUser) {
            this.setupViews();
            this.viewCreated = false;
            this.visibleToUser = false;
        }

    }

    /**
     * The arguments carry the category, media and sub-media strings that setupViews reads back
     * under the same keys.
     */
    public static NewsFragment newInstance(String category, String media, String subMedia) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("evvitra_category", category);
        bundle.putString("evvitra_media", media);
        bundle.putString("evvitra_submedia", subMedia);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Covers a page made visible before its view existed: setUserVisibleHint came too early, and
     * this call to loadIfReady completes the load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.needsInitialLoad) {
            loadIfReady();
        } else {
            setupViews();
        }
    }

    /**
     * Reads the arguments set by newInstance, sets up the refresh gesture, the scroll-to-end
     * trigger and the retry button, then starts the first refresh.
     */
    private void setupViews() {
        Bundle  bundle = this.getArguments();
        category = bundle.getString("evvitra_category");
        media = bundle.getString("evvitra_media");
        subMedia = bundle.getString("evvitra_submedia");

        this.handler = new RefreshHandler(this);
        if(!isAdded()){
            return;
        }
        swipeRefresh.setColorSchemeResources(R.color.evvitra_indicator_color);
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.evvitra_news_indicator_color_back));
        swipeRefresh.setProgressViewOffset(false, (int) getResources().getDimension(R.dimen.evvitra_swiplayout_height), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutManager is assigned further down in this method, before any scroll
                // callback can arrive.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(null  == adapter){
                    return;
                }
                // The footer is the last position, so reaching it starts the next page: with 10
                // items the count is 11, and a last visible index of 10 triggers a load.
                // isLoadingMore blocks a second request while one is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {
                    if (adapter.isLoadingMore()) {
                        return;
                    }
                    adapter.showLoading();
                    loadData(false);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Hides the no-network panel, shows the spinner and posts a refresh message to the handler
        // instead of calling loadData directly.
        tryAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noWifiLayout!=null&&loadingView!=null){
                    noWifiLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                    tryAgainText.setVisibility(View.INVISIBLE);
                    handler.setFragment(NewsFragment.this);
                    handler.sendEmptyMessage(REFRESH_WHAT);
            }
        });
        loadData(true);
    }

    /**
     * isRefresh picks the page counter and how results are merged; the refresh spinner is turned
     * on only for refreshes and turned off when a request fails, when a refresh succeeds, or when
     * an empty page arrives.
     */
    private void loadData(final boolean isRefresh){
        if(null != swipeRefresh) {
            swipeRefresh.setRefreshing(isRefresh);
        }
        Log.i(tag,"intiLoadData     category():"+category+"++++refreshPage"+"+"+(isRefresh?refreshPage:loadMorePage));
        HttpUtil.requestNewsList(activity,media,subMedia,category, isRefresh?refreshPage:loadMorePage, new DataCallback<List<EvvitraNewsList>>() {
            @Override
            public void onSuccess(List<EvvitraNewsList> newsList) {
                // An empty or missing page ends paging through the footer, even on a refresh.
                if(newsList == null || newsList.size() <= 0){
                    if(null != adapter) {
                        adapter.showNoMoreData();
                    }
                    if(null != swipeRefresh){
                        swipeRefresh.setRefreshing(false);
                    }
                    return;
                }

                // Only a successful refresh moves refreshPage on, so a failed pull asks for the
                // same page next time.
                if(isRefresh){
                    refreshPage --;
                    noWifiRetryLayout.setVisibility(View.GONE);
                    // The adapter is created by whichever request succeeds first, refresh or
                    // load-more, and the retry listener is attached before it is shown.
                    if(adapter == null){
                        adapter = new NewsAdapter(activity,newsList);
                        adapter.setOnRetryListener(retryListener);
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.resetData(newsList);
                    }
                    if(null != swipeRefresh){
                        swipeRefresh.setRefreshing(false);
                    }
                }else{
                    // This counter also moves on only after a success, so the error footer's retry
                    // asks again for the page that failed.
                    loadMorePage ++;
                    if(adapter == null){
                        adapter = new NewsAdapter(activity,newsList);
                        adapter.setOnRetryListener(retryListener);
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.appendData(newsList);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if(isRefresh) {
                    // A failure before any refresh has succeeded replaces the spinner with the
                    // full-screen no-network panel and its retry button; later refresh failures
                    // keep the list and only show a toast.
                    if(refreshPage==-1){
                        noWifiRetryLayout.setVisibility(View.VISIBLE);
                        noWifiLayout.setVisibility(View.VISIBLE);
                        tryAgainText.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(activity,"网络错误，请检查网络连接！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(null != adapter) {
                        adapter.showError();
                    }
                }
                if(null != swipeRefresh) {
                    swipeRefresh.setRefreshing(false);
                }

            }
        });
    }


    /**
     * Static and holding only a weak reference, so a queued message does not keep the fragment
     * alive; a message that arrives after the fragment is gone is dropped.
     */
    public static class RefreshHandler extends Handler {
        private WeakReference<NewsFragment> fragmentRef;
        public RefreshHandler(NewsFragment newsFragment) {
            this.fragmentRef = new WeakReference<>(newsFragment);
        }

        @Override
        public void handleMessage(Message message) {
            if (null == this.fragmentRef) {
                return;
            }
            NewsFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            // Shows the full-screen spinner and starts a refresh; other message codes are ignored.
            if (NewsFragment.REFRESH_WHAT == message.what) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.loadData(true);
            }
        }

        /**
         * The retry button calls this before each message it posts, so the handler points at the
         * fragment that posted it.
         */
        public void setFragment(NewsFragment newsFragment) {
            this.fragmentRef = new WeakReference<>(newsFragment);
        }
    }

}
