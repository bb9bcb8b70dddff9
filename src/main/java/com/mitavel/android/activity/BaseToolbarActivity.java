package com.mitavel.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mitavel.android.R;
import com.mitavel.android.util.AppPreferencesUtil;
import com.mitavel.android.widgets.ThemeToolbar;

/**
 * A screen whose layout holds a ThemeToolbar with the id toolbar, which becomes its action bar.
 */
public class BaseToolbarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    /**
     * Shows the saved store's logo in the toolbar, unless the screen says otherwise.
     */
    public void loadLogoStore() {
        if (!shouldShowHomeIcon()) {
            return;
        }
        final ThemeToolbar toolbar = findViewById(R.id.toolbar);
        Glide.with(this).load(AppPreferencesUtil.getSingleton().getLogoStore()).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        toolbar.setLogo(new BitmapDrawable(getResources(), resource));
                    }
                });
    }

    boolean shouldShowHomeIcon() {
        return true;
    }
}
