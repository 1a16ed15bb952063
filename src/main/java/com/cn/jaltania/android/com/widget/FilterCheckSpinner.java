/*
 * Button that opens a dialog holding a checkable list. When more than 20 items are bound, the
 * dialog also shows a search box that narrows the list by substring. orgdataList holds the bound
 * items, filterDataList is the filtered copy the adapter shows, and selectedItems holds the
 * checked items, shared by the checkboxes, the row clicks and the button text. Every selection
 * change goes through addSelectedItem or rmSelectedItem into setSelectedResult, which writes the
 * items onto the button and passes the list to the listener. The dialog and its views are built in
 * the constructor, so setTitle works straight away, and the context must be an Activity once data
 * is bound.
 */
package com.cn.jaltania.android.com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
 * 功能： 共同扩展的SPINNER ，主要功能： 1、可以在输入框里再分类，精简数据量，适合大数据 2、能够返回用户选择的结果和数据
 */
public class FilterCheckSpinner extends Button implements View.OnClickListener {
	private static String LOG_TAG = "FilterSpinner"; // 用于记录日志
	private String title; // 用于存放LIST的TITLE
	/**
	 * The adapter is given this same list object, so filterData and setDataList refill it in place
	 * rather than replacing it.
	 */
	private List filterDataList = new ArrayList(); // 字段的显示数据
	private List<?> orgdataList; // 字段的原始数据，存放原始数据防止filterDataList数据丢失
	private CheckDataListAdapter dataListAdapter; // 绑定数据的ADAPTOR
	private SpinnerDlg spinnerDlg; //下拉选择框
	private Context context; // 用于存放LIST的context
	private EditText searchkey; // 输入框
	private ListView data_lv; // 数据列表框
	private TextView titleView; // SpinnerDL的title前端名称
	private Button btn_submit; // 确定按钮
	private boolean canFilter = true; // 是否可以搜索，默认为可以搜索
	private FilterCheckSpinner mySpinner;  //自定义的SPINNER

	/**
	 * Insertion order is the order shown on the button, and the contains check in addSelectedItem
	 * keeps each equal item at most once.
	 */
	private ArrayList<Object> selectedItems  = new ArrayList<Object>() ;  //当前选择的元素 

	public FilterCheckSpinner(Context context) {
		super(context);
		this.context = context;
		mySpinner = this;
		mySpinner.setOnClickListener(this);
		spinnerDlg = new SpinnerDlg(context);
	}

	public FilterCheckSpinner(Context context, AttributeSet attris) {
		super(context, attris);
		this.context = context;
		mySpinner = this;
		mySpinner.setOnClickListener(this);
		spinnerDlg = new SpinnerDlg(context);
	}
	
	/**
	 * Called from setSelectedResult with the live selectedItems list.
	 */
	private OnItemsSelectedResultListener mOnItemsSelectedResultListener;
	public void setOnItemsSelectedResultListener(OnItemsSelectedResultListener listener){
		mOnItemsSelectedResultListener = listener;
	}
	public static interface OnItemsSelectedResultListener{		
		public void onItemsSelected(List items);
	}

	/**
	 * 添加选择ITEM
	 * @param value  选择的元素
	 */
	private void addSelectedItem(Object value){
		// An item that is already selected is not added again, but the text and the listener are
		// still refreshed.
		if(!selectedItems.contains(value))
			selectedItems.add(value);
		
		setSelectedResult();
	}
	
	/**
	 * 删除选择ITEM
	 * @param value  选择的元素
	 */
	private void rmSelectedItem(Object value){
		// Removes the first equal element; removing an item that is not selected only refreshes
		// the text and the listener.
		selectedItems.remove(value);
		
		setSelectedResult();
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
		// titleView is assigned when SpinnerDlg is built in the constructor, so this works before
		// any data is bound.
		titleView.setText(title);
	}

	/**
	 * 设置是否能进行分类
	 * @param canFilter
	 */
	public void setCanFilter(boolean canFilter){
		// setDataList overwrites this flag from the item count, so call this after binding data
		// for the setting to stick.
		this.canFilter = canFilter;
	}

