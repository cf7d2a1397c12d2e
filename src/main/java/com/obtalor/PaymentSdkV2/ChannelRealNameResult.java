/*
 * Empty result type passed to PlatformAdapter's real-name callbacks.
 */
package com.obtalor.PaymentSdkV2;

public class ChannelRealNameResult {
}
