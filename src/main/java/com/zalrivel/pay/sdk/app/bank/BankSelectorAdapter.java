/*
 * Binds payment-method entries to selectable bank rows. Each row shows the method name twice, a
 * discount figure when it is positive, a remote or fallback icon, and a check mark driven by
 * selectedPosition. BankItemViewHolder wraps a BankViewHolder that resolves the row's views by
 * resource name once per inflated row. Each bind installs an ItemTouchListener that forwards
 * touches to the adapter's touchListener.
 */
package com.zalrivel.pay.sdk.app.bank;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivel.pay.sdk.app.adapter.BaseListAdapter;
import com.zalrivel.pay.sdk.app.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalrivel.pay.sdk.app.entity.model.PayMethodInfo;
import com.zalrivel.pay.sdk.app.util.ResourceIds;

public class BankSelectorAdapter extends BaseListAdapter<PayMethodInfo> {
	/**
	 * -1 means nothing is chosen yet, and in that case row 0 is shown as checked.
	 */
	private int selectedPosition = -1;
	/**
	 * Package-visible so ItemTouchListener can reach it; while it is null, touches are not
	 * forwarded.
	 */
	OnItemTouchListener touchListener;

	public BankSelectorAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return ResourceIds.getLayoutId(context, "zalrivel_pay_item_bank_selector");
	}

	@Override
	public BaseViewHolder<PayMethodInfo> createViewHolder(int pos, View convertView) {
		return new BankItemViewHolder(convertView);
	}

	/**
	 * A new options object is built on every bind. ic_launcher stands in while loading, for an
	 * empty URI and on failure, and RGB_565 drops the alpha channel to use half the memory of
	 * ARGB_8888.
	 */
	public DisplayImageOptions createImageOptions(Context context) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(ResourceIds.getDrawableId(context, "ic_launcher"))
				.showImageForEmptyUri(ResourceIds.getDrawableId(context, "ic_launcher"))
				.showImageOnFail(ResourceIds.getDrawableId(context, "ic_launcher"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	public class BankItemViewHolder extends BaseViewHolder<PayMethodInfo> {
		private BankViewHolder holder;
		// outer adapter, read by ItemTouchListener
		final BankSelectorAdapter adapter = BankSelectorAdapter.this;

		public BankItemViewHolder(View convertView) {
			holder = new BankViewHolder(convertView);
		}

		@Override
		public void bind(View convertView, int pos, PayMethodInfo item) {

				// A positive discount is printed with String.valueOf, so 5 shows as "5.0"; zero or
				// a negative value clears the text.
				if(item.discountMoney > 0) {
					holder.discountView.setText(String.valueOf(item.discountMoney));
				} else {
					holder.discountView.setText("");
				}
				holder.nameView.setText(item.wayName);
				
				
				// With selectedPosition 2 only row 2 is checked, and with -1 only row 0 is
				// checked; every other row is made INVISIBLE so that it keeps its space.
				if (selectedPosition >= 0 && pos==selectedPosition) {
					holder.checkedFlagView.setVisibility(View.VISIBLE);
				} else if (selectedPosition < 0) {
					if (pos == 0) {
						holder.checkedFlagView.setVisibility(View.VISIBLE);
					} else {
						holder.checkedFlagView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.checkedFlagView.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(item.wayIcon)) {
					ImageLoader.getInstance().displayImage(item.wayIcon, holder.iconView, createImageOptions(context));
				} else {
					holder.iconView.setImageResource(ResourceIds.getDrawableId(context, "ic_launcher"));
				}

				if (!TextUtils.isEmpty(item.wayName)) {
					holder.contentView.setText(item.wayName);
				} else {
					holder.contentView.setText("");
				}


			// Replaced on every bind; the listener does not consume the event, so normal click
			// handling still runs.
			convertView.setOnTouchListener(new ItemTouchListener(this));
		}

	}

	public class BankViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView contentView;
		TextView discountView;
		TextView stateView;
		ImageView checkedFlagView;

		public BankViewHolder(View view) {
			bindViews(view);
		}

		private void bindViews(View rootView) {
			iconView = (ImageView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_bank_icon_iv"));
			nameView = (TextView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_bank_name_tv"));
			contentView = (TextView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_content_tv"));
			discountView = (TextView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_discount_tv"));
			checkedFlagView = (ImageView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_checked_flag_iv"));
			stateView = (TextView) rootView.findViewById(ResourceIds.getViewId(context, "zalrivel_pay_item_state_tv"));
		}
	}

	/**
	 * Only stores the index; rows show the new state when they are next bound, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
	}

	public interface OnItemTouchListener {
		void onItemTouch(View view);
	}
}
