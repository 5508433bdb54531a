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

import c.b.b.c.l;

/**
 * Text appearance values read from a style resource. o caches the resolved typeface, and n records
 * that font resolution has finished.
 */
public class d_2 {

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

  public d_2(Context context, int id) {
    // The array is recycled once every field has been read.
    TypedArray appearance = context.obtainStyledAttributes(id, l.Q3);

    a = appearance.getDimension(l.R3, 0);
    b_4 =
            c_2.a(
                    context, appearance, l.U3);
    c_4 =
            c_2.a(
                    context, appearance, l.V3);
    d =
            c_2.a(
                    context, appearance, l.W3);
    e = appearance.getInt(l.T3, Typeface.NORMAL);
    f =
            appearance.getInt(l.S3, 1);

    // The font attribute at c4 wins over b4 when both are set. The resource id and the family name
    // come from the same index.
    int fontFamilyResourceId = c_2.e(appearance, l.c4, l.b4);
    m = appearance.getResourceId(fontFamilyResourceId, 0);
    g = appearance.getString(fontFamilyResourceId);

    h = appearance.getBoolean(l.d4, false);

    i =
            c_2.a(
                    context, appearance, l.X3);
    j = appearance.getFloat(l.Y3, 0);
    k = appearance.getFloat(l.Z3, 0);
    l_2 = appearance.getFloat(l.a4, 0);

    appearance.recycle();
  }

  /**
   * Gives a synchronous fallback: the family name first, then the typeface index in f, always
   * styled with e.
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
    // Once resolution has finished, the cached typeface is reused with no new load.
    if (n) {
      return o;
    }
    // A restricted context cannot load font resources, so only the fallback is used.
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
    // Set even when loading failed, so a failed font is not tried again.
    n = true;
    return o;
  }

  public void g(
          final Context context,
          final TextPaint textPaint,
          final f_2 fontCallback) {

    // Applies the fallback right away so text can draw before the font arrives, then repaints
    // through the callback.
    k(textPaint, e());
    h(
            context,
            new f_2() {
              @Override
              public void b(Typeface typeface, boolean fontResolvedSynchronously) {
                d_2.this.k(textPaint, typeface);
                fontCallback.b(typeface, fontResolvedSynchronously);
              }

              @Override
              public void a(int reason) {
                fontCallback.a(reason);
              }
            });
  }

  public void h(
          Context context, final f_2 callback) {
    if (e_2.a()) {
      f(context);
    } else {
      d();
    }
    // Without a font resource there is nothing to load, so the current typeface counts as final.
    if (m == 0) {
      n = true;
    }
    if (n) {
      callback.b(o, true);
      return;
    }
    try {
      ResourcesCompat.getFont(
              context,
              m,
              new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(Typeface font) {
                  // The loaded font is restyled with e, as on the synchronous path.
                  d_2.this.o = Typeface.create(font, d_2.this.e);
                  d_2.this.n = true;
                  callback.b(d_2.this.o, /* fontResolvedSynchronously= */ false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                  d_2.this.n = true;
                  callback.a(reason);
                }
              },
              /* handler= */ null);
    } catch (Resources.NotFoundException ignored) {
      n = true;
      callback.a(1);
    } catch (Exception e) {
      Log.d("TextAppearance", "Error loading font " + g, e);
      n = true;
      callback.a(-3);
    }
  }

  public void i(
          Context context,
          TextPaint drawState,
          f_2 callback) {
    j(context, drawState, callback);
    ColorStateList textColor = this.b_4;
    // Picks the color for the paint's current drawable state, or black when no text color is set.
    drawState.setColor(
            textColor != null
                    ? textColor.getColorForState(drawState.drawableState, textColor.getDefaultColor())
                    : Color.BLACK);

    float shadowRadius = this.l_2;
    float shadowDx = this.j;
    float shadowDy = this.k;
    ColorStateList shadowColor = this.i;
    // With no shadow color the shadow is transparent, so it does not draw.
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
          f_2 callback) {
    if (e_2.a()) {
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
    textPaint.setFakeBoldText((typefaceStyle & Typeface.BOLD) != 0);

    // Fakes italic by skewing if the requested style is italic but the typeface is not.
    textPaint.setTextSkewX(((typefaceStyle & Typeface.ITALIC) != 0) ? -0.25f : 0f);

    textPaint.setTextSize(a);
  }
}
