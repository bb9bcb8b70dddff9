/*
 * Subtype of ItemBase that adds no fields or behavior of its own.
 */
package com.mitavel.android.model;

public class Frequency extends ItemBase {
}
