/*
 * Carries an avatar URL and whether getting it succeeded, as public fields.
 */
package com.smart.scan.account.event;

import com.smart.scan.library.annotation.NotProguard;

/**
 * 头像Url的Event
 *
 */
@NotProguard
public class GetAvatarEvent {
    public boolean getSuccess;
    public String url;
}
