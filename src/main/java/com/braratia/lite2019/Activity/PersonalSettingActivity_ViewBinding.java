/*
 * Binds a PersonalSettingActivity to its layout. The constructor looks up eight display views by
 * id and stores them in the activity's fields. It then finds nine tappable views (Back, the photo,
 * sex, name, birthday, hobby, education and profession rows, and Commit), keeps each one, and
 * sends their taps through debouncing listeners to the activity's single onClick. unbind reverses
 * all of this once: it clears the activity fields, detaches each listener and drops the kept
 * views.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;
import com.braratia.lite2019.View.CircleImageView;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that as the marker that bindings are
   * gone.
   */
  private PersonalSettingActivity target;

  /**
   * Each tappable view is kept in its own field so that unbind can remove its click listener
   * later.
   */
  private View backView;

  private View photoLayoutView;

  private View sexLayoutView;

  private View nameLayoutView;

  private View birthdayLayoutView;

  private View hobbyLayoutView;

  private View educationLayoutView;

  private View professionLayoutView;

  private View commitView;

  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.Photo, "field 'photo'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.Sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.Birthday, "field 'birthday'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.Education, "field 'education'", TextView.class);
    target.profession = Utils.findRequiredViewAsType(source, R.id.Profession, "field 'profession'", TextView.class);
    target.interests = Utils.findRequiredViewAsType(source, R.id.Interests, "field 'interests'", TextView.class);
    // The quoted "method 'onClick'" names the target method in the error raised when this id is
    // missing.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    // A debouncing listener ignores a second tap that arrives before the first has been handled,
    // so one fast double tap triggers only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onClick, which must tell the source apart by the view's
        // id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.PhotoLLayout, "method 'onClick'");
    photoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.SexRLayout, "method 'onClick'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.NameRLayout, "method 'onClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.BirthdayRLayout, "method 'onClick'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.HobbyRLayout, "method 'onClick'");
    hobbyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.EducationRLayout, "method 'onClick'");
    educationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ProfessionRLayout, "method 'onClick'");
    professionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Commit is bound last; it takes the same shared onClick path as the eight views above it.
    view = Utils.findRequiredView(source, R.id.Commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any work, so a second unbind
    // call throws instead of clearing views twice.
    PersonalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbind.
    target.title = null;
    target.photo = null;
    target.name = null;
    target.sex = null;
    target.birthday = null;
    target.education = null;
    target.profession = null;
    target.interests = null;

    // Each listener is detached before its view is dropped, so the listener can no longer reach
    // the activity through the view.
    backView.setOnClickListener(null);
    backView = null;
    photoLayoutView.setOnClickListener(null);
    photoLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    hobbyLayoutView.setOnClickListener(null);
    hobbyLayoutView = null;
    educationLayoutView.setOnClickListener(null);
    educationLayoutView = null;
    professionLayoutView.setOnClickListener(null);
    professionLayoutView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
