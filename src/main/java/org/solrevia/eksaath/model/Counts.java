/*
 * Holds two int counts named first and second, each read and written through its own getter and
 * setter, and zero until set.
 */
package org.solrevia.eksaath.model;

public class Counts {
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
