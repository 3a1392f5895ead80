package com.example.ali.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ali.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Connects TopicsFragment's annotated fields and its back-button click to the views in the
 * inflated layout.
 */
public class TopicsFragment_ViewBinding implements Unbinder {
  private TopicsFragment target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view2131755364;

  @UiThread
  public TopicsFragment_ViewBinding(final TopicsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the layout lacks that id or it has a
    // different view type.
    target.rvTopics = Utils.findRequiredViewAsType(source, R.id.rvTopics, "field 'rvTopics'", RecyclerView.class);
    target.rvPosts = Utils.findRequiredViewAsType(source, R.id.rvPosts, "field 'rvPosts'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layoutRefresh, "field 'layoutRefresh'", TwinklingRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view2131755364 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbNew = Utils.findRequiredViewAsType(source, R.id.rbNew, "field 'rbNew'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicsFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopics = null;
    target.rvPosts = null;
    target.layoutRefresh = null;
    target.tvTitle = null;
    target.btnBack = null;
    target.radioGroup = null;
    target.rbNew = null;

    view2131755364.setOnClickListener(null);
    view2131755364 = null;
  }
}
