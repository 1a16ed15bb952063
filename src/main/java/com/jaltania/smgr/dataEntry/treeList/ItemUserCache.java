/*
 * Holds one node of a tree list: its own id, its parent's id, a label and a data id, plus flags
 * for whether it can be checked, is checked, has a picture and has a template. Each annotated
 * field is tagged with the tree-node role its annotation names, so the tree-list adapter types can
 * pick those fields out. Both constructors set the id, parent and label, and the second also sets
 * the data id and checkability.
 */
package com.jaltania.smgr.dataEntry.treeList;

import com.jaltania.smgr.adapter.treeListView.TreeNodeCanCheck;
import com.jaltania.smgr.adapter.treeListView.TreeNodeDataId;
import com.jaltania.smgr.adapter.treeListView.TreeNodeId;
import com.jaltania.smgr.adapter.treeListView.TreeNodeIsCheck;
import com.jaltania.smgr.adapter.treeListView.TreeNodeIsImageP;
import com.jaltania.smgr.adapter.treeListView.TreeNodeIsMb;
import com.jaltania.smgr.adapter.treeListView.TreeNodeLabel;
import com.jaltania.smgr.adapter.treeListView.TreeNodePid;

/**
 * 临时缓存外来数据数据，用于竖向组合排列数据
 */
public class ItemUserCache {
    @TreeNodeCanCheck
    private boolean canCheck = false;// 是否可以选中
    @TreeNodeIsCheck
    private boolean isCheck = false;// 是否选中
    @TreeNodeIsImageP
    private boolean isImageP = false;// 是否有图片
    @TreeNodeIsMb
    private boolean isMb = false;// 是否有模板

    /** 编码 */
    @TreeNodeId
    private int _id;
    /** 父节点编码 */
    @TreeNodePid
    private int parentId;
    /** 名称 */
    @TreeNodeLabel
    private String name;
    /** 数据ID */
    @TreeNodeDataId
    private String dataId;
    private String desc;
    private long length;

    /**
     * Leaves dataId null and canCheck false, so nodes built this way cannot be checked.
     */
    public ItemUserCache(int _id, int parentId,  String name)
    {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
    }
    public ItemUserCache( String dataId, int _id, int parentId,  String name,boolean canCheck)
    {
        this.dataId = dataId;
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.canCheck = canCheck;
    }

    public boolean isImageP() {
        return isImageP;
    }

    public void setImageP(boolean imageP) {
        isImageP = imageP;
    }

    public boolean isMb() {
        return isMb;
    }

    public void setMb(boolean mb) {
        isMb = mb;
    }
    /**
     * Returns the label, which is null if the node was built with a null name.
     */
    @Override
    public String toString() {
        return name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Returns this node so calls can be chained, e.g. new ItemUserCache(...).setCheck(true).
     */
    public ItemUserCache setCheck(boolean check) {
        isCheck = check;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
