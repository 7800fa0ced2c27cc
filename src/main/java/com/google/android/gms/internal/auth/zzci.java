/*
 * Looks up a string through two cached maps: the outer map is keyed by the URI's string form and
 * the inner map by the given key.
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;

import collection.AcknowledgeResultCallback;

public final class zzci {
   private final AcknowledgeResultCallback zza;

   public zzci(AcknowledgeResultCallback cache) {
      this.zza = cache;
   }

   public final String zza(Uri uri, String s, String type, String key) {
      // A null URI or a URI with no inner map both give null rather than an exception.
      if (uri == null) {
         return null;
      }
      AcknowledgeResultCallback mapping = (AcknowledgeResultCallback)this.zza.get(uri.toString());
      if (mapping == null) {
         return null;
      }
      return (String)mapping.get("".concat(String.valueOf(key)));
   }
}
