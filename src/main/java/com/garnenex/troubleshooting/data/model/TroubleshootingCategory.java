/*
 * Describes a troubleshooting category by name, title, order and icon resource, ordered and
 * compared for equality by its order number alone.
 */
package com.garnenex.troubleshooting.data.model;

public class TroubleshootingCategory implements Comparable<TroubleshootingCategory> {
    public String canonicalName;
    public String title;
    public int order;
    public int imageResourceId;

    public TroubleshootingCategory(String name, String title, int order, int imageResourceId) {
        this.canonicalName = name;
        this.title = title;
        this.order = order;
        this.imageResourceId = imageResourceId;
    }

    @Override
    public int compareTo(TroubleshootingCategory another) {
        if (this.order > another.order) {
            return 1;
        } else if (this.order < another.order) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(o instanceof TroubleshootingCategory)) {
            return false;
        }

        TroubleshootingCategory that = (TroubleshootingCategory) o;

        // Only order is compared, so two categories with the same order are equal even when their
        // titles or icons differ.
        return (this.order == that.order);
    }

    @Override
    public int hashCode() {
        int result = Integer.valueOf(order).hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (canonicalName != null ? canonicalName.hashCode() : 0);
        int imageIdHash = Integer.valueOf(imageResourceId).hashCode();
        result = 31 * result + imageIdHash;

        return result;
    }
}
