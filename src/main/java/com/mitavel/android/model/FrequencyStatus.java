/*
 * Subtype of ItemBase with no fields or methods of its own.
 */
package com.mitavel.android.model;

public class FrequencyStatus extends ItemBase {
}
