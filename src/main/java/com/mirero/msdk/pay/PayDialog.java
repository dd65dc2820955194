/*
 * Shows the payment dialog. The constructor stores the activity, the payment URL and the result
 * listener. onPrepareContent parses the URL's query parameters, shows the goods name and amount,
 * asks the server for payment ways, and wires the listener classes that share this dialog's
 * package-private fields (payType, payWays, requestParams, queryRetried, webView). Payment goes
 * from PayButtonClickListener to CreateOrderCallback, then to the WeChat app or the Alipay web
 * view; onPay then queries the order status. dismiss cancels pending handler tasks and destroys
 * the web view.
 */
package com.mirero.msdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirero.msdk.dispatch.ActionDispatcher;
import com.mirero.msdk.interfaces.ICallbackListener;
import com.mirero.msdk.mhelper.CallbackDispatcher;
import com.mirero.msdk.util.ResUtil;
import com.mirero.msdk.util.WDUtil;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付对话框
 */
public final class PayDialog extends BaseDialog {
    // 点击之后进入的支付地址URL
    private String requestUrl = null;
    // 切割URL之后的参数
    Map requestParams = null;
    // 查询支付方式结果
    JSONArray payWays = null;
    // 支付类型
    int payType = 0;
    // 支付方式列表父容器
    private LinearLayout payWayLayout;
    // 微信支付按钮容器
    private RelativeLayout wxPayLayout;
    // 支付宝支付容器
    private RelativeLayout aliPayLayout;
    // 微信支付选择图标
    ImageView wxPaySelectImage;
    // 支付宝支付选择图标
    ImageView aliPaySelectImage;
    // 支付按钮
    private Button payButton;
    // 取消窗口按钮
    private RelativeLayout closeLayout;
    // 商品标题
    private TextView goodsNameText;
    // 商品金额
    private TextView moneyText;
    Activity activity;
    // 支付回调
    ICallbackListener callbackListener;
    // 商品名称
    String goodsName;
    // 金额
    String amount;
    // 是否已重试查询订单
    boolean queryRetried = false;
    // 支付宝网页支付
    WebView webView;
    /**
     * Bound to the main looper, so the delayed retry query and the paying-flag reset run on the UI
     * thread; dismiss removes both.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public PayDialog(final Activity activity, final String paramString,
                     final ICallbackListener callbackListener) {
        super(activity, (byte) 0);
        this.activity = activity;
        this.requestUrl = paramString;
        this.callbackListener = callbackListener;
        // Registers a DialogPayListener for this dialog with the shared CallbackDispatcher as soon
        // as the dialog is constructed.
        CallbackDispatcher.getInstance().setCallback(new DialogPayListener(this));
    }

    /**********************Create view part start********************/

    @Override
    public final View createView() {
        // Layout and view ids are looked up by resource name through ResUtil, so the layout named
        // here must contain every id requested below.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId("wdmsdk_pay_dialog", context), null);
        closeLayout = view.findViewById(ResUtil.getViewId("close_rl", context));
        goodsNameText = view.findViewById(ResUtil.getViewId("goods_name_tv", context));
        moneyText = view.findViewById(ResUtil.getViewId("money_tv", context));
        wxPayLayout = view.findViewById(ResUtil.getViewId("wx_pay_rl", context));
        aliPayLayout = view.findViewById(ResUtil.getViewId("zfb_pay_rl", context));
        wxPaySelectImage = view.findViewById(ResUtil.getViewId("wx_select_img", context));
        aliPaySelectImage = view.findViewById(ResUtil.getViewId("zfb_select_img", context));
        payButton = view.findViewById(ResUtil.getViewId("pay_btn", context));
        payWayLayout = view.findViewById(ResUtil.getViewId("way_ll", context));
        webView = view.findViewById(ResUtil.getViewId("zfb_wv", context));
        return view;
    }

    /**********************Create view part end********************/

    /**********************Setup view part start********************/

    @Override
    public final void onPrepareContent() {
        //禁止点击外面
        setCanceledOnTouchOutside(false);
        //禁止返回按钮
        setCancelable(false);
        // 重置为未支付状态
        setPaying(false);
        // 显示支付方式布局，本APP有2种支付方式，微信支付、支付宝支付
        payWayLayout.setVisibility(View.VISIBLE);
        //隐藏支付宝网页
        webView.setVisibility(View.GONE);
        // requestParams is replaced on each preparation, and every later order request, query and
        // retry reads from it.
        final Map paramMap = WDUtil.getURLRequest(requestUrl);
        requestParams = paramMap;
        // goods_name must be present in the URL; the one-argument decode uses the platform default
        // charset, for example turning "%E5%95%86" back into its characters.
        goodsName = URLDecoder.decode((String) paramMap.get("goods_name"));
        // amt is shown unformatted after the yuan sign, so amt=6 displays as "¥6".
        amount = (String) paramMap.get("amt");
        // 获取支付方式
        ActionDispatcher.getInstance().getPayWayList(activity, requestParams, new PayWayCallback(this));
        // 默认微信支付
        wxPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_select", context));
        // The initial icons match the default payType 0, so the highlighted row agrees with what
        // the pay button will use.
        aliPaySelectImage.setImageResource(ResUtil.getDrawableId("wdmsdk_pay_normal", context));
        // 商品名称
        goodsNameText.setText(goodsName);
        // 支付金额
        moneyText.setText("¥" + amount);
        // 关闭窗口
        closeLayout.setOnClickListener(new CancelPayClickListener(this));
        // 选中微信支付
        wxPayLayout.setOnClickListener(new WxPayClickListener(this));
        // 选中支付宝支付
        aliPayLayout.setOnClickListener(new AliPayClickListener(this));
        //点击支付按钮
        payButton.setOnClickListener(new PayButtonClickListener(this));
    }

    /**********************Setup view part end********************/

    /** Back from WeChat/Alipay: asks the server whether the order is paid. */
    final void onPay() {
        // Each call starts a fresh query with a new callback; the retry limit lives in the
        // dialog's queryRetried flag, not in the callback.
        ActionDispatcher.getInstance().queryOrder(activity, requestParams, new OrderStatusCallback(this));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Dropping all callbacks also cancels a pending paying-flag reset; the flag is cleared
            // again in the next onPrepareContent.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            resetWebView();
            // 销毁支付宝网页
            webView.destroy();
            // Setting the field to null turns later resetWebView calls, for example from a late
            // web view callback, into no-ops.
            webView = null;
        }
    }

    // 停止并清理支付宝网页
    final void resetWebView() {
        // Guarded because dismiss may already have destroyed the view and set the field to null.
        if(webView!=null) {
            webView.stopLoading();
        }
        if(webView!=null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
        }
    }

    // 支付标志，防止多次提交
    static boolean isPaying;
    /**
     * Static and synchronized, so every dialog instance shares one flag; it is set by the pay
     * button, cleared by ResetPayingRunnable and by onPrepareContent.
     */
    public static synchronized void setPaying(boolean isPaying) {
        PayDialog.isPaying = isPaying;
    }
}
