/*
 * A clickable layout that shows a title and the current selection and, on tap, opens a dialog
 * listing bound items with checkboxes for multiple selection. Every checkbox, the display text and
 * both callbacks share one selectedItems list; each change rebuilds the text from the items'
 * toString values joined by ";" and notifies the selection listener. The dialog's constructor
 * fills this widget's list view, search box and button fields, so both constructors create it
 * before setDataList or a click can use them. Typing in the search box refilters the original
 * items into filterDataList, which the adapter displays.
 */
package com.cn.jaltania.android.com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jaltania.android.com.Tools.StringTools;
import com.cn.jaltania.android.core.BaseListAdapter;
import com.jaltania.android.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据校验spinner
 * <li>新建一个FCSpinner布局，添加属性<com.cn.jaltania.android.com.widget.FCSpinner 
          android:id="@+id/project" 
          android:layout_width="match_parent" 
          android:layout_height="match_parent" 
          android:layout_toRightOf="@id/txt_project" 
          android:layout_centerVertical="true" /></li>
 * <li>为spinner绑定数据：xxxspinner.setDataList(List<?> dataList);</li>
 * <li>可以添加listener获取选择信息列表：xxxspinner.setOnItemsSelectedResultListener(OnItemsSelectedResultListener mOnItemsSelectedResultListener);</li>
 */

public class FCSpinner extends RelativeLayout implements android.view.View.OnClickListener{
	
	private static String LOG_TAG = "FilterSpinner";
	private Context context;
	private SpinnerDlg spinnerDlg;//弹出选择窗口
	private FCSpinner mySpinner;//自己对象
	private TextView fsTitle;//标题控件
	private TextView fsText;//显示文字控件
	private ListView data_lv;//data数据列表
	private EditText searchkey;//查询输入框
	private TextView titleView;//标题
	private TextView btn_submit;//确定按钮
	/**
	 * setDataList overwrites this from the item count, so a setCanFilter call made before binding
	 * data has no lasting effect.
	 */
	private boolean canFilter = true;//是否可以过滤
	private List<?> orgdataList;//binddate 绑定数据
	/**
	 * The adapter is built on this exact list object, so filtering clears and refills it in place
	 * instead of replacing it.
	 */
	private List filterDataList = new ArrayList();//过滤后显示的数据列表
	/**
	 * Membership tests and removal go through List.contains and remove, which use the items'
	 * equals(Object).
	 */
	private ArrayList<Object> selectedItems =  new ArrayList<Object>();//选中数据列表
	private CheckDataListAdapter dataListAdapter;//本地data数据 Adapter
	private OnItemsSelectedResultListener mOnItemsSelectedResultListener;
	private OnSpinnerCloseListener mOnSpinnerCloseListener;
	private String title;//spinner 弹出框的标题
	
	/**
	 * No layout is inflated here, so fsTitle and fsText stay null and setText and getText fall
	 * back to doing nothing or returning "".
	 */
	public FCSpinner(Context context) {
		super(context);
		this.context = context;
		mySpinner = this;
		mySpinner.setOnClickListener(this);
		spinnerDlg = new SpinnerDlg(context);
	}

