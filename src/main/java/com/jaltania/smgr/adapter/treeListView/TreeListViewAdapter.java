/*
 * Turns a flat list of annotated data objects into a tree and shows it as an expandable list. The
 * constructor reads each object's annotated fields by reflection, links nodes by id and parent id,
 * and flattens them in preorder into mAllNodes. mNodes is then the subset whose ancestors are all
 * expanded. A row click toggles that node and rebuilds mNodes, and getView indents each row by
 * depth around the subclass's getConvertView.
 */
package com.jaltania.smgr.adapter.treeListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形 ListView 的基类：把带 TreeNode* 注解的数据列表转成 TreeNode 树，
 * 只显示展开的节点，点击一行时展开/收起该节点。子类实现 getConvertView 画一行。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 全部节点（按树的先序排列） */
	protected List<TreeNode> mAllNodes;
	/** 当前显示的节点 */
	protected List<TreeNode> mNodes;

	/**
	 * @param defaultExpandLevel 深度小于该值的节点默认展开（1：只展开根）
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAllNodes = getSortedNodes(datas, defaultExpandLevel);
		mNodes = filterVisibleNodes(mAllNodes);

		// This replaces any item click listener already set on the ListView.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				expandOrCollapse(position);
			}
		});
	}

	public List<TreeNode> getmAllNodes()
	{
		return mAllNodes;
	}

	/** 非叶子节点：切换展开状态并刷新 */
	public void expandOrCollapse(int position)
	{
		// position indexes the visible list mNodes, not mAllNodes.
		TreeNode n = mNodes.get(position);
		if (n != null && !n.isLeaf())
		{
			// Collapsing hides every descendant through isVisible, but the children keep their own
			// expand flags, so reopening restores the earlier shape.
			n.setExpand(!n.isExpand());
			mNodes = filterVisibleNodes(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return mNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TreeNode node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按深度缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(TreeNode node, int position,
			View convertView, ViewGroup parent);

	/** 反射读取注解字段生成节点，连接父子，并按先序排列 */
	private List<TreeNode> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException
	{
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		for (T t : datas)
		{
			int id = 0;
			int pId = 0;
			String label = null;
			String dataId = null;
			boolean canCheck = false, isCheck = false, isImageP = false, isMb = false;
			// getDeclaredFields skips inherited fields, so the annotations must be on the data
			// class itself. An unannotated id or pId stays 0, and the read throws unless id fields
			// are int and label fields are String.
			for (Field f : t.getClass().getDeclaredFields())
			{
				if (f.getAnnotation(TreeNodeId.class) != null)
				{
					f.setAccessible(true);
					id = f.getInt(t);
				}
				if (f.getAnnotation(TreeNodePid.class) != null)
				{
					f.setAccessible(true);
					pId = f.getInt(t);
				}
				if (f.getAnnotation(TreeNodeLabel.class) != null)
				{
					f.setAccessible(true);
					label = (String) f.get(t);
				}
				if (f.getAnnotation(TreeNodeDataId.class) != null)
				{
					f.setAccessible(true);
					dataId = (String) f.get(t);
				}
				if (f.getAnnotation(TreeNodeCanCheck.class) != null)
				{
					f.setAccessible(true);
					canCheck = f.getBoolean(t);
				}
				if (f.getAnnotation(TreeNodeIsCheck.class) != null)
				{
					f.setAccessible(true);
					isCheck = f.getBoolean(t);
				}
				if (f.getAnnotation(TreeNodeIsImageP.class) != null)
				{
					f.setAccessible(true);
					isImageP = f.getBoolean(t);
				}
				if (f.getAnnotation(TreeNodeIsMb.class) != null)
				{
					f.setAccessible(true);
					isMb = f.getBoolean(t);
				}
			}
			TreeNode node = new TreeNode(id, pId, label);
			node.setDataId(dataId);
			node.setCanCheck(canCheck);
			node.setCheck(isCheck);
			node.setImageP(isImageP);
			node.setMb(isMb);
			nodes.add(node);
		}

		// 连接父子：pId 等于另一节点 id 的为其子节点（不连自身）
		for (TreeNode n : nodes)
		{
			for (TreeNode m : nodes)
			{
				// m != n stops a node whose pId equals its own id from becoming its own child. The
				// null-parent test means that, for a duplicated id, only the first match in list
				// order becomes the parent. A pId that matches no id leaves the node a root.
				if (m != n && m.getParent() == null && m.getpId() == n.getId())
				{
					m.setParent(n);
					n.getChildren().add(m);
				}
			}
		}

		List<TreeNode> result = new ArrayList<TreeNode>();
		for (TreeNode n : nodes)
		{
			// Only parentless nodes start a walk, so a node is listed only if its parent chain
			// ends at a root.
			if (n.isRoot())
				addNode(result, n, defaultExpandLevel);
		}
		return result;
	}

	private void addNode(List<TreeNode> result, TreeNode node,
			int defaultExpandLevel)
	{
		result.add(node);
		// With 1, roots (level 0) open and everything else starts closed, so roots and their
		// children show; with 0, only roots show.
		if (node.getLevel() < defaultExpandLevel)
			node.setExpand(true);
		for (TreeNode child : node.getChildren())
			addNode(result, child, defaultExpandLevel);
	}

	private List<TreeNode> filterVisibleNodes(List<TreeNode> nodes)
	{
		List<TreeNode> result = new ArrayList<TreeNode>();
		for (TreeNode n : nodes)
		{
			if (n.isVisible())
				result.add(n);
		}
		return result;
	}
}
