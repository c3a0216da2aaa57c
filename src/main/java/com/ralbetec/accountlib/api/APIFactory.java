/*
 * Builds the account API as a RalbetecAccountApi from the host activity and partner credentials,
 * exposed only as IPelvaNex.
 */
package com.ralbetec.accountlib.api;

import android.app.Activity;

import pelvanex.RalbetecAccountApi;

public class APIFactory {
    public static IPelvaNex initAPI(Activity activity, String partnerId, String partnerKey) {
        return new RalbetecAccountApi(activity, partnerId, partnerKey);
    }
}
