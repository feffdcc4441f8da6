package com.jalveren.platform.entity;

/**
 * The stored login token of a user; each field is a column of its table.
 */
public class UserToken {
	public String userId;
	public String sessionId;
	public String token;
	public long loginTime;
}
