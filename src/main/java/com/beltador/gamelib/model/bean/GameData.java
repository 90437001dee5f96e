/*
 * Holds a snapshot of a game role: data type, role, server, zone, party, profession, vip and money
 * fields, all set through plain setters. The constructor fills the profession, power and party
 * fields with placeholder values, so they are not null unless a setter passes null. getZoneIdInt
 * turns the zone id string into a number.
 */
package com.beltador.gamelib.model.bean;

import com.beltador.gamelib.constant.GameDataType;

public class GameData {

	@GameDataType
	private int dataType;

	private int moneyNum;

	private String partyId;
	private String partyMasterId;
	private String partyMasterName;
	private String partyName;
	private String power;
	private String professionId;
	private String professionName;
	/**
	 * Creation and level-up times are plain longs; nothing in this class converts or checks them.
	 */
	private long roleCreateTime;
	private int roleGender;
	private String roleId;
	private String roleLevel;

	private long roleLevelUpTime;
	private String roleName;

	private String serverId;
	private String serverName;

	private String vip;

	private String zoneId;
	private String zoneName;

	/**
	 * Only the seven profession, power and party fields get defaults: ids and power become "0" and
	 * names become "无" (none). Role, server and zone strings stay null and the numeric fields stay
	 * 0.
	 */
	public GameData() {
		this.professionId = "0";
		this.professionName = "无";
		this.power = "0";
		this.partyId = "0";
		this.partyName = "无";
		this.partyMasterId = "0";
		this.partyMasterName = "无";
	}

	public int getDataType() {
		return dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public String getPartyId() {
		return partyId;
	}
	
	public String getPartyMasterId() {
		return partyMasterId;
	}

	public String getPartyMasterName() {
		return partyMasterName;
	}

	public String getPartyName() {
		return partyName;
	}

	public String getPower() {
		return power;
	}

	public String getProfessionId() {
		return professionId;
	}

	public String getProfessionName() {
		return professionName;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public int getRoleGender() {
		return roleGender;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getVip() {
		return vip;
	}

	public String getZoneId() {
		return zoneId;
	}

	/**
	 * Parses zoneId as a decimal int and falls back to 0 on any parse failure, including a null or
	 * empty zoneId, because Integer.parseInt throws NumberFormatException for both. For example,
	 * "12" gives 12, "s1" gives 0, and "3000000000" gives 0 because it overflows int.
	 */
	public int getZoneIdInt() {
		try {
			return Integer.parseInt(this.zoneId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyMasterId(String partyMasterId) {
		this.partyMasterId = partyMasterId;
	}

	public void setPartyMasterName(String partyMasterName) {
		this.partyMasterName = partyMasterName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}
	
	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleGender(int roleGender) {
		this.roleGender = roleGender;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
