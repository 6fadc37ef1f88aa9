/*
 * Shows one box sticker's code, name, abbreviation and copy count, all read from Intent extras,
 * and prints it on a Bluetooth printer whose address, name and paper height come from HawkSave.
 * When the stored printer setting is not 1, or the title's right button is pressed, the same
 * extras plus a "boxSrickers" type tag go to PrinterSettingActivity and this screen finishes. The
 * confirm button runs allPrinter on a worker thread, which calls print once per copy; each print
 * call opens, fills and closes its own connection.
 */
package com.bellavo.wmstms.printer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevia.scan.base.BaseScannerActivity;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.db.HawkSave;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.widget.CustomTitle;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class PrinterBoxStickersActivity extends BaseScannerActivity {
    @BindView(R.id.custom_title)
    CustomTitle mCustomTitle;
    @BindView(R.id.edt_printer)
    TextView mEdtPrinter;

    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_abbr)
    TextView tv_abbr;
    @BindView(R.id.tv_printer_count)
    TextView tv_printer_count;

    /**
     * Filled from the "code", "name", "abbr" and "count" extras in onCreate; the count stays a
     * string and is parsed only when printing, so a missing or non-numeric count fails on the
     * worker thread rather than here.
     */
    private String code;
    private String name;
    private String abbr;
    private String printerCount;
    private String printerName = "";
    private String address = "";

    private int paperHeight = AppConstant.DEFAULT_PRINTER_HEIGHT;


    @Override
    protected void initView() {

    }

    @Override
    protected void handlerScannerCode(String code) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_box_strickers);
        ButterKnife.bind(this);


        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        abbr = getIntent().getStringExtra("abbr");
        printerCount = getIntent().getStringExtra("count");

        // finish() does not return from onCreate, so the view setup below still runs on this
        // instance before it closes.
        if (HawkSave.getInstance().getPrinterSetting() != 1) {
            Intent lIntent = new Intent(mContext, PrinterSettingActivity.class);
            lIntent.putExtra("type", "boxSrickers");
            lIntent.putExtra("code", code);
            lIntent.putExtra("name", name);
            lIntent.putExtra("abbr", abbr);
            lIntent.putExtra("count", printerCount);
            startActivity(lIntent);
            finish();
        }

        tv_code.setText(code);
        tv_name.setText(name);
        tv_abbr.setText(abbr);
        tv_printer_count.setText(printerCount);

        if (HawkSave.getInstance().getPrinterAddress() != null) {
            address = HawkSave.getInstance().getPrinterAddress();
        }
        if (HawkSave.getInstance().getPrinterName() != null) {
            printerName = HawkSave.getInstance().getPrinterName();
        }
        mEdtPrinter.setText(printerName);
        mCustomTitle.setLeftLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCustomTitle.setRightLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lIntent = new Intent(mContext, PrinterSettingActivity.class);
                lIntent.putExtra("code", code);
                lIntent.putExtra("name", name);
                lIntent.putExtra("abbr", abbr);
                lIntent.putExtra("count", printerCount);
                lIntent.putExtra("type", "boxSrickers");
                startActivity(lIntent);
                finish();
            }
        });

        paperHeight = HawkSave.getInstance().getPaperHeight();
    }


    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Printing starts only when AppUtility.isFastClick() returns true; the Bluetooth
                // work then runs on a new thread, and the loading dialog is dismissed on the main
                // thread after a fixed 2000 ms whether or not printing has finished.
                if (AppUtility.isFastClick()) {

                    showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            allPrinter();

                        }
                    }).start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A count of 1 prints one sticker labelled 1; a count of 3 prints three stickers labelled 1, 2
     * and 3; zero or a negative count prints nothing, and a null or non-numeric count throws
     * NumberFormatException.
     */
    private void allPrinter() {
        if (Integer.valueOf(printerCount) == 1) {
            print(code, name, abbr, printerCount);
        } else if (Integer.valueOf(printerCount) > 1) {
            for (int i = 0; i < Integer.valueOf(printerCount); i++) {
                print(code, name, abbr, String.valueOf(i + 1));
            }
        }
    }


    /**
     * Sets a page 668 wide and 10 * paperHeight tall (a stored height of 30 gives 300), draws a
     * barcode of the code at (20, 30), then four text rows 30 apart from y = 100: code, name,
     * abbreviation and the print-count label with this copy's number.
     */
    public void print(String code, String name, String abbr, String count) {
        zpBluetoothPrinter printer = new zpBluetoothPrinter(this);

        // If drawing or printing throws, the catch still disconnects; a failed connect posts its
        // Toast through runOnUiThread because this method runs on the worker thread.
        if (printer.connect(address)) {
            try {
                printer.pageSetup(668, 10 * paperHeight);
                printer.drawBarCode(20, 30, code, 128, false, 3, 60);

                printer.drawText(20, 100, code, 2, 0, 0, false, false);
                printer.drawText(20, 130, name, 2, 0, 0, false, false);
                printer.drawText(20, 160, abbr, 2, 0, 0, false, false);
                printer.drawText(20, 190, "打印次数  " + count, 2, 0, 0, false, false);
                printer.print(0, 0);
                printer.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
                printer.disconnect();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "connect fail------", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
