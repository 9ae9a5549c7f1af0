package com.galrelor.data.response

/**
 * Equality ignores appStake, so two bets that differ only in stake count as the same entry in sets
 * and maps.
 */
class Volume_db // Parameterized constructor
    (
    var appBetID: Int,
    var appMatchID: Int,
    var appStake: Double,
    var appRate: Double,
    @get:JvmName("isAppIsBack")
    var appIsBack: Boolean,
    var appBetDetailID: Int
) {
    // Override equals() method for comparison
    override fun equals(o: Any?): Boolean {
        // Check if the objects are identical
        if (this === o) return true

        // Check if the object is of the same class
        if (o !is Volume_db) return false

        // Compare fields
        return appMatchID == o.appMatchID && appBetID == o.appBetID && appBetDetailID == o.appBetDetailID &&
                this.appRate == o.appRate && this.appIsBack == o.appIsBack
    }

    // Override hashCode() method for hashing (important when using objects in collections)
    override fun hashCode(): Int {
        // Hashing on appBetDetailID alone is consistent with equals, because equal objects always
        // share that ID.
        return appBetDetailID
    }
}
