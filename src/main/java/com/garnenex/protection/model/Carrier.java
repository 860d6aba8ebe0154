/*
 * Maps carrier keys from policy JSON to enum constants and supplies each carrier's Android string
 * resource ids for alerts and store locator text. Jackson reads a key through fromString and
 * writes one through toString, so a constant round-trips as its lowercase key. The base getters
 * return shared defaults. VISIBLE, TMOBILE and CHARTER override some of them in constant bodies,
 * and any getter a constant does not override falls back to the default.
 */
package com.garnenex.protection.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.garvimex.uscellular.android.R;

public enum Carrier {
    USCC("us-cellular"),
    BLUEGRASS("bluegrass"),
    XFINITY("xfinity"),
    BARCLAYS("barclays"),
    VISIBLE("visible") {
        @Override
        public int getManageAccountAlertRes() {
            return R.string.barclay_external_manage_account_site_alert;
        }

        @Override
        public int getPhoneGadgetAlertRes() {
            return R.string.barclay_external_phone_gadget_site_alert;
        }
    },
    TMOBILE("tmobile") {
        @Override
        public int getFileClaimAlertRes() {
            return R.string.tmobile_file_claim_external_site_warning;
        }

        @Override
        public int getStoreLocatorTitleRes() {
            return R.string.tmobile_store_locator_title;
        }

        @Override
        public int getStoreLocatorSummaryRes() {
            return R.string.tmobile_store_locator_summary;
        }

        @Override
        public int getStoreLocatorExternalSummaryRes() {
            return R.string.tmobile_store_locator_external_summary;
        }
    },
    CHARTER("charter-spectrum") {
        @Override
        public int getFileClaimAlertRes() {
            return R.string.charter_file_claim_external_site_warning;
        }
    },
    UNKNOWN("unknown");

    /**
     * Key used both to match input and as the JSON output.
     */
    private final String value;

    @JsonCreator
    public static Carrier fromString(String value) {
        // Case-insensitive linear match over all constants. "TMobile" gives TMOBILE, while "att"
        // or "" match nothing and give UNKNOWN. A null value throws NullPointerException at
        // equalsIgnoreCase.
        for (Carrier c : values()) {
            if (value.equalsIgnoreCase(c.value)) {
                return c;
            }
        }
        return UNKNOWN;
    }

    Carrier(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }

    /**
     * Default resources; a constant body above overrides only the getters it declares.
     */
    public int getManageAccountAlertRes() {
        return R.string.external_manage_account_site_alert;
    }

    public int getFileClaimAlertRes() {
        return R.string.file_claim_external_site_warning;
    }

    public int getPhoneGadgetAlertRes() {
        return R.string.external_phone_gadget_site_alert;
    }

    public int getStoreLocatorTitleRes() {
        return R.string.store_locator_title;
    }

    public int getStoreLocatorSummaryRes() {
        return R.string.store_locator_summary;
    }

    public int getStoreLocatorExternalSummaryRes() {
        return R.string.store_locator_external_summary;
    }
}
