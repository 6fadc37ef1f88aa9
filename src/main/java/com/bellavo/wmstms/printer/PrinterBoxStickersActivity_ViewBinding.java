/*
 * Binds the activity's annotated view fields to views found by id under a root view, and routes
 * clicks on the confirm button to the activity's onClick through a debouncing listener. unbind
 * clears those fields and the listener, and can be called only once.
 */
package com.bellavo.wmstms.printer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.widget.CustomTitle;

public class PrinterBoxStickersActivity_ViewBinding implements Unbinder {
    private PrinterBoxStickersActivity target;

    private View viewBtnConfirm;

    public PrinterBoxStickersActivity_ViewBinding(PrinterBoxStickersActivity target) {
        // Uses the window's decor view as the root, so every bound id has to be in the activity's
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public PrinterBoxStickersActivity_ViewBinding(final PrinterBoxStickersActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException when the id is missing or the view has another
        // type, naming the field in the message.
        target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mCustomTitle'", CustomTitle.class);
        target.mEdtPrinter = Utils.findRequiredViewAsType(source, R.id.edt_printer, "field 'mEdtPrinter'", TextView.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_abbr = Utils.findRequiredViewAsType(source, R.id.tv_abbr, "field 'tv_abbr'", TextView.class);
        target.tv_printer_count = Utils.findRequiredViewAsType(source, R.id.tv_printer_count, "field 'tv_printer_count'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        // Kept so unbind can detach the click listener.
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrinterBoxStickersActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomTitle = null;
        target.mEdtPrinter = null;
        target.tv_code = null;
        target.tv_name = null;
        target.tv_abbr = null;
        target.tv_printer_count = null;

        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
