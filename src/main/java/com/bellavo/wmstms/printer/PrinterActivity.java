/*
 * Screen for printing barcode labels on a Bluetooth label printer. A scanned or typed code is sent
 * to the goods query API, and the results appear in a goods list. Tapping a result adds it, once
 * per goods code, to the pending list that waitPrinterAdapter shows. The confirm button walks that
 * pending list on a worker thread and prints each entry its requested number of times, opening a
 * fresh printer connection for every label with the address and paper height saved through
 * HawkSave. onCreate reads the printer name, address, template and paper height from HawkSave, and
 * a template picked from the list is written back there.
 */
package com.bellavo.wmstms.printer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlevia.scan.base.BaseScannerActivity;
import com.bellavo.wmstms.R;
import com.bellavo.wmstms.api.db.HawkSave;
import com.bellavo.wmstms.constant.AppConstant;
import com.bellavo.wmstms.apigw.ApiGwObserver;
import com.bellavo.wmstms.apigw.GwApi;
import com.bellavo.wmstms.listener.OnItemClickListener;
import com.bellavo.wmstms.model.WaitPrinterEntity;
import com.bellavo.wmstms.printer.adapter.AutoCompleteAdapter;
import com.bellavo.wmstms.printer.adapter.GoodsInfoAdapter;
import com.bellavo.wmstms.printer.adapter.WaitPrinterAdapter;
import com.bellavo.wmstms.utils.AppUtility;
import com.bellavo.wmstms.utils.InputMethodUtil;
import com.bellavo.wmstms.widget.CustomTitle;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 描述：打印标签
 */
public class PrinterActivity extends BaseScannerActivity {

    /**
     * Fields below are filled by PrinterActivity_ViewBinding when ButterKnife.bind runs, so they
     * stay null until that call.
     */
    @BindView(R.id.custom_title)
    CustomTitle mCustomTitle;
    @BindView(R.id.edt_printer)
    TextView mEdtPrinter;
    @BindView(R.id.edt_printer_mould)
    EditText mEdtPrinterMould;
    @BindView(R.id.edt_goods_info)
    EditText mEdtGoodsInfo;
    @BindView(R.id.list_wait_printer)
    ListView list_wait_printer;
    @BindView(R.id.list_printer_mould)
    ListView list_printer_mould;
    @BindView(R.id.list_goods_info)
    ListView list_goods_info;

    /**
     * Shown in mEdtPrinter; replaced by the saved printer name whenever one exists.
     */
    private String printerName = "123";
    /**
     * Bluetooth address handed to zpBluetoothPrinter.connect; stays empty when nothing has been
     * saved.
     */
    private String address = "";
    /**
     * Selected template name; it is shown in mEdtPrinterMould and persisted when picked from
     * list_printer_mould.
     */
    private String printerMould = "商品条码";

    /**
     * Backs list_printer_mould; onCreate fills it with a single built-in entry.
     */
    private List<String> printerMouldList = new ArrayList<>();
    /**
     * Pending labels. The same instance is handed to waitPrinterAdapter, and allPrinter prints
     * from a copy of it.
     */
    private List<WaitPrinterEntity> waitPrinterList = new ArrayList<>();
    private WaitPrinterAdapter waitPrinterAdapter;
    /**
     * Label height that print multiplies by 10 to get the page height, so the default 34 gives
     * 340. onCreate overwrites it with the saved value.
     */
    private int paperHeight = AppConstant.DEFAULT_PRINTER_HEIGHT;

    private AutoCompleteAdapter mMouldAdapter;
    private GoodsInfoAdapter mGoodsInfoAdapter;
    /**
     * Rows of the latest successful goods query. onSuccess replaces the whole list, so goods-list
     * positions always index into the newest result.
     */
    List<WaitPrinterEntity> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        ButterKnife.bind(this);

        //判断打印机是否已设置
        if (HawkSave.getInstance().getPrinterSetting() != 1) {
            // A saved printer setting other than 1 sends the user to PrinterSettingActivity.
            // finish() only schedules the close, so the rest of onCreate still runs and sets up
            // the views.
            Intent intent = new Intent(mContext, PrinterSettingActivity.class);
            intent.putExtra("type", "printer");
            startActivity(intent);
            finish();
        }

