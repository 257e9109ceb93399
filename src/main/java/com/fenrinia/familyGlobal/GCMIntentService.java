/*
 * The app's push message service, inheriting all handling from ZmGCMIntentService.
 */
package com.fenrinia.familyGlobal;

import com.fenrinia.familysafety.base.ZmGCMIntentService;

public class GCMIntentService extends ZmGCMIntentService {

}
