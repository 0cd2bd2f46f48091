/*
 * Holds the QQ app id that QqLoginManager passes to Tencent.createInstance.
 */
package com.quaretia.common.safety;

/**
 * QQ应用参数配置
 */
public class QqAppConfig {

	public static final String APP_ID = "YOUR_QQ_APP_ID";

}
