/*
 * Three decoration choices: None, Sticker and Paper.
 */
package com.peltazo.widelauncher.popups;

public enum DecorationType {
	None, Sticker, Paper
}
