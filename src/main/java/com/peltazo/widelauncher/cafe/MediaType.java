/*
 * Kinds of media a post entry can hold; Unknown is the fallback for unrecognized codes.
 */
package com.peltazo.widelauncher.cafe;

public enum MediaType {
    Unknown,
    Photo,
    WebLink
}