	public FCSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.zc_fspinner_view,null);
		addView(contentView);
		//--解析属性--//
		TypedArray att = context.obtainStyledAttributes(attrs, R.styleable.fsprinnerView);
		int titleColor = att.getColor(R.styleable.fsprinnerView_titleColor, Color.BLACK);
		// Sizes are read as plain floats with 16 as the default and applied below in sp units.
		float titleSize = att.getFloat(R.styleable.fsprinnerView_titleSize, 16);
		String title = att.getString(R.styleable.fsprinnerView_title);
		int textColor = att.getColor(R.styleable.fsprinnerView_textColor, Color.BLACK);
		float textSize = att.getFloat(R.styleable.fsprinnerView_textSize, 16);
		//--界面处理--//
		fsTitle = (TextView) contentView.findViewById(R.id.fs_title);
		fsText = (TextView) contentView.findViewById(R.id.fs_seltext);
		// The title view is filled only for a non-blank title; without one, the text view takes
		// the XML android:gravity value, defaulting to left.
		if(fsTitle != null){
			if(title != null && title.trim().length() > 0){
				fsTitle.setVisibility(View.VISIBLE);
				fsTitle.setText(title);
				fsTitle.setTextColor(titleColor);
				fsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleSize);
			}else{
				if(fsText != null){
					int gravity = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity", Gravity.LEFT);
					fsText.setGravity(gravity);
				}
			}
		}
		if(fsText != null){
			fsText.setTextColor(textColor);
			fsText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		}
		
		//--逻辑处理--//
		mySpinner = this;
		mySpinner.setOnClickListener(this);
		// Must come after the layout setup because the dialog's constructor assigns data_lv,
		// searchkey, titleView and btn_submit.
		spinnerDlg = new SpinnerDlg(context);
	}

	public void setText(String text) {
		if(fsText != null) fsText.setText(text);
	}
	
	public String getText() {
		return fsText != null?fsText.getText().toString():"";
	}
	
	public void setOnItemsSelectedResultListener(OnItemsSelectedResultListener mOnItemsSelectedResultListener) {
		this.mOnItemsSelectedResultListener = mOnItemsSelectedResultListener;
	}

	public void setOnSpinnerCloseListener(OnSpinnerCloseListener mOnSpinnerCloseListener) {
		this.mOnSpinnerCloseListener = mOnSpinnerCloseListener;
	}

	/**
	 * Duplicates, judged by equals, are not added twice, but the text refresh and listener call
	 * still happen.
	 */
	private void addSelectedItem(Object value){
		if(!selectedItems.contains(value))selectedItems.add(value);
		setSelectedResult();
	}
	
	private void rmSelectedItem(Object value){
		selectedItems.remove(value);
		setSelectedResult();
	}
	
	/**
	 * The separator is added only once r has non-blank text, e.g. items "A" and "B" with "," give
	 * "A,B"; no selection gives "".
	 */
	public String getSelectedListString(String splitStr) {
		String r = "";
		if(selectedItems != null && selectedItems.size() > 0){
			for (Object obj: selectedItems) {
				if(!StringTools.isBlank(r))r+=splitStr;
				r+=obj.toString();
			}
		}
		return r;
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter the widget's selection directly.
	 */
	public ArrayList<Object> getSelectedList() {
		return selectedItems;
	}
	
	/**
	 * 设置 spinner 标题，弹出后显示在头部
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 设置是否可以进行过滤
	 * @param canFilter
	 */
	public void setCanFilter(boolean canFilter) {
		this.canFilter = canFilter;
	}
	
	/**
	 * 绑定数据到控件
	 * @param dataList
	 */
	public void setDataList(List<?> dataList) {
		//设置数据
		filterDataList.clear();
		// Keeps the caller's list itself; filtering and notifyDataSetChanged read it later.
		orgdataList = dataList;
		for(int i=0;i<orgdataList.size();i++){
			filterDataList.add(orgdataList.get(i));
		}
		// The search box appears only for more than 20 items: 21 items enable it, 20 disable it.
		if(filterDataList.size() > 20){
			canFilter = true;
		}else {
			canFilter = false;
		}
		//设置adapter
		if(dataListAdapter == null){
			// The first call creates the adapter over filterDataList and needs context to be an
			// Activity, or the cast throws; later calls only notify because the adapter already
			// holds the same list.
			dataListAdapter = new CheckDataListAdapter((Activity)context, filterDataList);
			data_lv.setAdapter(dataListAdapter);
		}else{
			dataListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 重新设置显示data列表
	 */
	public void notifyDataSetChanged() {
		// Requires setDataList to have run first. Restores the full list, then selects the first
		// original item if it is not already selected.
		filterData("");
		if(orgdataList.size()>0){
			addSelectedItem(orgdataList.get(0));
			setSelectedResult();
		}
	}
	
	public void changeDataList(List<?> dataList) {
		setDataList(dataList);
	}
	
	public void addDefaultSelectedItem(int index) {
		// The index refers to the currently filtered list, not the original one; an index out of
		// range throws.
		addSelectedItem(filterDataList.get(index));
	}
	
	public void addDefaultSelectedItem(Object data) {
		addSelectedItem(data);
	}
	
	public void clearSelectedItems() {
		selectedItems.clear();
		setSelectedResult();
	}
	
	@Override
	public void onClick(View v) {
		if(spinnerDlg != null){
			spinnerDlg.show();
			// Clears the previous search text each time the dialog opens.
			searchkey.setText("");
		}
	}
    
	/**
	 * 输入查询过滤功能
	 */
	private void filterData(String text){
		// Matching is a case-sensitive substring test on each original item's toString, e.g. "an"
		// keeps "Banana" but not "Apple"; null or empty text keeps every item.
		filterDataList.clear();
		if(orgdataList != null){
			String data = "";
			for (int i = 0; i < orgdataList.size(); i++) {
				data = orgdataList.get(i).toString();
				Log.i(LOG_TAG, data);
				if (text != null && text.length() > 0) {
					if(data.contains(text))filterDataList.add(orgdataList.get(i));
				} else {
					filterDataList.add(orgdataList.get(i));
				}
			}
		}
		//刷新adapter
		if (dataListAdapter != null)dataListAdapter.notifyDataSetChanged();
	}
	
	/**设置选中结果值*/
	private void setSelectedResult(){
		// The text is set on every pass, so the last pass leaves the full join, e.g. ["A","B"]
		// shows "A;B"; an empty selection shows "未选择". The listener always receives the live list.
		if(selectedItems.size()>0){
			String result = "";
			for (int i = 0; i < selectedItems.size(); i++) {
				if(!StringTools.isBlank(result))result+=";";
				result += selectedItems.get(i).toString();
				mySpinner.setText(result);
			}
		}else{
			mySpinner.setText("未选择");
		}
		if(mOnItemsSelectedResultListener != null)mOnItemsSelectedResultListener.onItemsSelected(selectedItems);
	}
	
	/**
	 * 自定义对话框
	 */
	class SpinnerDlg extends Dialog{
		private RelativeLayout searchLy;
		/**
		 * A single watcher instance lets show remove it before adding it, so repeated openings
		 * never register it twice.
		 */
		private InputTextWatcher inputWatcher = new InputTextWatcher();

		public SpinnerDlg(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题  
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(R.layout.zc_filter_checkspinner, null);
			searchkey = (EditText) view.findViewById(R.id.searchkey);
			searchLy = (RelativeLayout) view.findViewById(R.id.ly_search);
			data_lv = (ListView) view.findViewById(R.id.data_lv);
			titleView = (TextView) view.findViewById(R.id.title);
			btn_submit = (TextView) view.findViewById(R.id.btn_submit);
			setContentView(view);
			// dataListAdapter is still null at this point; setDataList later attaches the real
			// adapter to data_lv.
			data_lv.setAdapter(dataListAdapter);
			// Confirming reports the selection, tells the close listener and dismisses the dialog.
			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选择结果并关闭窗口
					setSelectedResult();
					if(mOnSpinnerCloseListener != null)mOnSpinnerCloseListener.onSpinnerClose(selectedItems);
					dismiss();
				}
			});
		}

		public void show() {
			if(canFilter){
				searchLy.setVisibility(View.VISIBLE);
				searchkey.removeTextChangedListener(inputWatcher);
				searchkey.addTextChangedListener(inputWatcher);
			}else{
				searchLy.setVisibility(View.GONE);
			}
			super.show();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A touch whose point falls outside the visible rectangle of the spinnerDlg layout
			// counts as closing the dialog: the selection is reported and the dialog dismissed.
			RelativeLayout stationlistwm = (RelativeLayout)findViewById(R.id.spinnerDlg);
			Rect r = new Rect();
			stationlistwm.getLocalVisibleRect(r);
			if(!r.contains((int)event.getX(), (int)event.getY())){
				setSelectedResult();
				if(mOnSpinnerCloseListener != null)mOnSpinnerCloseListener.onSpinnerClose(selectedItems);
				dismiss();
			}
			return super.onTouchEvent(event);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			// Back reports the selection and tells the close listener, then the dialog's default
			// key handling runs.
			case KeyEvent.KEYCODE_BACK:
				setSelectedResult();
				if(mOnSpinnerCloseListener != null)mOnSpinnerCloseListener.onSpinnerClose(selectedItems);
				break;
			default:
				break;
			}
			return super.onKeyDown(keyCode, event);
		}
		
	}

	/**
	 * 输入框内容变化时过滤数据
	 */
	class InputTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
			// Every edit refilters at once, so each keystroke rebuilds filterDataList.
			filterData(charsequence.toString());
		}
	}

	/**
	 * 自定义BaseAdapter
	 */
	class CheckDataListAdapter extends BaseListAdapter {

		public CheckDataListAdapter(Activity context, List<?> obj) {
			super(context, obj);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position, and convertView is not reused.
			final Object data = dataList.get(position);
			View v = mInflater.inflate(R.layout.zc_filter_checkspinner_item, null);
			ViewHolder holder = new ViewHolder();
			holder.checkBtn = (CheckBox)v.findViewById(R.id.checkbox);
			// The tag carries the data item so the listeners can add or remove exactly that
			// object.
			holder.checkBtn.setTag(data);
			// The checked state is restored before any listener is attached, so redrawing a row
			// does not itself change the selection.
			if(selectedItems.contains(data)){
				holder.checkBtn.setChecked(true);
			}else{
				holder.checkBtn.setChecked(false);
			}
			holder.text = (TextView)v.findViewById(R.id.text);
			holder.text.setText(data.toString());
			v.setTag(holder);
			// 选择功能
			if(data instanceof FCSpinnerData)
			{
				// A disabled FCSpinnerData item only gets gray text; the checkbox listener
				// attached below is the same in both branches.
				if (!((FCSpinnerData)data).isEnable) {
					holder.text.setTextColor(Color.GRAY);
				}
				holder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							addSelectedItem(buttonView.getTag());
						}else{
							rmSelectedItem(buttonView.getTag());
						}
					}
				});
			}
			else
			{
				holder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							addSelectedItem(buttonView.getTag());
						}else{
							rmSelectedItem(buttonView.getTag());
						}
					}
				});
			}
			
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
					// Toggling fires the checkbox listener, which already updates the selection;
					// the repeat below leaves the list unchanged through the duplicate check and
					// the no-op removal, but runs setSelectedResult and notifies again.
					checkBox.setChecked(!checkBox.isChecked());
					
					if(checkBox.isChecked()){
						addSelectedItem(checkBox.getTag());
					}else{
						rmSelectedItem(checkBox.getTag());
					}
				}
			});
			return v;
		}

		class ViewHolder {
			TextView text;
			CheckBox checkBtn;
		}
	}
	
	/**Spinner选中后回调接口*/
	public interface OnItemsSelectedResultListener{
		/**
		 * Called on every selection change with the live selected list.
		 */
		public void onItemsSelected(List selItems);
	}
	
	public interface OnSpinnerCloseListener{
		/**
		 * Called when the dialog closes by the confirm button, an outside touch or the back key.
		 */
		public void onSpinnerClose(List selItems);
	}
}
