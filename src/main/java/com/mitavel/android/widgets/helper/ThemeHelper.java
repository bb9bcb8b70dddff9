/*
 * Stores two theme colors taken from a Store in private SharedPreferences and builds text colors
 * and state-dependent drawables from them on demand. The color getters read the preferences on
 * every call and fall back to the red and green color resources until savePreferences has written
 * values. Views built after a save therefore pick up the new colors, while drawables already
 * handed out keep the old ones. Each drawable method returns a fresh StateListDrawable made of
 * rounded GradientDrawable shapes sized by dimension resources. Three of the button methods stack
 * the base shape over a 20% darker copy to draw a thin bottom edge.
 */
package com.mitavel.android.widgets.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.mitavel.android.R;
import com.mitavel.android.model.Store;

import java.util.List;

/**
 * Process-wide singleton. The application Context of the first getInstance call is kept for every
 * later resource and preference lookup, and later Context arguments are ignored.
 */
public class ThemeHelper {
	
	// Preference keys
	public static final String THEME_PREFERENCES = "theme_preferences";
	/**
	 * Keys under which savePreferences stores the parsed ARGB ints.
	 */
	public static final String PRIMARY_COLOR = "primary_color";
	public static final String SECONDARY_COLOR = "secondary_color";
	
	/**
	 * Created lazily by getInstance and only assigned there, so the first instance lives for the
	 * rest of the process.
	 */
	private static ThemeHelper mInstance = null;

	/**
	 * Holding the application context rather than the caller's keeps the singleton from retaining
	 * an Activity.
	 */
	private Context mContext;
	
	private final SharedPreferences mSharedPreferences;

