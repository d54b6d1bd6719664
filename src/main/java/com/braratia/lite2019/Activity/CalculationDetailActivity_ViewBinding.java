/*
 * Connects CalculationDetailActivity's view fields and its click handler to the views under
 * source. Each required view is looked up by id and cast to the field's type, and Arrow and Back
 * get debouncing listeners that both forward to target.onClick. unbind undoes all of this and may
 * run only once.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class CalculationDetailActivity_ViewBinding implements Unbinder {
    private CalculationDetailActivity target;

    /**
     * Both are kept only so that unbind can remove their listeners.
     */
    private View arrowView;
    private View backView;

    public CalculationDetailActivity_ViewBinding(final CalculationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.aNum = Utils.findRequiredViewAsType(source, R.id.ANum, "field 'aNum'", TextView.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", ListView.class);
        target.bNum = Utils.findRequiredViewAsType(source, R.id.BNum, "field 'bNum'", TextView.class);
        target.resultNum = Utils.findRequiredViewAsType(source, R.id.ResultNum, "field 'resultNum'", TextView.class);
        // Arrow is both a field and a click target, so it is looked up once, then cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.Arrow, "field 'arrow' and method 'onClick'");
        target.arrow = Utils.castView(view, R.id.Arrow, "field 'arrow'", TextView.class);
        arrowView = view;
        // The listener forwards the clicked view, so onClick tells Arrow and Back apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.timeTip = Utils.findRequiredViewAsType(source, R.id.TimeTip, "field 'timeTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CalculationDetailActivity target = this.target;
        // A second call throws, because target has already been set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so that it no longer holds the views after
        // unbinding.
        target.title = null;
        target.aNum = null;
        target.dataList = null;
        target.bNum = null;
        target.resultNum = null;
        target.arrow = null;
        target.timeTip = null;

        arrowView.setOnClickListener(null);
        arrowView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
