/*
 * Looks up the statistics screen's title, tab and container views by id and stores them in the
 * target's fields. Clicks on the back button and both tabs go to the target's onClick through
 * debouncing listeners. The returned InnerUnbinder keeps the three clickable views, so unbind can
 * detach their listeners and then null every field set here. bind must finish before the target
 * uses those fields, and unbind works only once.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrerel.communitystaff.R;

public class TongJiActivity$$ViewBinder<T extends TongJiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.view2131755208 = view;
    // A DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleName and content get no listener, so they have no slot in the unbinder and unbind only
    // nulls their fields.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.order_count, "field 'orderCount' and method 'onClick'");
    target.orderCount = finder.castView(view, R.id.order_count, "field 'orderCount'");
    unbinder.view2131755276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.income_count, "field 'incomeCount' and method 'onClick'");
    target.incomeCount = finder.castView(view, R.id.income_count, "field 'incomeCount'");
    unbinder.view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content = finder.castView(finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.evrerel.communitystaff.activity.TongJiActivity> implements Unbinder {
    private T target;

    View view2131755208;

    View view2131755276;

    View view2131755277;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed in bind order before the fields are nulled; the stored views are set
     * only by a completed bind.
     */
    protected void unbind(final T target) {
      view2131755208.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      view2131755276.setOnClickListener(null);
      target.orderCount = null;
      view2131755277.setOnClickListener(null);
      target.incomeCount = null;
      target.content = null;
    }
  }
}
