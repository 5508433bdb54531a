package c.b.b.c.z;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public class MaterialResources {

  /** Returns the color state list attr from the appearance attrs, null if not present. */
  public static ColorStateList getColorStateList(
          Context context, TypedArray attributes, int index) {
    // Try getting a color state list in a compat way.
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    // If it was defined directly in the attrs, try getting it directly as it may be a solid color.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      int color = attributes.getColor(index, -1);
      if (color != -1) {
        return ColorStateList.valueOf(color);
      }
    }
    // Returns null when the attribute is absent.
    return attributes.getColorStateList(index);
  }

    /**
     * Same lookup as getColorStateList(Context, TypedArray, int), for a TintTypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        // Try getting a color state list in a compat way.
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        // If it was defined directly in the attrs, try getting it directly as it may be a solid color.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            int color = attributes.getColor(index, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return attributes.getColorStateList(index);
    }

    /** Returns the dimension pixel size from the appearance attrs, defaultValue if not present. */
  public static int getDimensionPixelSize(
          Context context,
          TypedArray attributes,
          int index,
          int defaultValue) {
    TypedValue value = new TypedValue();
    // If the attribute value is a theme attribute, resolve it through the theme.
    if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
      int attribute = value.data;
      TypedArray themeValues = context.getTheme().obtainStyledAttributes(new int[] {attribute});
      int dimensionPixelSize = themeValues.getDimensionPixelSize(0, defaultValue);
      // The theme's TypedArray is recycled before returning.
      themeValues.recycle();
      return dimensionPixelSize;
    }
    return attributes.getDimensionPixelSize(index, defaultValue);
  }

  /** Returns the drawable from the appearance attrs, null if not present. */
  public static Drawable getDrawable(
          Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    return attributes.getDrawable(index);
  }

  /**
   * Attempts to return the specified index if set by {@code attributes}, or returns {@code
   * fallbackIndex}.
   */
  static int getIndexWithValue(
          TypedArray attributes, int index, int fallbackIndex) {
    // Lets a newer attribute override an older one: index when it is set, fallbackIndex otherwise.
    return attributes.hasValue(index) ? index : fallbackIndex;
  }

  /** Returns the text appearance from the appearance attrs, null if not present. */
  public static TextAppearance getTextAppearance(
          Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, /* defValue= */ 0);
      // A resource id of 0 means no text appearance, so null is returned.
      if (resourceId != 0) {
        return new TextAppearance(context, resourceId);
      }
    }
    return null;
  }
}
