/*
 * Checkbox that takes its colors from Material theme attributes. The constructor wraps the context
 * in a theme overlay, then reads buttonTint and useMaterialThemeColors. An explicit buttonTint is
 * applied at once. The theme-derived tint waits for onAttachedToWindow and is used only if no tint
 * list is set by then. setUseMaterialThemeColors switches between the cached theme tint list and
 * no tint.
 */
package c.b.b.c.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import c.b.b.c.z.MaterialResources;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {

  /**
   * Passed to the overlay and to the attribute lookup as the style to use when defStyleAttr finds
   * no style in the theme.
   */
  private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

  /**
   * A negative id means the state must be absent, so the four rows cover every enabled/checked
   * combination. The row order must match the colors array in getMaterialThemeColorsTintList,
   * index for index.
   */
  private static final int[][] ENABLED_CHECKED_STATES =
          new int[][] {
                  new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
                  new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
                  new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
                  new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
          };

  private ColorStateList materialThemeColorsTintList;
  private boolean useMaterialThemeColors;

  public MaterialCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.checkboxStyle);
  }

  public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
            MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr
    );
    // getContext() returns the overlay-wrapped context given to super, so the lookups below
    // resolve against the overlay.
    Context context2 = getContext();

    TypedArray a =
            ThemeEnforcement.obtainStyledAttributes(
                    context2, attrs, R.styleable.MaterialCheckBox, defStyleAttr, DEF_STYLE_RES);

    if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
              this,
              MaterialResources.getColorStateList(
                      context2, a, R.styleable.MaterialCheckBox_buttonTint));
    }
    useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

    a.recycle();
  }

  /**
   * Built on first use and cached, so later theme changes on this view are not picked up.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialThemeColorsTintList == null) {
      int controlActivatedColor =
              MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface =
              MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface =
              MaterialColors.getColor(this, R.attr.colorSurface);

      int[][] states = ENABLED_CHECKED_STATES;
      int[] colors = new int[states.length];
      // Each entry blends a color over colorSurface at the given alpha: 1 for checked and enabled,
      // 0.54 for unchecked and enabled, and 0.38 for both disabled rows. Disabled boxes therefore
      // get the same color whether checked or not.
      colors[0] = MaterialColors.layer(colorSurface, controlActivatedColor, 1f);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

      materialThemeColorsTintList = new ColorStateList(states, colors);
    }
    return materialThemeColorsTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Once the theme tint is set, the tint list is no longer null, so later attaches skip this
    // step. A buttonTint from XML blocks it too.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
