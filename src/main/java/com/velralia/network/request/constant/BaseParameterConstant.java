/*
 * Holds the shared parameter key strings that request builders inherit, so subclasses can name the
 * common keys without repeating literals.
 */
package com.velralia.network.request.constant;

public class BaseParameterConstant {

	protected static final String XP_DEVICE_TYPE="xpDeviceType";

	protected static final String XP_DEVICE_ID="xpDeviceId";

	protected static final String XP_CHANNEL_NAME="xpChannelName";

	protected static final String XP_AUTH_KEY="xpAuthKey";

	protected static final String XP_USER_ID="xpUserID";


}
