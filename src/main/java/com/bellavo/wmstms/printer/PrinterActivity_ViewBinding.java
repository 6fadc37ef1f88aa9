/*
 * ButterKnife binder for PrinterActivity. The constructor looks up each required view under a root
 * view and assigns it to the activity's fields. Clicks on the template icon, the search icon and
 * the confirm button go through debouncing listeners to target.onClick. unbind reverses this by
 * nulling the fields and detaching the listeners, and it may be called only once.
 */
package com.bellavo.wmstms.printer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellavo.wmstms.R;
import com.bellavo.wmstms.widget.CustomTitle;

public class PrinterActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already released.
   */
  private PrinterActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewImgPrinterMould;

  private View viewImgSearch;

  private View viewBtnConfirm;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public PrinterActivity_ViewBinding(PrinterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrinterActivity_ViewBinding(final PrinterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type.
    target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mCustomTitle'", CustomTitle.class);
    target.mEdtPrinter = Utils.findRequiredViewAsType(source, R.id.edt_printer, "field 'mEdtPrinter'", TextView.class);
    target.mEdtPrinterMould = Utils.findRequiredViewAsType(source, R.id.edt_printer_mould, "field 'mEdtPrinterMould'", EditText.class);
    target.list_printer_mould = Utils.findRequiredViewAsType(source, R.id.list_printer_mould, "field 'list_printer_mould'", ListView.class);
    target.mEdtGoodsInfo = Utils.findRequiredViewAsType(source, R.id.edt_goods_info, "field 'mEdtGoodsInfo'", EditText.class);
    target.list_wait_printer = Utils.findRequiredViewAsType(source, R.id.list_wait_printer, "field 'list_wait_printer'", ListView.class);
    target.list_goods_info = Utils.findRequiredViewAsType(source, R.id.list_goods_info, "field 'list_goods_info'", ListView.class);
    view = Utils.findRequiredView(source, R.id.img_printer_mould, "method 'onClick'");
    viewImgPrinterMould = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    viewImgSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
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
    PrinterActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mCustomTitle = null;
    target.mEdtPrinter = null;
    target.mEdtPrinterMould = null;
    target.list_printer_mould = null;
    target.mEdtGoodsInfo = null;
    target.list_wait_printer = null;
    target.list_goods_info = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    viewImgPrinterMould.setOnClickListener(null);
    viewImgPrinterMould = null;
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
