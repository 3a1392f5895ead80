/*
 * Shows a full-screen pager of images passed in by the caller, with one PicShowFragment per image.
 * The image's file path is also used as the page title. The crop button crops the current page's
 * image with TakePhoto into a new timestamped file. takeSuccess then writes that path into the
 * page's fragment, the page title and albumList, so the three stay in step. The "uses" button runs
 * Luban compression over every non-GIF image one at a time through the shared index, then returns
 * the updated albumList to the caller as the activity result.
 */
package com.example.ali.sns.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.sns.bean.Album;
import com.example.ali.sns.fragment.PicShowFragment;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zaltaria.cutils.L;
import com.zaltaria.cutils.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 使用这个页面需要注意：
 * -----返回的时候一定要本页面对所有的修改都操作完之后才能返回
 */

public class PicShowActivity extends BaseActivity {

    @BindView(R.id.tvCrop)
    TextView tvCrop;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.layoutBottomBar)
    RelativeLayout layoutBottomBar;

    /**
     * Must be supplied as KEY_ARRAY; setupViewPager iterates it, and it is returned with paths
     * updated in place.
     */
    private ArrayList<Album> albumList;// 外面设置进来
    private String type;// 外面设置进来
    private String imageCompressPath;
    /**
     * Set on each button click and read by takeSuccess, so a crop result is always stored under
     * the path chosen by the latest click.
     */
    String newImagePath;
    /**
     * Position of the image currently being compressed; only diguiyasuorukou and the compress
     * callbacks advance it.
     */
    private int index = 0;
    public static PicShowActivity picShowActivity;
    private boolean isShowBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sns_activity_card_pic_show);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void instance() {
        super.instance();
        picShowActivity = this;
        albumList = (ArrayList<Album>) getIntent().getSerializableExtra("KEY_ARRAY");
        type = getIntent().getStringExtra("KEY_TYPE");
        isShowBottomBar = getIntent().getBooleanExtra("KEY_IS_SHOW",false);

        // Compressed files are written under the app's folder in external storage; the folder is
        // created if absent.
        imageCompressPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/";
        File file = new File(imageCompressPath);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();

    }

    @Override
    protected void showView() {
        super.showView();
        setupViewPager(viewPager);
        layoutBottomBar.setVisibility(isShowBottomBar ? View.VISIBLE : View.GONE);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment fragment;
        // Pages are added in albumList order, so page position equals album index, which
        // takeSuccess relies on.
        for (Album a : albumList) {
            Bundle bundle = new Bundle();
            bundle.putString("image", a.getFilename());
            bundle.putString("KEY_TYPE", type);

            fragment = new PicShowFragment();
            fragment.setArguments(bundle);
            // The filename is kept as the page title, which serves as the current image's path
            // when cropping.
            adapter.addFrag(fragment, a.getFilename());
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("KEY_INDEX", 0));// 把传递过来的值赋值给viewPager
        // Keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);// 设置左右两页预加载
    }

    @OnClick({R.id.tvCrop, R.id.tvUses})
    public void onViewClicked(View view) {
        // The millisecond timestamp gives each click its own output file, so a new crop does not
        // overwrite an earlier crop's file.
        newImagePath = SDCardUtils.getSDCardPath() + "/Android/data/" + getPackageName() + "/" + new Date().getTime() + ".jpg";
        switch (view.getId()) {
            case R.id.tvCrop:
                // The source path is read from the adapter's title list, which takeSuccess
                // updates, so cropping twice starts from the previous crop.
                String imgPath = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString();
                CropOptions cropOptions = new CropOptions
                        .Builder()
                        .setAspectX(0)
                        .setAspectY(0)
                        .setWithOwnCrop(false)
                        .create();
                try {
                    // The outcome arrives later through takeSuccess, takeFail or takeCancel.
                    getTakePhoto().onCrop(Uri.fromFile(new File(imgPath)), Uri.fromFile(new File(newImagePath)), cropOptions);
                } catch (TException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvUses:
                progressDialog.show();
                // Compression always restarts from the first image, even if it ran before.
                index = 0;
                diguiyasuorukou();

                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Every image in the result writes the same newImagePath to the current page, so only the
        // page showing when the callback arrives is changed.
        for (TImage tImage : result.getImages()) {
            L.i("takeSuccess："+tImage.getOriginalPath());
            PicShowFragment fragment = (PicShowFragment) ((ViewPagerAdapter)viewPager.getAdapter())
                    .getItem(viewPager.getCurrentItem());
            fragment.rotateUpdate(newImagePath);
            // albumList and the title list both get the new path, so compression and later crops
            // use the cropped file.
            albumList.get(viewPager.getCurrentItem()).setFilename(newImagePath);
            ((ViewPagerAdapter) viewPager.getAdapter()).mFragmentTitleList.set(viewPager.getCurrentItem(), newImagePath);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        for (TImage tImage : result.getImages()) {
            L.i("takeFail："+msg+" "+tImage.getOriginalPath());
        }
    }

    @Override
    public void takeCancel() {
        L.i("takeCancel" +getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        picShowActivity = null;
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in two parallel lists; addFrag appends to both so a
         * position indexes both lists.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment rather than a new one, which lets takeSuccess cast it
            // and call rotateUpdate.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }

    /**
     * Walks albumList one image at a time using the shared index. GIF paths are kept and skipped.
     * Other images go to compress, whose onSuccess (or onError, which keeps the image as it is)
     * advances index and calls back in here, so only one compression runs at a time. Once index
     * reaches the list size, the updated list is returned as the result.
     */
    private void diguiyasuorukou() {
        if (index < albumList.size()) {
            if (albumList.get(index).getFilename().toLowerCase().endsWith(".gif")) {
                albumList.get(index).setFilename(albumList.get(index).getFilename());
                index++;
                // A GIF advances immediately and recursion moves on. For [a.gif, b.jpg, c.gif],
                // index goes 0 to 1 at once, b is compressed, its callback moves to 2, c is
                // skipped, and index 3 ends the walk.
                diguiyasuorukou();
            } else {
                compress(albumList.get(index).getFilename());
            }
        } else {
            // 压缩完了，然后除去准备结束当前页面
            progressDialog.dismiss();
            // The launching intent is sent back with KEY_ARRAY replaced, so its other extras
            // return to the caller too.
            Intent intent = getIntent();
            intent.putExtra("KEY_ARRAY", albumList);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }

    private void compress(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(300)
                .setTargetDir(imageCompressPath)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        L.i("压缩开始");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        L.i("压缩成功"+file.getAbsolutePath());
                        // The album entry at the current index now points at the compressed copy
                        // in imageCompressPath.
                        albumList.get(index).setFilename(file.getAbsolutePath());// 核心就是让图片路径换成压缩后的路径
                        index++;
                        diguiyasuorukou();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        L.i("压缩失败");
                        e.printStackTrace();
                        // On failure the original path is kept, and the walk still moves on, so
                        // one bad image does not stop the rest.
                        index++;
                        diguiyasuorukou();
                    }
                }).launch();
    }
}
