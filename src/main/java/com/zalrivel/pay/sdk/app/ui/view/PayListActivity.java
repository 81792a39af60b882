/*
 * Shows an order summary with a choice of payment methods taken from an OrderResponse in the
 * launching intent, and reports failures and cancellation through PayResultNotifier. onCreate
 * loads its layout and strings through the plugin resources, reads the intent, and stops if that
 * finished the screen; otherwise it binds views, fills them and wires listeners, in that order.
 * Methods come in two lists: bagBanks feed a single summary row plus a selection dialog, and
 * bankList is rendered as rows below it. Every check icon goes into checkedViews, and checkItem
 * marks one of them and records its position in selectedIndex.
 */
package com.zalrivel.pay.sdk.app.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrivel.pay.sdk.app.common.contants.ErrorCodes;
import com.zalrivel.pay.sdk.app.common.contants.StorageConstants;
import com.zalrivel.pay.sdk.app.payment.PayResultNotifier;
import com.zalrivel.pay.sdk.app.entity.PayResult;
import com.zalrivel.pay.sdk.app.entity.ItemInfo;
import com.zalrivel.pay.sdk.app.entity.model.OrderResponse;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.listener.PaymentListener;
import com.zalrivel.pay.sdk.app.ui.view.dialog.PayMethodDialog;
import com.zalrivel.pay.sdk.app.util.DensityUtils;
import com.zalrivel.pay.sdk.app.util.ImageConfigHolder;
import com.zalrivel.pay.sdk.app.util.Logger;
import com.zalrivel.pay.sdk.app.util.apk.plugin.PluginContext;
import com.zalrivel.pay.sdk.app.util.apk.plugin.PluginResources;
import com.zalrivel.pay.sdk.app.util.apk.plugin.ResourceHolder;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends Activity {
   /**
    * Formats amounts with two decimals, for example 12.5 as 12.50 and 3 as 3.00.
    */
   private DecimalFormat amountFormat;
   private PaymentListener paymentListener;
   PayMethodDialog payMethodDialog;
   /**
    * The method currently shown in the summary row; set by updateBagInfo and fillOrderInfo.
    */
   PayMethodInfo selectedBank;
   private PluginContext pluginContext;
   private String maxFavorable;
   private View mainLayout;
   private TextView infoText;
   private TextView priceText;
   private TextView favorableText;
   private View maxFavorableLayout;
   private TextView maxFavorableText;
   private View bagLayout;
   private View bankSelectorLayout;
   private View bagContentLayout;
   private TextView bagNameText;
   private TextView messageText;
   private ImageView iconView;
   ImageView bagCheckView;
    private LinearLayout otherWayContainer;
   private Button payButton;
   private View disabledPayButton;
   private PluginResources pluginResources;
   private View rootView;
   private View titleLayout;
   /**
    * Methods for the summary row and the dialog; when null or empty, that row is hidden.
    */
   private List<PayMethodInfo> bagBanks;
   /**
    * Methods rendered as rows in otherWayContainer; later code checks it for null and for empty.
    */
   private List<PayMethodInfo> bankList;
   private String orderAmount;
   String orderNumber;
   private String orderTitle;
   private ItemInfo orderInfo;
   private PayResult payResult;
   /**
    * Check icons in the order they were added: the summary row's icon comes first when bagBanks is
    * non-empty, then one icon per bankList row, including disabled rows whose icon is hidden.
    */
   List<ImageView> checkedViews;
   /**
    * Stays -1 until checkItem matches an icon; after that it is an index into checkedViews, not
    * into bankList.
    */
   int selectedIndex = -1;

    /**
     * Builds one 62 dp row with the logo at the left, the check icon at the right and a name
     * column between them. The ids 1 and 2 only need to be unique inside this row, because the
     * RIGHT_OF and LEFT_OF rules resolve among its siblings. The check icon carries the method as
     * its tag, which addBankViews reads.
     */
    private View createBankItem(final PayMethodInfo bankInfo, boolean isLast) {
        RelativeLayout bankItemContainer = new RelativeLayout(this);
        int itemHeight = DensityUtils.dpToPx(this, 62f);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, itemHeight);
        bankItemContainer.setBackgroundDrawable(this.pluginResources.getDrawable("zalrivel_pay_item_color_white_selector"));
        bankItemContainer.setLayoutParams(containerParams);
        bankItemContainer.setOnClickListener(new BankItemClickListener(this));
        ImageView bankLogo = new ImageView(this);
        int logoSize = DensityUtils.dpToPx(this, 25f);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
        logoParams.leftMargin = DensityUtils.dpToPx(this, 12f);
        logoParams.rightMargin = DensityUtils.dpToPx(this, 14f);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        bankLogo.setLayoutParams(logoParams);
        bankLogo.setId(1);
        // The logo loads asynchronously, and PayMethodImageListener receives the method along with
        // the load events.
        ImageLoader.getInstance().displayImage(bankInfo.wayIcon, bankLogo, ImageConfigHolder.getInstance().createImageConfig(this), new PayMethodImageListener(this, bankInfo));
        ImageView checkIcon = new ImageView(this);
        int checkSize = DensityUtils.dpToPx(this, 20f);
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(checkSize, checkSize);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkParams.rightMargin = DensityUtils.dpToPx(this, 12f);
        checkIcon.setLayoutParams(checkParams);
        checkIcon.setId(2);
        checkIcon.setImageDrawable(this.pluginResources.getDrawable("zalrivel_pay_uncheck"));
        checkIcon.setTag(bankInfo);
        checkIcon.setVisibility(View.VISIBLE);
        // The icon is added before the enabled check below, so disabled rows still take a slot in
        // checkedViews.
        this.checkedViews.add(checkIcon);
        LinearLayout infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        infoParams.addRule(RelativeLayout.RIGHT_OF, 1);
        infoParams.addRule(RelativeLayout.LEFT_OF, 2);
        infoLayout.setLayoutParams(infoParams);
        TextView bankName = new TextView(this);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bankName.setText(bankInfo.wayName);
        bankName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        bankName.setTextColor(this.pluginResources.getColor("zalrivel_pay_black_3"));
        if (!bankInfo.show) {
            bankName.setTextColor(this.pluginResources.getColor("zalrivel_pay_black_9b"));
        }
        bankName.setMaxLines(1);
        bankName.setEllipsize(TextUtils.TruncateAt.END);
        bankName.setLayoutParams(nameParams);
        TextView bankSubtitle = new TextView(this);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = DensityUtils.dpToPx(this, 9f);
        bankSubtitle.setText(bankInfo.subtitle);
        bankSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        bankSubtitle.setTextColor(this.pluginResources.getColor("zalrivel_pay_black_9"));
        bankSubtitle.setMaxLines(1);
        bankSubtitle.setEllipsize(TextUtils.TruncateAt.END);
        bankSubtitle.setLayoutParams(subtitleParams);
        // The subtitle stays hidden unless the over-limit case below shows it.
        bankSubtitle.setVisibility(View.GONE);
        infoLayout.addView(bankName);
        infoLayout.addView(bankSubtitle);
        View divider = new View(this);
        divider.setBackgroundColor(this.pluginResources.getColor("zalrivel_pay_line_color"));
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dpToPx(this, 0.5f));
        // Rows other than the last get a divider inset 12 dp on each side; the last row's divider
        // spans the full width.
        if (!isLast) {
            dividerParams.leftMargin = DensityUtils.dpToPx(this, 12f);
            dividerParams.rightMargin = DensityUtils.dpToPx(this, 12f);
        }
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        divider.setLayoutParams(dividerParams);
        // A disabled method gets no click handler, a hidden check icon and grey text. When its
        // payable amount exceeds its per-order limit, for example lastPayMoney 600 against
        // oneMaxMoney 500, a red message is shown under the name.
        if (!bankInfo.show) {
            bankItemContainer.setOnClickListener(null);
            bankItemContainer.setEnabled(false);
            checkIcon.setVisibility(View.GONE);
            bankName.setTextColor(this.pluginResources.getColor("zalrivel_pay_black_9b"));
            if (bankInfo.lastPayMoney > bankInfo.oneMaxMoney) {
                bankSubtitle.setText(this.pluginResources.getString("zalrivel_pay_per_order_out_error_message"));
                bankSubtitle.setVisibility(View.VISIBLE);
                bankSubtitle.setTextColor(this.pluginResources.getColor("zalrivel_pay_red_ec5330"));
            }
        }
        // The divider is added last, so it draws above the other children along the row's bottom
        // edge.
        bankItemContainer.addView(bankLogo);
        bankItemContainer.addView(infoLayout);
        bankItemContainer.addView(checkIcon);
        bankItemContainer.addView(divider);
        return bankItemContainer;
    }

   /**
    * The amount format and the payment listener are created here so that both exist before
    * onCreate registers the listener.
    */
   public PayListActivity() {
      this.amountFormat = new DecimalFormat("0.00");
      this.paymentListener = new PayListPaymentListener(this);
   }

   private void initData() {
      this.payResult = new PayResult();
      this.orderInfo = new ItemInfo();
      // The listener is registered on creation and removed on destroy.
      PayResultNotifier.getInstance().addListener(this.paymentListener);
   }

   private void parseIntentData(Intent intent) {
      // The extra is expected to be an OrderResponse; a null value means no order was passed.
      Serializable orderInfoData = intent.getExtras().getSerializable("bankInfo");
      Logger.logVerbose("sdktrace", "148:>>>" + orderInfoData);
      if(orderInfoData == null) {
         this.payResult.payState = 10002;
         this.payResult.errorCode = ErrorCodes.PAY_ERROR_BUSY.getCode();
         this.payResult.errorMessage = ErrorCodes.PAY_ERROR_BUSY.getMessage();
         // onCreate stops here once the screen is finishing.
         this.finish();
         PayResultNotifier.getInstance().dispatchResult(this.payResult);
      } else {
         // All order fields come from the response's detail section; later code checks both method
         // lists for null.
         this.bagBanks = ((OrderResponse)orderInfoData).detail.items;
         this.bankList = ((OrderResponse)orderInfoData).detail.extraItems;
         this.orderNumber = ((OrderResponse)orderInfoData).detail.orderNum;
         this.orderAmount = ((OrderResponse)orderInfoData).detail.payMoney;
         this.orderTitle = ((OrderResponse)orderInfoData).detail.orderName;
         this.maxFavorable = ((OrderResponse)orderInfoData).detail.maxFavorable;
      }

   }

   /**
    * Views are compared by identity, so the caller must pass the same view that was added to
    * checkedViews. The match gets the checked image and sets selectedIndex, and every other icon
    * is reset. If nothing matches, all icons end up unchecked and selectedIndex keeps its old
    * value. A null list makes this a no-op.
    */
   void checkItem(ImageView imageView) {
      for(int i = 0; this.checkedViews != null && i < this.checkedViews.size(); ++i) {
         if(imageView == this.checkedViews.get(i)) {
            this.selectedIndex = i;
            this.checkedViews.get(i).setImageDrawable(this.pluginResources.getDrawable("zalrivel_pay_checked"));
         } else {
            this.checkedViews.get(i).setImageDrawable(this.pluginResources.getDrawable("zalrivel_pay_uncheck"));
         }
      }

   }

   /**
    * Copies the chosen method into orderInfo field by field, along with the order number and order
    * amount from the intent; numeric fields are converted with String.valueOf.
    */
   private void fillOrderInfo(PayMethodInfo bankInfo) {
      this.selectedBank = bankInfo;
      this.orderInfo.unit = String.valueOf(bankInfo.unit);
      this.orderInfo.imageUrl = bankInfo.wayName;
      this.orderInfo.quantity = String.valueOf(bankInfo.discountMoney);
      this.orderInfo.name = this.orderNumber;
      this.orderInfo.category = bankInfo.category;
      this.orderInfo.price = String.valueOf(bankInfo.lastPayMoney);
      this.orderInfo.description = this.orderAmount;
   }

   /**
    * Looks up the title views inside the included title layout, so bindViews must have set
    * titleLayout first.
    */
   private void initTitle() {
      TextView titleText = (TextView)this.pluginResources.findView(this.titleLayout, "zalrivel_pay_title_tv");
      ImageView leftIcon = (ImageView)this.pluginResources.findView(this.titleLayout, "zalrivel_pay_title_back_iv");
      titleText.setText(this.pluginResources.getString("zalrivel_pay_title"));
      leftIcon.setImageDrawable(this.pluginResources.getDrawable("zalrivel_pay_header_title_back_black_btn"));
      leftIcon.setOnClickListener(new CloseClickListener(this));
   }

   /**
    * Shows a method in the summary row and selects that row's check icon. The discount text
    * appears only when the discount is above zero. The max-favorable line depends on the order,
    * not the method: "5" shows it, while "0", a negative value or an empty string hides it. An
    * open method dialog is dismissed.
    */
   final void updateBagInfo(PayMethodInfo bankInfo) {
      this.selectedBank = bankInfo;
      this.bagNameText.setText(bankInfo.wayName);
      this.messageText.setText(bankInfo.wayName);
      if(bankInfo.discountMoney > 0.0D) {
         this.favorableText.setText(String.valueOf(bankInfo.discountMoney));
      } else {
         this.favorableText.setText("");
      }

      if(!TextUtils.isEmpty(this.maxFavorable) && !(Double.parseDouble(this.maxFavorable) <= 0.0D)) {
         this.maxFavorableLayout.setVisibility(View.VISIBLE);
         this.maxFavorableText.setText(String.format(this.pluginResources.getString("zalrivel_pay_max_favorable_amount_text"), this.maxFavorable));
      } else {
         this.maxFavorableLayout.setVisibility(View.GONE);
      }

      // The tag is refreshed before checkItem so the summary icon carries the method now shown.
      this.bagCheckView.setTag(bankInfo);
      this.checkItem(this.bagCheckView);
      this.payButton.setText("确认支付 " + bankInfo.lastPayMoney + "元");
      if(this.payMethodDialog != null && this.payMethodDialog.isShowing()) {
         this.payMethodDialog.dismiss();
      }

   }

   /**
    * Reads static holders that must already be filled, because onCreate uses pluginResources right
    * after this call.
    */
   private void initManagers() {
      this.pluginResources = ResourceHolder.pluginResources;
      this.pluginContext = ResourceHolder.pluginContext;
   }

   /**
    * Views are found by resource name inside rootView, so this must run after the layout is
    * inflated and before any method that touches these fields.
    */
   private void bindViews() {
      this.mainLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_main_ll");
      this.infoText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_info_tv");
      this.priceText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_price_tv");
      this.favorableText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_favorable_tv");
      this.maxFavorableLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_max_favorable_amount_layout");
      this.maxFavorableText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_max_favorable_amount_tv");
      this.bagLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_bag_layout");
      this.bankSelectorLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_bank_selector_layout");
      this.bagContentLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_bag_content_layout");
      this.bagNameText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_bag_name_tv");
      this.messageText = (TextView)this.pluginResources.findView(this.rootView, "zalrivel_pay_message_tv");
      this.bagCheckView = (ImageView)this.pluginResources.findView(this.rootView, "zalrivel_pay_bag_check_iv");
      this.iconView = (ImageView)this.pluginResources.findView(this.rootView, "zalrivel_pay_icon");
      this.titleLayout = this.pluginResources.findView(this.rootView, "zalrivel_pay_title_layout");
      this.payButton = (Button)this.pluginResources.findView(this.rootView, "zalrivel_pay_immi_pay_btn");
      this.disabledPayButton = this.pluginResources.findView(this.rootView, "zalrivel_pay_immi_pay_disabled_btn");
      this.otherWayContainer = (LinearLayout)this.pluginResources.findView(this.rootView, "zalrivel_pay_other_way_content_layout");
   }

   /**
    * checkedViews and payMethodDialog must exist before initBagView and addBankViews run.
    */
   private void setupViews() {
      if(this.checkedViews == null) {
         this.checkedViews = new ArrayList<>();
      }

      if(this.payMethodDialog == null) {
         this.payMethodDialog = new PayMethodDialog(this);
      }

      // initBagView runs before addBankViews so that the summary icon is first in checkedViews and
      // the bankList rows follow it.
      this.initTitle();
      this.initBagView();
      this.addBankViews();
      this.infoText.setText(this.orderTitle);

      // An empty amount is routed into the same handler as unparsable text, so both end the screen
      // with the same failure result.
      try {
         if(TextUtils.isEmpty(this.orderAmount)) {
            throw new NumberFormatException("订单金额不能为空");
         }

         this.priceText.setText(this.amountFormat.format(Double.parseDouble(this.orderAmount)) + "元");
      } catch (NumberFormatException e) {
         Logger.logDebug(StorageConstants.appTag, "订单金额格式错误>>" + this.orderAmount);
         this.payResult.payState = 10002;
         this.payResult.errorCode = 10003;
         this.payResult.errorMessage = "订单信息异常";
         this.finish();
         PayResultNotifier.getInstance().dispatchResult(this.payResult);
      }

   }

   /**
    * The pay button's listener is set first and removed again when updatePayButton finds no
    * enabled method.
    */
   private void bindListeners() {
      this.bagContentLayout.setOnClickListener(new SubmitClickListener(this));
      this.bankSelectorLayout.setOnClickListener(new ShowDialogClickListener(this));
      this.payButton.setOnClickListener(new ConfirmPayClickListener(this));
      if(!this.updatePayButton()) {
         this.payButton.setOnClickListener(null);
      }

      this.payMethodDialog.setSelectListener(new PayMethodSelectListener(this));
   }

   /**
    * Looks at bankList when no bag method is enabled. It returns true when an enabled method
    * exists.
    */
   private boolean updatePayButton() {
      boolean bankAvailable = false;
      if(this.bagBanks != null && this.bagBanks.size() > 0) {
         for(int i = 0; i < this.bagBanks.size(); ++i) {
            if(this.bagBanks.get(i).show) {
               bankAvailable = true;
               break;
            }
         }
      }
      if(!bankAvailable && this.bankList != null && this.bankList.size() > 0) {
         for(int i = 0; i < this.bankList.size(); ++i) {
            if(this.bankList.get(i).show) {
               bankAvailable = true;
               break;
            }
         }
      }

      // There are three outcomes. If a method is enabled, the live button shows and the
      // placeholder is hidden. If methods exist but all are disabled, both show and the live one
      // is disabled. If there are no methods at all, the live button is hidden and the placeholder
      // is left as it was.
      if(!bankAvailable) {
         if(this.bagBanks != null && this.bagBanks.size() != 0 || this.bankList != null && this.bankList.size() != 0) {
            this.payButton.setVisibility(View.VISIBLE);
            this.disabledPayButton.setVisibility(View.VISIBLE);
            this.payButton.setEnabled(false);
         } else {
            this.payButton.setVisibility(View.GONE);
            this.payButton.setEnabled(false);
         }
      } else {
         this.payButton.setVisibility(View.VISIBLE);
         this.disabledPayButton.setVisibility(View.GONE);
         this.payButton.setEnabled(true);
      }

      return bankAvailable;
   }

   /**
    * Reports a cancellation with a new PayResult and leaves the payResult field untouched; it does
    * not finish the screen itself.
    */
   final void onPayCancelled() {
      Logger.logVerbose("sdktrace", "PayListActivity:取消支付>>>");
      PayResult cancelResult = new PayResult();
      cancelResult.payState = 10002;
      cancelResult.errorCode = ErrorCodes.PAY_ERROR_CANCEL.getCode();
      cancelResult.errorMessage = ErrorCodes.PAY_ERROR_CANCEL.getMessage();
      PayResultNotifier.getInstance().dispatchResult(cancelResult);
   }

   /**
    * When summary methods are present, the first one is shown, selected and copied into orderInfo,
    * and the dialog receives the whole list; otherwise the summary row is hidden.
    */
   private void initBagView() {
      if(this.bagBanks != null && this.bagBanks.size() != 0) {
         this.bagCheckView.setTag(this.bagBanks.get(0));
         this.checkedViews.add(this.bagCheckView);
         this.updateBagInfo(this.bagBanks.get(0));
         this.fillOrderInfo(this.bagBanks.get(0));
         this.payMethodDialog.setPayMethods(this.bagBanks);
      } else {
         this.bagLayout.setVisibility(View.GONE);
      }

   }

    /**
     * Adds one row per bankList entry and passes true only for the final one.
     */
    private void addBankViews() {
        if(this.bankList != null && this.bankList.size() != 0) {
            for(int l = 0; this.bankList != null && l < this.bankList.size(); ++l) {
                if(l != this.bankList.size() - 1) {
                    this.otherWayContainer.addView(createBankItem(this.bankList.get(l), false));
                } else {
                    this.otherWayContainer.addView(createBankItem(this.bankList.get(l), true));
                }
                // Select the check icon of the first item when its method is enabled
                if(this.otherWayContainer.getChildCount() > 0) {
                    // The lookup runs after every row is added but always reads row 0, so the same
                    // icon is checked on each pass. When that method is enabled it ends up
                    // selected, which replaces the summary-row selection made in initBagView.
                    RelativeLayout item = (RelativeLayout) this.otherWayContainer.getChildAt(0);

                    for(int index = 0; index < item.getChildCount(); ++index) {
                        // Only the check icon has a PayMethodInfo tag, so the logo is skipped.
                        if(item.getChildAt(index) instanceof ImageView && item.getChildAt(index).getTag() instanceof PayMethodInfo && ((PayMethodInfo)item.getChildAt(index).getTag()).show) {
                            this.checkItem((ImageView)item.getChildAt(index));
                        }
                    }
                }
            }
        }

    }

   @Override
   public void onBackPressed() {
      // The default handling finishes the activity, and the cancellation is reported after it.
      super.onBackPressed();
      this.onPayCancelled();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This must come before setContentView, as Android requires for window features.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.initManagers();
      this.rootView = pluginResources.inflateLayout(this.pluginContext, "zalrivel_pay_dialog");
      setContentView(rootView);
      this.setTheme(pluginResources.getStyleId("zalrivel_pay_custom_dialog_theme"));
      // initData must run before parseIntentData, which writes into payResult on failure.
      this.initData();
      this.parseIntentData(this.getIntent());
      // Without order data the screen has already finished and reported the failure.
      if(this.isFinishing()) {
         return;
      }
      this.bindViews();
      this.setupViews();
      this.bindListeners();
   }

   @Override
   protected void onDestroy() {
      // This pairs with the registration in initData, so the notifier stops delivering results to
      // this destroyed screen.
      super.onDestroy();
      PayResultNotifier.getInstance().removeListener(this.paymentListener);
   }
}
