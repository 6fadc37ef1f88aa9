/*
 * Shows and prints quality inspection ("验收单") receipts for a list of records passed in through the
 * Intent. Each record is a map of text fields. onCreate shows the first record in the on-screen
 * table. If the stored printer setting is not 1, it hands the list to PrinterSettingActivity and
 * closes itself. The confirm button starts a background thread that connects to the saved
 * Bluetooth printer address and draws every record onto one tall page, one block per record. The
 * printer address, printer name and paper height are read from HawkSave. The list, the copy count
 * and the paper height are shared between the UI thread and the printing thread.
 */
package com.bellavo.wmstms.printer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * A scanner base activity whose scan callback does nothing here; it only renders and prints the
 * received list.
 */
public class PrinterQutailySheetActivity extends BaseScannerActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.custom_title)
    CustomTitle mCustomTitle;
    @BindView(R.id.edt_printer)
    TextView mEdtPrinter;
    @BindView(R.id.orderCode)
    TextView orderCode;
    @BindView(R.id.vendorName)
    TextView vendorName;
    @BindView(R.id.printer)
    TextView printer;
    @BindView(R.id.originalOrderCode)
    TextView originalOrderCode;
    @BindView(R.id.receipter)
    TextView receipter;
    @BindView(R.id.tv_printer_count)
    TextView tv_printer_count;
    @BindView(R.id.free)
    TextView free;
    @BindView(R.id.skuCode)
    TextView skuCode;
    @BindView(R.id.barCode)
    TextView barCode;
    @BindView(R.id.skuName)
    TextView skuName;
    @BindView(R.id.packageNumber)
    TextView packageNumber;
    @BindView(R.id.skuUnit)
    TextView skuUnit;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.orderQty)
    TextView orderQty;
    @BindView(R.id.receiveQty)
    TextView receiveQty;
    @BindView(R.id.changedMoney)
    TextView changedMoney;
    @BindView(R.id.spotCheckWeight)
    TextView spotCheckWeight;
    @BindView(R.id.poorQualityWeight)
    TextView poorQualityWeight;
    @BindView(R.id.poorQualityRatio)
    TextView poorQualityRatio;
    @BindView(R.id.weightDeductionRatio)
    TextView weightDeductionRatio;
    @BindView(R.id.poorCutPayment)
    TextView poorCutPayment;
    @BindView(R.id.orderPerson)
    TextView orderPerson;
    @BindView(R.id.poorCheckRemark)
    TextView poorCheckRemark;
    @BindView(R.id.delivery)
    TextView delivery;
    @BindView(R.id.checkPerson)
    TextView checkPerson;
    @BindView(R.id.receiveTime)
    TextView receiveTime;

    /**
     * Falls back to an empty string when no saved name exists.
     */
    private String printerName = "";
    /**
     * Bluetooth address passed to connect(); it stays empty if none is saved, and then connect is
     * attempted with "".
     */
    private String address = "";
    /**
     * Replaced at the end of onCreate by the saved height; printNew multiplies it by 28 to get the
     * vertical size of one record block.
     */
    private int paperHeight = AppConstant.DEFAULT_PRINTER_HEIGHT;
    /**
     * Kept as text because it is forwarded as an Intent extra and parsed with Integer.valueOf in
     * allPrinter.
     */
    private String printerCount = "1";
    /**
     * A raw list of Map<String, String> records; it is also passed on to PrinterSettingActivity so
     * that screen can come back with the same data.
     */
    private ArrayList extraList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_qutaily_sheet);
        ButterKnife.bind(this);
        // If the caller sent no "list" extra, this is null and the toString call below throws a
        // NullPointerException.
        extraList = (ArrayList) getIntent().getSerializableExtra("list");
        Log.d("111", "初始化生鲜打印数据-->" + extraList.toString());
        // Only the first record is shown on screen; all records are printed.
        if (extraList.size() != 0) {
            updateTableView((Map<String, String>)extraList.get(0));
        }
        // Any value other than 1 counts as not configured. finish() does not return, so the rest
        // of onCreate still runs on this closing activity.
        if (HawkSave.getInstance().getPrinterSetting() != 1) {
            Intent intent = new Intent(mContext, PrinterSettingActivity.class);
            intent.putExtra("type", "qutailySheet");
            intent.putExtra("count", printerCount);
            intent.putExtra("list", extraList);
            startActivity(intent);
            finish();
        }
        if (HawkSave.getInstance().getPrinterAddress() != null) {
            address = HawkSave.getInstance().getPrinterAddress();
        }
        if (HawkSave.getInstance().getPrinterName() != null) {
            printerName = HawkSave.getInstance().getPrinterName();
        }
        mEdtPrinter.setText(printerName);
        mCustomTitle.setLeftLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // The right title button re-opens printer settings with the same data, whatever the stored
        // setting is.
        mCustomTitle.setRightLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                intent.putExtra("count", printerCount);
                intent.putExtra("type", "qutailySheet");
                intent.putExtra("list", extraList);
                startActivity(intent);
                finish();
            }
        });
        paperHeight = HawkSave.getInstance().getPaperHeight();
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Printing starts only when AppUtility.isFastClick() returns true.
                if (AppUtility.isFastClick()) {
                    showLoading();
                    // Bluetooth connect and print block, so they run off the UI thread; failures
                    // are reported back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            allPrinter();
                        }
                    }).start();
                    // The loading indicator is removed after a fixed 2 seconds, whether or not
                    // printing has finished or failed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 2 * 1000);

                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void handlerScannerCode(String code) {


    }


    /**
     * Runs one printNew per copy. For example, "3" calls it with "1", "2" and "3", and each call
     * connects and sends the whole list again. A count of 0 or less prints nothing, and
     * non-numeric text throws NumberFormatException.
     */
    private void allPrinter() {
        if (Integer.valueOf(printerCount) == 1) {
            printNew(extraList, printerCount);
        } else if (Integer.valueOf(printerCount) > 1) {
            for (int i = 0; i < Integer.valueOf(printerCount); i++) {
                printNew(extraList, String.valueOf(i + 1));
            }
        }
    }

    /**
     * Connects and sends a blank page 668 wide and paperHeight * 10 tall, without drawing
     * anything; on a failed connect it only shows a toast.
     */
    public void print(ArrayList list, String printerCount) {
        zpBluetoothPrinter zpSDK = new zpBluetoothPrinter(this);
        boolean result = zpSDK.connect(address);
        if (result == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "connect fail------", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        try {
            zpSDK.pageSetup(668, paperHeight * 10);
            zpSDK.print(0, 0);
            zpSDK.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            zpSDK.disconnect();
        }

    }

    /**
     * Lays out every record in list on a single page and prints it once. Record i starts at y =
     * paperHeight * 28 * i. For example, with paperHeight 40 each block is 1120 high, and record
     * 1's title sits at 1160. The last line of a block is at offset 800.
     */
    public void printNew(ArrayList<Map<String, String>> list, String printerCount) {
        zpBluetoothPrinter zpSDK = new zpBluetoothPrinter(this);
        if (!zpSDK.connect(address)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "打印机连接失败---", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        try {
            // The page must be tall enough for all blocks, so its height grows with list.size().
            zpSDK.pageSetup(668, paperHeight * 28 * list.size());
            Integer pHeight = paperHeight * 28;
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> m = list.get(i);
                String orderCode = m.get("orderCode");//收货单号
                String vendorName = m.get("vendorName");//发货方
                String printer = m.get("printer");//打印人
                String originalOrderCode = m.get("originalOrderCode");//原始单号
                String receipter = m.get("receipter");//收货方
                String printTimes = String.valueOf(m.get("printTimes"));//打印次数
                // String.valueOf accepts a non-String value here. The text must contain a '.', so
                // "2.0" becomes "2"; with no '.', indexOf gives -1 and substring throws, which the
                // catch below turns into a disconnect.
                printTimes = printTimes.substring(0, printTimes.indexOf("."));
                String free = String.valueOf(m.get("free"));//是否赠品
                // Same truncation as printTimes, so "1.0" becomes "1", which getFree maps to "是".
                free = free.substring(0, free.indexOf("."));
                String skuCode = m.get("skuCode");//商品编码
                String barCode = m.get("barCode");//条形码
                String skuName = m.get("skuName");//商品名称
                String packageNumber = m.get("packageNumber");//规格
                String skuUnit = m.get("skuUnit");//单位
                String price = m.get("price");//单价
                String orderQty = m.get("orderQty");//订单数量
                String receiveQty = m.get("receiveQty");//实收数量
                String changedMoney = m.get("changedMoney");//实收金额
                String spotCheckWeight = m.get("spotCheckWeight");//质检量
                String poorQualityWeight = m.get("poorQualityWeight");//次品量
                String poorQualityRatio = m.get("poorQualityRatio");//次品比例
                String weightDeductionRatio = m.get("weightDeductionRatio");//扣重比例
                String poorCutPayment = m.get("poorCutPayment");//质差扣款
                String orderPerson = m.get("orderPerson");//制单人员
                String poorCheckRemark = m.get("poorCheckRemark");//质检说明
                zpSDK.drawText(240, pHeight * i + 40, "验收单", 2, 0, 1, false, false);

                zpSDK.drawText(20, pHeight * i + 50 + 40, "发货方: " + vendorName, 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 80 + 40, "收货方: " + receipter, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 110 + 40, "打印人: " + printer, 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 140 + 40, "打印日期: " + getCurrentDay(), 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 170 + 40, "关联单号: " + originalOrderCode, 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 200 + 40, "收货单号: " + orderCode, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 230 + 40, "-------------------------------------------------------", 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 260 + 40, "商品名称: " + skuName, 2, 0, 1, false, false);
                zpSDK.drawText(20, pHeight * i + 290 + 40, "单位: " + skuUnit, 2, 0, 0, false, false);
                zpSDK.drawText(320, pHeight * i + 290 + 40, "规格: " + packageNumber, 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 320 + 40, "商品编码: " + skuCode, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 350 + 40, "-------------------------------------------------------", 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 380 + 40, "订单数量: " + orderQty, 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 410 + 40, "实收数量: " + receiveQty, 2, 0, 1, false, false);
                zpSDK.drawText(20, pHeight * i + 440 + 40, "单价: " + price, 2, 0, 1, false, false);
                zpSDK.drawText(320, pHeight * i + 440 + 40, "实收金额: " + changedMoney, 2, 0, 1, false, false);

                zpSDK.drawText(20, pHeight * i + 470 + 40, "是否赠品: " + getFree(free), 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 500 + 40, "质检量: " + spotCheckWeight, 2, 0, 0, false, false);
                zpSDK.drawText(320, pHeight * i + 500 + 40, "次品量: " + poorQualityWeight, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 530 + 40, "次品比例: " + resetNum(poorQualityRatio), 2, 0, 0, false, false);
                zpSDK.drawText(320, pHeight * i + 530 + 40, "扣重比例: " + resetNum(weightDeductionRatio), 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 560 + 40, "质差扣款: " + poorCutPayment, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 590 + 40, "-------------------------------------------------------", 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 620 + 40, "质检说明: " + poorCheckRemark, 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 650 + 40, "-------------------------------------------------------", 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 680 + 40, "制单人员: " + orderPerson, 2, 0, 0, false, false);
                // These signature labels are printed without a value, leaving space to write by
                // hand.
                zpSDK.drawText(320, pHeight * i + 680 + 40, "收货时间:", 2, 0, 0, false, false);

                zpSDK.drawText(20, pHeight * i + 710 + 40, "验收人员:", 2, 0, 0, false, false);
                zpSDK.drawText(320, pHeight * i + 710 + 40, "送货人员:", 2, 0, 0, false, false);
                zpSDK.drawText(20, pHeight * i + 760 + 40, "----------------------------打印次数: " + printTimes + "---------------------------------", 1, 0, 1, false, false);
            }


            // A single print call sends every drawn block at once.
            zpSDK.print(0, 0);

            // The disconnect waits 3 seconds on a Timer thread instead of running right after
            // print().
            TimerTask task = new TimerTask() {
                public void run() {
                    zpSDK.disconnect();
                    this.cancel();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            zpSDK.disconnect();
        }
    }

    /**
     * Uses the device's local time zone, for example 2024-03-05 style output.
     */
    private String getCurrentDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前时间
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Leaves an empty value empty instead of printing a bare "%"; "12.5" becomes "12.5%" and null
     * becomes "null%".
     */
    private String resetNum(String poorQualityRatio) {
        if ("".equals(poorQualityRatio)) {
            return "";
        } else {
            return poorQualityRatio + "%";
        }
    }

    /**
     * Fills the on-screen table from one record. The free field shows the truncated number, such
     * as "1", not the 是/否 text used on paper. The same '.' rule as printNew applies here.
     */
    private void updateTableView(Map<String, String> data) {
        orderCode.setText(data.get("orderCode"));//交接单号
        vendorName.setText(data.get("vendorName"));//发货方
        printer.setText(data.get("printer"));//打印人
        originalOrderCode.setText(data.get("originalOrderCode"));//原始单号
        String printTimes = String.valueOf(data.get("printTimes"));//打印次数
        printTimes = printTimes.substring(0, printTimes.indexOf("."));
        tv_printer_count.setText(printTimes);
        String free = String.valueOf(data.get("free"));//是否赠品
        free = free.substring(0, free.indexOf("."));
        this.free.setText(free);
        skuCode.setText(data.get("skuCode"));//商品编码
        barCode.setText(data.get("barCode"));//条形码
        skuName.setText(data.get("skuName"));//商品名称
        packageNumber.setText(data.get("packageNumber"));//规格
        skuUnit.setText(data.get("skuUnit"));//单位
        price.setText(data.get("price"));//单价
        orderQty.setText(data.get("orderQty"));//订单数量
        receiveQty.setText(data.get("receiveQty"));//实收数量
        changedMoney.setText(data.get("changedMoney"));//实收金额
        spotCheckWeight.setText(data.get("spotCheckWeight"));//质检量
        poorQualityWeight.setText(data.get("poorQualityWeight"));//次品量
        poorQualityRatio.setText(data.get("poorQualityRatio"));//次品比例
        weightDeductionRatio.setText(data.get("weightDeductionRatio"));//扣重比例
        poorCutPayment.setText(data.get("poorCutPayment"));//质差扣款
        orderPerson.setText(data.get("orderPerson"));//制单人员
        poorCheckRemark.setText(data.get("poorCheckRemark"));//质检说明
    }

    /**
     * Only the exact text "1" means yes; "0", empty or null all give "否".
     */
    private String getFree(String free) {
        if ("1".equals(free)) {
            return "是";
        } else {
            return "否";
        }
    }

}
