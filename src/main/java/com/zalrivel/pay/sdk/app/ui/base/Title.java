/*
 * A custom title bar that builds its own children in code: a left icon slot, a right icon slot and
 * a centered text slot, sized from SDK dimension resources. Each constructor runs init, which
 * computes padding and heights before building the slots that read them, and attaches one shared
 * click handler last. A click on any slot goes through TitleClickListener to the
 * OnTitleClickListener set on the bar, if there is one.
 */
package com.zalrivel.pay.sdk.app.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivel.pay.sdk.app.util.ResourceIds;

public class Title extends RelativeLayout {

   private int themeColor;
   private int iconPadding;
   private float titleTextSize;
   /**
    * These views and the listener are package-private so TitleClickListener can compare against
    * them and pass them on.
    */
   ImageView leftIcon;
   ImageView rightIcon;
   TextView titleText;
   LinearLayout leftContainer;
   LinearLayout centerContainer;
   LinearLayout rightContainer;
   private int titleHeight;
   OnTitleClickListener listener;

   public Title(final Context context) {
      super(context);
      this.themeColor = Color.parseColor("#0f88eb");
      this.init();
   }

   public Title(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      this.themeColor = Color.parseColor("#0f88eb");
      this.init();
   }

   public Title(final Context context, final AttributeSet attrs, final int defStyle) {
      super(context, attrs, defStyle);
      this.themeColor = Color.parseColor("#0f88eb");
      this.init();
   }

   /**
    * iconPadding and titleHeight must be set before initLeft and initRight read them, and
    * titleTextSize before initCenter; the click handler is bound last because it needs all three
    * containers.
    */
   private void init() {
      this.iconPadding = this.dp2px(14);
      this.titleHeight = (int) this.getResources().getDimension(ResourceIds.getDimenId(this.getContext(), "zalrivel_pay_header_title_height"));
      this.initLeft();
      this.titleTextSize = this.getResources().getDimension(ResourceIds.getDimenId(this.getContext(), "zalrivel_pay_commnon_font_big"));
      this.initRight();
      // The center slot is added last, so RelativeLayout draws it above the side slots wherever
      // they overlap.
      this.initCenter();
      this.bindClickListeners();
   }

   /**
    * Builds the left slot. The container is at least titleHeight wide, which gives a square tap
    * target.
    */
   private void initLeft() {
      this.leftContainer = new LinearLayout(this.getContext());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      this.leftContainer.setMinimumWidth(this.titleHeight);
      this.addView(this.leftContainer, params);
      this.leftIcon = new ImageView(this.getContext());
      // The 14 dp padding on every side shrinks the drawn icon inside its slot without shrinking
      // the tappable area.
      this.leftIcon.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
      this.leftContainer.addView(this.leftIcon, this.createIconParams());
   }

   /**
    * Builds the center slot holding the title text, centered in the parent.
    */
   private void initCenter() {
      this.centerContainer = new LinearLayout(this.getContext());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.addView(this.centerContainer, params);
      this.titleText = new TextView(this.getContext());
      this.titleText.setGravity(Gravity.CENTER);
      this.titleText.setTextColor(this.getResources().getColor(ResourceIds.getColorId(this.getContext(), "zalrivel_pay_common_title_text_color_black")));
      // In pixels, because getDimension already returned pixels.
      this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
      this.centerContainer.addView(this.titleText, this.createIconParams());
   }

   private void initRight() {
      this.rightContainer = new LinearLayout(this.getContext());
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      // Mirrors the left slot: aligned to the right edge, at least titleHeight wide, with a padded
      // icon centered inside.
      this.rightContainer.setMinimumWidth(this.titleHeight);
      this.addView(this.rightContainer, params);
      this.rightIcon = new ImageView(this.getContext());
      this.rightIcon.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
      this.rightContainer.addView(this.rightIcon, this.createIconParams());
   }

   private void bindClickListeners() {
      TitleClickListener clickListener = new TitleClickListener(this);
      this.leftContainer.setOnClickListener(clickListener);
      this.centerContainer.setOnClickListener(clickListener);
      this.rightContainer.setOnClickListener(clickListener);
   }

   /**
    * Returns a fresh LayoutParams on each call, since each child needs its own instance; it
    * centers the child and fills the container's height, and it is used for the text view as well.
    */
   private LinearLayout.LayoutParams createIconParams() {
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      iconParams.gravity = Gravity.CENTER;
      return iconParams;
   }

   /**
    * Passing null turns click reporting off; TitleClickListener checks for null on every click.
    */
   public void setOnTitleClickListener(OnTitleClickListener listener) {
      this.listener = listener;
   }

   /**
    * Converts density-independent pixels to pixels for the current screen and truncates toward
    * zero; for example 14 dp at density 1.5 gives 21.0 and returns 21, while 7 dp at 1.5 gives
    * 10.5 and returns 10.
    */
   public int dp2px(int dp) {
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
   }

   /**
    * Each callback receives the tapped container and the view inside it, so a handler can change
    * the icon or text directly.
    */
   public interface OnTitleClickListener {
      void onLeftClick(ViewGroup container, ImageView icon);

      void onCenterClick(ViewGroup container, TextView titleView);

      void onRightClick(ViewGroup container, ImageView icon);
   }
}
