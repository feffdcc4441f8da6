package com.jalveren.platform.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One channel login to check: the ids the channel gave, the login JSON (with "userSdkUrl") and
 * the params that the check sends.
 */
public class LoginRequest {
	public String userId;
	public String sessionId;
	public String accountId;
	public String appId;
	public String sdkType;
	public String loginJson;

	private final Map<String, String> params = new HashMap<String, String>();

	public Map<String, String> getParams() {
		return params;
	}
}
