package com.melmeria.nmp.channel.bean;

import com.dalvolia.core.bean.StatusInfo;

/**
 * Answer to a praise or a reply: status 201 = done, 202 = the user had already praised.
 */
public class PraiseResponse extends StatusInfo {
}
