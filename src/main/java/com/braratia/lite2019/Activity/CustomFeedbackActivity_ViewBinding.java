/*
 * Connects CustomFeedbackActivity's annotated fields to views found under a given root view, and
 * routes clicks on Phone, RightContent, AddPhoto, OK and Back to the activity's single onClick
 * method. Each click listener is a DebouncingOnClickListener, which filters rapid repeated taps
 * before they reach onClick. unbind reverses all of this: it clears the fields and detaches the
 * listeners, and it can succeed only once.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class CustomFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind nulls it, and a null value marks the binding as cleared.
   */
  private CustomFeedbackActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners; Back has no
   * activity field, so backView is its only reference.
   */
  private View phoneView;

  private View rightContentView;

  private View addPhotoView;

  private View okView;

  private View backView;

  public CustomFeedbackActivity_ViewBinding(final CustomFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    // Clickable views are looked up once, cast into the activity field, and the same view then
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.Phone, "field 'phone' and method 'onClick'");
    target.phone = Utils.castView(view, R.id.Phone, "field 'phone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.picCount = Utils.findRequiredViewAsType(source, R.id.PicCount, "field 'picCount'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", EditText.class);
    target.contentCount = Utils.findRequiredViewAsType(source, R.id.ContentCount, "field 'contentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.AddPhoto, "field 'addPhoto' and method 'onClick'");
    target.addPhoto = Utils.castView(view, R.id.AddPhoto, "field 'addPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.picRLayout = Utils.findRequiredViewAsType(source, R.id.PicRLayout, "field 'picRLayout'", RelativeLayout.class);
    target.helpType = Utils.findRequiredViewAsType(source, R.id.HelpType, "field 'helpType'", RadioGroup.class);
    target.contactType = Utils.findRequiredViewAsType(source, R.id.ContactType, "field 'contactType'", RadioGroup.class);
    target.contactContent = Utils.findRequiredViewAsType(source, R.id.ContactContent, "field 'contactContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.OK, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.OK, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back is bound only for its click, with no field assigned.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomFeedbackActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor.
    target.title = null;
    target.phone = null;
    target.rightContent = null;
    target.gridview = null;
    target.picCount = null;
    target.content = null;
    target.contentCount = null;
    target.addPhoto = null;
    target.picRLayout = null;
    target.helpType = null;
    target.contactType = null;
    target.contactContent = null;
    target.ok = null;

    // Detaches the listeners so the views no longer call into the activity.
    phoneView.setOnClickListener(null);
    phoneView = null;
    rightContentView.setOnClickListener(null);
    rightContentView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
