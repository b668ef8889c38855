package cn.nordatix.worker.widget.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import cn.nordatix.worker.R;

/**
 * Bottom popup for picking from one list of options, or from two linked ones (province, then a
 * city of that province). Each column is a single-choice list; 确定 reports the chosen indexes to
 * the OnOptionsSelectListener and closes the popup, 取消 only closes it.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private final ListView mOptions1;
    private final ListView mOptions2;
    private final TextView mLabel1;
    private final TextView mLabel2;
    private final View mOptions2Column;
    private final ArrayAdapter<String> mAdapter1;
    private final ArrayAdapter<String> mAdapter2;
    private ArrayList<ArrayList<String>> mOptions2Items;
    private boolean mLinkage;
    private OnOptionsSelectListener mOptionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        mOptions1 = (ListView) view.findViewById(R.id.options1);
        mOptions2 = (ListView) view.findViewById(R.id.options2);
        mLabel1 = (TextView) view.findViewById(R.id.label1);
        mLabel2 = (TextView) view.findViewById(R.id.label2);
        mOptions2Column = view.findViewById(R.id.options2_column);
        mAdapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        mAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        mOptions1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mOptions2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mOptions1.setAdapter(mAdapter1);
        mOptions2.setAdapter(mAdapter2);
        mOptions1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A new first choice shows its own second list, from its first entry.
                if (mOptions2Items != null && mLinkage) {
                    showOptions2(position, 0);
                }
            }
        });
        setContentView(view);
    }

    /** One column of options. */
    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    /**
     * Two columns: options2Items.get(i) are the second options of the first option i when
     * linkage is on; without linkage the second column always shows options2Items.get(0).
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          boolean linkage) {
        mOptions2Items = options2Items;
        mLinkage = linkage;
        mAdapter1.clear();
        mAdapter1.addAll(options1Items);
        select(mOptions1, 0);
        mOptions2Column.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            showOptions2(0, 0);
        }
    }

    /** Unit text shown above the column; an empty text shows none. */
    public void setLabels(String label1) {
        mLabel1.setText(label1);
        mLabel1.setVisibility(TextUtils.isEmpty(label1) ? View.GONE : View.VISIBLE);
    }

    public void setLabels(String label1, String label2) {
        setLabels(label1);
        mLabel2.setText(label2);
        mLabel2.setVisibility(TextUtils.isEmpty(label2) ? View.GONE : View.VISIBLE);
    }

    /** Chooses the first option with this index. */
    public void setSelectOptions(int option1) {
        select(mOptions1, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(mOptions1, option1);
        if (mOptions2Items != null) {
            showOptions2(option1, option2);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        mOptionsSelectListener = optionsSelectListener;
    }

    private void showOptions2(int option1, int option2) {
        int index = mLinkage ? option1 : 0;
        mAdapter2.clear();
        if (index < mOptions2Items.size()) {
            mAdapter2.addAll(mOptions2Items.get(index));
        }
        select(mOptions2, option2);
    }

    private void select(ListView list, int position) {
        if (position < list.getAdapter().getCount()) {
            list.setItemChecked(position, true);
            list.setSelection(position);
        } else {
            list.clearChoices();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && mOptionsSelectListener != null) {
            int option1 = mOptions1.getCheckedItemPosition();
            int option2 = mOptions2Items == null ? 0 : mOptions2.getCheckedItemPosition();
            // With an empty column (lists not loaded yet) there is nothing to report.
            if (option1 != ListView.INVALID_POSITION && option2 != ListView.INVALID_POSITION) {
                mOptionsSelectListener.onOptionsSelect(option1, option2, 0);
            }
        }
        dismiss();
    }

    /**
     * Told the chosen indexes; a column that is not shown reports 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