        // The null checks keep the field defaults when nothing has been saved yet.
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
                // Opens settings for this screen's type, then closes this screen.
                Intent intent = new Intent(mContext, PrinterSettingActivity.class);
                intent.putExtra("type", "printer");
                startActivity(intent);
                finish();
            }
        });


        //打印模板
        if (printerMouldList.size() > 0) {
            // The list is fresh at this point, so after this block it holds exactly the one entry
            // added next.
            printerMouldList.clear();
        }

        printerMouldList.add("商品条码");
        // An empty or missing saved template falls back to the built-in name.
        if (!TextUtils.isEmpty(HawkSave.getInstance().getPrinterMould())) {
            printerMould = HawkSave.getInstance().getPrinterMould();
        } else {
            printerMould = "商品条码";
        }
        mEdtPrinterMould.setText(printerMould);

        mMouldAdapter = new AutoCompleteAdapter(mContext, printerMouldList);
        list_printer_mould.setAdapter(mMouldAdapter);
        list_printer_mould.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a template hides the list, saves the choice so later visits start with
                // it, and shows it in the field.
                printerMould = printerMouldList.get(position);
                list_printer_mould.setVisibility(View.GONE);
                HawkSave.getInstance().savePrinterMould(printerMould);
                mEdtPrinterMould.setText(printerMould);
            }
        });

        // The saved height replaces the default before any print can read it.
        paperHeight = HawkSave.getInstance().getPaperHeight();

        //待打印标签
        waitPrinterAdapter = new WaitPrinterAdapter(mContext, waitPrinterList);
        list_wait_printer.setAdapter(waitPrinterAdapter);

        //商品数据
        mGoodsInfoAdapter = new GoodsInfoAdapter(mContext, mData);
        list_goods_info.setAdapter(mGoodsInfoAdapter);


        if (waitPrinterList.size() > 0) {
            waitPrinterList.clear();
        }

        //商品查询点击
        list_goods_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData, which is the list the goods adapter was last given
                // in onSuccess.
                WaitPrinterEntity info = mData.get(position);
                //关闭商品列表
                list_goods_info.setVisibility(View.GONE);
                //按商品编码判断是否已添加
                for (WaitPrinterEntity bean : waitPrinterList) {
                    // Duplicates are detected by goods code, not by barcode. A match shows a toast
                    // and leaves the pending list unchanged.
                    if (bean.getGoodsCode().equals(info.getGoodsCode())) {
                        showToast(mContext, "此商品已经添加进待打印列表");
                        return;
                    }
                }

                // The result entry object itself is added, and then the whole list is handed to
                // the adapter again to refresh the rows.
                waitPrinterList.add(info);
                waitPrinterAdapter.setData(waitPrinterList);
            }
        });

        waitPrinterAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Tapping a pending row takes its barcode and collapses the row that the adapter
                // maps to that barcode.
                WaitPrinterEntity goods = waitPrinterList.get(pos);

                String barcode = goods.getBarCode();

                removeItemBarCodeView(barcode);

            }
        });

    }

    /**
     * 扫码成功回调函数
     *
     * @param barcode
     */
    @Override
    protected void handlerScannerCode(String barcode) {
        // The scanned code is echoed into the search field and queried at once, the same as
        // pressing the search icon with that text.
        mEdtGoodsInfo.setText(barcode);
        queryBarcode(barcode);
    }

    @Override
    protected void initView() {

    }


    /**
     * Bound to three views by the generated view binding; each click is routed by view id.
     */
    @OnClick({R.id.img_printer_mould, R.id.img_search, R.id.btn_confirm,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_printer_mould://选择打印模板
                // The keyboard is hidden so that the template list it would cover becomes visible.
                InputMethodUtil.hideInputMethod(this);
                list_printer_mould.setVisibility(View.VISIBLE);
                break;
            case R.id.img_search:
                InputMethodUtil.hideInputMethod(this);
                // The trimmed field text is sent, and isGoodsCode decides whether it is queried as
                // a code or as a name.
                queryBarcode(mEdtGoodsInfo.getText().toString().trim());
                break;
            case R.id.btn_confirm://多项打印
                // Printing starts only when AppUtility.isFastClick() returns true.
                if (AppUtility.isFastClick()) {
                    showLoading();

                    // Printing runs off the UI thread because print connects to the printer and
                    // prints synchronously for each label.
                    new Thread(new Runnable() {
                        public void run() {
                            allPrinter();
                        }
                    }).start();

                    // The loading indicator is dismissed after a fixed 2000 ms whatever the print
                    // progress, so long jobs keep printing after it disappears.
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

    /**
     * Runs on the worker thread started by the confirm button. For example, two entries with
     * counts "1" and "3" produce four print calls, each with its own connection.
     */
    private void allPrinter() {
        // Each entry is printed printerCount times; a count of 0 or less prints nothing. A copy is
        // walked, so rows added or removed meanwhile don't break the loop.
        for (WaitPrinterEntity bean : new ArrayList<>(waitPrinterList)) {
            String barCode = bean.getBarCode();
            String goodsName = bean.getGoodsName();
            String goodsCount = bean.getGoodsCount();
            // The printer count must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException, which ends the loop for the remaining entries.
            int num = Integer.parseInt(bean.getPrinterCount());
            if (num == 1) {
                print(barCode, goodsName, goodsCount);
            } else if (num > 1) {
                for (int j = 0; j < num; j++) {
                    print(barCode, goodsName, goodsCount);
                }
            }
        }

    }

    /**
     * 蓝牙连接打印机
     *
     * @param barCode
     * @param goodsName
     * @param goodsCount
     */
    public void print(String barCode, String goodsName, String goodsCount) {

        // A new printer object and connection is created for each label, so nothing is shared
        // between print calls.
        final zpBluetoothPrinter mPrinter = new zpBluetoothPrinter(this);

        boolean bConnect = mPrinter.connect(address);
        // This runs on the worker thread, so the failure toast is posted to the UI thread. The
        // label is skipped, and allPrinter moves on to the next one.
        if (!bConnect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "connect fail------", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        try {
            // The page is 668 wide and paperHeight * 10 high, e.g. 34 gives 340. The barcode sits
            // at y 50, and three text lines follow 30 apart at y 130, 160 and 190: the barcode
            // text, the goods name and the quantity.
            mPrinter.pageSetup(668, paperHeight * 10);   // 默认
            mPrinter.drawBarCode(60, 50, barCode, 128, false, 3, 60);
            mPrinter.drawText(60, 130, barCode, 2, 0, 0, false, false);
            mPrinter.drawText(60, 160, goodsName, 2, 0, 0, false, false);
            mPrinter.drawText(60, 190, "数量： " + goodsCount, 2, 0, 0, false, false);
            mPrinter.print(0, 0);
            mPrinter.disconnect();
        } catch (Exception e) {
            // Any exception during layout or printing still disconnects the printer before
            // returning.
            e.printStackTrace();
            mPrinter.disconnect();
        }
    }

    /**
     * 从列表中删除标签
     *
     * @param barCode
     */
    private void removeItemBarCodeView(String barCode) {

        // When no row has this barcode, the adapter returns a negative position and nothing
        // happens.
        final int position = waitPrinterAdapter.getPositionByBarCode(barCode);
        if (position >= 0) {
            // The row's height animates from its current value down to 0.
            final View view = getCompleteView(position);
            ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                    // Only the final frame, at height 0, refreshes the adapter and hides any
                    // loading indicator.
                    if (params.height == 0) {//最后更新
                        waitPrinterAdapter.notifyDataSetChanged();
                        dismissLoading();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * ListView keeps child views only for visible rows, so the adapter position is offset by the
     * first visible position. For example, position 7 with first visible 5 gives child 2.
     */
    private View getCompleteView(int position) {
        int first = list_wait_printer.getFirstVisiblePosition();
        return list_wait_printer.getChildAt(position - first);
    }

    /************************************      商品列表处理     ********************************************/

    /**
     * 商品条码查询
     *
     * @param barcode
     */
    private void queryBarcode(String barcode) {

        // userId is sent empty, and exactly one of goodsCode or goodsName is added.
        Map<String, String> params = new HashMap();
        params.put("userId", "");
        if (isGoodsCode(barcode)) {
            //按商品编码查询
            params.put("goodsCode", barcode);
        } else {
            //按商品名称查询
            params.put("goodsName", barcode);
        }


        // The request runs on the IO scheduler, and callbacks come back on the UI thread through
        // runOnUiThread used as an Executor, so onSuccess can touch the list views directly.
        GwApi.get().queryGoodsForPrintBarcode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(this::runOnUiThread))
                .subscribe(new ApiGwObserver<List<WaitPrinterEntity>>() {
                    @Override
                    protected void onSuccess(List<WaitPrinterEntity> list) {
                        Log.e(TAG, "list-->: onSuccess: " + list.size());
                        if (list.size() > 0) {
                            // mData is replaced rather than refilled, and the adapter gets the
                            // same instance, so item clicks and the displayed rows stay in step.
                            mData = list;
                            mGoodsInfoAdapter.setData(mData);
                            list_goods_info.setVisibility(View.VISIBLE);
                        } else {
                            // An empty result keeps the previous mData and leaves the goods list
                            // as it was.
                            showToast(mContext, "暂无商品信息数据");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    protected void onRequestStart() {

                    }

                    @Override
                    protected void onRequestComplete() {

                    }
                });
    }

    /**
     * Returns true only when the whole input is digits, because matches() needs the full string to
     * fit the pattern. For example, "6901234" is queried as a code, while "69a01" or a Chinese
     * name is queried by name.
     */
    private boolean isGoodsCode(String data) {
        String regex1 = "[0-9]*";
        Pattern p1 = Pattern.compile(regex1);
        Matcher m1 = p1.matcher(data);

        String regex2 = "[a-zA-Z]";
        Pattern p2 = Pattern.compile(regex2);
        Matcher m2 = p2.matcher(data);

        String regex3 = "[\u4E00-\u9FA5]";
        Pattern p3 = Pattern.compile(regex3);
        Matcher m3 = p3.matcher(data);

        if (m1.matches() && !m2.matches() && !m3.matches()) {
            return true;
        }
        return false;

    }



}
