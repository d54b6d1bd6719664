/*
 * Connects an ExchangeCash2Activity to its layout. The constructor finds each required view in the
 * source hierarchy and stores six TextViews into the activity's fields. It also gives six views a
 * debounced click listener, and every listener forwards to the activity's single onClick. Three of
 * the clickable views are also stored in fields; Back, WeekRank and MonthRank are click targets
 * only. unbind undoes this once: it clears the fields and listeners and drops its own references,
 * and a second call throws.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

/**
 * Class for bindings of ExchangeCash2 activity.
 */
public class ExchangeCash2Activity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a later unbind call detects
     * that the bindings are already gone.
     */
    private ExchangeCash2Activity target;

    /**
     * Each clickable view is kept here so that unbind can remove its listener. For Back, WeekRank
     * and MonthRank these fields are the only references held, since the activity has no field for
     * them.
     */
    private View exchangeCashView;
    private View exchangeRecordView;
    private View monthRankView;

    private View weekRankView;
    private View rightContentView;
    private View backView;

    public ExchangeCash2Activity_ViewBinding(ExchangeCash2Activity target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView raises an error, and the
        // description string names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.ExchangeCashTV, "field 'exchangeCashTV' and method 'onClick'");
        target.exchangeCashTV = Utils.castView(view, R.id.ExchangeCashTV, "field 'exchangeCashTV'", TextView.class);
        exchangeCashView = view;

        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap reaches onClick only once; the activity tells the sources apart
        // by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.ExchangeRecordTV, "field 'exchangeRecordTV' and method 'onClick'");
        target.exchangeRecordTV = Utils.castView(view, R.id.ExchangeRecordTV, "field 'exchangeRecordTV'", TextView.class);
        exchangeRecordView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
        target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
        rightContentView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The icons and the title take no clicks, so the lookup and the cast are done in one call
        // and nothing is kept for unbind.
        target.exchangeCashIcon = Utils.findRequiredViewAsType(source, R.id.ExchangeCashIcon, "field 'exchangeCashIcon'", TextView.class);
        target.exchangeRecordIcon = Utils.findRequiredViewAsType(source, R.id.ExchangeRecordIcon, "field 'exchangeRecordIcon'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);

        // Back has no activity field; it is found only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.WeekRank, "method 'onClick'");
        weekRankView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.MonthRank, "method 'onClick'");
        monthRankView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading the field into a local lets the field be cleared first while the activity's
        // fields are still reachable.
        ExchangeCash2Activity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.exchangeCashTV = null;
            target.exchangeRecordTV = null;
            target.rightContent = null;
            target.exchangeCashIcon = null;
            target.exchangeRecordIcon = null;
            target.title = null;

            // Listeners are removed before the references are dropped, so the views no longer hold
            // callbacks that point at the activity.
            exchangeCashView.setOnClickListener(null);
            exchangeCashView = null;
            exchangeRecordView.setOnClickListener(null);
            exchangeRecordView = null;
            rightContentView.setOnClickListener(null);
            rightContentView = null;
            backView.setOnClickListener(null);
            backView = null;
            weekRankView.setOnClickListener(null);
            weekRankView = null;
            monthRankView.setOnClickListener(null);
            monthRankView = null;
        }
    }
}
