/*
 * Turns one content ListView into a table with a fixed header cell, a header row, a left column of
 * row labels and a pull-to-refresh wrapper. Subclasses supply content rows through getView, often
 * via bindRow. The setters only store options until initAdapter builds the views, measures one
 * sample row for the row height and column widths, and adds everything to pl_root. The label and
 * content lists then follow each other's scroll through syncScroll, which relies on equal row
 * heights and 1 px dividers, and notifyDataSetChanged refreshes both.
 */
package com.jaltania.plist.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表格（PanelListLayout）的适配器基类。
 * <p>表格分四块：左上角标题格（可勾选时带全选框，文字为 setTitle），其右的列标题行（setRowDataList），
 * 左侧行头列（setColumnDataList；ColumData 显示 getShowName，可勾选时带勾选框；未设时显示行号 1..n），
 * 以及内容列表（构造时传入的 ListView，行视图由子类 getView 用行布局生成）。
 * 内容部分可横向滚动，行头列与内容列表纵向同步滚动，整体外套下拉刷新 SwipeRefreshLayout。
 * <p>行布局应为一排定宽的子视图：列标题宽度取行布局各子视图的宽度，行头行高取行布局的高度。
 * set 方法须在 PanelListLayout.setAdapter 之前调用。
 */
public abstract class AbstractPanelListAdapter extends BaseAdapter {

	/** 标题格全选框的勾选 */
	public interface TitleAllOnCheckListener {
		void OnCheck(boolean isCheck);
	}

	/** 行头的点击，postion 为行号 */
	public interface ColumItemOnCLickListener {
		void ItemOnClick(int postion);
	}

	/** 行头勾选框的勾选，postion 为行号 */
	public interface ColumItemOnCheckListener {
		void ItemOnCheck(int postion, boolean isCheck);
	}

	/**
	 * Opaque ARGB colours for cell text, header backgrounds, the label column and divider lines.
	 */
	private static final int TEXT_COLOR = 0xFF212121;
	private static final int TITLE_BG = 0xFFE3EAF2;
	private static final int COLUMN_BG = 0xFFF5F5F5;
	private static final int LINE_COLOR = 0xFFD0D0D0;

	protected Context context;
	protected int itemLayoutId;
	protected List<Map<String, String>> contentList;

	private PanelListLayout pl_root;
	private ListView lv_content;
	private ListView lv_column;
	private BaseAdapter columnAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Height of one measured content row, applied to every label row so that both lists line up.
	 */
	private int rowHeight;

	private boolean canCheck = false;
	private TitleAllOnCheckListener titleAllOnCheckListener;
	private ColumItemOnCLickListener columItemOnCLickListener;
	private ColumItemOnCheckListener columItemOnCheckListener;
	private int initPosition = 0;
	private boolean swipeRefreshEnabled = false;
	private List<String> rowDataList = new ArrayList<String>();
	private String title = "";
	private int titleHeight = 80;// px
	private int titleWidth = 150;// px
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
	private List<Object> columnDataList;
	/**
	 * True only when initAdapter generated the row numbers; notifyDataSetChanged then renumbers
	 * them, while a list supplied by the caller is never cleared.
	 */
	private boolean autoColumnData = false;

	/**
	 * @param itemLayoutId 内容行布局
	 * @param contentList  内容行数据，子类 getView 按行取用
	 */
	public AbstractPanelListAdapter(Context context, PanelListLayout pl_root, ListView lv_content,
			int itemLayoutId, List<Map<String, String>> contentList) {
		this.context = context;
		this.pl_root = pl_root;
		this.lv_content = lv_content;
		this.itemLayoutId = itemLayoutId;
		this.contentList = contentList;
	}

	public void setCanCheck(boolean canCheck) {
		this.canCheck = canCheck;
	}

	public void setTitleAllOnCheckListener(TitleAllOnCheckListener listener) {
		this.titleAllOnCheckListener = listener;
	}

	public void setColunItemOnClickListener(ColumItemOnCLickListener listener) {
		this.columItemOnCLickListener = listener;
	}

	public void setColumItemOnCheckListener(ColumItemOnCheckListener listener) {
		this.columItemOnCheckListener = listener;
	}

