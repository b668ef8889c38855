/*
 * Binds a list of purchase requisition items to list rows. Each row shows a 1-based sequence
 * number, the material's name, alias, unit, specification and count, plus minus and plus buttons.
 * getView inflates a row once and keeps its views in a holder stored as the row's tag, then
 * rebinds every text on each call. The buttons work on the same list the adapter displays: a click
 * changes one bean's count, writes the bean back at its index and calls notifyDataSetChanged, so
 * the rows redraw from the updated beans.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.bean.BeanPurchaseRequisition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseRequisitionAdapter extends BaseAdapter {

	private Context mContext;
	private List<BeanPurchaseRequisition> mData;
	private final LayoutInflater mInflater;
	/**
	 * Maps a row position to the text last recorded for it by EdtTextWatcher; a later entry for
	 * the same position replaces the earlier one.
	 */
	private Map<Integer, String> edtHashMap = new HashMap<Integer, String>();

	public PurchaseRequisitionAdapter(Context context, List<BeanPurchaseRequisition> data) {
		this.mContext = context;
		this.mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// With a list present, the position must be in range, or List.get throws.
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchaseRequisitionViewHolder holder = null;

		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the root layout parameters from
			// the XML but leaves attaching the row to the ListView.
			convertView = mInflater.inflate(R.layout.item_purchase_requisition, parent, false);

			holder = new PurchaseRequisitionViewHolder();
			holder.tvSequenceNum = (TextView) convertView.findViewById(R.id.tv_sequence_numr);
			holder.ivMaterialImg = (ImageView) convertView.findViewById(R.id.iv_material_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAlias = (TextView) convertView.findViewById(R.id.tv_alias);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tvSpecification = (TextView) convertView.findViewById(R.id.tv_specification);
			holder.btnMinus = (Button) convertView.findViewById(R.id.btn_minus);
			holder.edtInputCount = (EditText) convertView.findViewById(R.id.edt_input_count);
			holder.btnPlus = (Button) convertView.findViewById(R.id.btn_plus);

			convertView.setTag(holder);
		} else {
			// Only views inflated above carry this holder tag, so a reused row needs no new
			// lookups.
			holder = (PurchaseRequisitionViewHolder) convertView.getTag();
		}

		BeanPurchaseRequisition beanPurchaseRequisition = mData.get(position);
		// Positions start at 0, so the first row shows 1 and the fifth shows 5.
		holder.tvSequenceNum.setText(position + 1 + "");
		holder.tvName.setText("名称：" + beanPurchaseRequisition.getMaterialName());
		holder.tvAlias.setText("别名：" + beanPurchaseRequisition.getMaterialAlias());
		holder.tvUnit.setText("单位：" + beanPurchaseRequisition.getUnit());
		holder.tvSpecification.setText("规格：" + beanPurchaseRequisition.getSpecification());
		// The count is shown after a label prefix, e.g. a count of 3 reads as the label followed
		// by 3.
		holder.edtInputCount.setText("数量：" + beanPurchaseRequisition.getCount());

		// Listeners are replaced on every bind, so a reused row's buttons act on the bean at its
		// current position; -1 is for minus, 1 is for plus.
		holder.btnMinus.setOnClickListener(new BtnClickListener(position, beanPurchaseRequisition, -1));
		holder.btnPlus.setOnClickListener(new BtnClickListener(position, beanPurchaseRequisition, 1));

		return convertView;
	}

	/**
	 * Adds a fixed offset to one bean's count when clicked; the adapter creates one with -1 for
	 * minus and one with 1 for plus.
	 */
	class BtnClickListener implements View.OnClickListener {
		int offset;
		private int position;
		private BeanPurchaseRequisition bean;

		public BtnClickListener(int position, BeanPurchaseRequisition bean, int n) {
			this.position = position;
			this.bean = bean;
			this.offset = n;
		}

		@Override
		public void onClick(View v) {
			// the count never drops below zero
			bean.setCount(bean.getCount() + offset < 0 ? 0 : bean.getCount() + offset);
			// Writes the bean back at the same index, leaving the list's size and order as they
			// were.
			mData.set(position, bean);
			// Triggers getView again so the row shows the new count, e.g. count 0 with minus stays
			// 0, and with plus becomes 1.
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the views of one row so getView does not look them up again on reuse.
	 */
	static class PurchaseRequisitionViewHolder {
		TextView tvSequenceNum;
		ImageView ivMaterialImg;
		TextView tvName;
		TextView tvAlias;
		TextView tvUnit;
		TextView tvSpecification;
		Button btnMinus;
		EditText edtInputCount;
		Button btnPlus;
	}

	/**
	 * Ties edited text to one row position; only afterTextChanged does any work.
	 */
	class EdtTextWatcher implements TextWatcher {
		private int position;
		private BeanPurchaseRequisition bean;

		public EdtTextWatcher(int position, BeanPurchaseRequisition bean) {
			this.position = position;
			this.bean = bean;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Records the text under this watcher's position in the shared map, then refreshes the
			// list.
			if (s.equals("") || s == null) {
				edtHashMap.put(position, "0");
			} else {
				edtHashMap.put(position, s.toString());
			}
			notifyDataSetChanged();
		}
	}

}
