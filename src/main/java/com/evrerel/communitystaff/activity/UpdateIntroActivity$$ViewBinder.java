/*
 * Binds UpdateIntroActivity's title views, intro input and confirm button by id into the
 * activity's fields. Clicks on the back and confirm views go to its onClick through debouncing
 * listeners. The returned InnerUnbinder holds those two clickable views, so unbind can clear their
 * listeners before nulling all four fields, and a second unbind throws.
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

public class UpdateIntroActivity$$ViewBinder<T extends UpdateIntroActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws at bind time if the id is missing from the layout, so a layout
    // change fails here rather than leaving a null field.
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
    // intro is only an input, so it gets no listener and no slot in the unbinder.
    target.intro = finder.castView(finder.findRequiredView(source, R.id.intro, "field 'intro'"), R.id.intro, "field 'intro'");
    view = finder.findRequiredView(source, R.id.confirm_update, "field 'confirmUpdate' and method 'onClick'");
    target.confirmUpdate = finder.castView(view, R.id.confirm_update, "field 'confirmUpdate'");
    // The listener captures target, so the view is kept here to let unbind remove it.
    unbinder.view2131755342 = view;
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

  protected static class InnerUnbinder<T extends com.evrerel.communitystaff.activity.UpdateIntroActivity> implements Unbinder {
    private T target;

    View view2131755208;

    View view2131755342;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes any repeat call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This runs only through unbind() after its null check, so both stored views come from a
     * completed bind.
     */
    protected void unbind(final T target) {
      view2131755208.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.intro = null;
      view2131755342.setOnClickListener(null);
      target.confirmUpdate = null;
    }
  }
}