	/**
	 * 设置绑定数据
	 * @param dataList
	 */
	public void setDataList(List<?> dataList) {
		// When a different list is passed, the previously bound list is emptied in place, so a
		// caller still holding it sees it empty; passing the same list keeps its contents.
		if (orgdataList != null && orgdataList != dataList) {
			orgdataList.clear();
		}
		filterDataList.clear();
		orgdataList = dataList;
		for (int i = 0; i < orgdataList.size(); i++) {
			filterDataList.add(orgdataList.get(i));
		}

		// 如果绑定数据多于20个，则可以进行分类
		if (filterDataList.size() > 20) {
			canFilter = true;
		} else {
			canFilter = false;
		}

		// 如果Adapter还没有建立则建立，否则通知Adapter刷新
		if (dataListAdapter == null) {
			// Created on the first bind only, and the cast throws ClassCastException for a
			// non-Activity context. Later binds just notify, because filterDataList stays the same
			// object.
			dataListAdapter = new CheckDataListAdapter((Activity) context, filterDataList);
			data_lv.setAdapter(dataListAdapter);  // 加载 Adapter
		} else {
			dataListAdapter.notifyDataSetChanged();
		}
		
		
		// 默认选择第1条
		if(orgdataList.size()>0){
			addSelectedItem( orgdataList.get(0) );  
			setSelectedResult();
		}
	}
	public void notifyDataSetChanged() {
		// An empty key copies every original item back into filterDataList and refreshes the
		// adapter.
		filterData("");
		// 默认选择第1条
		if(orgdataList.size()>0){
			addSelectedItem( orgdataList.get(0) );  
			setSelectedResult();
		}
	}

	/**
	 * 更新绑定数据
	 * @param dataList 绑定数据
	 */
	public void changeDataList(List<?> dataList) {
		setDataList(dataList); // 重新设置列表
	}

	/**
	 * 根据下标选择默认选中的元素
	 * @param index  默认选择的元素下标
	 */
	public void addDefaultSelectedItem(int index){
		// The index is into filterDataList, the currently filtered list, and an index outside it
		// throws IndexOutOfBoundsException.
		addSelectedItem( filterDataList.get(index) );
	}
	
	/**
	 * 根据默认选择的元素
	 * @param data  默认选择的元素
	 */
	public void addDefaultSelectedItem(Object data){
		addSelectedItem( data );
	}
	/**
	 * 清除所有的选择项
	 */
	public void clearSelectedItems(){
		// Neither the button text nor the listener changes until the next setSelectedResult.
		selectedItems.clear();
	}
	
	@Override
	public void onClick(View view) {
		if (spinnerDlg != null) {
			spinnerDlg.show();
			// When filtering is on, show has attached the watcher, so clearing the text runs
			// filterData("") and the full list reappears.
			searchkey.setText("");
		}
	}

	/**
	 * 实现数据的分类功能
	 * @param key  分类关键字
	 */
	private void filterData(String key) {
		filterDataList.clear();
		if (orgdataList != null) {
			String data; // 临时存放数据
			for (int i = 0; i < orgdataList.size(); i++) {
				// Matching is a case-sensitive substring test on toString, and each item is
				// logged.
				data = orgdataList.get(i).toString();
				Log.i(LOG_TAG, data);
				if (key == null || key.length() <= 0) {
					filterDataList.add(orgdataList.get(i));
				} else if (data.contains(key)) { // 如果包含输入的关键字则进行添加
					filterDataList.add(orgdataList.get(i));
				}
			}
		}
		if (dataListAdapter != null) {
			dataListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置选择结果
	 */
	private void setSelectedResult(){
		// 获取选中结果
			
		if (selectedItems.size() > 0 ) { 
			// Example: selecting "A" then "B" gives "A;B"; a separator is added only once result
			// is no longer blank.
			String result = "";
			for (int i = 0; i < selectedItems.size();i++){
				if (!StringTools.isBlank(result))
					result += ";";
				result+=selectedItems.get(i).toString();		
				mySpinner.setText(result);
			}
		}else
			mySpinner.setText("未选择");			
			
			// 回调函数
			if (mOnItemsSelectedResultListener != null) {
				// The listener gets the internal list itself, so any changes it makes alter the
				// selection.
				mOnItemsSelectedResultListener.onItemsSelected(selectedItems);
			}
	}
	
	/**
	 * 用于数据列表的
	 */
	class CheckDataListAdapter extends BaseListAdapter {
		public CheckDataListAdapter(Activity context, List<?> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取项目数据
			final Object data = dataList.get(position);
			// 加载布局
			View view = mInflater.inflate(R.layout.zc_filter_checkspinner_item, null);
			// 数据缓存
			ViewHolder holder = new ViewHolder();		
			// 生成CHECK
			
			holder.checkBtn = (CheckBox) view.findViewById(R.id.checkbox);
			// The tag carries the row's item, so the check listener and the row click can find it
			// from the checkbox alone.
			holder.checkBtn.setTag(data);
			// The checked state is restored before the listener is attached, so this binding adds
			// and removes nothing.
			if( selectedItems.contains(data) ) 
				holder.checkBtn.setChecked(true);  //是否选择
			else
				holder.checkBtn.setChecked(false);  //是否选择
			
			// Each call inflates a new row with a new listener; convertView is not reused.
			holder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){              
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				   	if(isChecked)
				   		addSelectedItem(buttonView.getTag( ));
				   	else
				   		rmSelectedItem(buttonView.getTag( ));
				   
			   }           
			});
			
			// 生成TextView
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.text.setText(data.toString()); // 绑定选择数据
			
			// 保存数据
			view.setTag(holder);
			
			return view;
		}

