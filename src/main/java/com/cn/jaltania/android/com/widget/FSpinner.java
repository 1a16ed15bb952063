/*
 * Custom view that shows a label and the current choice from a bound list, and on click opens a
 * dialog that lists each item's toString with the selected row highlighted. The index in
 * selectedPosition is shared by the shown text, the dialog adapter and the lookup methods;
 * refreshShow pushes it to the text and, once the dialog exists, to the adapter. Picking a row
 * dismisses the dialog and goes through setSelection, which updates the display before calling the
 * listener.
 */
package com.cn.jaltania.android.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.android.core.R;

import java.util.List;

/**
 * 单选spinner
 * <li>布局中使用：<com.cn.jaltania.android.com.widget.FSpinner android:id="@+id/xxx" .../></li>
 * <li>绑定数据：xxxspinner.setDataList(List<?> dataList)，显示各元素的toString()，默认选中第一个</li>
 * <li>点击弹出列表，选中一行后显示其文字并回调 OnItemSelectedListener.onItemSelected(null, this, position, position)，
 * position为绑定列表中的位置</li>
 * <p>setSelection, setSelectionByValue, setSelectionByShowName and setSelectionObject also call the
 * listener when they find the item; setDataList and notifyDataSetChanged never do.
 */
public class FSpinner extends RelativeLayout implements View.OnClickListener {

	private Context context;
	private TextView fsTitle;// 名称控件
	private TextView fsText;// 显示选中文字控件
	private ImageView fsIcon;// 箭头
	private String dlgTitle;// 弹出框标题
	private List<?> dataList;// 绑定数据
	private int selectedPosition = -1;// 选中位置，-1为未选
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	private SelDlg selDlg;// 弹出选择窗口
	private SelDataListAdapter dataListAdapter;

	public FSpinner(Context context) {
		this(context, null);
	}

