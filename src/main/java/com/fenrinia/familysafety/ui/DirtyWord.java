/*
 * Holds one word of the dirty-words list; the field is set directly.
 */
package com.fenrinia.familysafety.ui;

public final class DirtyWord
{
  String word;
}
