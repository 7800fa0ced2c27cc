/*
 * Holds one key-value pair that sorts by its Comparable key and follows the Map.Entry rules for
 * equality and hashing, so it can be compared with any other Map.Entry. The key is fixed at
 * construction. Only the value can change, through setValue, which first passes the zzgu instance
 * given at construction to zzgu.zzi.
 */
package com.google.android.gms.internal.auth;

import util.StringUtils;

import java.util.Map;

final class zzgo implements Map.Entry, Comparable {
    final zzgu zza;
    private final Comparable zzb;
    private Object zzc;

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null.
     */
    private static final boolean zzb(Object obj, Object obj2) {
        if (obj == null) {
            return obj2 == null;
        }
        return obj.equals(obj2);
    }

    public final Comparable zza() {
        return this.zzb;
    }

    /**
     * Casts to zzgo, so comparing with any other type throws ClassCastException, and a null key
     * here throws NullPointerException.
     */
    public final int compareTo(Object obj) {
        zzgo other = (zzgo) obj;
        return this.zzb.compareTo(other.zzb);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        if (!zzb(this.zzb, entry.getKey()) || !zzb(this.zzc, entry.getValue())) {
            return false;
        }
        return true;
    }

    public final Object getKey() {
        return this.zzb;
    }

    public final Object getValue() {
        return this.zzc;
    }

    /**
     * XOR of the key and value hashes, with null counting as 0, as Map.Entry requires so that
     * equal entries of any class hash alike; e.g. key hash 5 and value hash 3 give 6.
     */
    public final int hashCode() {
        Comparable k = this.zzb;
        int i = 0;
        int hashCode = k == null ? 0 : k.hashCode();
        Object v = this.zzc;
        if (v != null) {
            i = v.hashCode();
        }
        return i ^ hashCode;
    }

    /**
     * Returns the previous value.
     */
    public final Object setValue(Object v) {
        zzgu.zzi(this.zza);
        Object v2 = this.zzc;
        this.zzc = v;
        return v2;
    }

    public final String toString() {
        String valueOf = String.valueOf(this.zzb);
        String valueOf2 = String.valueOf(this.zzc);
        return StringUtils.concat(valueOf, "=", valueOf2);
    }

    public zzgo(zzgu zzgu, Comparable k, Object v) {
        this.zza = zzgu;
        this.zzb = k;
        this.zzc = v;
    }
}
