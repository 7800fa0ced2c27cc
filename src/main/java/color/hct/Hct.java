/*
 * Converts between colors and appearance values built from hue, chroma and J. convertArgb runs an
 * 8-bit color forward through linear RGB, XYZ, an adapted cone space and nonlinear compression to
 * get hue, chroma and further correlates. fromJch rebuilds the derived values from J, chroma and
 * hue, and toArgb inverts the forward path. toColor searches over J and chroma for a color whose
 * measured L* matches a requested tone, and falls back to a gray of that lightness. All
 * conversions read ViewingConditions for their adaptation constants.
 */
package color.hct;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public final class Hct {
   public final float chroma;
   public final float hue;
   /**
    * Both factories store J here rather than the derived tone, and toArgb reads this field as J.
    */
   public final float tone;
   public final float brightness;
   /**
    * redness and yellowness hold the two cartesian components of the log-compressed colorfulness
    * at the hue angle. brightness holds 1.7J/(1+0.007J).
    */
   public final float redness;
   public final float yellowness;

   /**
    * Parameter order differs from field order: hue, chroma, tone, then the three derived values.
    */
   public Hct(float hue, float chroma, float tone, float brightness, float redness, float yellowness) {
      this.hue = hue;
      this.chroma = chroma;
      this.tone = tone;
      this.brightness = brightness;
      this.redness = redness;
      this.yellowness = yellowness;
   }

   public static Hct fromInt(int argb) {
      float[] temp = new float[7];
      float[] hcy = new float[3];
      // temp receives seven correlates and hcy receives hue and chroma. fromInt keeps temp[0] and
      // temp[4..6] and drops the rest.
      convertArgb(argb, ViewingConditions.DEFAULT, temp, hcy);
      return new Hct(hcy[0], hcy[1], temp[0], temp[4], temp[5], temp[6]);
   }

   /**
    * hcy must hold at least three floats. Its slots first take X, Y and Z, then slots 0 and 1 are
    * overwritten with hue and chroma, while slot 2 keeps Z. temp is optional; when it is non-null
    * it needs seven slots.
    */
   public static void convertArgb(int argb, ViewingConditions viewingConditions, float[] temp, float[] hcy) {
      float red = (float)Color.red(argb);
      float green = (float)Color.green(argb);
      float blue = (float)Color.blue(argb);
      float redL = ColorMath.linearize((int)red);
      float greenL = ColorMath.linearize((int)green);
      float blueL = ColorMath.linearize((int)blue);
      float x = 0.41233894F * redL + 0.35762063F * greenL + 0.18051042F * blueL;
      hcy[0] = x;
      float y = 0.2126F * redL + 0.7152F * greenL + 0.0722F * blueL;
      hcy[1] = y;
      float z = 0.01932141F * redL + 0.11916382F * greenL + 0.9503448F * blueL;
      hcy[2] = z;
      // The cone responses use cat16Matrix's coefficients inline. Each response is then scaled by
      // the viewing conditions' rgbD factor.
      float rC = 0.401288F * x + 0.650173F * y + -0.051461F * z;
      float gC = -0.250268F * x + 1.204414F * y + 0.045854F * z;
      float bC = -0.002079F * x + 0.048952F * y + 0.953127F * z;
      float rD = viewingConditions.rgbD[0] * rC;
      float gD = viewingConditions.rgbD[1] * gC;
      float bD = viewingConditions.rgbD[2] * bC;
      // Compression works on the magnitude and restores the sign afterwards, so negative responses
      // stay negative and pow never gets a negative base.
      float rAF = (float)Math.pow(Math.abs(rD) * viewingConditions.fl / 100.0, 0.42);
      float gAF = (float)Math.pow(Math.abs(gD) * viewingConditions.fl / 100.0, 0.42);
      float bAF = (float)Math.pow(Math.abs(bD) * viewingConditions.fl / 100.0, 0.42);
      float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
      float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
      float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
      float a = (float)(11.0 * (double)rA + -12.0 * (double)gA + (double)bA) / 11.0F;
      float b = (float)(rA + gA - 2.0 * (double)bA) / 9.0F;
      float u = (20.0F * rA + 20.0F * gA + 21.0F * bA) / 20.0F;
      float p2 = (40.0F * rA + 20.0F * gA + bA) / 20.0F;
      float atan2 = (float)Math.atan2((double)b, (double)a);
      float atanDegrees = atan2 * 180.0F / 3.1415927F;
      float hue;
      // atan2 returns -180..180 degrees, so adding 360 to negative values puts the hue in 0..360.
      // For example, -90 becomes 270.
      if (atanDegrees < 0.0F) {
         hue = atanDegrees + 360.0F;
      } else if (atanDegrees >= 360.0F) {
         hue = atanDegrees - 360.0F;
      } else {
         hue = atanDegrees;
      }

      float hueRadians = hue * 3.1415927F / 180.0F;
      float ac = p2 * viewingConditions.nbb;
      float J = 100.0F * (float)Math.pow((double)(ac / viewingConditions.aw), (double)(viewingConditions.c * viewingConditions.z));
      float q = 4.0F / viewingConditions.c * (float)Math.sqrt((double)(J / 100.0F)) * (viewingConditions.aw + 4.0F) * viewingConditions.flRoot;
      float huePrime = hue < 20.14 ? hue + 360.0F : hue;
      float eHue = 0.25F * (float)(Math.cos((double)huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8);
      float p1 = 3846.1538F * eHue * viewingConditions.nc * viewingConditions.cFactor;
      float t = p1 * (float)Math.sqrt((double)(a * a + b * b)) / (u + 0.305F);
      float alpha = (float)Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundLum), 0.73) * (float)Math.pow((double)t, 0.9);
      float C = alpha * (float)Math.sqrt(J / 100.0);
      float M = C * viewingConditions.flRoot;
      float s = 50.0F * (float)Math.sqrt((double)(alpha * viewingConditions.c / (viewingConditions.aw + 4.0F)));
      // Same formula as in fromJch. For example, J 50 gives 85/1.35 ≈ 63.0.
      float tone = (1.7F * J) / (1.0F + 0.007F * J);
      float hcyM = 43.85965F * (float)Math.log((double)(1.0F + 0.0228F * M));
      float hcyA = hcyM * (float)Math.cos((double)hueRadians);
      float hcyB = hcyM * (float)Math.sin((double)hueRadians);
      hcy[0] = hue;
      hcy[1] = C;
      if (temp != null) {
         temp[0] = J;
         temp[1] = q;
         temp[2] = M;
         temp[3] = s;
         temp[4] = tone;
         temp[5] = hcyA;
         temp[6] = hcyB;
      }

   }

   /**
    * Only hue, chroma and J are inputs. The derived values follow convertArgb's final steps, so
    * toColor can compare results from both methods.
    */
   public static Hct fromJch(float j, float c, float h) {
      ViewingConditions viewConditions = ViewingConditions.DEFAULT;
      float J = j;
      float hueRadians = ((float)Math.PI * h) / 180.0F;
      float aw = viewConditions.aw;
      float f = viewConditions.c;
      float q = 4.0F / f * (float)Math.sqrt(J / 100.0) * (aw + 4.0F) * viewConditions.flRoot;
      float M = c * viewConditions.flRoot;
      float alpha = c / (float)Math.sqrt(J / 100.0);
      float s = 50.0F * (float)Math.sqrt((double)(alpha * viewConditions.c / (viewConditions.aw + 4.0F)));
      float tone = (1.7F * J) / (1.0F + 0.007F * J);
      float hcyM = 43.85965F * (float)Math.log(0.0228 * M + 1.0);
      float hcyA = hcyM * (float)Math.cos((double)hueRadians);
      float hcyB = hcyM * (float)Math.sin((double)hueRadians);
      return new Hct(h, c, j, tone, hcyA, hcyB);
   }

   /**
    * Fills hct with hue and chroma from the forward conversion, then replaces the Z left in slot 2
    * with the color's L*. hct needs at least three slots.
    */
   public static void getM3HCTfromColor(int argb, float[] hct) {
      convertArgb(argb, ViewingConditions.DEFAULT, null, hct);
      hct[2] = ColorMath.argbToLstar(argb);
   }

   public final int toArgb(ViewingConditions viewConditions) {
      // When chroma or J is zero, alpha is set to 0 instead of dividing by sqrt(0).
      double alpha = this.chroma != 0.0F && this.tone != 0.0F ? (double)(this.chroma / (float)Math.sqrt(this.tone / 100.0)) : 0.0;
      // Inverts the forward alpha formula: t = (alpha / (1.64 − 0.29^backgroundLum)^0.73)^(1/0.9).
      float t = (float)Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewConditions.backgroundLum), 0.73), 1.1111111111111112);
      double hueRadians = (double)((float)Math.PI * this.hue / 180.0F);
      float eHue = ((float)(Math.cos(2.0 + hueRadians) + 3.8) * 0.25F);
      float ac = viewConditions.aw * (float)Math.pow(this.tone / 100.0, 1.0 / viewConditions.c / viewConditions.z);
      float p1 = 3846.1538F * eHue * viewConditions.nc * viewConditions.cFactor;
      float p2 = ac / viewConditions.nbb;
      float hSin = (float)Math.sin(hueRadians);
      float hCos = (float)Math.cos(hueRadians);
      float gamma = 23.0F * (p2 + 0.305F) * t / (23.0F * p1 + 11.0F * t * hCos + 108.0F * t * hSin);
      float a = gamma * hCos;
      float b = gamma * hSin;
      float rA = (460.0F * p2 + 451.0F * a + 288.0F * b) / 1403.0F;
      float gA = (460.0F * p2 - 891.0F * a - 261.0F * b) / 1403.0F;
      float bA = (460.0F * p2 - 220.0F * a - 6300.0F * b) / 1403.0F;
      // The inverse compression clamps its base at 0 and undoes the forward 400·f/(f+27.13) step.
      // The sign is restored separately.
      float rCBase = (float)Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
      float rC = Math.signum(rA) * (100.0F / viewConditions.fl) * (float)Math.pow((double)rCBase, 2.380952380952381);
      float gCBase = (float)Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
      float gC = Math.signum(gA) * (100.0F / viewConditions.fl) * (float)Math.pow((double)gCBase, 2.380952380952381);
      float bCBase = (float)Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
      float bC = Math.signum(bA) * (100.0F / viewConditions.fl) * (float)Math.pow((double)bCBase, 2.380952380952381);
      float rFactor = rC / viewConditions.rgbD[0];
      float gFactor = gC / viewConditions.rgbD[1];
      float bFactor = bC / viewConditions.rgbD[2];
      float x = 1.8620678F * rFactor + -1.0112547F * gFactor + 0.14918678F * bFactor;
      float y = 0.38752654F * rFactor + 0.62144744F * gFactor + -0.00897398F * bFactor;
      float z = -0.0158415F * rFactor + -0.03412294F * gFactor + 1.0499644F * bFactor;
      return ColorUtils.XYZToColor(x, y, z);
   }

   public static int toColor(float hue, float chroma, float tone) {
      ViewingConditions viewConditions = ViewingConditions.DEFAULT;
      // If chroma is below 1, or the tone rounds to 0 or 100, the search is skipped and a gray of
      // that lightness is returned.
      if (!(chroma < 1.0) && !(Math.round(tone) <= 0.0) && !(Math.round(tone) >= 100.0)) {
         float newHue;
         if (hue < 0.0F) {
            newHue = 0.0F;
         } else {
            newHue = Math.min(360.0F, hue);
         }

         // Binary search on chroma, and for each chroma a binary search on J for the requested tone
         float l = 0.0F;
         boolean isFirstLoop = true;
         Hct answer = null;
         float intermediateChroma = chroma;
         // The outer loop stops once the chroma bounds l and chroma are within 0.4 of each other.
         while (Math.abs(l - chroma) >= 0.4F) {
            float highJ = 100.0F;
            float bestdL = 1000.0F;
            float lowJ = 0.0F;
            float bestdE = 1000.0F;
            Hct closestToChroma = null;
            // Each inner pass bisects J over 0..100 until the interval is 0.01 wide. It moves up
            // or down depending on whether the rendered color's L* is below the requested tone.
            while (Math.abs(lowJ - highJ) > 0.01F) {
               float midJ = (highJ - lowJ) / 2.0F + lowJ;
               int argb = fromJch(midJ, intermediateChroma, newHue).toArgb(ViewingConditions.DEFAULT);
               float lstar = ColorMath.argbToLstar(argb);
               float dL = Math.abs(tone - lstar);
               // Only colors within 0.2 of the tone are checked. dE compares the rendered color
               // with one rebuilt at the requested hue using the same J and chroma. Any color with
               // dE of at most 1 replaces the current best.
               if (dL < 0.2F) {
                  Hct fromArgb = fromInt(argb);
                  Hct reference = fromJch(fromArgb.tone, fromArgb.chroma, newHue);
                  float dJ = fromArgb.brightness - reference.brightness;
                  float dA = fromArgb.redness - reference.redness;
                  float dB = fromArgb.yellowness - reference.yellowness;
                  // dE is 1.41 times the Euclidean distance raised to 0.63. For example, a
                  // distance of 1 gives 1.41, which is rejected.
                  float dE = (float)(Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                  if (dE <= 1.0F) {
                     bestdE = dE;
                     closestToChroma = fromArgb;
                     bestdL = dL;
                  }
               }
               if (bestdL == 0.0F && bestdE == 0.0F) {
                  break;
               }
               if (lstar < tone) {
                  lowJ = midJ;
               } else {
                  highJ = midJ;
               }
            }

            // A match at the full requested chroma is returned at once. Otherwise the search
            // continues at the midpoint between 0 and that chroma.
            if (isFirstLoop) {
               if (closestToChroma != null) {
                  return closestToChroma.toArgb(viewConditions);
               }
               intermediateChroma = (chroma - l) / 2.0F + l;
               isFirstLoop = false;
            } else {
               // A failure lowers the upper bound, while a success raises the lower bound and
               // keeps the match. For example, with chroma 40: 40 fails, 20 succeeds, 30 fails,
               // and then 25 is tried.
               if (closestToChroma == null) {
                  chroma = intermediateChroma;
               } else {
                  l = intermediateChroma;
                  answer = closestToChroma;
               }
               intermediateChroma = (chroma - l) / 2.0F + l;
            }
         }

         // If no reduced chroma ever matched, the result is a gray with the requested lightness.
         return answer == null ? ColorMath.lstarToArgb(tone) : answer.toArgb(viewConditions);
      } else {
         return ColorMath.lstarToArgb(tone);
      }
   }
}
