package com.melmeria.nmp.event;

/**
 * The user's profile changed on the server: the Me tab reloads it. AvatarChanged is such a change
 * (the moments header shows the new avatar too); Updated is posted after the Me tab has loaded the
 * profile and stored it, so it is deliberately not a ProfileEvent.
 */
public class ProfileEvent {
    public static class AvatarChanged extends ProfileEvent {
    }

    public static class Updated {
    }
}
