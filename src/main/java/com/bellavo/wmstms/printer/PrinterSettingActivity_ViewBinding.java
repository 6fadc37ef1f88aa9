/*
 * Connects PrinterSettingActivity's layout to its fields and click handler in the ButterKnife
 * style, and later removes that connection. The constructor looks up each required view by id. It
 * stores eight of them in the activity's fields and wraps four clickable ones in debouncing
 * listeners, keeping those four so unbind() can detach them. Call unbind() at most once;
 * afterwards the activity's view fields are null.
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

/**
 * Binds PrinterSettingActivity's views into its fields and sends the clicks of the confirm button,
 * the printer picker, the template picker and the test-print row to target.onClick.
 */
public class PrinterSettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(); the null value marks the binding as cleared.
   */
  private PrinterSettingActivity target;

  /**
   * The four clickable views are kept only so unbind() can remove their listeners.
   */
  private View viewBtnConfirmSetting;

  private View viewImg;

  private View viewImgPrinterMould;

  private View viewRlPrinterTest;

  public PrinterSettingActivity_ViewBinding(PrinterSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PrinterSettingActivity_ViewBinding(final PrinterSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error message.
    target.mCustomTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mCustomTitle'", CustomTitle.class);
    target.edt_printer_mould = Utils.findRequiredViewAsType(source, R.id.edt_printer_mould, "field 'edt_printer_mould'", EditText.class);
    target.edt_default_printer = Utils.findRequiredViewAsType(source, R.id.edt_default_printer, "field 'edt_default_printer'", EditText.class);
    target.edit_printer_paper = Utils.findRequiredViewAsType(source, R.id.edit_printer_paper, "field 'edit_printer_paper'", EditText.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
    target.list_printer_mould = Utils.findRequiredViewAsType(source, R.id.list_printer_mould, "field 'list_printer_mould'", ListView.class);
    target.tv_printer1 = Utils.findRequiredViewAsType(source, R.id.tv_printer1, "field 'tv_printer1'", TextView.class);
    target.tv_default_printer = Utils.findRequiredViewAsType(source, R.id.tv_default_printer, "field 'tv_default_printer'", TextView.class);
    // Looked up as a plain View because only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.btn_confirm_setting, "method 'onClick'");
    viewBtnConfirmSetting = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the first, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four views share target.onClick, which must tell them apart by the clicked view's
        // id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_printer_mould, "method 'onClick'");
    viewImgPrinterMould = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_printer_test, "method 'onClick'");
    viewRlPrinterTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PrinterSettingActivity target = this.target;
    // A second unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any second call fails the null check above.
    this.target = null;

    // After unbinding, the activity holds no view references; touching these fields then throws
    // NullPointerException.
    target.mCustomTitle = null;
    target.edt_printer_mould = null;
    target.edt_default_printer = null;
    target.edit_printer_paper = null;
    target.list_view = null;
    target.list_printer_mould = null;
    target.tv_printer1 = null;
    target.tv_default_printer = null;

    // Removing the listeners stops the views from holding anonymous listeners that still refer to
    // the activity.
    viewBtnConfirmSetting.setOnClickListener(null);
    viewBtnConfirmSetting = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewImgPrinterMould.setOnClickListener(null);
    viewImgPrinterMould = null;
    viewRlPrinterTest.setOnClickListener(null);
    viewRlPrinterTest = null;
  }
}
