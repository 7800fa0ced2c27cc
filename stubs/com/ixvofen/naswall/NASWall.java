/*
 * Stand-in for the NASWall offerwall SDK's NASWall class, under the renamed package the code gives it
 * (com.ixvofen.naswall), which no registry serves.
 * Ad and offerwall networks are not rebuilt: it holds only what the code names, the audience targeting of an ad.
 */
package com.ixvofen.naswall;

/** The offerwall SDK's entry. */
public final class NASWall {
	/** The audience an ad is asked for. */
	public enum SEX {
		ALL, MALE, FEMALE
	}

	private NASWall() {
	}
}
