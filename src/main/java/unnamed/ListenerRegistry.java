/*
 * Holds twenty-six separate listener lists. Each is a CopyOnWriteArrayList created empty in the
 * constructor, and none is ever replaced because every field is final. Copy-on-write lists let a
 * reader iterate over a snapshot while other threads add or remove. Every write copies the whole
 * backing array, so these lists cost little when read often and more when changed often.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lists are raw-typed, so nothing checks what goes into them; every caller must agree on the
 * element type of each list.
 */
public final class ListenerRegistry {
    /**
     * The fields are declared in string order of their names, so listeners10 through listeners19
     * sit between listeners1 and listeners2; the constructor fills them in numeric order.
     */
    public final CopyOnWriteArrayList listeners1;
    public final CopyOnWriteArrayList listeners10;
    public final CopyOnWriteArrayList listeners11;
    public final CopyOnWriteArrayList listeners12;
    public final CopyOnWriteArrayList listeners13;
    public final CopyOnWriteArrayList listeners14;
    public final CopyOnWriteArrayList listeners15;
    public final CopyOnWriteArrayList listeners16;
    public final CopyOnWriteArrayList listeners17;
    public final CopyOnWriteArrayList listeners18;
    public final CopyOnWriteArrayList listeners19;
    public final CopyOnWriteArrayList listeners2;
    public final CopyOnWriteArrayList listeners20;
    public final CopyOnWriteArrayList listeners21;
    public final CopyOnWriteArrayList listeners22;
    public final CopyOnWriteArrayList listeners23;
    public final CopyOnWriteArrayList listeners24;
    public final CopyOnWriteArrayList listeners25;
    public final CopyOnWriteArrayList listeners26;
    public final CopyOnWriteArrayList listeners3;
    public final CopyOnWriteArrayList listeners4;
    public final CopyOnWriteArrayList listeners5;
    public final CopyOnWriteArrayList listeners6;
    public final CopyOnWriteArrayList listeners7;
    public final CopyOnWriteArrayList listeners8;
    public final CopyOnWriteArrayList listeners9;

    /**
     * Each field gets its own new list, so adding to one list never shows up in another.
     */
    public ListenerRegistry() {
        this.listeners1 = new CopyOnWriteArrayList();
        this.listeners2 = new CopyOnWriteArrayList();
        this.listeners3 = new CopyOnWriteArrayList();
        this.listeners4 = new CopyOnWriteArrayList();
        this.listeners5 = new CopyOnWriteArrayList();
        this.listeners6 = new CopyOnWriteArrayList();
        this.listeners7 = new CopyOnWriteArrayList();
        this.listeners8 = new CopyOnWriteArrayList();
        this.listeners9 = new CopyOnWriteArrayList();
        this.listeners10 = new CopyOnWriteArrayList();
        this.listeners11 = new CopyOnWriteArrayList();
        this.listeners12 = new CopyOnWriteArrayList();
        this.listeners13 = new CopyOnWriteArrayList();
        this.listeners14 = new CopyOnWriteArrayList();
        this.listeners15 = new CopyOnWriteArrayList();
        this.listeners16 = new CopyOnWriteArrayList();
        this.listeners17 = new CopyOnWriteArrayList();
        this.listeners18 = new CopyOnWriteArrayList();
        this.listeners19 = new CopyOnWriteArrayList();
        this.listeners20 = new CopyOnWriteArrayList();
        this.listeners21 = new CopyOnWriteArrayList();
        this.listeners22 = new CopyOnWriteArrayList();
        this.listeners23 = new CopyOnWriteArrayList();
        this.listeners24 = new CopyOnWriteArrayList();
        this.listeners25 = new CopyOnWriteArrayList();
        this.listeners26 = new CopyOnWriteArrayList();
    }
}
