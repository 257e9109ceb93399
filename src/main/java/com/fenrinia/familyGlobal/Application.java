/*
 * The app's application class, inheriting everything from ZmApplication.
 */
package com.fenrinia.familyGlobal;

import com.fenrinia.familysafety.base.ZmApplication;

public class Application extends ZmApplication {

}
