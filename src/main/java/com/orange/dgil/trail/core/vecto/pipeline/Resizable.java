package com.orange.dgil.trail.core.vecto.pipeline;

/**
 * Lets Simplifier resize the buffers that must keep the same size as its window.
 */
interface Resizable {

    /** Resizes the buffers to the given size. */
    void resize(int size);
}
