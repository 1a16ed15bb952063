/*
 * Process-wide cache for route editing, created lazily on the first getInstance. It holds the full
 * node list taken from an ItemManagerInsertUpdate, a map from route id to that route's selected
 * nodes, and a few user and customer holders. initData must run first. getWaitSetPointList and
 * getNodeById iterate allPointList, and isOldUser and delRouteInfo read item. Lists handed out are
 * the cached objects themselves, so callers that modify them modify the cache.
 */
package com.jaltania.smgr.activity.routeModle;

import com.jaltania.smgr.dataEntry.bean.Item.ItemInspectionNodeManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemManagerInsertUpdate;
import com.jaltania.smgr.dataEntry.bean.Item.ItemRouteManager;
import com.jaltania.smgr.dataEntry.bean.Item.ItemUserInterface;
import com.jaltania.smgr.dataEntry.bean.ItemCustomerManager;
import com.jaltania.smgr.dataEntry.treeList.ItemUserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类描述：路线节点缓存数据管理
 */
public class RouteDataCatchMgr {
	private static RouteDataCatchMgr instance;
	/**
	 * After initEditData, this is the list read from item or the new list handed to item's setter.
	 */
	private ArrayList<ItemInspectionNodeManager> allPointList = null;// 存放巡逻点目录（包括全部节点）
	/**
	 * Each value is the live list returned by getRoutePointList. Entries persist until
	 * delRouteInfo or clearCacheData.
	 */
	private HashMap<String, ArrayList<ItemInspectionNodeManager>> route2pointList = new HashMap<String, ArrayList<ItemInspectionNodeManager>>();// 存放路线对应巡逻巡逻点目录集合

	private ItemManagerInsertUpdate item = null;

	private ItemUserCache itemgjren = null;
	private ItemUserCache itemzhug = null;
	private ArrayList<ItemUserCache> itemmb = new ArrayList<>();

	public ItemCustomerManager getIcm() {
		return icm;
	}

	public void setIcm(ItemCustomerManager icm) {
		this.icm = icm;
	}

	public ItemUserCache getItemgjren() {
		return itemgjren;
	}

	public void setItemgjren(ItemUserCache itemgjren) {
		this.itemgjren = itemgjren;
	}

	public ItemUserCache getItemzhug() {
		return itemzhug;
	}

	public void setItemzhug(ItemUserCache itemzhug) {
		this.itemzhug = itemzhug;
	}



	public ArrayList<ItemUserCache> getItemmb() {
		return itemmb;
	}

	public void setItemmb(ArrayList<ItemUserCache> itemmb) {
		this.itemmb = itemmb;
	}

	ItemCustomerManager icm = null;

	public static RouteDataCatchMgr getInstance() {
		if (instance == null) {
			instance = new RouteDataCatchMgr();
		}
		return instance;
	}

	public ItemManagerInsertUpdate getItem() {
		return item;
	}

	/**
	 * Only dataType 2 clears the cache, and it does so after initEditData. The node list just
	 * taken from item is therefore emptied in place, and the route map and user holders are reset.
	 * Any other value keeps route selections from earlier calls.
	 */
	public void initData(int dataType, ItemManagerInsertUpdate itemArg) {
		item = itemArg;
		if (dataType == 2) {
			initEditData(item);
			this.clearCacheData();
		} else {

			initEditData(item);

		}

	}

	/**
	 * Returns true only when an old-user entry has exactly this type and its id list contains
	 * userId. For example, an entry of type "2" with ids [u1, u2] gives true for ("2", "u2") and
	 * false for ("3", "u2"). An empty or null old list gives false.
	 */
	public boolean isOldUser(String usertype, String userId) {
		boolean isOld = false;
		List<ItemUserInterface> oldUserlist = this.item.getListItemUserOld();
		if (oldUserlist == null || oldUserlist.size() <= 0) {
			return isOld;
		}

		for (ItemUserInterface userInf : oldUserlist) {
			if (userInf.getUserType() != null && userInf.getUserType().equals(usertype)) {
				List<String> useids = userInf.getUserids();
				if (useids != null && useids.size() > 0 && useids.contains(userId)) {
					isOld = true;
					return isOld;
				}
			}
		}

		return isOld;
	}

