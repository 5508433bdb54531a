package c.b.b.c.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import c.b.b.c.b_2;
import c.b.b.c.k;
import c.b.b.c.l;
import material.textappearance.c_2;

import com.google.android.material.internal.o;

/**
 * Checkbox whose button tint can follow the theme colors instead of a tint set in the layout.
 */
public class a_2 extends AppCompatCheckBox {

  private static final int q = k.t;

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
    this(context, attrs, b_2.v);
  }

  /**
   * The context given to the superclass is wrapped first, so getContext() below returns the
   * wrapped one, and attributes are read through it.
   */
  public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(
            com.google.android.material.theme.a.a_2.c(context, attrs, defStyleAttr, q), attrs, defStyleAttr
    );
    Context context2 = getContext();

    TypedArray a =
            o.h(
                    context2, attrs, l.q2, defStyleAttr, q);

    // Only a tint given in the attributes is applied here; without one the button keeps its
    // default tint until theme colors are enabled.
    if (a.hasValue(l.r2)) {
      CompoundButtonCompat.setButtonTintList(
              this,
              c_2.a(
                      context2, a, l.r2));
    }
    t = a.getBoolean(l.s2, false);

    // The TypedArray must be recycled after its last read.
    a.recycle();
  }

  /**
   * Built on first use and cached in s, so later theme changes on this view are not picked up.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (s == null) {
      int controlActivatedColor =
              c.b.b.c.s.a_2.c(this, b_2.h);
      int colorOnSurface =
              c.b.b.c.s.a_2.c(this, b_2.j);
      int colorSurface =
              c.b.b.c.s.a_2.c(this, b_2.m);

      int[][] states = r;
      int[] colors = new int[states.length];
      // Enabled and checked uses factor 1f, enabled and unchecked 0.54f, and both disabled rows
      // 0.38f.
      colors[0] = c.b.b.c.s.a_2.f(colorSurface, controlActivatedColor, 1f);
      colors[1] = c.b.b.c.s.a_2.f(colorSurface, colorOnSurface, 0.54f);
      colors[2] = c.b.b.c.s.a_2.f(colorSurface, colorOnSurface, 0.38f);
      colors[3] = c.b.b.c.s.a_2.f(colorSurface, colorOnSurface, 0.38f);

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