	public FSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		//--解析属性--//
		TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.fsprinnerView);
		// Attributes fall back to the default layout, black text and 16 sp; an arrow_image of 0
		// keeps the layout's own icon.
		int layoutId = att.getResourceId(R.styleable.fsprinnerView_cus_layout, R.layout.zc_fspinner_view);
		int arrowImage = att.getResourceId(R.styleable.fsprinnerView_arrow_image, 0);
		String name = att.getString(R.styleable.fsprinnerView_name);
		int nameColor = att.getColor(R.styleable.fsprinnerView_nameColor, Color.BLACK);
		float nameSize = att.getFloat(R.styleable.fsprinnerView_nameSize, 16);
		int textColor = att.getColor(R.styleable.fsprinnerView_textColor, Color.BLACK);
		float textSize = att.getFloat(R.styleable.fsprinnerView_textSize, 16);
		dlgTitle = att.getString(R.styleable.fsprinnerView_title);
		att.recycle();
		//--界面处理--//
		View contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
		addView(contentView);
		fsTitle = (TextView) contentView.findViewById(R.id.fs_title);
		fsText = (TextView) contentView.findViewById(R.id.fs_seltext);
		fsIcon = (ImageView) contentView.findViewById(R.id.fs_icon);
		if (fsTitle != null && !StringTools.isBlank(name)) {
			fsTitle.setVisibility(View.VISIBLE);
			fsTitle.setText(name);
			fsTitle.setTextColor(nameColor);
			fsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameSize);
		}
		if (fsText != null) {
			fsText.setTextColor(textColor);
			fsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		if (fsIcon != null && arrowImage != 0) {
			fsIcon.setImageResource(arrowImage);
		}
		if (StringTools.isBlank(dlgTitle)) {
			dlgTitle = name;
		}
		//--逻辑处理--//
		setOnClickListener(this);
	}

	/**
	 * 绑定数据到控件，非空时选中第一个
	 */
	public void setDataList(List<?> dataList) {
		this.dataList = dataList;
		// No listener call happens here, so code that needs the first item's callback must call
		// setSelection(0) itself.
		selectedPosition = getCount() > 0 ? 0 : -1;
		refreshShow();
	}

	public void changeDataList(List<?> dataList) {
		setDataList(dataList);
	}

	/**
	 * 绑定的列表内容变化后刷新显示；原选中位置超出范围时选中第一个
	 */
	public void notifyDataSetChanged() {
		// A still-valid index is kept. With position 3 selected and the list shrunk to 2 items,
		// position 0 is selected; with an empty list the index becomes -1.
		if (selectedPosition < 0 || selectedPosition >= getCount()) {
			selectedPosition = getCount() > 0 ? 0 : -1;
		}
		refreshShow();
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * 选中的对象，未选时为null
	 */
	public Object getSelectedObj() {
		// The range check also covers a list that shrank without notifyDataSetChanged being
		// called.
		if (selectedPosition < 0 || selectedPosition >= getCount()) {
			return null;
		}
		return dataList.get(selectedPosition);
	}

	/**
	 * 选中的值：CodeSet为getValue()，其他对象为toString()；未选时为""
	 */
	public String getSelectedVaule() {
		return getItemValue(getSelectedObj());
	}

	/**
	 * 选中指定位置（并回调监听器），位置无效时不变
	 */
	public void setSelection(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}
		selectedPosition = position;
		// The text is refreshed before the listener runs, so the listener sees the new choice. The
		// position and id arguments both get the list index, and the parent is null.
		refreshShow();
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(null, this, position, position);
		}
	}

	/**
	 * 按值选中（CodeSet比较getValue()，其他比较toString()）
	 */
	public void setSelectionByValue(String value) {
		for (int i = 0; value != null && i < getCount(); i++) {
			// getItemValue turns a null element into "", so a value of "" can match a null
			// element. The first match wins, and no match leaves the selection alone.
			if (value.equals(getItemValue(dataList.get(i)))) {
				setSelection(i);
				return;
			}
		}
	}

	/**
	 * 按显示文字（toString()）选中
	 */
	public void setSelectionByShowName(String showName) {
		for (int i = 0; showName != null && i < getCount(); i++) {
			Object obj = dataList.get(i);
			if (obj != null && showName.equals(obj.toString())) {
				setSelection(i);
				return;
			}
		}
	}

	/**
	 * 选中列表中的该对象
	 */
	public void setSelectionObject(Object obj) {
		if (dataList != null) {
			// indexOf uses equals and returns -1 for an absent object, which setSelection ignores.
			setSelection(dataList.indexOf(obj));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (fsText != null) {
			// onClick checks isEnabled, so a disabled spinner does not open the dialog.
			fsText.setEnabled(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		if (!isEnabled()) {
			return;
		}
		// The dialog is built once and reused. Its constructor creates dataListAdapter, so the
		// adapter exists only after this block, and it is handed the current list before each
		// opening.
		if (selDlg == null) {
			selDlg = new SelDlg(context);
		}
		dataListAdapter.changeDataList(dataList);
		selDlg.show();
	}

	private int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	private String getItemValue(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof CodeSet) {
			return ((CodeSet) obj).getValue();
		}
		return obj.toString();
	}

	/** 显示选中文字 */
	private void refreshShow() {
		Object obj = getSelectedObj();
		if (fsText != null) {
			fsText.setText(obj != null ? obj.toString() : "");
		}
		// dataListAdapter stays null until the dialog is first opened, so before that only the
		// text is updated.
		if (dataListAdapter != null) {
			dataListAdapter.changeDataList(dataList);
		}
	}

	/**
	 * 选择对话框
	 */
	class SelDlg extends Dialog {

		public SelDlg(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
			View view = LayoutInflater.from(context).inflate(R.layout.zc_fspinner_seldlg, null);
			TextView titleView = (TextView) view.findViewById(R.id.title);
			if (!StringTools.isBlank(dlgTitle)) {
				titleView.setText(dlgTitle);
				titleView.setVisibility(View.VISIBLE);
			}
			ListView dataLv = (ListView) view.findViewById(R.id.data_lv);
			dataListAdapter = new SelDataListAdapter(context, dataList);
			dataLv.setAdapter(dataListAdapter);
			dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Dismisses first, then setSelection, which also fires the item-selected
					// listener. The ListView position is used directly as the index into dataList.
					dismiss();
					setSelection(position);
				}
			});
			setContentView(view);
			setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 选择列表Adapter，选中行高亮
	 */
	class SelDataListAdapter extends BaseListAdapter {

		public SelDataListAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are read from the spinner's dataList. The row at selectedPosition gets a
				// light blue background, and the others are set to transparent so that recycled
				// views don't keep the highlight.
				convertView = mInflater.inflate(R.layout.zc_filter_spinner_item, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.text);
			Object data = dataList.get(position);
			text.setText(data != null ? data.toString() : "");
			convertView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#BBDEFB") : Color.TRANSPARENT);
			return convertView;
		}
	}
}
