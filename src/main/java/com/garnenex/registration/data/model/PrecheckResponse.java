package com.garnenex.registration.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server's answer to a precheck: a status and the tenant the device falls under. The client
 * reports its own failures as status "failed" and tenant id -1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecheckResponse {

    @JsonProperty("status")
    private String status;

    @JsonProperty("tenant_id")
    private int tenantId;

    public PrecheckResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }
}
