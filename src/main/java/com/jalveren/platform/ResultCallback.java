/*
 * Receives each SDK outcome as a JSON string, such as {"result":0} or {"result":1}.
 */
package com.jalveren.platform;

public interface ResultCallback {
	public void onResult(String jsonStr);
}
