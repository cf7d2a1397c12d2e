/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.opensdk), a billing service that can't be had
 * here: the command types of its answers.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
