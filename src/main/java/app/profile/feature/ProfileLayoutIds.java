package app.profile.feature;

import hr.vellenex.client.R;

/**
 * Resource ids of the layouts of this package, by name.
 */
public final class ProfileLayoutIds {
    public static final int a = R.layout.activity_email_otp;
    public static final int b = R.layout.activity_success_action;
}
