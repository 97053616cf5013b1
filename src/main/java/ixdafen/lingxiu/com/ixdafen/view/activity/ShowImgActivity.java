/*
 * Shows one image full screen in a zoomable PhotoView, taking its path from the launching intent's
 * imgPath extra and loading it with Glide under a fixed base address. The title bar is removed and
 * transitions are requested in onCreate before the content view is set.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * Description: 展示点击的图片
 */

public class ShowImgActivity extends BaseActivity {

    @InjectView(R.id.iv)
    PhotoView photoView;
    private String imgPath;
    private View.OnClickListener oc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, which is why
        // this and showAnimation come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showAnimation();

        setContentView(R.layout.activity_show_img);
        // Read before super.onCreate so imgPath is set before anything super.onCreate reaches uses
        // it.
        imgPath = getIntent().getStringExtra("imgPath");
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);
    }

    private void showAnimation() {
        // Content transitions are set up only on API level 21 or higher. The same
        // explode transition serves enter, exit and reenter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

            Transition transitionSlide = TransitionInflater.from(this).inflateTransition(R.transition.explode);
            getWindow().setExitTransition(transitionSlide);
            getWindow().setEnterTransition(transitionSlide);
            getWindow().setReenterTransition(transitionSlide);
        }
    }

    @Override
    protected void initView() {
        // imgPath is appended unchanged to the base address, so it has to be a path relative to
        // that host.
        Glide.with(activity).load("http://www.carshop.example/" + imgPath).into(photoView);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }
}
