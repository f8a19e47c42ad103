package com.vellafen.riderbout;

// Billing result codes, indexed by their ordinal.
public enum BillingResponse {
	
    RESULT_OK,                      // 0
    RESULT_USER_CANCELED,           // 1
    RESULT_SERVICE_UNABAILABLE,     // 2
    RESULT_BILLING_UNABAILABLE,     // 3
    RESULT_ITEM_UNAVAILABLE,        // 4
    RESULT_DEVELOPER_ERROR,         // 5
    RESULT_ERROR;                   // 6 — also used for out-of-range codes
    
    /** Safely convert an int to a BillingResponse enum value. */
    public static BillingResponse fromIndex(int index) {
        // values() returns a fresh array copy on each call.
        BillingResponse[] values = BillingResponse.values();
        // Out-of-range codes map to RESULT_ERROR.
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }        
        // Relies on declaration order: inserting or reordering constants changes which code maps
        // to which value.
        return values[index];
    }    
}
