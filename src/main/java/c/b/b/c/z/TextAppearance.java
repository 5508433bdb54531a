/*
 * Reads a text appearance style into public fields and applies it to a TextPaint, resolving the
 * typeface lazily. o caches the typeface. n records that font loading has finished, by success or
 * failure, after which f returns o without another attempt. i sets the typeface through j, then
 * applies text color and shadow. j either loads the font synchronously via f and applies it with
 * k, or goes through g, which applies the d fallback at once and lets h fetch the font
 * asynchronously.
 */
package c.b.b.c.z;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextAppearance {

  private final int m;
  private boolean n = false;
  private Typeface o;

  public final float a;

  public final ColorStateList b_4;
  public final ColorStateList c_4;
  public final ColorStateList d;
  public final int e;
  public final int f;
  public final String g;

  public final boolean h;
  public final ColorStateList i;
  public final float j;
  public final float k;
  public final float l_2;

  /**
   * Values come only from the style resource, not from a view's attributes. Missing colors stay
   * null, and numbers take the defaults given, such as a text size of 0 px.
   */
  public TextAppearance(Context context, int id) {
    TypedArray appearance = context.obtainStyledAttributes(id, R.styleable.TextAppearance);

    a = appearance.getDimension(R.styleable.TextAppearance_android_textSize, 0);
    b_4 =
            MaterialResources.getColorStateList(
                    context, appearance, R.styleable.TextAppearance_android_textColor);
    c_4 =
            MaterialResources.getColorStateList(
                    context, appearance, R.styleable.TextAppearance_android_textColorHint);
    d =
            MaterialResources.getColorStateList(
                    context, appearance, R.styleable.TextAppearance_android_textColorLink);
    e = appearance.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
    f =
            appearance.getInt(R.styleable.TextAppearance_android_typeface, 1);

    // fontFamily wins over android:fontFamily if both are set. The resource id and the family name
    // come from the same index.
    int fontFamilyIndex = MaterialResources.getIndexWithValue(appearance, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
    // 0 when the chosen family attribute holds no resource id; h then skips the font fetch and
    // reports the d fallback at once.
    m = appearance.getResourceId(fontFamilyIndex, 0);
    g = appearance.getString(fontFamilyIndex);

    h = appearance.getBoolean(R.styleable.TextAppearance_textAllCaps, false);

    i =
            MaterialResources.getColorStateList(
                    context, appearance, R.styleable.TextAppearance_android_shadowColor);
    j = appearance.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
    k = appearance.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
    l_2 = appearance.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);

    appearance.recycle();
  }

  /**
   * Builds the fallback only while o is null: first from the family name in g with style e. If o
   * is still null, it uses the generic family in f, where 1 is sans-serif, 2 serif, 3 monospace
   * and anything else the default, again with style e.
   */
  private void d() {
    if (o == null && g != null) {
      o = Typeface.create(g, e);
    }
    if (o == null) {
      switch (f) {
        case 1:
          o = Typeface.SANS_SERIF;
          break;
        case 2:
          o = Typeface.SERIF;
          break;
        case 3:
          o = Typeface.MONOSPACE;
          break;
        case 0:
        default:
          o = Typeface.DEFAULT;
          break;
      }
      o = Typeface.create(o, e);
    }
  }

  public Typeface e() {
    d();
    return o;
  }

  public Typeface f(Context context) {
    if (n) {
      return o;
    }
    // Restricted contexts skip the resource lookup. Missing or unsupported fonts fall through
    // silently and other errors are logged. Either way d then fills o if it is still null, and n
    // stops the lookup from being repeated.
    if (!context.isRestricted()) {
      try {
        o = ResourcesCompat.getFont(context, m);
        if (o != null) {
          o = Typeface.create(o, e);
        }
      } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
        // The fallback typeface is resolved below.
      } catch (Exception e) {
        Log.d("TextAppearance", "Error loading font " + g, e);
      }
    }
    d();
    n = true;
    return o;
  }

  public void g(
          final Context context,
          final TextPaint textPaint,
          final TextAppearanceFontCallback fontCallback) {

    // The fallback goes on the paint first, so text can draw before an asynchronous font arrives.
    // The wrapper callback then swaps in the loaded typeface with k before passing the result on.
    k(textPaint, e());
    h(
            context,
            new TextAppearanceFontCallback() {
              @Override
              public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                TextAppearance.this.k(textPaint, typeface);
                fontCallback.onFontRetrieved(typeface, fontResolvedSynchronously);
              }

              @Override
              public void onFontRetrievalFailed(int reason) {
                fontCallback.onFontRetrievalFailed(reason);
              }
            });
  }

  public void h(
          Context context, final TextAppearanceFontCallback callback) {
    // f always ends with n set, so in synchronous mode the code below reports o immediately with
    // fontResolvedSynchronously true.
    if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
      f(context);
    } else {
      d();
    }
    // With no font resource to fetch, the d fallback becomes the final result.
    if (m == 0) {
      n = true;
    }
    if (n) {
      callback.onFontRetrieved(o, true);
      return;
    }
    try {
      // Success and failure both set n, so a later f returns the stored o without retrying. After
      // a failure o keeps the d fallback.
      ResourcesCompat.getFont(
              context,
              m,
              new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(Typeface font) {
                  TextAppearance.this.o = Typeface.create(font, TextAppearance.this.e);
                  TextAppearance.this.n = true;
                  callback.onFontRetrieved(TextAppearance.this.o, /* fontResolvedSynchronously= */ false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                  TextAppearance.this.n = true;
                  callback.onFontRetrievalFailed(reason);
                }
              },
              /* handler= */ null);
    } catch (Resources.NotFoundException ignored) {
      n = true;
      callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + g, e);
      n = true;
      callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }
  }

  public void i(
          Context context,
          TextPaint drawState,
          TextAppearanceFontCallback callback) {
    j(context, drawState, callback);
    ColorStateList textColor = this.b_4;
    // Picks the color for the paint's current drawableState, using the list's default when no
    // state matches, or black when no textColor was set.
    drawState.setColor(
            textColor != null
                    ? textColor.getColorForState(drawState.drawableState, textColor.getDefaultColor())
                    : Color.BLACK);

    float shadowRadius = this.l_2;
    float shadowDx = this.j;
    float shadowDy = this.k;
    ColorStateList shadowColor = this.i;
    // A null shadowColor gives a transparent shadow color, so no shadow is drawn.
    drawState.setShadowLayer(
            shadowRadius,
            shadowDx,
            shadowDy,
            shadowColor != null
                    ? shadowColor.getColorForState(
                    drawState.drawableState, shadowColor.getDefaultColor())
                    : Color.TRANSPARENT);
  }

  public void j(
          Context context,
          TextPaint textPaint,
          TextAppearanceFontCallback callback) {
    if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
      k(textPaint, f(context));
    } else {
      g(context, textPaint, callback);
    }
  }

  public void k(
          TextPaint textPaint, Typeface typeface) {
    textPaint.setTypeface(typeface);

    // Fakes bold if the requested style is bold but the typeface is not.
    int typefaceStyle = e & ~typeface.getStyle();
    // Example: with e as BOLD_ITALIC (3) and a BOLD (1) typeface, typefaceStyle is 3 & ~1 = 2.
    // Bold is not faked, and italic is faked by a skew of -0.25.
    textPaint.setFakeBoldText((typefaceStyle & Typeface.BOLD) != 0);

    // Fakes italic by skewing if the requested style is italic but the typeface is not.
    textPaint.setTextSkewX(((typefaceStyle & Typeface.ITALIC) != 0) ? -0.25f : 0f);

    // a is already in pixels, as read by getDimension.
    textPaint.setTextSize(a);
  }
}
