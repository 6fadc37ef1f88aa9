/*
 * Shows and prints pre-inspection sheets built from a serializable list of String maps passed in
 * the "list" extra. onCreate fills the on-screen table from the first map only, then either
 * forwards the list to PrinterSettingActivity with a "freshSheet" tag and finishes, or loads the
 * printer address, name and paper height from HawkSave. The confirm button runs allPrinter on a
 * worker thread; it calls printNew once per copy, and each call draws every map onto one tall
 * page, prints it and disconnects three seconds later on a Timer thread.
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

public class PrinterFreshSheetActivity extends BaseScannerActivity {

    @BindView(R.id.custom_title)
    CustomTitle mCustomTitle;
    @BindView(R.id.edt_printer)
    TextView mEdtPrinter;
    @BindView(R.id.printer)
    TextView printer;
    @BindView(R.id.orderCode)
    TextView orderCode;
    @BindView(R.id.vendor)
    TextView vendor;
    @BindView(R.id.originalCode)
    TextView originalCode;
    @BindView(R.id.receipter)
    TextView receipter;
    @BindView(R.id.tv_printer_count)//打印次数
            TextView tv_printer_count;
    @BindView(R.id.skuCode)
    TextView skuCode;
    @BindView(R.id.barCode)
    TextView barCode;
    @BindView(R.id.skuName)
    TextView skuName;
    @BindView(R.id.baseSpecDesc)
    TextView baseSpecDesc;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.orderQty)
    TextView orderQty;
    @BindView(R.id.receiveQty)
    TextView receiveQty;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.ifGift)
    TextView ifGift;
    @BindView(R.id.spotCheckWeight)
    TextView spotCheckWeight;
    @BindView(R.id.poorQualityWeight)
    TextView poorQualityWeight;
    @BindView(R.id.poorQualityRatio)
    TextView poorQualityRatio;
    @BindView(R.id.weightDeductionRatio)
    TextView weightDeductionRatio;
    @BindView(R.id.orderPerson)
    TextView orderPerson;
    @BindView(R.id.receiveTime)
    TextView receiveTime;
    @BindView(R.id.delivery)
    TextView delivery;
    @BindView(R.id.checkPerson)
    TextView checkPerson;

    private String printerName = "";
    private String address = "";
    private int paperHeight = AppConstant.DEFAULT_PRINTER_HEIGHT;

    /**
     * Fixed at "1" and never changed in this class, so allPrinter sends one copy; it is also
     * forwarded as the "count" extra.
     */
    private String printerCount = "1";

    /**
     * Raw list whose items are read as Map<String, String>; replaced in onCreate by the "list"
     * extra and passed unchanged to the settings screen and to printNew.
     */
    private ArrayList extraList = new ArrayList();

    @Override
    protected void initView() {
    }

    @Override
    protected void handlerScannerCode(String code) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_fresh_sheet);
        ButterKnife.bind(this);

        // The extra has to be present: a null list fails at the toString call in the log line.
        extraList = (ArrayList) getIntent().getSerializableExtra("list");
        Log.d("111", "初始化生鲜打印数据-->" + extraList.toString());

        // Only the first record is shown on screen; an empty list leaves every table view blank,
        // and printNew then draws no records.
        if (extraList.size() != 0) {
            updateTableView((Map<String, String>) extraList.get(0));
        }

        // finish() does not return from onCreate, so the printer fields below are still loaded on
        // this instance before it closes.
        if (HawkSave.getInstance().getPrinterSetting() != 1) {
            Intent lIntent = new Intent(mContext, PrinterSettingActivity.class);
            lIntent.putExtra("type", "freshSheet");

            lIntent.putExtra("count", printerCount);
            lIntent.putExtra("list", extraList);

            startActivity(lIntent);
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
            public void onClick(View v) {
                finish();
            }
        });

        // Sends the same count, type tag and list as the redirect above, so the settings screen
        // gets the full record set.
        mCustomTitle.setRightLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lIntent = new Intent(mContext, PrinterSettingActivity.class);

                lIntent.putExtra("count", printerCount);
                lIntent.putExtra("type", "freshSheet");

                lIntent.putExtra("list", extraList);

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
                // Only a true result from AppUtility.isFastClick() starts printing; the Bluetooth
                // work runs on its own thread and the loading dialog closes after a fixed 2000 ms,
                // independent of print completion.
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
     * A count of n repeats printNew n times, each with a new connection and a full page holding
     * every record; zero or a negative count prints nothing.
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


    public void print(ArrayList list, String count) {

        zpBluetoothPrinter printer = new zpBluetoothPrinter(this);

        if (printer.connect(address)) {
            try {
                printer.pageSetup(668, 10 * paperHeight);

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

    /**
     * 新的批量打印
     */
    public void printNew(ArrayList<Map<String, String>> list, String count) {

        // Each record gets a block 28 * paperHeight tall and the page is that times the record
        // count: with a paperHeight of 30 the block is 840, three records give a 2520-tall page,
        // and the second record's title sits at 840 + 40 = 880. Rows inside a block start at y 40
        // and step by 30 up to 750, so a paperHeight of 27 or more (block 756) keeps the last
        // row's start inside its own block.
        zpBluetoothPrinter printer = new zpBluetoothPrinter(this);

        // A failed connect posts its Toast through runOnUiThread because this method runs on the
        // worker thread.
        if (printer.connect(address)) {
            try {
                //设置纸张大小
                printer.pageSetup(668, 28 * paperHeight * list.size());


                //增加偏移位置
                Integer offset = 28 * paperHeight;

                for (int i = 0; i < list.size(); i++) {

                    Map<String, String> map = list.get(i);

                    // Keys missing from the map give null, which the string concatenations below
                    // print as the text "null".
                    String code = map.get("orderCode");
                    String user = map.get("vendor");
                    String userName = map.get("printer");
                    String originalCode = map.get("originalCode");
                    String receipter = map.get("receipter");
                    // String.valueOf turns whatever is stored under printTimes into text, and only
                    // the part before the first "." is kept, so "2.0" becomes "2". A value without
                    // a ".", including a missing key that becomes "null", makes substring throw,
                    // and the catch below then disconnects without printing.
                    String printerTimes = String.valueOf(map.get("printTimes"));
                    String printerTime = printerTimes.substring(0, printerTimes.indexOf("."));
                    String skuCode = map.get("skuCode");
                    String barCode = map.get("barCode");
                    String skuName = map.get("skuName");
                    String baseSpecDesc = map.get("baseSpecDesc");
                    String unit = map.get("unit");
                    String price = map.get("price");
                    String orderQty = map.get("orderQty");
                    String receiveQty = map.get("receiveQty");
                    String money = map.get("money");
                    String ifGift = map.get("ifGift");
                    String spotCheckWeight = map.get("spotCheckWeight");
                    String poorQualityWeight = map.get("poorQualityWeight");
                    String poorQualityRatio = map.get("poorQualityRatio");
                    String weightDeductionRatio = map.get("weightDeductionRatio");
                    String orderPerson = map.get("orderPerson");
                    // These three are always printed with empty values, leaving only their labels
                    // on the sheet.
                    String receiveTime = "";
                    String delivery = "";
                    String checkPerson = "";

                    // Every y is offset * i plus a fixed row position, which places record i
                    // inside its own block; the second column at x 220 shares rows 720 and 750
                    // with the first.
                    printer.drawText(240, offset * i + 40, "预检单", 2, 0, 0, false, false);

                    printer.drawText(20, offset * i + 90, "收货单: " + code, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 120, "发货方: " + user, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 150, "打印人: " + userName, 2, 0, 0, false, false);
                    // The print date is today's date from the device clock, not a value from the
                    // map.
                    printer.drawText(20, offset * i + 180, "打印日期: " + getCurrentDay(), 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 210, "关联单号: " + originalCode, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 240, "收货方: " + receipter, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 270, "打印次数: " + printerTime, 2, 0, 0, false, false);

                    printer.drawText(20, offset * i + 300, "商品编码: " + skuCode, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 330, "商品条码: " + barCode, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 360, "商品名称: " + skuName, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 390, "规格: " + baseSpecDesc, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 420, "单位: " + unit, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 450, "价格: " + price, 2, 0, 0, false, false);

                    printer.drawText(20, offset * i + 480, "订单数量: " + orderQty, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 510, "实收数量: " + receiveQty, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 540, "实收金额: " + money, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 570, "是否赠品: " + ifGift, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 600, "质检量: " + spotCheckWeight, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 630, "次品量: " + poorQualityWeight, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 660, "次品比例: " + poorQualityRatio, 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 690, "扣重比例: " + weightDeductionRatio, 2, 0, 0, false, false);

                    printer.drawText(20, offset * i + 720, "制单人: " + orderPerson, 2, 0, 0, false, false);
                    printer.drawText(220, offset * i + 720, "送货人员:" + delivery + "", 2, 0, 0, false, false);
                    printer.drawText(20, offset * i + 750, "验收人员:" + checkPerson + "", 2, 0, 0, false, false);
                    printer.drawText(220, offset * i + 750, "收货时间:" + receiveTime + "", 2, 0, 0, false, false);


                }
                // All records go out in one print call after the loop, so an exception while
                // drawing any record leaves the whole page unprinted.
                printer.print(0, 0);

                //延时3秒断开连接
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        printer.disconnect();
                        cancel();
                    }
                };
                // The disconnect runs on the Timer's thread 3000 ms after print returns while this
                // method returns at once, so the next copy in allPrinter may open its connection
                // before this one closes.
                Timer timer = new Timer();
                timer.schedule(task, 3000);


            } catch (Exception e1) {
                // On an exception the connection is closed at once rather than after the delay.
                e1.printStackTrace();
                printer.disconnect();
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "打印机连接失败---", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Formats the current device time in yyyy-MM-dd form, using the default locale and time zone.
     */
    private String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Copies the map's values into the table views under the same keys printNew reads; the receive
     * time, delivery and check person views are not filled.
     */
    private void updateTableView(Map<String, String> map) {

        //初始化基本信息
        orderCode.setText(map.get("orderCode"));
        vendor.setText(map.get("vendor"));
        printer.setText(map.get("printer"));
        originalCode.setText(map.get("originalCode"));

        String printerTimes = String.valueOf(map.get("printTimes"));

        // Same integer-part trimming as in printNew, but with no catch here: a printTimes value
        // without a "." throws out of onCreate.
        final String printerTime = printerTimes.substring(0, printerTimes.indexOf("."));


        tv_printer_count.setText(printerTime);


        //商品信息
        skuCode.setText(map.get("skuCode"));
        barCode.setText(map.get("barCode"));
        skuName.setText(map.get("skuName"));
        baseSpecDesc.setText(map.get("baseSpecDesc"));
        unit.setText(map.get("unit"));
        price.setText(map.get("price"));

        //商品汇总信息
        orderQty.setText(map.get("orderQty"));
        receiveQty.setText(map.get("receiveQty"));
        money.setText(map.get("money"));
        ifGift.setText(map.get("ifGift"));
        spotCheckWeight.setText(map.get("spotCheckWeight"));
        poorQualityWeight.setText(map.get("poorQualityWeight"));
        poorQualityRatio.setText(map.get("poorQualityRatio"));
        weightDeductionRatio.setText(map.get("weightDeductionRatio"));
        orderPerson.setText(map.get("orderPerson"));


    }


}
