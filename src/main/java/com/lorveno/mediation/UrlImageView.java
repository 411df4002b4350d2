/*
 * A view that loads an image by URL. It first checks ImageLoader's memory cache, and on a miss
 * submits a loader task picked by URL scheme and records it in ImageLoadManager's referenceCache,
 * so a URL already being loaded is not submitted twice. Results come back through applyBitmap,
 * which sets loadedUrl. onDraw reloads requestedUrl when the drawn bitmap is missing or recycled.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

/**
 * 通过链接加载图片, 支持Http、Https、本地文件路径和自定义Scheme
 */
public abstract class UrlImageView extends AspectImageView {
    /**
     * When set and apply returns true, applyBitmap skips setImageBitmap and lets the listener show
     * the drawable.
     */
    private LoadListener loadListener;

    /**
     * 加载完毕的链接
     */
    protected String loadedUrl;

    /**
     * 请求加载的链接
     */
    protected String requestedUrl;

    public interface LoadListener {
        boolean apply(UrlImageView view, Drawable drawable);
    }

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url 图片链接, 先查内存缓存, 未命中时再从文件或网络加载
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("the url can not be NULL");
        }
        // Returns without checking the cache, so a URL that was already applied is not loaded
        // again until loadedUrl is cleared.
        if (url.equals(loadedUrl)) {  // 已加载过相同的url
            return;
        }
        // Stored before loading starts, so onDraw can retry this URL.
        requestedUrl = url;
        boolean loaded = false;
        ImageLoader loader = ImageLoader.getInstance();
        // A cache hit is applied at once, on the calling thread.
        Bitmap bitmap = loader.memoryCache.get(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            applyBitmap(bitmap, url);
            loaded = true;
        }
        if (!loaded) {
            loader.bindView(this, url);
            onLoadStarted();
            ImageLoadManager manager = loader.loadManager;
            Context appContext = getContext().getApplicationContext();
            // 同一url已有状态不为2的加载任务时不再重复提交
            boolean processing = false;
            // The cache holds weak references, so a loader that has been garbage-collected counts
            // as not running and a new task is submitted.
            if (manager.referenceCache.containsKey(url)) {
                BaseImageLoader reference = manager.referenceCache.get(url).get();
                if (reference != null && reference.state != 2) {
                    processing = true;
                }
            }

            if (!processing) {
                BaseImageLoader newLoader = null;
                String scheme = Uri.parse(url).getScheme();
                // Example: "/sdcard/a.png" has no scheme and is loaded as a file on
                // secondaryExecutor.
                if (scheme == null) {
                    //无Scheme, 按本地文件路径加载
                    newLoader = new FileImageLoader(manager.handler, url, appContext);
                    manager.secondaryExecutor.execute(newLoader);
                } else if (scheme.equals("http") || scheme.equals("https")) {
                    //若文件已保存, 直接加载文件; 否则在不满足(offline且已在cachedUrls中)时加载链接
                    if (ImageFileLocator.locate(appContext, url).exists()) {
                        newLoader = new FileImageLoader(manager.handler, url, appContext);
                        manager.secondaryExecutor.execute(newLoader);
                    } else {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // When offline and the URL is in cachedUrls but no file exists, no task is
                        // created and nothing is recorded in referenceCache.
                        if (!(imageLoader.offline && imageLoader.cachedUrls.contains(url))) {
                            newLoader = new ResourceImageLoader(manager.handler, url, appContext);
                            manager.primaryExecutor.execute(newLoader);
                        }
                    }
                } else {
                    //其他Scheme, 通过工厂创建加载器
                    newLoader = LoaderFactory.create(scheme, manager.handler, url);
                    // An unsupported scheme gives null, and nothing is submitted.
                    if (newLoader != null) {
                        manager.primaryExecutor.execute(newLoader);
                    }
                }
                if (newLoader != null) {
                    // Only tasks that were submitted are recorded.
                    manager.referenceCache.put(url, new WeakReference<BaseImageLoader>(newLoader));
                }
            }
        }
    }

    public abstract void onLoadStarted();

    public abstract boolean onBitmapReady(Bitmap bitmap, String url);

    public final void applyBitmap(final Bitmap bitmap, String url) {
        // A new BitmapDrawable is built for every call that has a listener.
        if (loadListener == null || !loadListener.apply(this, new BitmapDrawable(getResources(), bitmap))) {
            super.setImageBitmap(bitmap);
        }
        // loadedUrl is set even when the listener showed the image itself.
        loadedUrl = url;
        ImageLoadTracker.getInstance().track(url, 1f);
    }

    public final void applyDrawable(Drawable drawable, String url) {
        super.setImageDrawable(drawable);
        // Clearing loadedUrl means a later loadUrl with any URL loads again.
        loadedUrl = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if ((drawable != null) &&
                (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A missing or recycled bitmap is not drawn; requestedUrl is loaded again instead.
            // requestedUrl must be set here, since loadUrl throws on null.
            if (bitmap == null || bitmap.isRecycled()) {
                loadedUrl = null;
                loadUrl(requestedUrl);
                return;
            }
        }
        super.onDraw(canvas);
    }
}
