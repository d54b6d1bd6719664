/*
 * Binds AddAddressActivity's four input views by id and routes clicks on the region row, Next and
 * Finish to the activity's onClick. The clickable views are kept in fields so that unbind can
 * detach their listeners and drop every reference. A null target marks the binding as already
 * cleared.
 */
package com.braratia.lite2019.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite2019.R;

public class AddAddressActivity_ViewBinding implements Unbinder
{
    private AddAddressActivity target;

    private View viewProvinceDistrict;
    private View viewNext;
    private View viewFinish;

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source)
    {
        this.target = target;

        View view;
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
        // One lookup serves both the field and its click handler, so the region row is found once
        // and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.ProvinceDistrict, "field 'provinceDistrict' and method 'onClick'");
        target.provinceDistrict = Utils.castView(view, R.id.ProvinceDistrict, "field 'provinceDistrict'", TextView.class);
        viewProvinceDistrict = view;
        // Debouncing listeners ignore further clicks on any bound view until the main thread has
        // handled the first, so a quick double tap on Next sends one request, not two.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.AddressDetail, "field 'addressDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        AddAddressActivity target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.phone = null;
        target.provinceDistrict = null;
        target.addressDetail = null;
        // Listeners are cleared before the view references are dropped, so the views stop holding
        // the activity through the anonymous listeners.
        viewProvinceDistrict.setOnClickListener(null);
        viewProvinceDistrict = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;

        this.target = null;
    }
}