		class ViewHolder {
			CheckBox checkBtn;
			TextView text;
		}
	}

	/**
	 * 实现文本框监听接口
	 */
	class InputTextWatcher implements TextWatcher {
		public InputTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			filterData(arg0.toString());
		}
	}

	/**
	 * 自定义对话类
	 */
	class SpinnerDlg extends Dialog {
		private RelativeLayout searchLy; // 用于存放搜索框
		private InputTextWatcher inputWatcher = new InputTextWatcher(); // 搜索框监听

		public SpinnerDlg(Context context) {
			super(context);
			// Must come before setContentView, because Android requires window features to be
			// requested before content is set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(R.layout.zc_filter_checkspinner, null);

			// 加载控件
			searchkey = (EditText) view.findViewById(R.id.searchkey);
			searchLy = (RelativeLayout) view.findViewById(R.id.ly_search);
			data_lv = (ListView) view.findViewById(R.id.data_lv);
			titleView = (TextView) view.findViewById(R.id.title);
			btn_submit = (Button) view.findViewById(R.id.btn_submit);
			
			setContentView(view);

			// 数据列表的点击事件
			data_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					
					CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);  // 选择的checkBox
					// setChecked fires the checkbox listener, which already adds or removes the
					// item. The repeat add below is skipped by the contains check, and the repeat
					// remove finds nothing.
					checkBox.setChecked(!checkBox.isChecked());
					if(checkBox.isChecked())
						addSelectedItem(checkBox.getTag());
					else
						rmSelectedItem(checkBox.getTag());			       		
				}
			});

			// dataListAdapter is still null at this point; setDataList later sets the real adapter
			// on data_lv.
			data_lv.setAdapter(dataListAdapter);

			btn_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setSelectedResult();
					dismiss();
				}
			});
		}

		@Override
		public void show() {
			// 如果可以进行搜索，则显示搜索框，否则隐藏搜索框
			if (canFilter){ 
				searchLy.setVisibility(View.VISIBLE);
				// Removing the watcher first keeps repeated shows from attaching it more than
				// once.
				searchkey.removeTextChangedListener(inputWatcher);
				searchkey.addTextChangedListener(inputWatcher);
			}else
				searchLy.setVisibility(View.GONE);
			super.show();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			RelativeLayout stationlistwm = (RelativeLayout) findViewById(R.id.spinnerDlg);
			Rect r = new Rect();
			stationlistwm.getLocalVisibleRect(r);
			// A touch outside the visible area of the dialog layout commits the selection to the
			// button and closes the dialog.
			if (!r.contains((int) event.getX(), (int) event.getY()) ) {
				setSelectedResult();
				dismiss();
			}
			return super.onTouchEvent(event);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode){
              // Back commits the selection before the default key handling runs.
              case  KeyEvent.KEYCODE_BACK: setSelectedResult(); break;
            }
            return super.onKeyDown(keyCode, event);
		}
	}
}
