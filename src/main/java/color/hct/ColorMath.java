/*
 * Static helpers that convert between 8-bit sRGB and CIE lightness. linearize removes the sRGB
 * transfer curve. argbToLstar builds luminance Y from the linear values and maps it to L*.
 * lstarToArgb goes back to a neutral gray of that lightness.
 */
package color.hct;

import android.graphics.Color;

import java.lang.reflect.Method;

import androidx.core.graphics.ColorUtils;

public abstract class ColorMath {

   public static final Object lock = new Object();

   public static final float[] whitePoint = new float[]{95.047F, 100.0F, 108.883F};

   public static final float[][] cat16Matrix = new float[][]{{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F}, {-0.002079F, 0.048952F, 0.953127F}};
   public static final float[][] inverseCat16Matrix = new float[][]{{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F}, {-0.0158415F, -0.03412294F, 1.0499644F}};

   public static Method reflectMethod;
   public static boolean reflectFlag;
   public static final float[][] sRgbToXyz = new float[][]{{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F}, {0.01932141F, 0.11916382F, 0.9503448F}};

   public static int lstarToArgb(float lstar) {

      // Out-of-range lightness is clamped: below 1 gives opaque black, above 99 gives opaque
      // white.
      if (lstar < 1.0F) {
         return -16777216;
      } else if (lstar > 99.0F) {
         return -1;
      } else {
         // e.g. L* 50: fy = 66/116 = 0.569, and its cube 0.1842 is used for X, Y and Z. Scaled by
         // whitePoint, that gives XYZ of about (17.5, 18.4, 20.1).
         float fy = (lstar + 16.0F) / 116.0F;
         float y = lstar > 8.0F ? fy * fy * fy : lstar / 903.2963F;

         // Neutral gray: X and Z are derived from the same cube as Y
         float cube = fy * fy * fy;
         boolean floatAcc = cube > 0.008856452F;
         float x = floatAcc ? cube : (fy * 116.0F - 16.0F) / 903.2963F;

         float z = floatAcc ? cube : (fy * 116.0F - 16.0F) / 903.2963F;

         return ColorUtils.XYZToColor(x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]);
      }
   }

   public static float argbToLstar(int argb) {

      float redL = linearize(Color.red(argb));
      float greenL = linearize(Color.green(argb));
      float blueL = linearize(Color.blue(argb));

      float[] coeffs = sRgbToXyz[1];
      float y = (coeffs[0] * redL + coeffs[1] * greenL + coeffs[2] * blueL) / 100.0F;
      // Y here is in 0..1. For example, white gives 100 per channel, so Y is 1.0 and L* is 100.
      // Very dark values use the linear branch.
      return y <= 0.008856452F ? y * 903.2963F : (float)Math.cbrt((double)y) * 116.0F - 16.0F;

   }

   public static float linearize(int rgbComponent) {

      float normalized = (float)rgbComponent / 255.0F;
      // Output is in 0..100. For example, 128 gives 0.502, which is past the 0.04045 knee, so the
      // power curve yields about 21.6.
      return (normalized <= 0.04045F ? normalized / 12.92F : (float)Math.pow((double)((normalized + 0.055F) / 1.055F), (double)2.4F)) * 100.0F;

   }

   public static float yFromLstar50() {
      return (float)Math.pow((50.0F + 16.0) / 116.0, 3.0) * 100.0F;
   }

}
