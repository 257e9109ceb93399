package com.fenrinia.familysafety.base;

/**
 * Has no members; AccountSession holds one static instance of it.
 */
public final class EmptyHolder {


}
