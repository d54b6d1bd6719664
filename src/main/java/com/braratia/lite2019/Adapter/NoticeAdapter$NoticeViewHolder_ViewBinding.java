/*
 * Fills the view fields of a NoticeAdapter.NoticeViewHolder from an inflated notice row and can
 * later clear them. The constructor does every lookup at once, so the holder's fields are ready
 * before any data is written into them. unbind is a one-shot call that drops both the holder link
 * and its view references.
 */
package com.braratia.lite2019.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class NoticeAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.NoticeViewHolder holder;

  public NoticeAdapter$NoticeViewHolder_ViewBinding(NoticeAdapter.NoticeViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws, naming the field, if the row lacks the id or the view has another type,
    // so item_notice must hold all five ids.
    holder.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    holder.titleIcon = Utils.findRequiredViewAsType(source, R.id.TitleIcon, "field 'titleIcon'", ImageView.class);
    holder.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", TextView.class);
    holder.detail = Utils.findRequiredViewAsType(source, R.id.Detail, "field 'detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeAdapter.NoticeViewHolder holder = this.holder;
    // A second unbind finds the link already null and throws rather than clearing twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.time = null;
    holder.title = null;
    holder.titleIcon = null;
    holder.content = null;
    holder.detail = null;
  }
}