	/**
	 * The argument must be non-null on the first call, because the constructor dereferences it.
	 */
	public static ThemeHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ThemeHelper(context);
		}
		
		return mInstance;
	}
	
	private ThemeHelper(Context context) {
		mContext = context.getApplicationContext();
		
		mSharedPreferences = mContext.getSharedPreferences(THEME_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	/**
	 * Reads entry 0 as the primary color and entry 1 as the secondary color; for example,
	 * "#FF0000" becomes 0xFFFF0000. Fewer than two entries throws IndexOutOfBoundsException and an
	 * unparseable string throws IllegalArgumentException, both before commit, so neither stored
	 * value changes. commit writes synchronously and its boolean is returned.
	 */
	public boolean savePreferences(Store store) {
		List<String> colors = store.getColors();
		return mSharedPreferences.edit()
				.putInt(PRIMARY_COLOR, Color.parseColor(colors.get(0)))
				.putInt(SECONDARY_COLOR, Color.parseColor(colors.get(1))).commit();
	}
	
	public int getPrimaryColor() {
		// Uses the saved int if present, otherwise the red color resource.
		return mSharedPreferences.getInt(PRIMARY_COLOR, mContext.getResources().getColor(R.color.red));
	}
	
	public int getSecondaryColor() {
		return mSharedPreferences.getInt(SECONDARY_COLOR, mContext.getResources().getColor(R.color.green));
	}
	
	/**
	 * Raised button in the secondary color: gray when disabled, and a darker face when pressed.
	 */
	public StateListDrawable getButtonBackground() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		float strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_stroke_width);
		float cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int secondaryColor = getSecondaryColor();
		int grayDisabledColor = mContext.getResources().getColor(R.color.gray_disabled);
		
		float[] hsvData = new float[3];
		// Hue and saturation stay the same and only the value channel is scaled; for example, V =
		// 1.0 becomes 0.8 and V = 0.5 becomes 0.4. Black (V = 0) stays black.
		Color.colorToHSV(secondaryColor, hsvData);
		
		// Reduce the value by 20%
		hsvData[2] = hsvData[2] * 0.8f;
		
		int secondaryDarkColor = Color.HSVToColor(hsvData);
		
		GradientDrawable secondaryDarkButtonDrawable = new GradientDrawable();
		secondaryDarkButtonDrawable.setColor(secondaryDarkColor);
		secondaryDarkButtonDrawable.setCornerRadius(cornerRadius);
		// The stroke matches the fill, so the border adds no visible outline.
		secondaryDarkButtonDrawable.setStroke((int)strokeWidth, secondaryDarkColor);
		
		GradientDrawable secondaryButtonDrawable = new GradientDrawable();
		secondaryButtonDrawable.setColor(secondaryColor);
		secondaryButtonDrawable.setCornerRadius(cornerRadius);
		secondaryButtonDrawable.setStroke((int)strokeWidth, secondaryColor);
		
		GradientDrawable disabledButtonDrawable = new GradientDrawable();
		disabledButtonDrawable.setColor(grayDisabledColor);
		disabledButtonDrawable.setCornerRadius(cornerRadius);
		disabledButtonDrawable.setStroke((int)strokeWidth, grayDisabledColor);
		
		Drawable[] normalLayers = new Drawable[2];
		normalLayers[0] = secondaryDarkButtonDrawable;
		normalLayers[1] = secondaryButtonDrawable;
		
		LayerDrawable normalLayerDrawable = new LayerDrawable(normalLayers);
		// Insets are in pixels. The dark layer starts 3 px below the top and the base layer stops
		// 3 px above the bottom, so only a 3 px dark strip shows under the base face.
		normalLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		normalLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		Drawable[] clickedLayers = new Drawable[2];
		clickedLayers[0] = secondaryButtonDrawable;
		clickedLayers[1] = secondaryDarkButtonDrawable;
		
		LayerDrawable clickedLayerDrawable = new LayerDrawable(clickedLayers);
		// Same insets with the layers swapped: the dark color now fills the face and the base
		// color shows as the 3 px bottom strip.
		clickedLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		clickedLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		// A StateListDrawable uses the first entry whose state set matches, in the order added.
		// Pressed is therefore checked before disabled.
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, clickedLayerDrawable);
		// A negative attribute means the state must be absent, so this entry matches a disabled
		// view.
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabledButtonDrawable);
		
		// The empty set matches every state, so it must be added last or it would hide the entries
		// above.
		stateListDrawable.addState(new int [] {}, normalLayerDrawable);
		
		return stateListDrawable;
	}
	
	/**
	 * Same raised-button construction as getButtonBackground, but derived from the primary color.
	 */
	public StateListDrawable getButtonBackgroundSecondary() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		float strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_stroke_width);
		float cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int primaryColor = getPrimaryColor();
		int grayDisabledColor = mContext.getResources().getColor(R.color.gray_disabled);
		
		float[] hsvData = new float[3];
		Color.colorToHSV(primaryColor, hsvData);
		
		// Reduce the value by 20%
		hsvData[2] = hsvData[2] * 0.8f;
		
		int primaryDarkColor = Color.HSVToColor(hsvData);
		
		GradientDrawable primaryDarkButtonDrawable = new GradientDrawable();
		primaryDarkButtonDrawable.setColor(primaryDarkColor);
		primaryDarkButtonDrawable.setCornerRadius(cornerRadius);
		primaryDarkButtonDrawable.setStroke((int)strokeWidth, primaryDarkColor);
		
		GradientDrawable primaryButtonDrawable = new GradientDrawable();
		primaryButtonDrawable.setColor(primaryColor);
		primaryButtonDrawable.setCornerRadius(cornerRadius);
		primaryButtonDrawable.setStroke((int)strokeWidth, primaryColor);
		
		GradientDrawable disabledButtonDrawable = new GradientDrawable();
		disabledButtonDrawable.setColor(grayDisabledColor);
		disabledButtonDrawable.setCornerRadius(cornerRadius);
		disabledButtonDrawable.setStroke((int)strokeWidth, grayDisabledColor);
		
		Drawable[] normalLayers = new Drawable[2];
		normalLayers[0] = primaryDarkButtonDrawable;
		normalLayers[1] = primaryButtonDrawable;
		
		LayerDrawable normalLayerDrawable = new LayerDrawable(normalLayers);
		normalLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		normalLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		Drawable[] clickedLayers = new Drawable[2];
		clickedLayers[0] = primaryButtonDrawable;
		clickedLayers[1] = primaryDarkButtonDrawable;
		
		LayerDrawable clickedLayerDrawable = new LayerDrawable(clickedLayers);
		clickedLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		clickedLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, clickedLayerDrawable);
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabledButtonDrawable);
		
		stateListDrawable.addState(new int [] {}, normalLayerDrawable);
		
		return stateListDrawable;
	}
	
	/**
	 * Flat button with a beige fill in both pressed and normal states. Only the border differs: a
	 * 20% darker secondary stroke when pressed, the plain secondary stroke otherwise. There are no
	 * layers or insets.
	 */
	public StateListDrawable getAlternateButtonBackground() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		float strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_stroke_width);
		float cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int secondaryColor = getSecondaryColor();
		int grayDisabledColor = mContext.getResources().getColor(R.color.gray_disabled);
		
		float[] hsvData = new float[3];
		Color.colorToHSV(secondaryColor, hsvData);
		
		// Reduce the value by 20%
		hsvData[2] = hsvData[2] * 0.8f;
		
		int secondaryDarkColor = Color.HSVToColor(hsvData);
		
		GradientDrawable secondaryDarkButtonDrawable = new GradientDrawable();
		secondaryDarkButtonDrawable.setColor(mContext.getResources().getColor(R.color.beige));
		secondaryDarkButtonDrawable.setCornerRadius(cornerRadius);
		secondaryDarkButtonDrawable.setStroke((int)strokeWidth, secondaryDarkColor);
		
		GradientDrawable secondaryButtonDrawable = new GradientDrawable();
		secondaryButtonDrawable.setColor(mContext.getResources().getColor(R.color.beige));
		secondaryButtonDrawable.setCornerRadius(cornerRadius);
		secondaryButtonDrawable.setStroke((int)strokeWidth, secondaryColor);
		
		GradientDrawable disabledButtonDrawable = new GradientDrawable();
		disabledButtonDrawable.setColor(grayDisabledColor);
		disabledButtonDrawable.setCornerRadius(cornerRadius);
		disabledButtonDrawable.setStroke((int)strokeWidth, grayDisabledColor);
		
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, secondaryDarkButtonDrawable);
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabledButtonDrawable);
		stateListDrawable.addState(new int [] {}, secondaryButtonDrawable);
		
		return stateListDrawable;
	}
	
	/**
	 * Has no pressed entry, so pressing does not change the look. It uses the edit-text stroke
	 * width rather than the button stroke width.
	 */
	public StateListDrawable getExpiredButtonDrawable() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_edit_text_stroke_width);
		int cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int secondaryColor = getSecondaryColor();
		int grayDisabledColor = mContext.getResources().getColor(R.color.gray_disabled);
		
		// Normal Drawable
		GradientDrawable secondaryButtonDrawable = new GradientDrawable();
		secondaryButtonDrawable.setColor(secondaryColor);
		secondaryButtonDrawable.setCornerRadius(cornerRadius);
		secondaryButtonDrawable.setStroke(strokeWidth, secondaryColor);
		
		GradientDrawable disabledButtonDrawable = new GradientDrawable();
		disabledButtonDrawable.setColor(grayDisabledColor);
		disabledButtonDrawable.setCornerRadius(cornerRadius);
		disabledButtonDrawable.setStroke(strokeWidth, grayDisabledColor);
		
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabledButtonDrawable);
		stateListDrawable.addState(new int [] {}, secondaryButtonDrawable);
		
		return stateListDrawable;
	}
	
	/**
	 * Input background. When pressed or focused it shows a primary-color border. Otherwise the
	 * stroke is white on a white fill, so the border is invisible at the same width. There is no
	 * disabled entry, so a disabled field looks normal.
	 */
	public StateListDrawable getThemeEditTextBackground() {
		StateListDrawable stateList = new StateListDrawable();
		
		int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_edit_text_stroke_width);
		int cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int primaryColor = getPrimaryColor();
		int whiteColor = mContext.getResources().getColor(R.color.white);
		
		// Focused Drawable
		GradientDrawable focusedDrawable = new GradientDrawable();
		focusedDrawable.setColor(whiteColor);
		focusedDrawable.setCornerRadius(cornerRadius);
		focusedDrawable.setStroke(strokeWidth, primaryColor);
		
		// Normal Drawable
		GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setColor(whiteColor);
		normalDrawable.setCornerRadius(cornerRadius);
		normalDrawable.setStroke(strokeWidth, whiteColor);
		
		// Pressed and focused share one drawable instance, so either state gives the same
		// highlighted border.
		stateList.addState(new int[] {android.R.attr.state_pressed}, focusedDrawable);
		stateList.addState(new int[] {android.R.attr.state_focused}, focusedDrawable);
		stateList.addState(new int [] {}, normalDrawable);
		
		return stateList;
	}

	/**
	 * A ColorStateList also matches the first spec that fits. Pressed or focused text gets the
	 * primary color, and any other state gets the unselected resource color. The primary color is
	 * read from preferences once per matching spec.
	 */
	public ColorStateList getHintTextColorsStateList() {
		return new ColorStateList(
				new int[][]{
						new int[] { android.R.attr.state_pressed },
						new int[] { android.R.attr.state_focused },
						new int[] {}
				},
				new int[] {
					getPrimaryColor(),
					getPrimaryColor(),
					mContext.getResources().getColor(R.color.edit_text_unselected_color)
				});
	}
	
	/**
	 * Links reuse the hint colors; each call builds a new list.
	 */
	public ColorStateList getLinkTextColorsStateList() {
		return getHintTextColorsStateList();
	}
	
	/**
	 * Same raised construction as getButtonBackground, but based on the fixed gray_dialog_button
	 * resource, so saved theme colors do not affect it.
	 */
	public StateListDrawable getGrayButton() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		float strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.theme_stroke_width);
		float cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.theme_border_radius);
		
		int grayButtonColor = mContext.getResources().getColor(R.color.gray_dialog_button);
		int grayDisabledColor = mContext.getResources().getColor(R.color.gray_disabled);
		
		float[] hsvData = new float[3];
		// Darkened as in getButtonBackground, with the value scaled by 0.8 and hue and saturation
		// unchanged.
		Color.colorToHSV(grayButtonColor, hsvData);
		
		// Reduce the value by 20%
		hsvData[2] = hsvData[2] * 0.8f;
		
		int grayDarkColor = Color.HSVToColor(hsvData);
		
		GradientDrawable grayDarkButtonDrawable = new GradientDrawable();
		grayDarkButtonDrawable.setColor(grayDarkColor);
		grayDarkButtonDrawable.setCornerRadius(cornerRadius);
		grayDarkButtonDrawable.setStroke((int)strokeWidth, grayDarkColor);
		
		GradientDrawable grayButtonDrawable = new GradientDrawable();
		grayButtonDrawable.setColor(grayButtonColor);
		grayButtonDrawable.setCornerRadius(cornerRadius);
		grayButtonDrawable.setStroke((int)strokeWidth, grayButtonColor);
		
		GradientDrawable disabledButtonDrawable = new GradientDrawable();
		disabledButtonDrawable.setColor(grayDisabledColor);
		disabledButtonDrawable.setCornerRadius(cornerRadius);
		disabledButtonDrawable.setStroke((int)strokeWidth, grayDisabledColor);
		
		Drawable[] normalLayers = new Drawable[2];
		normalLayers[0] = grayDarkButtonDrawable;
		normalLayers[1] = grayButtonDrawable;
		
		LayerDrawable normalLayerDrawable = new LayerDrawable(normalLayers);
		normalLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		normalLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		Drawable[] clickedLayers = new Drawable[2];
		clickedLayers[0] = grayButtonDrawable;
		clickedLayers[1] = grayDarkButtonDrawable;
		
		LayerDrawable clickedLayerDrawable = new LayerDrawable(clickedLayers);
		clickedLayerDrawable.setLayerInset(0, 0, 3, 0, 0);
		clickedLayerDrawable.setLayerInset(1, 0, 0, 0, 3);
		
		// Order matters as in getButtonBackground: pressed, then disabled, then the catch-all
		// normal layers last.
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, clickedLayerDrawable);
		stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, disabledButtonDrawable);
		
		stateListDrawable.addState(new int [] {}, normalLayerDrawable);
		
		return stateListDrawable;
	}
}
