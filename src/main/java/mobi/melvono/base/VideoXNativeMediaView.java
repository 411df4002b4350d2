/*
 * A RelativeLayout that creates a full-size inner RelativeLayout in each constructor and fills it
 * when addChildView is called. Of the branches addChildView picks from the platform type and view
 * type, only a type other than 0 or 1 adds content, a centered lazy-loading image view; the other
 * init methods have empty bodies. setImageUrl loads into that image view, so addChildView must
 * come first.
 */
package mobi.melvono.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

public class VideoXNativeMediaView extends RelativeLayout {

    /**
     * Stays 0 until addChildView runs, so setImageUrl does nothing before then.
     */
    private int mPlatformType;
    private int mViewType;

    private BasicLazyLoadImageView mImageView;
    public VideoXNativeMediaView(Context context) {
        super(context);
        initParentLayout(context);
    }

    public VideoXNativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParentLayout(context);
    }

    public VideoXNativeMediaView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParentLayout(context);
    }

    private RelativeLayout mParentLayout = null;

    /**
     * For example, addChildView(2, 5) adds the image view whatever the view type, while
     * addChildView(0, 3) matches no branch and adds nothing. Calling it twice with type 2 adds a
     * second image view, and mImageView then refers to the newer one.
     */
    public void addChildView(int type,int viewType) {
        mPlatformType = type;
        mViewType = viewType;
        if (type == 0) {
            if (mViewType == 1) {
                initMediaView(mParentLayout);
            }else if(mViewType == 2){
                initAdIconView(mParentLayout);
            }
        }else if(type == 1){
            if (mViewType == 1) {
                initAdmobMediaView(mParentLayout);
            }else if(mViewType == 3){
                initAdmobAdchoiceView(mParentLayout);
            }
        }else{
            initImageView(mParentLayout);
        }
    }

    /**
     * The inner layout fills this view and is the parent for every child that addChildView adds.
     */
    private void initParentLayout(Context context) {
        mParentLayout = new RelativeLayout(getContext());
        LayoutParams parentLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mParentLayout.setLayoutParams(parentLp);
        addView(mParentLayout, parentLp);
    }

    private void initMediaView(ViewGroup viewGroup) {
    }

    /**
     * The image view fills the inner layout, is centered in it, and is kept in mImageView for
     * getmImageView and setImageUrl.
     */
    private void initImageView(ViewGroup viewGroup){
        mImageView =  new BasicLazyLoadImageView(viewGroup.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        viewGroup.addView(mImageView,params);
    }

    private void initAdmobMediaView(ViewGroup viewGroup){
    }

    private void initAdIconView(ViewGroup viewGroup){
    }

    private void initAdmobAdchoiceView(RelativeLayout viewGroup){
    }
    /**
     * Returns null unless addChildView ran with a type other than 0 or 1.
     */
    public ImageView getmImageView(){
        return mImageView;
    }

    /**
     * Types 0 and 1 never create mImageView, so this check keeps loadUrl from being called on a
     * null field.
     */
    public void setImageUrl(String url){
        if (mPlatformType != 0 && mPlatformType !=1) {
            mImageView.loadUrl(url);
        }
    }
}
