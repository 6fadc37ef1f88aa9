/*
 * Lets the user pick a paired Bluetooth printer, a print template and a paper height, saves them
 * through HawkSave, and then opens the printing screen chosen by the "type" extra. initData reads
 * the extras (type, code, name, abbr, count, list) and loads the saved printer, height and
 * template. Until a settings save has been recorded, it first opens the system Bluetooth settings
 * screen. Picking a device or template in the two lists updates the shared fields
 * selectedBDAddress, printerName, printerMould and type. The confirm button then saves these and
 * uses type to choose the next activity. The test row prints a sample label from a background
 * thread through the zpSDK printer, using the current address and pageHeight.
 */
package com.bellavo.wmstms.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevia.scan.base.BaseActivity;
import com.bellavo.wmstms.MainApplication;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.db.HawkSave;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.printer.adapter.AutoCompleteAdapter;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.InputMethodUtil;
import com.bellavo.wmstms.widget.CustomTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class PrinterSettingActivity extends BaseActivity {

    @BindView(R.id.custom_title)
    CustomTitle mCustomTitle;
    @BindView(R.id.edt_printer_mould)
    EditText edt_printer_mould;
    @BindView(R.id.edt_default_printer)
    EditText edt_default_printer;
    @BindView(R.id.edit_printer_paper)
    EditText edit_printer_paper;
    @BindView(R.id.list_view)
    ListView list_view;
    @BindView(R.id.list_printer_mould)
    ListView list_printer_mould;
    @BindView(R.id.tv_printer1)
    TextView tv_printer1;
    @BindView(R.id.tv_default_printer)
    TextView tv_default_printer;

    /**
     * One map per paired device, with keys DeviceName and BDAddress; it is filled in the same loop
     * as mData, so a tapped row index finds the matching address.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Device names shown in list_view; they are kept in the same order as list.
     */
    private List<String> mData = new ArrayList<String>();
    /**
     * Templates offered in list_printer_mould; initData adds one entry based on type.
     */
    private List<String> printerMouldList = new ArrayList<>();
    /**
     * Last navigation intent built by the back handler or the confirm button.
     */
    private Intent intent = null;

    //新鲜组发货的扩展信息传递
    private ArrayList extraList = new ArrayList();
    //新鲜组发货打印纸高度
    private int pageHeight = AppConstant.DEFAULT_PRINTER_HEIGHT;
    /**
     * Recreated on every call to listBluetoothDevice.
     */
    private AutoCompleteAdapter mAdapter;
    private AutoCompleteAdapter mMouldAdapter;
    /**
     * Set in listBluetoothDevice; it stays null when the device has no Bluetooth adapter.
     */
    public static BluetoothAdapter myBluetoothAdapter;
    /**
     * Chooses the screen opened on back or confirm ("printer", "boxSrickers", "freshSheet" or
     * "qutailySheet"); setActivityTypeByMould can overwrite it.
     */
    private String type;
    private String code;
    private String name;
    private String abbr;
    private String printerCount;
    private String printerName;
    private String printerMould;
    /**
     * Comes from the saved address or from the tapped row; print refuses to connect while it is
     * null.
     */
    public String selectedBDAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initView() {
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        abbr = getIntent().getStringExtra("abbr");
        printerCount = getIntent().getStringExtra("count");
        extraList = (ArrayList) getIntent().getSerializableExtra("list");
        // The back arrow returns to the screen that matches type and passes on what the caller
        // supplied: box stickers get code, name, abbr and count, and both sheet screens get the
        // list. With any other type it just finishes.
        mCustomTitle.setLeftLayoutClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null && type.equals("printer")) {
                    intent = new Intent(mContext, PrinterActivity.class);
                    startActivity(intent);
                } else if (type != null && type.equals("boxSrickers")) {
                    intent = new Intent(mContext, PrinterBoxStickersActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("name", name);
                    intent.putExtra("abbr", abbr);
                    intent.putExtra("count", printerCount);
                    startActivity(intent);
                } else if (type != null && type.equals("freshSheet")) {
                    //直接返回，不选择打印机时，进入发货单打印界面，此处触发信息需要进行掺入
                    Log.d("111", "打印设置返回键点击触发信息-->" + extraList.toString());
                    intent = new Intent(mContext, PrinterFreshSheetActivity.class);
                    intent.putExtra("list", extraList);
                    startActivity(intent);
                } else if (type != null && type.equals("qutailySheet")) {
                    //直接返回，不选择打印机时，进入验收单打印界面，此处触发信息需要进行掺入
                    Log.d("111", "打印设置返回键点击触发信息-->" + extraList.toString());
                    intent = new Intent(mContext, PrinterQutailySheetActivity.class);
                    intent.putExtra("list", extraList);
                    startActivity(intent);
                }
                finish();
            }
        });
        // The red asterisk is added through HTML markup so that only that character is colored.
        tv_default_printer.setText(Html.fromHtml("选择打印机<font color='#ff1a1a'>*</font>"));//设置部分字体颜色

        // The confirm button saves 1 here, so until the user has confirmed once, each opening also
        // sends them to the system Bluetooth settings screen to pair a printer.
        if (HawkSave.getInstance().getPrinterSetting() != 1){
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.putExtra("extra_prefs_show_button_bar", true);
            intent.putExtra("extra_prefs_set_next_text", "完成");
            intent.putExtra("extra_prefs_set_back_text", "返回");
            Log.d("111", "跳转蓝牙打印触发信息-->" + extraList);
            intent.putExtra("list", extraList);
            startActivity(intent);
        }
        // Saved values are used only when non-empty; otherwise printerName stays null and both
        // text views show nothing.
        if (!TextUtils.isEmpty(HawkSave.getInstance().getPrinterAddress())) {
            selectedBDAddress = HawkSave.getInstance().getPrinterAddress();
        }
        if (!TextUtils.isEmpty(HawkSave.getInstance().getPrinterName())) {
            printerName = HawkSave.getInstance().getPrinterName();
        }
        tv_printer1.setText(printerName);
        edt_default_printer.setText(printerName);

        // The saved height replaces the field default and is shown as text so the user can edit
        // it.
        pageHeight = HawkSave.getInstance().getPaperHeight();
        edit_printer_paper.setText(pageHeight + "");
        // Clearing first keeps the template list from gaining duplicates if this runs again.
        if (printerMouldList.size() > 0) {
            printerMouldList.clear();
        }

        //设置默认打印模具
        if (type.equals("freshSheet")) {
            printerMouldList.add("打印预检单");
        } else if (type.equals("qutailySheet")) {
            printerMouldList.add("打印验收单");
        }
        // A saved template takes priority over the default for type; for example, a saved "打印验收单"
        // with type "freshSheet" makes setActivityTypeByMould switch type to "qutailySheet", so
        // confirm opens PrinterQutailySheetActivity.
        if (!TextUtils.isEmpty(HawkSave.getInstance().getPrinterMould())) {
            printerMould = HawkSave.getInstance().getPrinterMould();
        } else if (type.equals("freshSheet")) {
            printerMould = "打印预检单";
        } else if (type.equals("qutailySheet")) {
            printerMould = "打印验收单";
        }
        setActivityTypeByMould(printerMould);

        edt_printer_mould.setText(printerMould);
        mMouldAdapter = new AutoCompleteAdapter(mContext, printerMouldList);
        list_printer_mould.setAdapter(mMouldAdapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list directly because list and the adapter's names were filled
                // in the same order.
                selectedBDAddress = list.get(position).get("BDAddress");//获取点击项的蓝牙地址
                ListView listView = (ListView) parent;
                if (listView.getTag() != null)//getTag方法获取最新点到的item视图，如果有就先把他的选中状态还原（null）
                {
                    View itemView = (View) listView.getTag();
                    itemView.setBackgroundDrawable(null);
                }
                listView.setTag(view);//上面判断结束后才设置tag，避免捕获到的是本次的点击项
                view.setBackgroundColor(Color.BLUE);
                // The list closes once a device is chosen; nothing is saved until confirm.
                list_view.setVisibility(View.GONE);
                printerName = list.get(position).get("DeviceName");//获取点击项的名字
                tv_printer1.setText(printerName);
                edt_default_printer.setText(printerName);
            }
        });
        list_printer_mould.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The template choice is saved at once, unlike the printer and paper height, which
                // wait for confirm.
                printerMould = printerMouldList.get(position);
                list_printer_mould.setVisibility(View.GONE);
                HawkSave.getInstance().savePrinterMould(printerMould);
                edt_printer_mould.setText(printerMould);

                setActivityTypeByMould(printerMould);
            }
        });
    }

    /**
     * Maps a template label back to a screen type; an unrecognized label leaves type unchanged.
     */
    private void setActivityTypeByMould(String printerMould) {
        if ("打印箱贴".equals(printerMould)) {
            type = "boxSrickers";
        } else if ("打印预检单".equals(printerMould)) {
            type = "freshSheet";
        } else if ("打印验收单".equals(printerMould)) {
            type = "qutailySheet";
        }
    }

    @OnClick({R.id.btn_confirm_setting, R.id.img, R.id.img_printer_mould, R.id.rl_printer_test})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_setting:
                // Empty or unchanged text keeps pageHeight. For example, "25" shows the 30 mm
                // minimum toast and returns without saving anything, while "40" sets pageHeight to
                // 40. Text that is not a number makes parseInt throw NumberFormatException.
                String trim = edit_printer_paper.getText().toString().trim();
                if (!TextUtils.isEmpty(trim) && pageHeight != Integer.parseInt(trim)) {
                    int i = Integer.parseInt(trim);
                    if (i < 30) {
                        showToast(mContext, "打印纸高度最少30mm");
                        return;
                    } else {
                        pageHeight = i;
                    }
                }
                // Saving 1 stops initData from opening the Bluetooth settings screen on later
                // visits.
                HawkSave.getInstance().savePrinterSetting(1);
                HawkSave.getInstance().savePrinterName(printerName);
                HawkSave.getInstance().savePrinterAddress(selectedBDAddress);
                HawkSave.getInstance().savePaperHeight(pageHeight);

                if (type.equals("printer")) {
                    intent = new Intent(mContext, PrinterActivity.class);
                } else if (type.equals("boxSrickers")) {
                    intent = new Intent(mContext, PrinterBoxStickersActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("name", name);
                    intent.putExtra("abbr", abbr);
                    intent.putExtra("count", printerCount);
                } else if (type.equals("freshSheet")) {
                    intent = new Intent(mContext, PrinterFreshSheetActivity.class);
                } else if (type.equals("qutailySheet")) {
                    intent = new Intent(mContext, PrinterQutailySheetActivity.class);
                }
                // The extra list is forwarded to every target, including the printer and
                // box-sticker screens.
                intent.putExtra("list", extraList);
                startActivity(intent);
                finish();
                break;
            case R.id.img:
                InputMethodUtil.hideInputMethod(this);
                list_view.setVisibility(View.VISIBLE);
                // Paired devices are listed again on every tap, so newly paired printers show up.
                listBluetoothDevice();
                break;
            case R.id.img_printer_mould:
                InputMethodUtil.hideInputMethod(this);
                list_printer_mould.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_printer_test:
                // Printing starts only when AppUtility.isFastClick() returns true.
                if (AppUtility.isFastClick()) {
                    showLoading();
                    // print runs off the main thread, and its toasts are posted back through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            print(selectedBDAddress);
                        }
                    }).start();
                    // The loading indicator is hidden after a fixed 2000 ms, whether the print has
                    // finished or failed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 2000);
                }
                break;
        }
    }

    //连接打印机，并进行打印操作
    public void print(String btAddress) {
        // Without an address there is nothing to connect to, so the user is told to choose a
        // printer.
        if (btAddress == null || btAddress == "") {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "请选择打印机", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // A new printer object is created and connected for each test print.
        zpBluetoothPrinter labelPrinter = new zpBluetoothPrinter(MainApplication.instance);
        if (labelPrinter.connect(btAddress) == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "connect fail------", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        try {
            // The height is pageHeight times ten; for example, the 30 minimum gives 300.
            labelPrinter.pageSetup(668, pageHeight * 10);
            int x = 60, i = 0;
            // The barcode is drawn at y 80, and the two text lines at y 150 and 180 sit below it
            // at the same x.
            labelPrinter.drawBarCode(x, i + 80, "289562000099", 128, false, 3, 60);
            labelPrinter.drawText(x, i + 150, "289562000099", 2, 0, 0, false, false);
            labelPrinter.drawText(x, i + 180, "打印测试", 2, 0, 0, false, false);
            labelPrinter.print(0, 0);
            labelPrinter.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // The catch path also disconnects, so a failed print does not leave the connection
            // open.
            labelPrinter.disconnect();
        }

    }

    /**
     * 列出蓝牙设备
     */
    public void listBluetoothDevice() {
        // A fresh adapter over mData is attached before the adapter check, so the list is bound
        // even if no devices are found.
        mAdapter = new AutoCompleteAdapter(mContext, mData);
        list_view.setAdapter(mAdapter);
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (myBluetoothAdapter == null) {
            showToast(mContext, "can not find the BT adaptor");
            return;
        }
        //没打开蓝牙适配器
        if (!myBluetoothAdapter.isEnabled()) {
            // Enabling is requested through the system dialog with request code 2; this method
            // does not wait for the answer and reads the bonded devices straight away.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }
        //列出已配对过的设备
        Set<BluetoothDevice> pairedDevices = myBluetoothAdapter.getBondedDevices();
        // When no devices are bonded, the earlier names and addresses are kept and only a toast is
        // shown.
        if (pairedDevices.size() > 0) {
            // Names and addresses are rebuilt from scratch on each listing so devices are not shown
            // twice and positions match.
            if (mData.size() > 0) {
                mData.clear();
            }
            list.clear();
            for (BluetoothDevice device : pairedDevices) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("DeviceName", device.getName());
                map.put("BDAddress", device.getAddress());
                list.add(map);
                mData.add(device.getName());
            }
            mAdapter.setData(mData);
        } else {
            showToast(mContext, "pairedDevices.size()为0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the reference to the last navigation intent when the activity is destroyed.
        if (intent != null) {
            intent = null;
        }
    }
}
