package com.cn.jaltania.android.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base list adapter that holds a context, its LayoutInflater and a data list, and answers count,
 * item and id from that list; subclasses supply getView. An item-action callback is stored for
 * subclasses to call. changeDataList swaps the list and tells the attached view to redraw.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	/** 上下文 */
	protected Context context;
	/** Inflater组件 */
	protected LayoutInflater mInflater;

	/** 数据集合 */
	protected List<?> dataList;
	
	/** 元素点击回调动作 */
	protected ItemActionCallBack itemActionCallBack;
	
	
	public BaseListAdapter(Activity context, List<?> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = list;
	}

	public BaseListAdapter(Context context, List<?> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.dataList = list;
	}
	/**
	 * 数据发生变化，执行元素的动作通知
	 */
	public interface ItemActionCallBack{
		/**
		 * 数据发生变化，执行元素的动作,
		 * @param position 操作位置
		 * @param dataElement    此操作位置的数据 
		 */
		public void ItemAction(int position,Object dataElement);
	}
	
	/**
	 * 设置元素点击回调动作
	 */
	public void setItemActionCallBack(ItemActionCallBack itemActionCallBack) {
		this.itemActionCallBack = itemActionCallBack;
	}
	
	
	/**
	 * 设置ListView显示数据集（已存在，清空原始数据并重新设置）
	 */
	public void changeDataList(List<?> list) {
		// The reference is replaced, not copied, so later edits to the caller's list appear only
		// after another notifyDataSetChanged.
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields 0 here and null from getItem. A position outside a non-null list
		// still throws from List.get.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

}
