/*
 * Finds the GoldNum TextView in the source view and assigns it to the popup's goldNum field.
 * unbind clears that field and throws if it runs a second time.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class ArticleGold2Activity_ViewBinding implements Unbinder {
  private ArticleGold2Activity target;

  public ArticleGold2Activity_ViewBinding(ArticleGold2Activity target, View source) {
    this.target = target;

    target.goldNum = Utils.findRequiredViewAsType(source, R.id.GoldNum, "field 'goldNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleGold2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldNum = null;
  }
}
