package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Picks a gateway at random with probability in proportion to its weight.
 */
public class WeightedGatewaySelector implements GatewaySelector {

    private Random random;

    @Inject
    public WeightedGatewaySelector(Random random) {
        this.random = random;
    }

    @Override
    public Gateway select(List<Gateway> gateways) throws ImageCancelException {
        // An empty or null list cancels the attempt instead of returning null.
        if (gateways == null || gateways.isEmpty()) {
            throw new ImageCancelException();
        }
        // nextInt needs a positive total, so all weights summing to 0 or less throws. For weights
        // 3,1 a draw of 0–2 picks the first and 3 picks the second.
        int selector = random.nextInt(totalWeight(gateways));
        Iterator<Gateway> ri = gateways.listIterator();
        Gateway nextServer = ri.next();

        // The last gateway is returned once the iterator runs out, even if it is not reached by
        // weight.
        while (nextServer.getWeight() <= selector && ri.hasNext()) {
            selector -= nextServer.getWeight();
            nextServer = ri.next();
        }
        return nextServer;
    }

    private int totalWeight(List<Gateway> gateways) {
        int total = 0;
        for (Gateway s : gateways) {
            total += s.getWeight();
        }
        return total;
    }
}
