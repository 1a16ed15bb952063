/*
 * Tree node that stores its own flags and links. Depth, visibility, leaf status and icon are
 * computed on each call by walking the parent chain or checking the child list, so nothing needs
 * updating when the tree changes.
 */
package com.jaltania.smgr.adapter.treeListView;

import com.jaltania.smgr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：由 TreeListViewAdapter 从带 TreeNode* 注解的数据对象生成。
 * id/pId 连接父子节点，level 为深度（根为 0）。
 */
public class TreeNode
{
	private int id;
	/** 父节点 id */
	private int pId;
	private String name;
	/** 数据ID */
	private String dataId;
	private boolean canCheck;
	private boolean isCheck;
	private boolean isImageP;
	private boolean isMb;
	/** 是否展开 */
	private boolean isExpand = false;

	private TreeNode parent;
	/**
	 * The adapter fills this list through getChildren().add, which returns the live list.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(int id, int pId, String name)
	{
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	public int getpId()
	{
		return pId;
	}

	public String getName()
	{
		return name;
	}

	public String getDataId()
	{
		return dataId;
	}

	public void setDataId(String dataId)
	{
		this.dataId = dataId;
	}

	public boolean isCanCheck()
	{
		return canCheck;
	}

	public void setCanCheck(boolean canCheck)
	{
		this.canCheck = canCheck;
	}

	public boolean isCheck()
	{
		return isCheck;
	}

	public void setCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
	}

	public boolean isImageP()
	{
		return isImageP;
	}

	public void setImageP(boolean isImageP)
	{
		this.isImageP = isImageP;
	}

	public boolean isMb()
	{
		return isMb;
	}

	public void setMb(boolean isMb)
	{
		this.isMb = isMb;
	}

	public boolean isExpand()
	{
		return isExpand;
	}

	public void setExpand(boolean isExpand)
	{
		this.isExpand = isExpand;
	}

	public TreeNode getParent()
	{
		return parent;
	}

	public void setParent(TreeNode parent)
	{
		this.parent = parent;
	}

	public List<TreeNode> getChildren()
	{
		return children;
	}

	public boolean isRoot()
	{
		return parent == null;
	}

	public boolean isLeaf()
	{
		return children.isEmpty();
	}

	/** 深度：根为 0 */
	public int getLevel()
	{
		// The call is recursive, so it costs the node's depth; for example, a root's grandchild
		// returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** 祖先全部展开时可见 */
	public boolean isVisible()
	{
		// A node is hidden if any ancestor is collapsed, even when its own parent is expanded.
		return parent == null || (parent.isExpand() && parent.isVisible());
	}

	/** 叶子无图标(-1)；否则按展开状态取 tree_open / tree_close */
	public int getIcon()
	{
		if (isLeaf())
			return -1;
		// A leaf's expand flag never shows, since a leaf returns -1 before the flag is read.
		return isExpand ? R.drawable.tree_open : R.drawable.tree_close;
	}
}
