package com.jaltania.smgr.dataEntry.bean;

import java.io.Serializable;

/**
 * Data flow and its cost of one user, as text from the server.
 */
public class FlowManager implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String userid;	// 用户id
	private String companyid;	// 公司id
	private String flow;	// 流量
	private String cost;	// 费用
	
	public FlowManager() {}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

}
