/*
 * Intrusive doubly linked list in which the elements extend NodeItem and carry their own prev and
 * next links. The list therefore allocates nothing per element, and removing a known node takes
 * constant time. add and remove keep the head, the tail and the count in step.
 */
package com.peltazo.widelauncher.pet.data;

public class MyLinkedList<T extends MyLinkedList.NodeItem> {
    protected NodeItem firstItem = null;
    protected NodeItem lastItem = null;
    protected int count = 0;

    public static class NodeItem {
        public NodeItem prev;
        public NodeItem next;
    }

    @SuppressWarnings("unchecked")
    public T getFirst() {
        return (T) this.firstItem;
    }

    @SuppressWarnings("unchecked")
    public T getLast() {
        return (T) this.lastItem;
    }

    /**
     * Appends at the tail and overwrites the item's links, so a node can belong to only one list
     * at a time.
     */
    public void add(NodeItem item) {
        if( this.firstItem == null ) {
            this.firstItem = item;
            this.lastItem = item;
            item.prev = null;
            item.next = null;
        }
        else {
            this.lastItem.next = item;
            item.prev = this.lastItem;
            item.next = null;
            this.lastItem = item;
        }
        this.count++;
    }

    /**
     * Precondition: the item must be in this list, because unlinking uses its prev and next links
     * to repair its neighbours, the head and the tail.
     */
    public void remove(NodeItem item) {
        if( item.prev == null ) { // first
            this.firstItem = item.next;
        }
        else {
            item.prev.next = item.next;
        }
        if( item.next == null ) { // last
            this.lastItem = item.prev;
        }
        else {
            item.next.prev = item.prev;
        }
        this.count--;
    }

    public boolean isEmpty() {
        return (this.firstItem == null);
    }

    /**
     * Clears only the head, the tail and the count; the nodes keep their old links.
     */
    public void clear() {
        this.firstItem = null;
        this.lastItem = null;
        this.count = 0;
    }

    public int size() {
        return this.count;
    }
}
