/*
 * Hosts the SNS home, with four pages and two radio groups. rgMainTab picks home, topics or my,
 * and on home rgMainHome picks new or hot. showView adds all four fragments once under fixed tags.
 * Each check change in either group calls switchPage, which reads both groups, shows one tag and
 * hides the rest. After a post is sent, onActivityResult moves to the new list and refreshes it.
 */
package com.example.ali.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.ali.R;
import com.example.ali.base.BaseActivity;
import com.example.ali.sns.fragment.HomeHotFragment;
import com.example.ali.sns.fragment.HomeNewFragment;
import com.example.ali.sns.fragment.MyFragment;
import com.example.ali.sns.fragment.TopicsFragment;
import com.example.ali.util.AppConfig;

/**
 * The SNS home: the four pages are added once and switched by show/hide. The top bar belongs to
 * the home page (new/hot) only.
 */
public class SNSMainActivity extends BaseActivity {

    /**
     * Tags of the four pages, in the same order as the fragments built in showView; TAGS[0] is the
     * page shown first.
     */
    private static final String[] TAGS = {"new", "hot", "topics", "my"};

    @BindView(R.id.layoutMainTop)
    RelativeLayout layoutMainTop;
    @BindView(R.id.rgMainHome)
    RadioGroup rgMainHome;
    @BindView(R.id.rgMainTab)
    RadioGroup rgMainTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sns_activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewAndSetListener() {
        super.findViewAndSetListener();
        // One listener serves both groups, because switchPage reads both checked ids itself and
        // ignores the checkedId it is handed.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchPage();
            }
        };
        rgMainHome.setOnCheckedChangeListener(listener);
        rgMainTab.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void showView() {
        super.showView();
        FragmentManager fm = getSupportFragmentManager();
        // After a restore the fragment manager has brought the pages back itself.
        if (fm.findFragmentByTag(TAGS[0]) == null) {
            Fragment[] fragments = {new HomeNewFragment(), new HomeHotFragment(), new TopicsFragment(), new MyFragment()};
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < TAGS.length; i++) {
                ft.add(R.id.layoutMainContent, fragments[i], TAGS[i]);
                // Only the first page ("new") stays visible; the others are added hidden, so later
                // switches just show or hide them and never re-create them.
                if (i > 0) {
                    ft.hide(fragments[i]);
                }
            }
            ft.commit();
        }
    }

    private void switchPage() {
        int tab = rgMainTab.getCheckedRadioButtonId();
        // The top bar is visible only while the home tab is checked.
        layoutMainTop.setVisibility(tab == R.id.rbMainHome ? View.VISIBLE : View.GONE);
        String tag;
        if (tab == R.id.rbMainTopics) {
            tag = "topics";
        } else if (tab == R.id.rbMainMy) {
            tag = "my";
        } else {
            // The home tab, or no tab checked at all, falls through to the home group: "hot" when
            // rbMainHot is checked, otherwise "new".
            tag = rgMainHome.getCheckedRadioButtonId() == R.id.rbMainHot ? "hot" : "new";
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // With the topics tab checked, tag is "topics": that page is shown and new, hot and my are
        // hidden, all in one commit.
        for (String t : TAGS) {
            Fragment fragment = fm.findFragmentByTag(t);
            if (t.equals(tag)) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    @OnClick({R.id.tvMainBack, R.id.tvMainSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMainBack:
                finishActivity();
                break;
            case R.id.tvMainSend:
                // The answer comes back to onActivityResult under this same request code.
                startActivityForResult(new Intent(this, SendTopicActivity.class), AppConfig.REQUEST_CODE_SEND);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.REQUEST_CODE_SEND && resultCode == RESULT_OK) {
            // Show the newest list, where the new post appears.
            rgMainHome.check(R.id.rbMainNew);
            HomeNewFragment.layoutRefresh.startRefresh();
        }
    }
}
