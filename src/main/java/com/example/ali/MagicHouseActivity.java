/*
 * Shows a magic-house screen whose one button uses up free revives. A persisted counter, stored
 * under "FreeRevive" in the "Ali" preferences and starting at 3, drops by one per click. The
 * remaining count is shown and a sound plays. Once the counter is 0, a toast says the free revives
 * are used up.
 */
package com.example.ali;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.ali.base.BaseSlideActivity;
import com.example.ali.util.BgZoom;
import com.example.ali.util.PlayUtils;
import com.zaltaria.cutils.SPUtils;

/**
 * 魔屋
 */
public class MagicHouseActivity extends BaseSlideActivity {
    @BindView(R.id.btnReviveFree)
    ImageView btnReviveFree;
    private int freeReviveCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is set before super.onCreate runs.
        setContentView(R.layout.activity_magic_house);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();

    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
    }

    @Override
    protected void showView() {
        super.showView();
        // Resizes the button from a base of 180 × 257 and sets its bottom margin, using the params
        // the view already has.
        BgZoom.iconZoom(this, (RelativeLayout.LayoutParams) btnReviveFree.getLayoutParams(), 180, 257);
        BgZoom.marginBottom(this, (RelativeLayout.LayoutParams) btnReviveFree.getLayoutParams(), 100);

    }

    @OnClick(R.id.btnReviveFree)
    public void onViewClicked() {
        // Defaults to 3 when nothing is saved. For example, three clicks leave 2, 1 and 0, and the
        // fourth shows the used-up message.
        freeReviveCount = (Integer) SPUtils.get("Ali", this, "FreeRevive", 3);
        if (freeReviveCount > 0) {
            freeReviveCount--;
            SPUtils.put("Ali", this, "FreeRevive", freeReviveCount);
            toast(getString(R.string.please_wait_revivi_free) + freeReviveCount);
            PlayUtils.rawSound(this, "250", btnReviveFree);
        } else {
            toast(getString(R.string.please_wait_revivi_free_over));
        }
    }
}
