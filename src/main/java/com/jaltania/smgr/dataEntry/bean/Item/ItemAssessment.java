/*
 * Holds one person's assessment within a project, with the score and four further amounts stored
 * as text, so no arithmetic or range check happens here. Getters and setters copy values in and
 * out unchanged. toString returns the assessed person's name, not the id, so two people with the
 * same name look alike in any list that renders rows through toString.
 */
package com.jaltania.smgr.dataEntry.bean.Item;

import java.io.Serializable;

/**
 * 项目人员考核信息。Listed by its assessed user's name.
 */
public class ItemAssessment implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/** key */
	private String id;
	/** 项目ID */
	private String itemId;
	/** 被考核人ID */
	private String assessmentUserid;
	/** 被考核人姓名 */
	private String assessmentUserName;
	/** 考核分 */
	private String assessmentScore;
	/**
	 * These four fields carry no documentation and, like the score, are plain strings; any numeric
	 * parsing or summing must happen in the caller.
	 */
	private String reward;
	private String punish;
	private String waterAndElectricity;
	private String other;
	/** 备注 */
	private String remark;
	/** 审核状态 */
	private String auditingState;
	/** 用户ID */
	private String userid;
	/** 公司ID */
	private String companyid;

	/**
	 * Returns null when assessmentUserName is unset, even if assessmentUserid is filled.
	 */
	@Override
	public String toString()
	{
		return assessmentUserName;
	}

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

	public String getAssessmentUserid()
	{
		return assessmentUserid;
	}

	public void setAssessmentUserid(String assessmentUserid)
	{
		this.assessmentUserid = assessmentUserid;
	}

	public String getAssessmentUserName()
	{
		return assessmentUserName;
	}

	public void setAssessmentUserName(String assessmentUserName)
	{
		this.assessmentUserName = assessmentUserName;
	}

	/**
	 * The score comes back as stored text, for example "85" or "", so callers must parse it and
	 * handle a blank or non-numeric value.
	 */
	public String getAssessmentScore()
	{
		return assessmentScore;
	}

	public void setAssessmentScore(String assessmentScore)
	{
		this.assessmentScore = assessmentScore;
	}

	public String getReward()
	{
		return reward;
	}

	public void setReward(String reward)
	{
		this.reward = reward;
	}

	public String getPunish()
	{
		return punish;
	}

	public void setPunish(String punish)
	{
		this.punish = punish;
	}

	public String getWaterAndElectricity()
	{
		return waterAndElectricity;
	}

	public void setWaterAndElectricity(String waterAndElectricity)
	{
		this.waterAndElectricity = waterAndElectricity;
	}

	public String getOther()
	{
		return other;
	}

	public void setOther(String other)
	{
		this.other = other;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getAuditingState()
	{
		return auditingState;
	}

	/**
	 * Accepts any text; no set of allowed states is enforced in this class.
	 */
	public void setAuditingState(String auditingState)
	{
		this.auditingState = auditingState;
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
