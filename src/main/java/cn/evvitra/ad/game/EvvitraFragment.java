/*
 * Shows a game list fetched over HTTP in two three-column grids, with a retry control when the
 * request fails. A single static instance is handed out by getInstance, which records vmedia only
 * when it first creates the fragment. onCreateView binds the views and starts loadGames, whose
 * OkHttp callbacks run off the UI thread and post back to the views. A failed request reveals the
 * retry layout, whose click restarts loadGames; a successful one hides it and passes the parsed
 * list to showGames. destroy clears the static instance so the next getInstance builds a new
 * fragment.
 */
package cn.evvitra.ad.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.game.javabean.GameListJavaBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import cn.evvitra.ad.utils.LogUtil;

import java.io.IOException;

public class EvvitraFragment extends Fragment {
   private RecyclerView showRecycler;
    private RecyclerView topRecycler;
    /**
     * Shared by every getInstance caller until destroy sets it back to null.
     */
    private static EvvitraFragment instance;
    private String vmedia;
    private LinearLayout retryLayout;
    private ProgressBar progressBar;
    private TextView retryText;

    /**
     * Later calls return the existing fragment and ignore their argument, so a different vmedia
     * takes effect only after destroy.
     */
    public static EvvitraFragment getInstance(String vmedia){
        if(instance==null){
            instance =new  EvvitraFragment();
            instance.vmedia = vmedia;
            LogUtil.log("EvvitraFragment","initFragment vmedia:"+vmedia);
        }
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evvitra_fragment_js,null);
        showRecycler= view.findViewById(R.id.rv_show);
        topRecycler = view.findViewById(R.id.rv_top);
        retryLayout= view.findViewById(R.id.evvitra_retry);
        progressBar = view.findViewById(R.id.evvitra_progressbar);
        retryText = view.findViewById(R.id.evvitra_click_retry);
        bindRetryClick();
        // The fetch starts only after the views are bound, because both callbacks touch
        // retryLayout, progressBar, retryText and showRecycler.
        loadGames(vmedia);
        return view;
    }

    private void bindRetryClick() {
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the failure path: the spinner shows and the retry text hides until the
                // next failure.
                if(progressBar!=null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                if(retryText!=null){
                    retryText.setVisibility(View.GONE);
                }
                loadGames(vmedia);
            }
        });
    }

    private void loadGames(String vmedia) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("http://api.gamecenter.example/list?vmedia=" + vmedia).get().build();
        // enqueue returns at once and the callbacks arrive on an OkHttp worker thread, which is
        // why every view change goes through post.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logLong("MainActivity", "submitBehavior error: " + e.getMessage());
                if(retryLayout!=null){
                    // post runs the Runnable on the UI thread, where the view visibility may be
                    // changed.
                    retryLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            retryLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the worker thread; only the view updates are
                // posted.
                GameListJavaBean gameListJavaBean = LogUtil.parseGameList(response.body().string());
                showRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(retryLayout!=null){
                            retryLayout.setVisibility(View.GONE);
                        }
                        showGames(gameListJavaBean);
                    }
                });
            }
        });

    }
    /**
     * Splits a long message into chunks so that the tag plus one chunk stays within 2001
     * characters. For tag "MainActivity" (12 characters) maxCount becomes 2001 - 12 = 1989, so a
     * 4000-character message is logged as chunks of 1989, 1989 and 22 characters.
     */
    public static void logLong(String tag,String result){
        int maxCount = 2000;
        int index = 0;
        maxCount++;
        maxCount = maxCount - tag.length();
        // index stays 0 because each pass drops the logged prefix from result.
        while (result.length()>maxCount){
            String subResult = result.substring(index, maxCount);
            LogUtil.log(tag,subResult);
            result = result.substring(maxCount);
        }
        LogUtil.log(tag,result);
    }
    private void showGames(GameListJavaBean bean) {
        GameListJavaBean.ListBean list = bean.getList();
        // A response without a list leaves both grids empty.
        if(list==null){
            return;
        }
        // Top games get icons with the larger top-right corner; a missing or empty list leaves
        // topRecycler without an adapter.
        if(list.getTop()!=null&&!list.getTop().isEmpty()){
            topRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
            topRecycler.setAdapter(new GameAdapter(getActivity(),list.getTop(),true));
            topRecycler.setItemAnimator(new DefaultItemAnimator());
        }
        if(list.getOthers()!=null&&!list.getOthers().isEmpty()){
            showRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
            showRecycler.setAdapter(new GameAdapter(getActivity(),list.getOthers(),false));
            showRecycler.setItemAnimator(new DefaultItemAnimator());
            // This grid also opts out of nested scrolling, so it does not take part in a
            // nested-scrolling parent's scroll handling.
            showRecycler.setHasFixedSize(true);
            showRecycler.setNestedScrollingEnabled(false);
        }

    }
    /**
     * Only clears the static reference; the fragment's views and any request in flight are left as
     * they are.
     */
    public void destroy(){
        if(instance!=null){
            instance = null;
        }
    }

}
