/*
 * Item kinds; ItemTextListener picks its data key by whether a control is a Widget.
 */
package app.pet;

public enum ItemType {General, Photo, Widget}
