/*
 * Connects a PrinterFreshSheetActivity to the views of its layout and undoes that connection
 * later. The constructor looks up each required view by id, stores it in the matching field of the
 * activity, and routes clicks on the confirm button to the activity's onClick. The constructor
 * must run after the layout is set, because every lookup expects its view to be there. unbind()
 * clears the same fields and the listener, and it may be called only once.
 */
package com.bellavo.wmstms.printer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.widget.CustomTitle;

public class PrinterFreshSheetActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is also how a second unbind() is
   * detected.
   */
  private PrinterFreshSheetActivity target;

  /**
   * Kept only so that unbind() can remove the click listener it set.
   */
  private View viewBtnConfirm;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole window content. This must
   * run after setContentView, or the required lookups below fail.
   */
  public PrinterFreshSheetActivity_ViewBinding(PrinterFreshSheetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the activity's fields in place and returns nothing to the activity; this binding object
   * holds the only reference needed to undo it.
   */
  public PrinterFreshSheetActivity_ViewBinding(final PrinterFreshSheetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not under source or the view is not of the requested class;
    // the quoted text names the field in that error.
    target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mCustomTitle'", CustomTitle.class);
    target.mEdtPrinter = Utils.findRequiredViewAsType(source, R.id.edt_printer, "field 'mEdtPrinter'", TextView.class);
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.orderCode, "field 'orderCode'", TextView.class);
    target.vendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'vendor'", TextView.class);
    target.printer = Utils.findRequiredViewAsType(source, R.id.printer, "field 'printer'", TextView.class);
    target.originalCode = Utils.findRequiredViewAsType(source, R.id.originalCode, "field 'originalCode'", TextView.class);
    target.receipter = Utils.findRequiredViewAsType(source, R.id.receipter, "field 'receipter'", TextView.class);
    target.tv_printer_count = Utils.findRequiredViewAsType(source, R.id.tv_printer_count, "field 'tv_printer_count'", TextView.class);
    target.skuCode = Utils.findRequiredViewAsType(source, R.id.skuCode, "field 'skuCode'", TextView.class);
    target.barCode = Utils.findRequiredViewAsType(source, R.id.barCode, "field 'barCode'", TextView.class);
    target.skuName = Utils.findRequiredViewAsType(source, R.id.skuName, "field 'skuName'", TextView.class);
    target.baseSpecDesc = Utils.findRequiredViewAsType(source, R.id.baseSpecDesc, "field 'baseSpecDesc'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.orderQty = Utils.findRequiredViewAsType(source, R.id.orderQty, "field 'orderQty'", TextView.class);
    target.receiveQty = Utils.findRequiredViewAsType(source, R.id.receiveQty, "field 'receiveQty'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.ifGift = Utils.findRequiredViewAsType(source, R.id.ifGift, "field 'ifGift'", TextView.class);
    target.spotCheckWeight = Utils.findRequiredViewAsType(source, R.id.spotCheckWeight, "field 'spotCheckWeight'", TextView.class);
    target.poorQualityWeight = Utils.findRequiredViewAsType(source, R.id.poorQualityWeight, "field 'poorQualityWeight'", TextView.class);
    target.poorQualityRatio = Utils.findRequiredViewAsType(source, R.id.poorQualityRatio, "field 'poorQualityRatio'", TextView.class);
    target.weightDeductionRatio = Utils.findRequiredViewAsType(source, R.id.weightDeductionRatio, "field 'weightDeductionRatio'", TextView.class);
    target.orderPerson = Utils.findRequiredViewAsType(source, R.id.orderPerson, "field 'orderPerson'", TextView.class);
    target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'delivery'", TextView.class);
    target.checkPerson = Utils.findRequiredViewAsType(source, R.id.checkPerson, "field 'checkPerson'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receiveTime, "field 'receiveTime'", TextView.class);
    // The button needs no field on the activity; only its click is wired, so a plain View lookup
    // is enough.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    viewBtnConfirm = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one fast double tap calls
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, so the activity's onClick can branch on its id.
        target.onClick(clicked);
      }
    });
  }

  /**
   * Detaches the activity from its views, for example when it is destroyed, so the binding keeps
   * no views or activity alive.
   */
  @Override
  public void unbind() {
    PrinterFreshSheetActivity target = this.target;
    // A second call fails fast here rather than writing to a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the object counts as unbound even if a later step throws.
    this.target = null;

    target.mCustomTitle = null;
    target.mEdtPrinter = null;
    target.orderCode = null;
    target.vendor = null;
    target.printer = null;
    target.originalCode = null;
    target.receipter = null;
    target.tv_printer_count = null;
    target.skuCode = null;
    target.barCode = null;
    target.skuName = null;
    target.baseSpecDesc = null;
    target.unit = null;
    target.price = null;
    target.orderQty = null;
    target.receiveQty = null;
    target.money = null;
    target.ifGift = null;
    target.spotCheckWeight = null;
    target.poorQualityWeight = null;
    target.poorQualityRatio = null;
    target.weightDeductionRatio = null;
    target.orderPerson = null;
    target.delivery = null;
    target.checkPerson = null;
    target.receiveTime = null;

    // Removes the listener, whose anonymous class holds the activity, so the button no longer
    // references it.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