	/** 初次显示时滚到的行 */
	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
	}

	public void setSwipeRefreshEnabled(boolean enabled) {
		this.swipeRefreshEnabled = enabled;
		// Before initAdapter only the flag is stored, and initAdapter applies it to the new
		// layout.
		if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(enabled);
	}

	/** 列标题，依次对应行布局中的各子视图 */
	public void setRowDataList(List<String> rowDataList) {
		this.rowDataList = rowDataList;
	}

	/** 左上角标题格文字 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 标题行高度(px) */
	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	/** 左侧行头列宽度(px) */
	public void setTitleWidth(int titleWidth) {
		this.titleWidth = titleWidth;
	}

	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		this.onRefreshListener = listener;
		if (swipeRefreshLayout != null) swipeRefreshLayout.setOnRefreshListener(listener);
	}

	/** 行头数据，与内容行一一对应；元素为 ColumData 时显示 getShowName，否则显示 toString */
	public void setColumnDataList(List<Object> columnDataList) {
		this.columnDataList = columnDataList;
		// Clearing the flag keeps notifyDataSetChanged from replacing this list with row numbers.
		// The label row count then comes from this list's size, separately from the content rows.
		this.autoColumnData = false;
	}

	public List<Object> getColumnDataList() {
		return columnDataList;
	}

	/** 行头列的 ListView */
	public ListView getColumnListView() {
		// Like getSwipeRefreshLayout, returns null until initAdapter has run.
		return lv_column;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	/** 内容与行头一起刷新 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Generated numbers follow the new row count: contentList growing from 2 to 3 rows gives
		// labels "1", "2", "3". The label list is then refreshed so both lists stay in step.
		if (autoColumnData && columnDataList != null) {
			columnDataList.clear();
			for (int i = 1; i <= getCount(); i++) {
				columnDataList.add(String.valueOf(i));
			}
		}
		if (columnAdapter != null) columnAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 由 PanelListLayout.setAdapter 调用：按设定生成表格 */
	void initAdapter() {
		// Without caller data, the labels default to 1..n for the current rows, and the flag lets
		// later refreshes renumber them.
		if (columnDataList == null) {
			columnDataList = new ArrayList<Object>();
			autoColumnData = true;
			for (int i = 1; i <= getCount(); i++) {
				columnDataList.add(String.valueOf(i));
			}
		}
		// 量一行内容布局，得行高与各列宽
		View sample = LayoutInflater.from(context).inflate(itemLayoutId, lv_content, false);
		ViewGroup.LayoutParams lp = sample.getLayoutParams();
		sample.measure(measureSpec(lp.width), measureSpec(lp.height));
		rowHeight = sample.getMeasuredHeight();

		// 左上角标题格
		LinearLayout titleCell = new LinearLayout(context);
		titleCell.setGravity(Gravity.CENTER_VERTICAL);
		titleCell.setBackgroundColor(TITLE_BG);
		if (canCheck) {
			final CheckBox cbAll = new CheckBox(context);
			// Uses a click listener, not a check-change listener, so only a user tap reports the
			// new state.
			cbAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (titleAllOnCheckListener != null) titleAllOnCheckListener.OnCheck(cbAll.isChecked());
				}
			});
			titleCell.addView(cbAll);
		}
		titleCell.addView(newCellText(title, true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		// 左侧行头列
		lv_column = new ListView(context);
		lv_column.setVerticalScrollBarEnabled(false);
		lv_column.setBackgroundColor(COLUMN_BG);
		// Uses the same 1 px dividers as the content list so that row offsets match for scroll
		// syncing.
		setLine(lv_column);
		columnAdapter = new ColumnAdapter();
		lv_column.setAdapter(columnAdapter);

		LinearLayout left = new LinearLayout(context);
		left.setOrientation(LinearLayout.VERTICAL);
		left.addView(titleCell, new LinearLayout.LayoutParams(titleWidth, titleHeight));
		// Zero height with weight 1 lets the label list fill the height left under the header
		// cell.
		left.addView(lv_column, new LinearLayout.LayoutParams(titleWidth, 0, 1));

		// 列标题行，各列与行布局的子视图同宽
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setBackgroundColor(TITLE_BG);
		// Fallback width of 60 dp in pixels, which is 120 px at density 2.0. It is used for titles
		// beyond the sample's child count or when the sample is not a ViewGroup.
		int defWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < rowDataList.size(); i++) {
			int width = defWidth;
			if (sample instanceof ViewGroup && i < ((ViewGroup) sample).getChildCount()) {
				View child = ((ViewGroup) sample).getChildAt(i);
				// A child measured at 200 px with 8 px margins on each side yields a 216 px header
				// cell, matching the space that child takes in a row.
				width = child.getMeasuredWidth();
				if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
					width += mlp.leftMargin + mlp.rightMargin;
				}
			}
			titleRow.addView(newCellText(rowDataList.get(i), true), new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// 内容列表放进可横向滚动的区域
		if (lv_content.getParent() instanceof ViewGroup) {
			((ViewGroup) lv_content.getParent()).removeView(lv_content);
		}
		// The content list has just been detached from its old parent, which addView would
		// otherwise reject; it now gets the table's dividers.
		setLine(lv_content);
		LinearLayout right = new LinearLayout(context);
		right.setOrientation(LinearLayout.VERTICAL);
		right.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
		// The content list is as wide as the measured sample row, and at least 1 px. The
		// HorizontalScrollView therefore scrolls the header row and content together while the
		// left block stays put.
		right.addView(lv_content, new LinearLayout.LayoutParams(Math.max(sample.getMeasuredWidth(), 1), 0, 1));
		HorizontalScrollView hsv = new HorizontalScrollView(context);
		hsv.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout table = new LinearLayout(context);
		table.addView(left, new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		// The left block keeps titleWidth, and the scroll area takes the remaining width through
		// its weight.
		table.addView(hsv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		// 下拉刷新：内容列表已在顶端时才触发
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		swipeRefreshLayout.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The direct child is the non-scrolling table, so this callback asks lv_content instead; a
		// refresh starts only when the content list cannot scroll further up.
		swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
			@Override
			public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
				return lv_content.canScrollVertically(-1);
			}
		});
		swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		pl_root.addView(swipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The adapter is attached only after the layout exists, and initPosition is applied to
		// both lists so they open on the same row.
		lv_content.setAdapter(this);
		syncScroll(lv_content, lv_column);
		syncScroll(lv_column, lv_content);
		lv_content.setSelection(initPosition);
		lv_column.setSelection(initPosition);
	}

	private static int measureSpec(int size) {
		// Positive sizes become EXACTLY. Zero and the negative MATCH_PARENT and WRAP_CONTENT
		// constants become UNSPECIFIED, which lets the view take its content size.
		return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	private static void setLine(ListView lv) {
		lv.setDivider(new ColorDrawable(LINE_COLOR));
		lv.setDividerHeight(1);
	}

	private TextView newCellText(String text, boolean bold) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(TEXT_COLOR);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		if (bold) tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setText(text);
		return tv;
	}

	/** from 滚动时 to 跟到同一位置（两边行高相同） */
	private static void syncScroll(ListView from, final ListView to) {
		from.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View first = view.getChildAt(0);
				if (first == null) return;
				View toFirst = to.getChildAt(0);
				// Copying is skipped once the other list already shows the same first row and
				// offset, which stops the two listeners from echoing each other without end.
				// Content at row 5 with top -30 sets the labels to row 5 at -30.
				if (to.getFirstVisiblePosition() != firstVisibleItem || toFirst == null || toFirst.getTop() != first.getTop()) {
					to.setSelectionFromTop(firstVisibleItem, first.getTop());
				}
			}
		});
	}

	/** 行头列：可勾选时带勾选框，点击回调 ItemOnClick */
	private class ColumnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return columnDataList == null ? 0 : columnDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return columnDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(context);
				row.setGravity(Gravity.CENTER_VERTICAL);
				// Each new label row gets the measured content row height, with the check box at
				// child 0 and the text at child 1; recycled rows are read through those indexes.
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
				row.addView(new CheckBox(context));
				row.addView(newCellText("", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			final Object data = columnDataList.get(position);
			CheckBox cb = (CheckBox) row.getChildAt(0);
			TextView tv = (TextView) row.getChildAt(1);
			if (data instanceof ColumData) {
				tv.setText(((ColumData) data).getShowName());
			} else {
				tv.setText(String.valueOf(data));
			}
			// GONE lets the text use the full width when the table is not checkable, and INVISIBLE
			// keeps alignment for rows that cannot be checked. The check state is restored from
			// the ColumData on each bind because rows are recycled.
			if (!canCheck) {
				cb.setVisibility(View.GONE);
			} else if (data instanceof ColumData && ((ColumData) data).canCheck()) {
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(((ColumData) data).isChecked());
			} else {
				cb.setVisibility(View.INVISIBLE);
			}
			// Listeners are set again on every bind because a recycled row may now stand for
			// another position. The box receives clicks only while visible, which happens only for
			// a ColumData, so the cast holds.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isCheck = ((CheckBox) v).isChecked();
					((ColumData) data).setIsChecked(isCheck);
					if (columItemOnCheckListener != null) columItemOnCheckListener.ItemOnCheck(position, isCheck);
				}
			});
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (columItemOnCLickListener != null) columItemOnCLickListener.ItemOnClick(position);
				}
			});
			return row;
		}
	}

	/**
	 * 行布局里 id_tv_K 的 TextView 显示该行 Map 中键 K 的值（keys 与 ids 一一对应）
	 */
	protected View bindRow(int position, View convertView, ViewGroup parent, String[] keys, int[] ids) {
		// The TextView array is found once per inflated row and kept in the tag. keys[i] fills
		// ids[i], so keys must be no longer than ids. With keys {"a","b"} and a row map holding
		// only "a", the first view shows that value and the second stays empty.
		View view = convertView;
		TextView[] tvs;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
			tvs = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				tvs[i] = (TextView) view.findViewById(ids[i]);
			}
			view.setTag(tvs);
		} else {
			tvs = (TextView[]) view.getTag();
		}
		Map<String, String> data = contentList.get(position);
		for (int i = 0; i < keys.length; i++) {
			String value = data.get(keys[i]);
			tvs[i].setText(value == null ? "" : value);
		}
		return view;
	}
}
