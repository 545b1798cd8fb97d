package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * A job or notification action.
 */
public interface IActionInterface {

	Object doAction();

	Object doAction(Map<String, Object> params);
}
