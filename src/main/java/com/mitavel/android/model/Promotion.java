/*
 * Subtype of ItemBase; it adds nothing beyond the inherited fields.
 */
package com.mitavel.android.model;

public class Promotion extends ItemBase {
}
