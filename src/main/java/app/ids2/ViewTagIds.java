/*
 * Keeps two view tag ids in public, non-final static int fields.
 */
package app.ids2;

public abstract class ViewTagIds {

    public static int pooling_container_listener_holder_tag = R.id.pooling_container_listener;
    public static int is_pooling_container_tag = R.id.is_pooling_container;
}
