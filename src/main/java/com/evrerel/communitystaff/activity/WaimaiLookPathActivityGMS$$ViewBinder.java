/*
 * Wires the seven view fields of WaimaiLookPathActivityGMS to views found by id, and sends clicks
 * on title_back, receiving and title_right to its onClick. bind() fills the fields and returns an
 * InnerUnbinder that holds the three clickable views. Later, unbind() uses those stored views to
 * detach their listeners, then nulls every bound field. It can succeed only once per binding.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrerel.communitystaff.R;

public class WaimaiLookPathActivityGMS$$ViewBinder<T extends WaimaiLookPathActivityGMS> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView uses the description string when it reports a missing view. The view is
    // kept in a local because it is also given a listener and stored on the unbinder.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // Each tap is debounced and then forwarded to the activity's single onClick, which switches on
    // the view id, so all three listeners share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step. The unbinder does not keep
    // them, because it only needs to null their fields.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.moneyLabel = finder.castView(finder.findRequiredView(source, R.id.money_label, "field 'moneyLabel'"), R.id.money_label, "field 'moneyLabel'");
    target.orderMoney = finder.castView(finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'"), R.id.order_money, "field 'orderMoney'");
    target.moneyLayout = finder.castView(finder.findRequiredView(source, R.id.money_layout, "field 'moneyLayout'"), R.id.money_layout, "field 'moneyLayout'");
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the three clickable views. A null target marks a binding that has already
   * been cleared.
   */
  protected static class InnerUnbinder<T extends WaimaiLookPathActivityGMS> implements Unbinder {
    private T target;

    View titleBackView;

    View receivingView;

    View titleRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws because the first one set target to null. This keeps teardown
      // from running twice against a stale activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the stored views rather than through the fields, and the
      // fields are nulled in the same pass. That is why each clickable view needed its own
      // unbinder slot.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.moneyLabel = null;
      target.orderMoney = null;
      target.moneyLayout = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
    }
  }
}
