/*
 * Holds one project's performance configuration as strings: the project id, six uncommented
 * setting values, a remark and the owning user and company ids. Getters and setters copy values
 * unchanged, and no value is parsed or validated. It has no toString override, so it renders with
 * the default Object text.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 项目PM绩效配置信息。
 */
public class ItemConfig implements Serializable
{
	/**
	 * Fixed serialization version; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/** key */
	private String id;
	/** 项目ID */
	private String itemId;
	/**
	 * Each of these six settings is stored as raw text; any numeric use requires parsing by the
	 * caller, which must also handle null and blank values.
	 */
	private String allowanceForeman;
	private String allowanceDeputySupervisor;
	private String attendance;
	private String ricePaste;
	private String complement;
	private String examinationBase;
	/** 备注 */
	private String remark;
	/** 用户ID */
	private String userid;
	/** 公司ID */
	private String companyid;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getItemId()
	{
		return itemId;
	}

	public void setItemId(String itemId)
	{
		this.itemId = itemId;
	}

	/**
	 * Returns exactly what was set, or null when it was never filled.
	 */
	public String getAllowanceForeman()
	{
		return allowanceForeman;
	}

	public void setAllowanceForeman(String allowanceForeman)
	{
		this.allowanceForeman = allowanceForeman;
	}

	public String getAllowanceDeputySupervisor()
	{
		return allowanceDeputySupervisor;
	}

	public void setAllowanceDeputySupervisor(String allowanceDeputySupervisor)
	{
		this.allowanceDeputySupervisor = allowanceDeputySupervisor;
	}

	public String getAttendance()
	{
		return attendance;
	}

	public void setAttendance(String attendance)
	{
		this.attendance = attendance;
	}

	public String getRicePaste()
	{
		return ricePaste;
	}

	public void setRicePaste(String ricePaste)
	{
		this.ricePaste = ricePaste;
	}

	public String getComplement()
	{
		return complement;
	}

	public void setComplement(String complement)
	{
		this.complement = complement;
	}

	public String getExaminationBase()
	{
		return examinationBase;
	}

	public void setExaminationBase(String examinationBase)
	{
		this.examinationBase = examinationBase;
	}

	/**
	 * Free text; no length limit is applied here.
	 */
	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getCompanyid()
	{
		return companyid;
	}

	public void setCompanyid(String companyid)
	{
		this.companyid = companyid;
	}
}
