/*
 * Subtype of ItemBase that declares no members of its own.
 */
package com.mitavel.android.model;

public class Reward extends ItemBase {
}
