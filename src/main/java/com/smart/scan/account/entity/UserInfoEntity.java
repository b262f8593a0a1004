/*
 * Plain data holder for the user info returned by the user-info endpoint. Every field is set and
 * read through its own setter and getter, with no checks, defaults or derived values. Dates and
 * the plan are plain strings and are never parsed here, and the VIP status is a raw int whose
 * values are not interpreted in this class.
 */
package com.smart.scan.account.entity;

import com.smart.scan.homepage.home.bean.UpgradeVip;
import com.smart.scan.library.annotation.NotProguard;

/**
 * 用户实体类
 */
@NotProguard
public class UserInfoEntity {

	private String nickname;
	private String avatar;
	private String userNo;
	private String uid;
	/**
	 * An int, so it reads 0 when it is never set, the same as an explicit 0.
	 */
	private int vipStatus;
	/**
	 * Also an int, defaulting to 0 when unset.
	 */
	private int passid;
	private UpgradeVip upgradeVip;
	/**
	 * Kept as raw strings; any date parsing happens in the code that reads them.
	 */
	private String vipStartDate;
	private String vipEndDate;
	private String vipPlan;


	/**
	 * May be null when the response carries no upgrade data.
	 */
	public UpgradeVip getUpgradeVip() {
		return upgradeVip;
	}

	public void setUpgradeVip(UpgradeVip upgradeVip) {
		this.upgradeVip = upgradeVip;
	}

	public String getVipPlan() {
		return vipPlan;
	}

	public void setVipPlan(String vipPlan) {
		this.vipPlan = vipPlan;
	}

	/**
	 * 用户昵称
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 用户昵称
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 用户头像链接
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 用户头像链接
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 用户账号
	 */
	public String getUserNo() {
		return userNo;
	}

	/**
	 * 用户账号
	 */
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(int vipStatus) {
		this.vipStatus = vipStatus;
	}

	public int getPassid() {
		return passid;
	}

	public void setPassid(int passid) {
		this.passid = passid;
	}

	public String getVipStartDate() {
		return vipStartDate;
	}

	public void setVipStartDate(String vipStartDate) {
		this.vipStartDate = vipStartDate;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}
}
