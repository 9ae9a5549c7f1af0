package com.galrelor.screens

import com.galrelor.data.response.ActiveMarket

// Markets carry no content type.
internal object InplayMatchItemNull : Function1<ActiveMarket, Void?> {
    /**
     * Returning null leaves every market under one shared content type.
     */
    override fun invoke(activeMarket: ActiveMarket) : Void?  {
        return null
    }
}
