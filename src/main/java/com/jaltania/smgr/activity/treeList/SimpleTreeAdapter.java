/*
 * Draws one tree row per TreeNode with an icon, a label, a selection checkbox and, for nodes where
 * isMb() is true, a second checkbox. Each checkbox change is written straight into the node and
 * then notifyDataSetChanged is called, so every row is redrawn from node state. With isOnlyS on,
 * checking any node first clears the check and image flags on every node in mAllNodes, which gives
 * single selection. A node's second flag can only be set while the node itself is checked.
 */
package com.jaltania.smgr.activity.treeList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltania.smgr.R;
import com.jaltania.smgr.adapter.treeListView.TreeListViewAdapter;
import com.jaltania.smgr.adapter.treeListView.TreeNode;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
	/**
	 * Single-selection switch, read by resetCheckStat each time a box is checked.
	 */
	private boolean isOnlyS = false;
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
	}

	public boolean isOnlyS() {
		return isOnlyS;
	}

	public void setOnlyS(boolean isOnlyS) {
		this.isOnlyS = isOnlyS;
	}

	@Override
	public View getConvertView(final TreeNode node, int position, View convertView,
			ViewGroup parent)
	{
		// A new view is inflated for every row; convertView is not reused
		convertView = mInflater.inflate(R.layout.tree_list_item, parent,
				false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.id_treenode_icon);
		viewHolder.label = (TextView) convertView
				.findViewById(R.id.id_treenode_label);
		viewHolder.checkb = (CheckBox) convertView
		.findViewById(R.id.id_treenode_check);
		
		viewHolder.isImagP = (CheckBox) convertView
		.findViewById(R.id.id_ismagep);
		
		convertView.setTag(viewHolder);
		
		RelativeLayout ismagepl = (RelativeLayout) convertView.findViewById(R.id.isimagep_ly);
		convertView.setTag(viewHolder);
		
		if (node.isCanCheck()) {
			viewHolder.checkb.setVisibility(View.VISIBLE);
			if (node.isCheck()) {
				viewHolder.checkb.setChecked(true);
			}else {
				viewHolder.checkb.setChecked(false);
			}
			
			// The listener is attached after setChecked, so setting the initial state does not
			// fire it.
			viewHolder.checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The clearing must run before setCheck. Otherwise the loop would also uncheck
					// the node just checked.
					resetCheckStat(isChecked);
					node.setCheck(isChecked);
					// Unchecking a node also drops its second flag, so that flag never stays true
					// on an unchecked node.
					if(!isChecked && node.isMb()){
						node.setImageP(false);
					}
					notifyDataSetChanged();
				}
			});
			
			if (node.isMb()) {
				ismagepl.setVisibility(View.VISIBLE);
				// As above, the initial state is set before the listener exists, so drawing the
				// row does not change the node.
				viewHolder.isImagP.setChecked(node.isImageP());
				
				viewHolder.isImagP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(node.isCheck()){
							node.setImageP(isChecked);
							notifyDataSetChanged();
						}else {
							// If the node is not checked, the flag is forced false and the redraw
							// shows the box unchecked again.
							node.setImageP(false);
							notifyDataSetChanged();
						}
						
					}
				});
				
			}
			
			
		}else {
			viewHolder.checkb.setVisibility(View.GONE);
			ismagepl.setVisibility(View.GONE);
			// Nodes that cannot be checked are forced unchecked every time they are drawn.
			node.setCheck(false);
		}

		// An icon of -1 means no icon. INVISIBLE rather than GONE keeps the space, so labels stay
		// aligned.
		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		viewHolder.label.setText(node.getName());

		return convertView;
	}
	
	private void resetCheckStat(boolean isChecked){
		if(isOnlyS && isChecked){
			for (TreeNode treeNode : mAllNodes) {
				treeNode.setCheck(false);
				treeNode.setImageP(false);
			}
		}else {
			return;
		}
	}
	
	private void resetImagePCheckStat(boolean isChecked){
		if(isOnlyS && isChecked){
			for (TreeNode treeNode : mAllNodes) {
				treeNode.setCheck(false);
			}
		}else {
			return;
		}
	}

	private final class ViewHolder
	{
		ImageView icon;
		TextView label;
		CheckBox checkb;//是否选中
		CheckBox isImagP;//是否是必拍点
	}

}
