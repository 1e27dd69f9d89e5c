/*
 * Serves as the callback through which GameAPI hands each response to the game or to a caller.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * Receives GameAPI responses: the action type and its JSON data, which may be null.
 */
public interface ActionListener {
	void callback(int actionType, JSONObject data);
}
