/*
 * Two action kinds: a JSON type of 1 is General and 2 is Hidden.
 */
package app.pet.resource;

/**
 * Kind of a pet action. The JSON "type" is this ordinal plus 1; General actions are the ones a
 * pet's detail page lists.
 */
public enum ActionType {
    General,
    Hidden
}
