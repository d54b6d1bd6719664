/*
 * Connects a MainActivity to the views of its inflated layout and later releases them. The
 * constructor finds nine views by id under the source view, checks each against its expected
 * widget type and stores it in the matching activity field. unbind sets the same fields back to
 * null and can run once per binding object.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Each lookup throws an exception naming the field if the id is absent from source or the view
     * has another type, so a layout missing any of the nine ids stops the binding at that line.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mainActivity_Llayouts = Utils.findRequiredViewAsType(source, R.id.MainActivity_Llayouts, "field 'mainActivity_Llayouts'", LinearLayout.class);
        target.firtPage = Utils.findRequiredViewAsType(source, R.id.FirstPage, "field 'firtPage'", ImageView.class);
        target.workOrder = Utils.findRequiredViewAsType(source, R.id.WorkOrder, "field 'workOrder'", ImageView.class);
        target.plan = Utils.findRequiredViewAsType(source, R.id.Plan, "field 'plan'", ImageView.class);
        target.firstPage_Tip = Utils.findRequiredViewAsType(source, R.id.FirstPage_Tip, "field 'firstPage_Tip'", TextView.class);
        target.workOrder_Tip = Utils.findRequiredViewAsType(source, R.id.WorkOrder_Tip, "field 'workOrder_Tip'", TextView.class);
        target.plan_Tip = Utils.findRequiredViewAsType(source, R.id.Plan_Tip, "field 'plan_Tip'", TextView.class);
        target.sign_Tip = Utils.findRequiredViewAsType(source, R.id.Sign_Tip, "field 'sign_Tip'", TextView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.Sign, "field 'sign'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The first call nulls target, so a second unbind fails this check instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainActivity_Llayouts = null;
        target.firtPage = null;
        target.workOrder = null;
        target.plan = null;
        target.firstPage_Tip = null;
        target.workOrder_Tip = null;
        target.plan_Tip = null;
        target.sign_Tip = null;
        target.sign = null;
    }
}
