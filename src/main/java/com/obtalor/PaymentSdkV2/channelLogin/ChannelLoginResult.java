/*
 * Empty result type passed to the channel-login callback of PlatformAdapter.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

public class ChannelLoginResult {
}
