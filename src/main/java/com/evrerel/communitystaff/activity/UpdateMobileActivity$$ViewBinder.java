/*
 * Binds UpdateMobileActivity's title, current-number label, phone and code inputs, code-request
 * button and submit button by id. Clicks on the back, verification and submit views go to the
 * activity's onClick through debouncing listeners. The three clickable views are kept in the
 * returned InnerUnbinder, whose unbind detaches their listeners and nulls all seven fields, and a
 * second unbind throws. bind must complete before the activity reads any of these fields.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evrerel.communitystaff.R;

public class UpdateMobileActivity$$ViewBinder<T extends UpdateMobileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each findRequiredView throws at bind time if the layout lacks the id, naming the field in
    // the message.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.view2131755208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    // Display and input views get fields only; the activity adds the phone field's text watcher
    // itself in initData.
    target.currentMobile = finder.castView(finder.findRequiredView(source, R.id.current_mobile, "field 'currentMobile'"), R.id.current_mobile, "field 'currentMobile'");
    target.updateUserPhone = finder.castView(finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'"), R.id.update_user_phone, "field 'updateUserPhone'");
    // verification is both a click target and a field the activity enables, disables and relabels
    // during the countdown; the same view object serves both.
    view = finder.findRequiredView(source, R.id.verification, "field 'verification' and method 'onClick'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    unbinder.view2131755292 = view;
    // The debouncing listener drops a repeat tap that comes before it re-enables itself, so one
    // double tap does not start two countdowns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // updateUserCode is read only at submit time, so it needs no listener.
    target.updateUserCode = finder.castView(finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'"), R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onClick'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    unbinder.view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.evrerel.communitystaff.activity.UpdateMobileActivity> implements Unbinder {
    private T target;

    View view2131755208;

    View view2131755292;

    View view2131755301;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target means bindings were already removed, so a repeat call throws instead of
      // dereferencing null fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listener removal follows bind order; a listener left in place would still hold target after
     * unbind.
     */
    protected void unbind(final T target) {
      view2131755208.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.currentMobile = null;
      target.updateUserPhone = null;
      view2131755292.setOnClickListener(null);
      target.verification = null;
      target.updateUserCode = null;
      view2131755301.setOnClickListener(null);
      target.registerBtn = null;
    }
  }
}
