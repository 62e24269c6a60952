package com.fenrimex.cxthb.beans;

/**
 * Agent info the page hands to mppushBindDevice as JSON, read with Gson.
 */
public class ParamsBean {
	private String agentCode;
	private String agentName;
	private String unitCode;
	private String unitName;

	public String getAgentCode() {
		return agentCode;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public String getUnitName() {
		return unitName;
	}
}
