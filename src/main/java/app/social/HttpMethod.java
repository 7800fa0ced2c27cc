/*
 * The three HTTP methods GET, POST and DELETE as enum constants.
 */
package app.social;

public enum HttpMethod {
    GET, POST, DELETE
}
