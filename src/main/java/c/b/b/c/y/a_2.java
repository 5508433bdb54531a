package c.b.b.c.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import c.b.b.c.z.c_2;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

/**
 * Checkbox whose button tint can follow the theme colors instead of a tint set in the layout.
 */
public class a_2 extends AppCompatCheckBox {

  private static final int q = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

  /**
   * Order matters: ColorStateList uses the first state set that matches, and each row lines up
   * with the same index in the colors array built below.
   */
  private static final int[][] r =
          new int[][] {
                  new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
                  new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
                  new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
                  new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
          };

  private ColorStateList s;
  private boolean t;

  public a_2(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.checkboxStyle);
  }

  /**
   * The context given to the superclass is wrapped first, so getContext() below returns the
   * wrapped one, and attributes are read through it.
   */
  public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
            com.google.android.material.theme.overlay.MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, q), attrs, defStyleAttr
    );
    Context context2 = getContext();

    TypedArray a =
            ThemeEnforcement.obtainStyledAttributes(
                    context2, attrs, R.styleable.MaterialCheckBox, defStyleAttr, q);

    // Only a tint given in the attributes is applied here; without one the button keeps its
    // default tint until theme colors are enabled.
    if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
              this,
              c_2.a(
                      context2, a, R.styleable.MaterialCheckBox_buttonTint));
    }
    t = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

    // The TypedArray must be recycled after its last read.
    a.recycle();
  }

  /**
   * Built on first use and cached in s, so later theme changes on this view are not picked up.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (s == null) {
      int controlActivatedColor =
              com.google.android.material.color.MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface =
              com.google.android.material.color.MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface =
              com.google.android.material.color.MaterialColors.getColor(this, R.attr.colorSurface);

      int[][] states = r;
      int[] colors = new int[states.length];
      // Enabled and checked uses factor 1f, enabled and unchecked 0.54f, and both disabled rows
      // 0.38f.
      colors[0] = com.google.android.material.color.MaterialColors.layer(colorSurface, controlActivatedColor, 1f);
      colors[1] = com.google.android.material.color.MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = com.google.android.material.color.MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = com.google.android.material.color.MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

      s = new ColorStateList(states, colors);
    }
    return s;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // A tint already set, such as one from the attributes, wins over the theme colors.
    if (t && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.t = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Clearing sets the tint to null, which also drops a tint that came from the attributes.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
