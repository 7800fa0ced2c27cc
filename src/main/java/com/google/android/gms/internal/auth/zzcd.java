/*
 * Immutable value that pairs a required Android Context with an optional zzdj overrides object.
 * Equality and hashing use both values, and equals accepts any zzda by reading its zza() and zzb()
 * accessors.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;

final class zzcd extends zzda {
    private final Context zza;
    private final zzdj zzb;

    public zzcd(Context context, zzdj hermeticFileOverrides) {
        // The context must be non-null because equals, hashCode and toString call methods on it
        // without a check, while a null overrides value is allowed.
        if (context == null) {
            throw new NullPointerException("Null context");
        }
        this.zza = context;
        this.zzb = hermeticFileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The comparison goes through the other object's accessors, so a different zzda
        // implementation holding equal values also counts as equal.
        if (obj instanceof zzda) {
            zzda other = (zzda) obj;
            if (this.zza.equals(other.zza())) {
                zzdj overrides = this.zzb;
                if (overrides == null) {
                    if (other.zzb() == null) {
                        return true;
                    }
                } else if (overrides.equals(other.zzb())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null overrides value adds 0 to the hash, which agrees with equals treating two null
        // overrides as equal.
        int hashCode = (this.zza.hashCode() ^ 1000003) * 1000003;
        zzdj overrides = this.zzb;
        return hashCode ^ (overrides == null ? 0 : overrides.hashCode());
    }

    @Override
    public final String toString() {
        return "FlagsContext{context=" + this.zza.toString() + ", hermeticFileOverrides=" + String.valueOf(this.zzb) + "}";
    }

    @Override
    public final Context zza() {
        return this.zza;
    }

    @Override
    public final zzdj zzb() {
        return this.zzb;
    }
}
