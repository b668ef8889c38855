/*
 * Shows the material lines of one delivery order and lets the user view or edit the signed,
 * returned and replenished counts of each line. setDataSource supplies the order and redraws the
 * list. A row's button fetches that material's detail by id and, after a delay, opens a dialog.
 * The dialog is read-only when the order step is "S" and editable otherwise. Saving sends the
 * three counts, switches the dialog to read-only labels and posts two EventBus refresh events so
 * other screens reload. Every count is shown through Double2Int, which rounds a decimal string to
 * a whole number.
 */
package cn.nordatix.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordatix.worker.R;
import cn.nordatix.worker.api.OnResponse;
import cn.nordatix.worker.api.WorkerRestClient;
import cn.nordatix.worker.bean.BeanDeliveryDetail;
import cn.nordatix.worker.bean.BeanMaterialDetail;
import cn.nordatix.worker.bean.BeanSrvResp;
import cn.nordatix.worker.event.EventRefreshDistributionOrderActivity;
import cn.nordatix.worker.event.EventRefreshSearchMaterialActivity;
import cn.nordatix.worker.manager.ImageLoaderMgr;
import cn.nordatix.worker.utils.LoadingDialogUtil;
import cn.nordatix.worker.utils.StringUtils;
import cn.nordatix.worker.utils.ToastUtil;
import cn.nordatix.worker.widget.PickNumEditView;
import cn.nordatix.worker.widget.dialog.DialogPlus;
import cn.nordatix.worker.widget.dialog.DialogPlusViewHolder;
import cn.nordatix.worker.widget.dialog.OnClickListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class DistributionOrderAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Null until setDataSource is called; getCount and getItem treat a null order or a null
	 * material list as an empty list. Its step also decides the button label and whether the
	 * dialog is editable.
	 */
	private BeanDeliveryDetail mBeanDeliveryDetail;

	public DistributionOrderAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDataSource(BeanDeliveryDetail bean) {
		mBeanDeliveryDetail = bean;
		// Redraws the list so rows bind against the new order.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mBeanDeliveryDetail == null || mBeanDeliveryDetail.getMaterial_list() == null) {
			return 0;
		}
		return mBeanDeliveryDetail.getMaterial_list().size();
	}

	@Override
	public Object getItem(int position) {
		if (mBeanDeliveryDetail == null || mBeanDeliveryDetail.getMaterial_list() == null) {
			return null;
		}
		return mBeanDeliveryDetail.getMaterial_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only when a row is inflated; a recycled row takes them from the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_delivery_material, parent, false);
			holder = new ViewHolder();
			holder.mTvMaterialId = (TextView) convertView.findViewById(R.id.tv_material_id);
			holder.mTvMaterialName = (TextView) convertView.findViewById(R.id.tv_material_name);
			holder.mTvDeliveryNum = (TextView) convertView.findViewById(R.id.num);
			holder.mTvSignForNum = (TextView) convertView.findViewById(R.id.sign_num);
			holder.mTvReturnNum = (TextView) convertView.findViewById(R.id.return_num);
			holder.mTvReplenishNum = (TextView) convertView.findViewById(R.id.replenish_num);
			holder.mBtnModify = (Button) convertView.findViewById(R.id.button1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BeanDeliveryDetail.MaterialListEntity itemBean = (BeanDeliveryDetail.MaterialListEntity) getItem(position);
		// A null list element fills the row with "暂无" and disables the button. The listener is
		// cleared so a recycled row does not keep a previous row's click target.
		if (itemBean != null) {
			holder.mTvMaterialId.setText(itemBean.getMaterial_id());
			holder.mTvMaterialName.setText(itemBean.getMaterials() == null ? "暂无" : itemBean.getMaterials().getName());
			holder.mTvDeliveryNum.setText(Double2Int(itemBean.getNum()));
			holder.mTvSignForNum.setText(Double2Int(itemBean.getSign_num()));
			holder.mTvReturnNum.setText(Double2Int(itemBean.getReturn_num()));
			holder.mTvReplenishNum.setText(Double2Int(itemBean.getReplenish_num()));
			holder.mBtnModify.setEnabled(true);
			// Step "S", compared ignoring case, labels the button "详情" and later opens the dialog
			// read-only; any other step labels it "修改".
			if ("S".equalsIgnoreCase(mBeanDeliveryDetail.getStep())) {
				holder.mBtnModify.setText("详情");
			} else {
				holder.mBtnModify.setText("修改");
			}
			// Replaced on every bind because rows are recycled; the closure captures this row's
			// itemBean, so the click fetches this row's id.
			holder.mBtnModify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMaterialDetail("" + itemBean.getId());
				}
			});
		} else {
			holder.mTvMaterialId.setText("暂无");
			holder.mTvMaterialName.setText("暂无");
			holder.mTvDeliveryNum.setText("暂无");
			holder.mTvSignForNum.setText("暂无");
			holder.mTvReturnNum.setText("暂无");
			holder.mTvReplenishNum.setText("暂无");
			holder.mBtnModify.setEnabled(false);
			holder.mBtnModify.setText("修改");
			holder.mBtnModify.setOnClickListener(null);
		}

		return convertView;
	}

	private String Double2Int(String data) {
		// Adds 0.5 and then truncates toward zero: "2.5" gives "3", "2.4" gives "2", and "-1.7"
		// gives "-1". Null or empty gives "0", and a non-numeric string makes Float.parseFloat
		// throw NumberFormatException.
		return TextUtils.isEmpty(data) ? "0" : Integer.toString((int) (Float.parseFloat(data) + 0.5f));
	}

	private void getMaterialDetail(String id) {
		// The loading dialog opened here is closed on every path of both callbacks below.
		LoadingDialogUtil.showLoadingDialog(mContext, R.string.onloading);
		WorkerRestClient.getMaterialDetail(mContext, id, new OnResponse() {
			@Override
			public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
				// This is the status field of the response body, separate from the HTTP code; only
				// 200 counts as success.
				switch (srvResp.getStatus()) {
					case 200:
						LoadingDialogUtil.dismiss();
						final BeanMaterialDetail beanMaterialDetail =
							JSON.parseObject(srvResp.getData(), BeanMaterialDetail.class);
						// new Handler() binds to the calling thread's Looper, so this callback
						// must run on a thread that has one. The step is read 1300 ms later, when
						// the runnable runs, not when the response arrives.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showDialog(beanMaterialDetail,
									!"S".equalsIgnoreCase(mBeanDeliveryDetail.getStep()));
							}
						}, 1300);
						break;
					default:
						LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
						break;
				}

			}

			@Override
			public void onNG(int statusCode, Header[] header, String response, Throwable error) {
				LoadingDialogUtil.dismissOnFailure(R.string.loading_failure);
				// A status code of 0 is treated as no response received and reported as a network
				// problem; any other code is reported as a server problem.
				if (statusCode == 0) {
					ToastUtil.shortShow(R.string.network_has_something_wrong);
				} else {
					ToastUtil.shortShow(R.string.server_has_something_wrong);
				}
			}
		});
	}

	/**
	 * canModify chooses between the editable layout (number editors plus the confirm bar) and the
	 * read-only layout (text labels).
	 */
	private void showDialog(final BeanMaterialDetail bean, boolean canModify) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_distribution, null, false);
		ImageView mImgHead = (ImageView) view.findViewById(R.id.img_head);
		TextView mTvGoosName = (TextView) view.findViewById(R.id.tv_name);
		TextView mTvModleNumber = (TextView) view.findViewById(R.id.tv_modleNumber);
		TextView mTvSpecifications = (TextView) view.findViewById(R.id.tv_specifications);
		TextView mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
		TextView mTvGoosNum = (TextView) view.findViewById(R.id.tv_goosNum);
		TextView mTvSign = (TextView) view.findViewById(R.id.tv_sign);
		final PickNumEditView mEditSign = (PickNumEditView) view.findViewById(R.id.pn_sign);
		TextView mTvReturn = (TextView) view.findViewById(R.id.tv_return);
		final PickNumEditView mEditReturn = (PickNumEditView) view.findViewById(R.id.pn_return);
		TextView mTvReplenishment = (TextView) view.findViewById(R.id.tv_replenishment);
		final PickNumEditView mEditReplenishment = (PickNumEditView) view.findViewById(R.id.pn_replenishment);
		final RelativeLayout mRlConfirm = (RelativeLayout) view.findViewById(R.id.rl_confirm);

		// show data
		if (bean.getMaterials() != null) {
			if (bean.getMaterials().getPictures() != null) {
				ImageLoaderMgr.getInstance().display(bean.getMaterials().getPictures().getUrl(), mImgHead);
			} else {
				ImageLoaderMgr.getInstance().display(null, mImgHead);
			}
		} else {
			ImageLoaderMgr.getInstance().display(null, mImgHead);
		}
		mTvGoosName.setText(bean.getMaterials() == null ? "" : bean.getMaterials().getName());
		mTvModleNumber.setText(bean.getMaterial_id());
		mTvSpecifications.setText(bean.getMaterials() == null ? "" : bean.getMaterials().getStandard());
		mTvUnit.setText(bean.getMaterials() == null ? "" : bean.getMaterials().getUnit());
		mTvGoosNum.setText(Double2Int(bean.getNum()));
		// Read-only: each label shows its stored count after a full-width colon, and the editors
		// and confirm bar are hidden.
		if (!canModify) {
			mTvSign.setText("：" + Double2Int(bean.getSign_num()));
			mTvReturn.setText("：" + Double2Int(bean.getReturn_num()));
			mTvReplenishment.setText("：" + Double2Int(bean.getReplenish_num()));
			mRlConfirm.setVisibility(View.GONE);
			mEditSign.setVisibility(View.GONE);
			mEditReturn.setVisibility(View.GONE);
			mEditReplenishment.setVisibility(View.GONE);
			mTvSign.setVisibility(View.VISIBLE);
			mTvReturn.setVisibility(View.VISIBLE);
			mTvReplenishment.setVisibility(View.VISIBLE);
		} else {
			mRlConfirm.setVisibility(View.VISIBLE);
			mEditSign.setVisibility(View.VISIBLE);
			mEditReturn.setVisibility(View.VISIBLE);
			mEditReplenishment.setVisibility(View.VISIBLE);
			mTvSign.setVisibility(View.GONE);
			mTvReturn.setVisibility(View.GONE);
			mTvReplenishment.setVisibility(View.GONE);
		}

		// 签收数至少为 0，退货数至少为0， 退货数不能超过 配送数，
		mEditSign.setText(Double2Int(bean.getSign_num()));
		// The sign editor's maximum is the delivered count; for example, num "10.0" gives a
		// maximum of 10.
		mEditSign.setMaxValue(Integer.parseInt(Double2Int(bean.getNum())));
		mEditSign.setOnValueChangeListener(new PickNumEditView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {
				// The sign value is clamped to the delivered count before the return limit is
				// derived. For example, with 10 delivered and 7 signed, the return maximum becomes
				// 3, and a return text of 5 is cut to "3". An empty return text becomes "0".
				if (value > Integer.parseInt(Double2Int(bean.getNum()))) {
					value = Integer.parseInt(Double2Int(bean.getNum()));
				}
				mEditReturn.setMaxValue(Integer.parseInt(Double2Int(bean.getNum())) - value);
				if (StringUtils.isEmpty(mEditReturn.getText().toString().trim())) {
					mEditReturn.setText("0");
				} else {
					if (Integer.parseInt(mEditReturn.getText().toString().trim()) > Integer.parseInt(Double2Int(bean.getNum())) - value) {
						mEditReturn.setText((Integer.parseInt(Double2Int(bean.getNum())) - value) + "");
					}
				}
			}
		});
		mEditReturn.setOnValueChangeListener(new PickNumEditView.OnValueChangeListener() {
			@Override
			public void onValueChange(int value) {
				// An empty sign text becomes "0", and a sign text above the delivered count is
				// reset to the stored sign count. The return maximum is then recomputed from the
				// sign text as it now stands.
				if (StringUtils.isEmpty(mEditSign.getText().toString().trim())) {
					mEditSign.setText("0");
				} else {
					if (Integer.parseInt(mEditSign.getText().toString().trim()) > Integer.parseInt(Double2Int(bean.getNum()))) {
						mEditSign.setText(Double2Int(bean.getSign_num()));
					}
				}
				// Integer.parseInt needs the sign text to be numeric at this point; the steps
				// above only guarantee that for the empty case.
				mEditReturn.setMaxValue(Integer.parseInt(Double2Int(bean.getNum())) - Integer.parseInt(mEditSign.getText().toString()));
			}
		});
		// Loads the stored return count into the return editor.
		mEditReturn.setText(Double2Int(bean.getReturn_num()));
		// Set after the return text to delivered minus signed; the listeners above recompute it
		// when either count changes.
		mEditReturn.setMaxValue(Math.max(0, Integer.parseInt(Double2Int(bean.getNum())) - Integer.parseInt(Double2Int(bean.getSign_num()))));

		// 补货数无上限
		mEditReplenishment.setText(Double2Int(bean.getReplenish_num()));

		// Shown at the top of the screen; button taps are handled by id in the listener below.
		DialogPlus mDialog = DialogPlus.newDialog(mContext)
			.setGravity(Gravity.TOP)
			.setCancelable(true)
			.setContentHolder(new DialogPlusViewHolder(view))
			.setOnClickListener(new cn.nordatix.worker.widget.dialog.OnClickListener() {
				@Override
				public void onClick(DialogPlus dialog, View arg1) {
					// Hides the soft keyboard through the close view's window token before
					// dismissing, so it does not stay open over the screen.
					if (arg1.getId() == R.id.img_close) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(arg1.getWindowToken(), 0);
						dialog.dismiss();
					} else if (arg1.getId() == R.id.btn_confirm) {
						LoadingDialogUtil.showLoadingDialog(mContext, R.string.on_saving);
						// Empty editors are filled with "0" before reading, so the request always
						// carries three non-empty strings.
						if (StringUtils.isEmpty(mEditSign.getText().toString())) {
							mEditSign.setText("0");
						}
						if (StringUtils.isEmpty(mEditReturn.getText().toString())) {
							mEditReturn.setText("0");
						}
						if (StringUtils.isEmpty(mEditReplenishment.getText().toString())) {
							mEditReplenishment.setText("0");
						}
						// Sends the line id with the signed, returned and replenished texts, in
						// that order.
						WorkerRestClient.saveMaterialDetail(mContext, bean.getId() + "", mEditSign.getText().toString(),
							mEditReturn.getText().toString(), mEditReplenishment.getText().toString(), new OnResponse() {
								@Override
								public void onOK(int statusCode, Header[] header, BeanSrvResp srvResp) {
									// On 200 the server's returned detail supplies the delivered
									// count. The labels take the values just typed, and the dialog
									// switches to the same read-only layout used when canModify is
									// false.
									switch (srvResp.getStatus()) {
										case 200:
											LoadingDialogUtil.dismiss();
											final BeanMaterialDetail beanMaterialDetail =
												JSON.parseObject(srvResp.getData(), BeanMaterialDetail.class);
											mTvGoosNum.setText(Double2Int(beanMaterialDetail.getNum()));
											mTvSign.setText("：" + mEditSign.getText().toString());
											mTvReturn.setText("：" + mEditReturn.getText().toString());
											mTvReplenishment.setText("：" + mEditReplenishment.getText().toString());
											// 改变布局显示
											mRlConfirm.setVisibility(View.GONE);
											mEditSign.setVisibility(View.GONE);
											mEditReturn.setVisibility(View.GONE);
											mEditReplenishment.setVisibility(View.GONE);
											mTvSign.setVisibility(View.VISIBLE);
											mTvReturn.setVisibility(View.VISIBLE);
											mTvReplenishment.setVisibility(View.VISIBLE);
											// post EventBus, Refresh 派送单数据。
											EventBus.getDefault().post(new EventRefreshDistributionOrderActivity());
											// A second event, so the material search screen
											// reloads as well.
											EventBus.getDefault().post(new EventRefreshSearchMaterialActivity());
											break;
										// 402 means signed plus returned does not match the
										// delivered count; the dialog stays editable so the user
										// can correct it.
										case 402:
											LoadingDialogUtil.dismiss();
											ToastUtil.longShow("签收与退货和送货数不匹配");
											break;
										default:
											// Any other status shows the server's own message and
											// then closes the loading dialog with the save-failure
											// text.
											ToastUtil.shortShow(srvResp.getMessage());
											LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
											break;
									}
								}

								@Override
								public void onNG(int statusCode, Header[] header, String response, Throwable error) {
									LoadingDialogUtil.dismissOnFailure(R.string.save_failure);
									if (statusCode == 0) {
										ToastUtil.shortShow(R.string.network_has_something_wrong);
									} else {
										ToastUtil.shortShow(R.string.server_has_something_wrong);
									}
								}
							});
					}
				}
			}).setCancelable(false).create();
		mDialog.show();
	}

	/**
	 * Holds one row's views so findViewById runs only when that row is inflated.
	 */
	private static class ViewHolder {
		TextView mTvMaterialId;
		TextView mTvMaterialName;
		TextView mTvDeliveryNum;
		TextView mTvSignForNum;
		TextView mTvReturnNum;
		TextView mTvReplenishNum;
		Button mBtnModify;
	}
}
