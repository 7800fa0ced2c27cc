/*
 * Tells a listener whether the resources of a PetObjectView finished loading or failed.
 */
package app.pet;

public interface ObjResourceListener {
    void onObjResourceFailed(PetObjectView petObjectView);

    void onObjResourceReady(PetObjectView petObjectView);
}
