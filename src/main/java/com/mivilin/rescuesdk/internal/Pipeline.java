/*
 * Chains transformation steps over a single value type. addStep appends a step and returns the
 * pipeline so calls can be chained, and process feeds each step's output into the next step in
 * insertion order.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;

public class Pipeline<R> {

    private List<Step<R>> steps = new ArrayList<Step<R>>();

    private Pipeline() {
    }

    /**
     * returnClass only fixes R for type inference and is not stored.
     */
    public static <R> Pipeline<R> create(Class<R> returnClass) {
        return new Pipeline<R>();
    }

    public Pipeline<R> addStep(Step<R> step) {
        steps.add(step);
        return this;
    }

    public R process(R data) {
        R result = data;
        for (Step<R> step : steps) {
            result = step.apply(result);
        }
        // With no steps, the input is returned unchanged.
        return result;
    }

    public interface Step<R> {

        R apply(R data);

    }

}
