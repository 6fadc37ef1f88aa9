/*
 * Connects a PrinterQutailySheetActivity's view fields to the widgets in its layout, sends taps on
 * the confirm button to the activity's onClick, and undoes both on unbind. The one-argument
 * constructor uses the window's decor view as the root to search. The two-argument constructor
 * looks up each id under that root, checks the view's type and assigns it to the matching activity
 * field. The binding keeps the target and the confirm button so that unbind can null every field
 * and detach the listener; unbind works once, and a second call throws.
 */
package com.bellavo.wmstms.printer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.widget.CustomTitle;

public class PrinterQutailySheetActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind, which sets it to null; that null is the only sign that the
     * bindings were already cleared.
     */
    private PrinterQutailySheetActivity target;
    /**
     * Kept only so that unbind can remove the click listener it installed.
     */
    private View viewBtnConfirm;

    public PrinterQutailySheetActivity_ViewBinding(PrinterQutailySheetActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the content layout
        // are found; this has to run after the layout is set, because a required view that is
        // absent makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public PrinterQutailySheetActivity_ViewBinding(final PrinterQutailySheetActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, and the
        // quoted text names the field in that error; the lookups run in the same order as the
        // fields are cleared in unbind.
        target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mCustomTitle'", CustomTitle.class);
        target.mEdtPrinter = Utils.findRequiredViewAsType(source, R.id.edt_printer, "field 'mEdtPrinter'", TextView.class);
        target.orderCode = Utils.findRequiredViewAsType(source, R.id.orderCode, "field 'orderCode'", TextView.class);
        target.vendorName = Utils.findRequiredViewAsType(source, R.id.vendorName, "field 'vendorName'", TextView.class);
        target.printer = Utils.findRequiredViewAsType(source, R.id.printer, "field 'printer'", TextView.class);
        target.originalOrderCode = Utils.findRequiredViewAsType(source, R.id.originalOrderCode, "field 'originalOrderCode'", TextView.class);
        target.receipter = Utils.findRequiredViewAsType(source, R.id.receipter, "field 'receipter'", TextView.class);
        target.tv_printer_count = Utils.findRequiredViewAsType(source, R.id.tv_printer_count, "field 'tv_printer_count'", TextView.class);
        target.skuCode = Utils.findRequiredViewAsType(source, R.id.skuCode, "field 'skuCode'", TextView.class);
        target.barCode = Utils.findRequiredViewAsType(source, R.id.barCode, "field 'barCode'", TextView.class);
        target.skuName = Utils.findRequiredViewAsType(source, R.id.skuName, "field 'skuName'", TextView.class);
        target.packageNumber = Utils.findRequiredViewAsType(source, R.id.packageNumber, "field 'packageNumber'", TextView.class);
        target.skuUnit = Utils.findRequiredViewAsType(source, R.id.skuUnit, "field 'skuUnit'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.orderQty = Utils.findRequiredViewAsType(source, R.id.orderQty, "field 'orderQty'", TextView.class);
        target.receiveQty = Utils.findRequiredViewAsType(source, R.id.receiveQty, "field 'receiveQty'", TextView.class);
        target.changedMoney = Utils.findRequiredViewAsType(source, R.id.changedMoney, "field 'changedMoney'", TextView.class);
        target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
        target.spotCheckWeight = Utils.findRequiredViewAsType(source, R.id.spotCheckWeight, "field 'spotCheckWeight'", TextView.class);
        target.poorQualityWeight = Utils.findRequiredViewAsType(source, R.id.poorQualityWeight, "field 'poorQualityWeight'", TextView.class);
        target.poorQualityRatio = Utils.findRequiredViewAsType(source, R.id.poorQualityRatio, "field 'poorQualityRatio'", TextView.class);
        target.weightDeductionRatio = Utils.findRequiredViewAsType(source, R.id.weightDeductionRatio, "field 'weightDeductionRatio'", TextView.class);
        target.poorCutPayment = Utils.findRequiredViewAsType(source, R.id.poorCutPayment, "field 'poorCutPayment'", TextView.class);
        target.orderPerson = Utils.findRequiredViewAsType(source, R.id.orderPerson, "field 'orderPerson'", TextView.class);
        target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'delivery'", TextView.class);
        target.checkPerson = Utils.findRequiredViewAsType(source, R.id.checkPerson, "field 'checkPerson'", TextView.class);
        target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receiveTime, "field 'receiveTime'", TextView.class);
        target.poorCheckRemark = Utils.findRequiredViewAsType(source, R.id.poorCheckRemark, "field 'poorCheckRemark'", TextView.class);
        View view;
        // Only a plain View is needed here because the button is used just to attach a listener,
        // so no type check is made.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        viewBtnConfirm = view;
        // The ButterKnife debouncing listener ignores further clicks until the current one has
        // been handled and clicks are re-enabled on the main thread, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through so the activity's onClick can branch on its
                // id.
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrinterQutailySheetActivity target = this.target;
        // A second unbind finds target already null and fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first means a repeat call hits the check above even if the
        // steps below throw.
        this.target = null;

        // After this point the activity holds no references to the bound views, so none of them
        // can be used again without binding anew.
        target.mCustomTitle = null;
        target.mEdtPrinter = null;
        target.orderCode = null;
        target.vendorName = null;
        target.printer = null;
        target.originalOrderCode = null;
        target.receipter = null;
        target.tv_printer_count = null;
        target.skuCode = null;
        target.barCode = null;
        target.skuName = null;
        target.packageNumber = null;
        target.skuUnit = null;
        target.price = null;
        target.orderQty = null;
        target.receiveQty = null;
        target.changedMoney = null;
        target.free = null;
        target.spotCheckWeight = null;
        target.poorQualityWeight = null;
        target.poorQualityRatio = null;
        target.weightDeductionRatio = null;
        target.poorCutPayment = null;
        target.orderPerson = null;
        target.delivery = null;
        target.checkPerson = null;
        target.receiveTime = null;
        target.poorCheckRemark = null;

        // Removing the listener drops the anonymous class that captured the activity, so the
        // button no longer keeps it reachable.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
