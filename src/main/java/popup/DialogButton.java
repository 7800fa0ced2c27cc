package popup;

/**
 * The three dialog buttons whose view ids DialogPopupConfig maps to layout views.
 */
public enum DialogButton {
	OK, Cancel, Middle
}