	private void initEditData(ItemManagerInsertUpdate item) {
		// The cast requires the stored node list to be an ArrayList.
		allPointList = (ArrayList<ItemInspectionNodeManager>) item.getItemInspectionNodeList();
		if (allPointList == null) {
			allPointList = new ArrayList<ItemInspectionNodeManager>();
			item.setItemInspectionNodeList(allPointList);
		}
		List<ItemRouteManager> routel = item.getItemRouteList();
		if (routel != null) {
			for (ItemRouteManager manager : routel) {
			}
		}
	}

	/**
	 * Lists are cleared in place, so lists already handed out by getAllPointList or getItemmb are
	 * emptied as well. item is kept.
	 */
	public void clearCacheData() {
		if (allPointList != null) {
			this.allPointList.clear();
		}

		if (this.route2pointList != null) {
			route2pointList.clear();
		}

		this.itemgjren = null;
		this.itemzhug = null;
		this.icm = null;

		if (this.itemmb != null) {
			this.itemmb.clear();
		}

	}

	public ArrayList<ItemInspectionNodeManager> getAllPointList() {
		return allPointList;
	}

	public void setAllPointList(ArrayList<ItemInspectionNodeManager> allPointList) {
		this.allPointList = allPointList;
	}

	/**
	 * Drops the route's cached node selection and every route in item's route list whose id equals
	 * routeId. item and its route list must be non-null.
	 */
	public void delRouteInfo(String routeId) {
		route2pointList.remove(routeId);
		List<ItemRouteManager> rlist = item.getItemRouteList();
		// 用迭代器删除，避免遍历时修改集合
		Iterator<ItemRouteManager> iterator = rlist.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getId().equals(routeId)) {
				iterator.remove();
			}
		}

	}

	/**
	 * Order follows allPointList. Each node is compared by id against every selected node, so the
	 * cost grows with the product of the two sizes. An empty selection returns a copy of all
	 * nodes.
	 */
	public ArrayList<ItemInspectionNodeManager> getWaitSetPointList(ArrayList<ItemInspectionNodeManager> selectedpointList) {
		ArrayList<ItemInspectionNodeManager> pointList = new ArrayList<ItemInspectionNodeManager>();
		for (ItemInspectionNodeManager p : allPointList) {
			if (!isSeleted(selectedpointList, p)) {
				pointList.add(p);
			}
		}
		return pointList;
	}

	/**
	 * Returns the first node with an equal id, or null. pointId must be non-null, since equals is
	 * called on it.
	 */
	public ItemInspectionNodeManager getNodeById(String pointId) {
		for (ItemInspectionNodeManager p : allPointList) {
			if (pointId.equals(p.getId())) {
				return p;
			}
		}
		return null;
	}

	private boolean isSeleted(ArrayList<ItemInspectionNodeManager> selectedpointList, ItemInspectionNodeManager p) {
		boolean result = false;
		for (ItemInspectionNodeManager sp : selectedpointList) {
			if (sp.getId().equals(p.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * True when any route's cached list holds a node with the same id as dto.
	 */
	public boolean isSetToRoute(ItemInspectionNodeManager dto) {
		boolean result = false;

		for (Map.Entry<String, ArrayList<ItemInspectionNodeManager>> entry : route2pointList.entrySet()) {
			ArrayList<ItemInspectionNodeManager> dataList = entry.getValue();
			for (ItemInspectionNodeManager data : dataList) {
				if (data.getId().equals(dto.getId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 保存路线对应节点集合
	 */

	private void putRoutePointList(String routeId, ArrayList<ItemInspectionNodeManager> pl) {
		route2pointList.put(routeId, pl);
	}

	/**
	 * Asking for an unknown route creates and stores an empty list. Later adds to the returned
	 * list are therefore kept under that route id.
	 */
	public ArrayList<ItemInspectionNodeManager> getRoutePointList(String routeId) {
		ArrayList<ItemInspectionNodeManager> list = null;
		if (route2pointList.containsKey(routeId)) {
			list = route2pointList.get(routeId);
		} else {
			list = new ArrayList<ItemInspectionNodeManager>();
			putRoutePointList(routeId, list);
		}
		return list;
	}

}
