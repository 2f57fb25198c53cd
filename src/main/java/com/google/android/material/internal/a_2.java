/*
 * Collects the settings for a StaticLayout through chained setters, then builds the layout in a().
 * On API 23 and up, a() uses StaticLayout.Builder. Below that, it calls b() to find a declared
 * StaticLayout constructor by reflection, caches it in static fields and invokes it. Any failure
 * on that path reaches the caller as the checked a_3. The single-letter fields hold the text,
 * paint, width, line range, alignment, line limit, padding, direction and ellipsis mode.
 */
package com.google.android.material.internal;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Preconditions;

import java.lang.reflect.Constructor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class a_2 {
  public Layout.Alignment f;
  public CharSequence a;
  /**
   * Start of the laid-out range; it stays 0 unless assigned directly.
   */
  public int d = 0;
  /**
   * End of the laid-out range, initially the full text length; a() lowers it to the length of the
   * possibly shortened text.
   */
  public int e;
  public final TextPaint b;
  public final int c;
  public int g;
  public boolean h;
  @Nullable public TextUtils.TruncateAt j;
  public boolean i;
  public a_2(CharSequence text, TextPaint paint, int width) {
    this.a = text;
    this.b = paint;
    this.c = width;
    e = text.length();
    f = Layout.Alignment.ALIGN_NORMAL;
    // Integer.MAX_VALUE leaves the line count unbounded until h() sets a limit.
    g = Integer.MAX_VALUE;
    h = true;
    j = null;
  }

  public StaticLayout a() throws a_3 {
    if (a == null) {
      a = "";
    }
    int textWidth = Math.max(0, c);
    CharSequence modifiedText = a;
    // With a one-line limit, the text is first shortened with an ellipsis to fit textWidth, so it
    // can come back shorter than a.
    if (g == 1) {
      modifiedText = TextUtils.ellipsize(a, b, (float) textWidth, j);
    }
    // Clamping keeps the end inside the shortened text: with e = 40 and 12 characters left, e
    // becomes 12. The value is stored back, so a later a() call keeps the smaller end.
    e = Math.min(modifiedText.length(), e);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && i) {
        // Right-to-left text writes ALIGN_OPPOSITE into f, which replaces any alignment set
        // through d().
        f = Layout.Alignment.ALIGN_OPPOSITE;
      }
      StaticLayout.Builder builder = StaticLayout.Builder.obtain(modifiedText, d, e, b, textWidth);
      builder.setAlignment(f);
      builder.setIncludePad(h);
      TextDirectionHeuristic textDirection =
          i ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
      builder.setTextDirection(textDirection);
      if (j != null) {
        builder.setEllipsize(j);
      }
      builder.setMaxLines(g);
      return (StaticLayout) builder.build();
    }
    // Without the builder, the reflected constructor is used; the arguments follow the parameter
    // order registered in b(), with spacing multiplier 1, extra spacing 0 and no ellipsis mode.
    b();
    try {
      return Preconditions.checkNotNull(l)
          .newInstance(
              modifiedText,
              d,
              e,
              b,
              textWidth,
              f,
              Preconditions.checkNotNull(m),
              1.0f,
              0.0f,
              h,
              null,
              textWidth,
              g);
    } catch (Exception cause) {
      // Reflection errors, including a null constructor rejected by checkNotNull, surface as a_3.
      throw new a_3(cause);
    }
  }

  @NonNull
  public static a_2 c(
      @NonNull CharSequence text, @NonNull TextPaint paint, @IntRange(from = 0) int width) {
    return new a_2(text, paint, width);
  }

  @NonNull
  public a_2 d(@NonNull Layout.Alignment alignment) {
    this.f = alignment;
    return this;
  }

  @NonNull
  public a_2 e(@Nullable TextUtils.TruncateAt ellipsize) {
    this.j = ellipsize;
    return this;
  }

  @NonNull
  public a_2 f(boolean includePad) {
    this.h = includePad;
    return this;
  }

  public a_2 g(boolean isRtl) {
    this.i = isRtl;
    return this;
  }

  @NonNull
  public a_2 h(@IntRange(from = 0) int maxLines) {
    this.g = maxLines;
    return this;
  }

  @Nullable
  public static Constructor<StaticLayout> l;
  @Nullable public static Object m;
  /**
   * Set only after a successful lookup, so b() runs the reflection at most once per process; the
   * fields are static, so all instances share the cached constructor and direction.
   */
  public static boolean k;
  // Looks up the hidden StaticLayout constructor used below API 23.
  public final void b() throws a_3 {
    if (k) {
      return;
    }

    try {
      // When b() is reached from a(), the SDK is below M, so this always picks LTR.
      m =
          i && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              ? TextDirectionHeuristics.RTL
              : TextDirectionHeuristics.LTR;
      Class<StaticLayout> layoutClass = StaticLayout.class;
      final Class<?>[] arguments =
          new Class<?>[] {
              CharSequence.class,
              Integer.TYPE,
              Integer.TYPE,
              TextPaint.class,
              Integer.TYPE,
              Layout.Alignment.class,
              TextDirectionHeuristic.class,
              Float.TYPE,
              Float.TYPE,
              Boolean.TYPE,
              TextUtils.TruncateAt.class,
              Integer.TYPE,
              Integer.TYPE
          };
      l = layoutClass.getDeclaredConstructor(arguments);
      l.setAccessible(true);
      k = true;
    } catch (Exception cause) {
      throw new a_3(cause);
    }

  }

  public static class a_3 extends Exception {
    public a_3(Throwable cause) {
      super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
    }
  }
}
